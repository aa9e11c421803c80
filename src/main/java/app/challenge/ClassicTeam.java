/*
 * A team variant that carries a year: it matches only the Classic team type, describes itself with
 * a fixed string, and builds its name by appending the year to the display name inherited from the
 * base team.
 */
package app.challenge;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TeamType;

public class ClassicTeam extends pl.fennoria.speedwaychallenge22.core.model.common.Team
{
    //<editor-fold desc="Fields">

    private int year;

    //</editor-fold>

    //<editor-fold desc="Setup">

    public ClassicTeam(int id, String shortName, String name, String fullName, int price, Country country, String riderSkinFileName, int year)
    {
        super(id, shortName, name, fullName, price, country, riderSkinFileName);
        // The year is used only by getName; for example, display name "Lions" with year 1998 gives
        // "Lions 1998".
        this.year = year;
    }

    //</editor-fold>

    //<editor-fold desc="Overrides">

    @Override
    public boolean matchesType(TeamType type) {
        // Only TeamType.Classic gives true and every other type gives false; a null type would
        // throw here because equals is called on it.
        if (type.equals(TeamType.Classic))
            return true;
        return false;
    }

    //</editor-fold>

    //<editor-fold desc="RequiredContent">

    @Override
    public String getDescription() {
        return "ClassicTeam";
    }

    //</editor-fold>

    //<editor-fold desc="Getters">

    @Override
    public String getName()
    {
        return getDisplayName() + " " + year;
    }

    //</editor - fold>
}
