/*
 * A team variant with no extra state that matches only TeamType.Extra and describes itself with
 * the fixed string "ExtraTeam"; its constructor passes every argument straight to the base team.
 */
package app.challenge;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TeamType;

public class ExtraTeam extends pl.fennoria.speedwaychallenge22.core.model.common.Team
{
	public ExtraTeam(int id, String shortName, String name, String fullName, int price, Country country, String riderSkinFileName) { super(id, shortName, name, fullName, price, country, riderSkinFileName); }

    @Override
    public boolean matchesType(TeamType type) {
        // Any type other than Extra, including Classic, yields false.
        if (type.equals(TeamType.Extra))
            return true;
        return false;
    }

    @Override
    public String getDescription() {
        return "ExtraTeam";
    }
}
