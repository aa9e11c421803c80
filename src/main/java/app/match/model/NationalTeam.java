/*
 * A country's national team: a core team with no home track or club, whose type check answers true
 * only for the national type.
 */
package app.match.model;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TeamType;

/**
 * National team of a country, riding no league.
 */
public class NationalTeam extends pl.fennoria.speedwaychallenge22.core.model.common.Team {

    public NationalTeam(int id, String shortName, String name, String fullName, int price, Country country,
                        String riderSkinFileName) {
        super(id, shortName, name, fullName, price, country, riderSkinFileName);
    }

    @Override
    public boolean matchesType(TeamType type) {
        // Only TeamType.National matches, so filtering teams by type puts this team with the
        // national teams and never with the league teams.
        return type == TeamType.National;
    }

    @Override
    public String getDescription() {
        return "NationalTeam";
    }
}
