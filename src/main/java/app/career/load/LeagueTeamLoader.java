/*
 * Builds the team registry from the database by turning each team-table row into a league team, a
 * national team or, through an overridable hook, some other team, tried in that order. League
 * teams look up their track in a CityCatalog and their league club in a Career, so both must
 * already be loaded when loadTeams runs. Results go into the inherited teams map keyed by id and
 * into the leagueTeams and nationalTeams lists.
 */
package app.career.load;

import app.match.model.Career;
import app.match.model.CityCatalog;
import app.match.model.Club;
import app.match.model.LoadListener;
import app.match.model.NationalTeam;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamLeagueTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamNationalTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamTable;

public class LeagueTeamLoader extends LoadListener {
    private TeamTable teamTable;
    private TeamLeagueTable leagueTable;
    private TeamNationalTable trackTable;

    public LeagueTeamLoader(TeamTable teamTable, TeamLeagueTable leagueTable, TeamNationalTable trackTable) {
        this.teamTable = teamTable;
        this.leagueTable = leagueTable;
        this.trackTable = trackTable;
    }

    protected app.match.model.Team createLeagueTeam(int id, String shortName, String name, String fullName, int price, Country country,
                                    String riderSkinFileName, CityCatalog cityCatalog, Career career) throws SQLiteGdxException {
        // The try-with-resources closes the league cursor on every path, including when one of the
        // errors below is thrown.
        try(Cursor2 c = leagueTable.queryByTeamId(id)){
            // Without a league row the team is not a league team, and null tells loadTeams to try
            // the next kind.
            if (!c.isValid())
                return null;
            int trackId = leagueTable.trackId.read(c);
            Track track = cityCatalog.findTrack(trackId);
            // A league row naming a track or league that is not loaded counts as bad data and
            // stops the load rather than skipping the team.
            if (track == null)
                throw new SQLiteGdxException("Reading league teams - Unable to find track (id:" + trackId + ")");
            int leagueId = leagueTable.leagueId.read(c);
            Club league = career.findClub(leagueId);
            if (league == null)
                throw new SQLiteGdxException("Reading league teams - Unable to find league (id:" + leagueId + ")");
            return new app.match.model.Team(id, shortName, name, fullName, price, country, riderSkinFileName, track, league);
        }
    }

    protected NationalTeam createClubTeam(int id, String shortName, String name, String fullName, int price, Country country, String riderSkinFileName) throws SQLiteGdxException {
        // Returns a NationalTeam only when the national table lists this id. Otherwise it returns
        // null, so the caller falls through to createTeam.
        if (trackTable.isNationalTeam(id))
            return new NationalTeam(id, shortName, name, fullName, price, country, riderSkinFileName);
        return null;
    }

    // Hook for subclasses that know further kinds of teams
    protected Team createTeam(int id, String shortName, String name, String fullName, int price, Country country, String riderSkinFileName) throws SQLiteGdxException {
        return null;
    }

    public void loadTeams(CityCatalog cityCatalog, Career career) throws SQLiteGdxException {
        // All three collections are replaced on every call, so loading again discards teams from
        // an earlier load.
        teams = new HashMap<>();
        leagueTeams = new ArrayList<>();
        nationalTeams = new ArrayList<>();
        try (Cursor2 c = teamTable.queryAll()){
            while (c.moveToNext()) {
                int id = teamTable.id.read(c);
                String shortName = teamTable.shortName.read(c);
                String name = teamTable.name.read(c);
                String fullName = teamTable.fullName.read(c);
                int price = teamTable.price.read(c);
                Country country = teamTable.country.read(c);
                String riderSkinFileName = teamTable.riderSkinFileName.read(c);

                app.match.model.Team t = createLeagueTeam(id, shortName, name, fullName, price, country, riderSkinFileName, cityCatalog, career);
                // The continue keeps a team already registered as a league team from also being
                // checked against the national table.
                if (t != null) {
                    leagueTeams.add(t);
                    // If an id repeats, the map entry is replaced but the list still holds both
                    // teams.
                    teams.put(id, t);
                    continue;
                }
                NationalTeam nt = createClubTeam(id, shortName, name, fullName, price, country, riderSkinFileName);
                if (nt != null) {
                    nationalTeams.add(nt);
                    teams.put(id, nt);
                    continue;
                }
                // Teams from the hook go only into the map, not into either list.
                Team t2 = createTeam(id, shortName, name, fullName, price, country, riderSkinFileName);
                // A row that no factory accepts aborts the whole load. The base hook returns null,
                // so without an overriding subclass every team that is neither league nor national
                // fails here.
                if (t2 == null)
                    throw new SQLiteGdxException("Reading teams - cannot find team (id: " + id + ")");
                teams.put(id, t2);
            }
        }
    }
}
