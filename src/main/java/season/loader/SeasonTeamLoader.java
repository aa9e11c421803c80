/*
 * Adds two further kinds of team to league team loading, for teams that are neither league nor
 * national: classic teams, which carry a year, and extra teams. The createTeam override tries
 * classic first, then extra, and returns null for neither, which makes loadTeams fail on that row.
 */
package season.loader;

import app.career.load.LeagueTeamLoader;
import app.challenge.ClassicTeam;
import app.challenge.ExtraTeam;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamClassicTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamExtraTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamLeagueTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamNationalTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamTable;

public class SeasonTeamLoader extends LeagueTeamLoader {
    private final SqliteDatabase database;
    private TeamExtraTable clubTable;

    public SeasonTeamLoader(TeamTable teamTable, TeamLeagueTable leagueTable, TeamExtraTable clubTable,
                            TeamNationalTable trackTable, SqliteDatabase database) {
        super(teamTable, leagueTable, trackTable);
        this.database = database;
        this.clubTable = clubTable;
    }

    private ClassicTeam createSeasonTeam(int id, String shortName, String name, String fullName, int price, Country country, String riderSkinFileName) throws SQLiteGdxException {
        // A new TeamClassicTable is made for every team looked up, and -1 means this id has no
        // classic year.
        int year = new TeamClassicTable(database).getClassicYear(id);
        if (year != -1)
            return new ClassicTeam(id, shortName, name, fullName, price, country, riderSkinFileName, year);
        return null;
    }

    private ExtraTeam createClubTeam2(int id, String shortName, String name, String fullName, int price, Country country, String riderSkinFileName) throws SQLiteGdxException {
        // Being listed in the extra table is all this check uses, and no further data is read from
        // it.
        if (clubTable.hasTeamExtra(id))
            return new ExtraTeam(id, shortName, name, fullName, price, country, riderSkinFileName);
        return null;
    }

    @Override
    protected Team createTeam(int id, String shortName, String name, String fullName, int price, Country country, String riderSkinFileName) throws SQLiteGdxException {
        // Because the classic check comes first, a team listed in both tables becomes a
        // ClassicTeam.
        ClassicTeam t = createSeasonTeam(id, shortName, name, fullName, price, country, riderSkinFileName);
        if (t != null)
            return t;
        ExtraTeam e = createClubTeam2(id, shortName, name, fullName, price, country, riderSkinFileName);
        if (e != null)
            return e;
        // loadTeams turns this null into a "cannot find team" error.
        return null;
    }
}
