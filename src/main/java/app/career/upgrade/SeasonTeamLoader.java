/*
 * Extends league team loading to pick out the team whose id is stored in the team facilities
 * table. loadTeams reads that id before delegating, and each league team created during the load
 * is compared against it. getSelectedTeam is meaningful only after loadTeams; if no team matches,
 * selectedTeam keeps its earlier value, which is null before any match.
 */
package app.career.upgrade;

import app.career.load.LeagueTeamLoader;
import app.match.model.Career;
import app.match.model.CityCatalog;
import app.match.model.Team;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamFacilitiesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamLeagueTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamNationalTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamTable;

public class SeasonTeamLoader extends LeagueTeamLoader {
    private final TeamFacilitiesTable db;
    /**
     * Despite its name, this holds the team id read from the facilities table.
     */
    private int seasonId;
    private Team selectedTeam;

    public SeasonTeamLoader(TeamTable teamTable, TeamLeagueTable leagueTeamTable, TeamNationalTable nationalTeamTable, TeamFacilitiesTable db) {
        super(teamTable, leagueTeamTable, nationalTeamTable);
        this.db = db;
    }

    @Override
    protected Team createLeagueTeam(int id, String shortName, String fullName, String championFullName, int championYear, Country country, String riderSkinFileName, CityCatalog cities, Career career) throws SQLiteGdxException {
        Team team = super.createLeagueTeam(id, shortName, fullName, championFullName, championYear, country, riderSkinFileName, cities, career);
        // Remember the team whose id matches the one stored in the db
        if (team != null && seasonId == team.getId())
            selectedTeam = team;
        return team;
    }

    @Override
    public void loadTeams(CityCatalog cities, Career career) throws SQLiteGdxException {
        // The id must be read before the base load, because createLeagueTeam compares against it
        // while the teams are being built.
        seasonId = db.getTeamId();
        super.loadTeams(cities, career);
    }

    public Team getSelectedTeam() {
        return selectedTeam;
    }
}
