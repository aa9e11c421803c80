/*
 * Each constant passes an owning country, an extended flag and a league level to the constructor,
 * and the getters hand them back unchanged. getIconName is the one derived value: it is built from
 * name() on every call, so renaming a constant also renames the icon region it looks up. Code that
 * sorts or filters competitions reads these three fields: a null country marks a world event, a
 * false flag a junior one, and level 0 a competition that is not a league.
 */
package pl.fennoria.speedwaychallenge22.game.enums;

import pl.fennoria.speedwaychallenge22.core.enums.Country;

/**
 * The competitions a career can look up: world championships (no country), the helmet
 * championships and, per country, the senior and junior leagues by level and the individual club
 * championships (ICC senior, ICJC junior). Senior competitions count as extended. The icon region
 * is "competition" followed by the constant's name, e.g. "competitionLEAGUE1_POL".
 */
public enum CompetitionType {
    /**
     * The three world competitions are the only constants whose getCountry returns null.
     */
    IWC(null, true, 0),
    IWJC(null, false, 0),
    IWC_Q(null, true, 0),
    GOLDEN_HELMET(Country.Poland, true, 0),
    SILVER_HELMET(Country.Poland, true, 0),
    BRONZE_HELMET(Country.Poland, true, 0),
    /**
     * Level 1 is a country's top league and higher numbers are lower leagues. Poland alone goes
     * down to level 3, in both the senior and the junior ladder.
     */
    LEAGUE1_POL(Country.Poland, true, 1),
    LEAGUE2_POL(Country.Poland, true, 2),
    LEAGUE3_POL(Country.Poland, true, 3),
    /**
     * Junior leagues match the senior ones level for level, but their extended flag is false.
     */
    JLEAGUE1_POL(Country.Poland, false, 1),
    JLEAGUE2_POL(Country.Poland, false, 2),
    JLEAGUE3_POL(Country.Poland, false, 3),
    LEAGUE1_SWE(Country.Sweden, true, 1),
    LEAGUE2_SWE(Country.Sweden, true, 2),
    JLEAGUE1_SWE(Country.Sweden, false, 1),
    JLEAGUE2_SWE(Country.Sweden, false, 2),
    LEAGUE1_GBR(Country.GreatBritain, true, 1),
    LEAGUE2_GBR(Country.GreatBritain, true, 2),
    JLEAGUE1_GBR(Country.GreatBritain, false, 1),
    JLEAGUE2_GBR(Country.GreatBritain, false, 2),
    /**
     * From here on, each country has only a senior top league and no junior league.
     */
    LEAGUE1_DEN(Country.Denmark, true, 1),
    LEAGUE1_GER(Country.Germany, true, 1),
    LEAGUE1_CZE(Country.CzechRepublic, true, 1),
    LEAGUE1_FRA(Country.France, true, 1),
    LEAGUE1_RUS(Country.Russia, true, 1),
    /**
     * Club championships come in senior and junior pairs, all at level 0. Latvia, Australia,
     * Argentina, USA, Finland and Norway have these pairs but no league constant.
     */
    ICC_POL(Country.Poland, true, 0),
    ICJC_POL(Country.Poland, false, 0),
    ICC_SWE(Country.Sweden, true, 0),
    ICJC_SWE(Country.Sweden, false, 0),
    ICC_GBR(Country.GreatBritain, true, 0),
    ICJC_GBR(Country.GreatBritain, false, 0),
    ICC_DEN(Country.Denmark, true, 0),
    ICJC_DEN(Country.Denmark, false, 0),
    ICC_GER(Country.Germany, true, 0),
    ICJC_GER(Country.Germany, false, 0),
    ICC_CZE(Country.CzechRepublic, true, 0),
    ICJC_CZE(Country.CzechRepublic, false, 0),
    ICC_LAT(Country.Latvia, true, 0),
    ICJC_LAT(Country.Latvia, false, 0),
    ICC_AUS(Country.Australia, true, 0),
    ICJC_AUS(Country.Australia, false, 0),
    ICC_ARG(Country.Argentina, true, 0),
    ICJC_ARG(Country.Argentina, false, 0),
    ICC_USA(Country.USA, true, 0),
    ICJC_USA(Country.USA, false, 0),
    ICC_FIN(Country.Finland, true, 0),
    ICJC_FIN(Country.Finland, false, 0),
    ICC_NOR(Country.Norway, true, 0),
    ICJC_NOR(Country.Norway, false, 0),
    ICC_FRA(Country.France, true, 0),
    ICJC_FRA(Country.France, false, 0),
    ICC_RUS(Country.Russia, true, 0),
    ICJC_RUS(Country.Russia, false, 0);

    private final Country country;
    private final boolean extended;
    private final int leagueLevel;

    CompetitionType(Country country, boolean extended, int leagueLevel) {
        this.country = country;
        this.extended = extended;
        this.leagueLevel = leagueLevel;
    }

    public Country getCountry() {
        return country;
    }

    public boolean isExtended() {
        return extended;
    }

    /**
     * 1 for the top league; 0 for competitions that are not leagues.
     */
    public int getLeagueLevel() {
        return leagueLevel;
    }

    /**
     * For example, ICJC_FIN gives "competitionICJC_FIN".
     */
    public String getIconName() {
        return "competition" + name();
    }
}
