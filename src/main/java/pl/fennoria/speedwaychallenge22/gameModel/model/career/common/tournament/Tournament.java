package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * An individual championship held every season under one rule set; each season is a Standings.
 */
public class Tournament {

    private final RuleSet rules;
    private final HashMap<Integer, Standings> seasons = new HashMap<>();

    public Tournament(RuleSet rules) {
        this.rules = rules;
    }

    public RuleSet getRules() {
        return rules;
    }

    /**
     * Null until the season is created.
     */
    public Standings getSeason(int year) {
        return seasons.get(year);
    }

    /**
     * Creates the season of the given year unless it exists.
     */
    public Standings createSeason(int year) {
        Standings season = seasons.get(year);
        if (season == null) {
            season = new Standings(this, year);
            seasons.put(year, season);
        }
        return season;
    }

    /**
     * The name of the championship, after its rules type.
     */
    public String getTitle(Translator translator) {
        return translator.translate(rules.getType().name());
    }

    /**
     * Country whose riders a natives-only championship takes; null for an international one.
     */
    public Country getCountry() {
        return null;
    }

    /**
     * Whether the rules let the rider enter the season of the given year.
     */
    public boolean accepts(Competitor rider, int year) {
        if (rules.isOnlyJuniors() && !rider.isJunior(year)) {
            return false;
        }
        return !rules.isOnlyNatives() || getCountry() == null || rider.getCountry() == getCountry();
    }
}
