package app.challenge;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TeamType;

public class ExtraTeam extends pl.fennoria.speedwaychallenge22.core.model.common.Team
{
	public ExtraTeam(int id, String name, String shortName, String code, int abbr, Country country, String description) { super(id, name, shortName, code, abbr, country, description); }

    @Override
    public boolean matchesType(TeamType type) {
        if (type.equals(TeamType.Extra))
            return true;
        return false;
    }

    @Override
    public String getDescription() {
        return "ExtraTeam";
    }
}
