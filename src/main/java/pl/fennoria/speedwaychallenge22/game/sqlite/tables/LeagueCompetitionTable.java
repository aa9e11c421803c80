/*
 * Maps a Match onto one league_competitions row, and reads or patches those rows by
 * competition_id. insertCompetition flattens the match, its division and its round into column
 * values. queryByCompetitionId hands back an open cursor. updateTeams later fills in sides that
 * were unknown at insert time, which idOf stored as 0.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import app.match.model.Match;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.LeagueRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Round;

/**
 * League matches: the division, both teams and the round each match belongs to. round_no and
 * match_no hold the round's index and number; playoff_round_type is set for playoff rounds only.
 */
public class LeagueCompetitionTable extends SqlTable {

    /**
     * Links the row to its competitions row. Every query and update here filters on this column,
     * so it is the lookup key, not _id.
     */
    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final IntColumn divisionId = new IntColumn(this, "division_id");
    public final IntColumn homeTeamId = new IntColumn(this, "home_team_id");
    public final IntColumn awayTeamId = new IntColumn(this, "away_team_id");
    public final EnumColumn<LeagueRoundType> roundType = new EnumColumn<>(this, "round_type", LeagueRoundType.class);
    public final IntColumn roundNo = new IntColumn(this, "round_no");
    public final IntColumn matchNo = new IntColumn(this, "match_no");
    public final EnumColumn<PlayoffRoundType> playoffRoundType = new EnumColumn<>(this, "playoff_round_type", PlayoffRoundType.class);

    public LeagueCompetitionTable(SqliteDatabase database) {
        super(database, "league_competitions");
    }

    /**
     * A team not known yet is stored as id 0.
     */
    private static int idOf(Team team) {
        // A present team contributes its getPosition value, so the stored home and away ids come
        // from that accessor.
        return team != null ? team.getPosition() : 0;
    }

    public int insertCompetition(Match match) throws SQLiteGdxException {
        Round round = match.getMatchRound();
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.competitionId, match.getCompetitionId());
        putColumn(values, this.divisionId, match.getDivision().getId());
        putColumn(values, this.homeTeamId, idOf(match.getHomeTeam()));
        // The away side is taken as team index 1 of the match, while the home side uses
        // getHomeTeam.
        putColumn(values, this.awayTeamId, idOf(match.getTeam(1)));
        putColumn(values, this.roundType, round.getLeagueRoundType());
        putColumn(values, this.roundNo, round.getIndex());
        putColumn(values, this.matchNo, round.getNumber());
        // Written for every match, whatever getPlayoffType returns for the round.
        putColumn(values, this.playoffRoundType, round.getPlayoffType());
        return update(values);
    }

    /**
     * The caller must close the returned cursor.
     */
    public Cursor2 queryByCompetitionId(int competitionId) throws SQLiteGdxException {
        return queryWhere(this.competitionId.toEqualsClause(competitionId));
    }

    /**
     * A side given as 0 or less is still open and keeps its stored id. False when nothing was
     * written.
     */
    public boolean updateTeams(int competitionId, int homeTeamId, int awayTeamId) throws SQLiteGdxException {
        final HashMap<String, Object> values = new HashMap<>();
        // Example: updateTeams(7, 4, 0) puts only home_team_id into the map, so the away id stored
        // at insert stays untouched.
        if (homeTeamId > 0)
            putColumn(values, this.homeTeamId, homeTeamId);
        if (awayTeamId > 0)
            putColumn(values, this.awayTeamId, awayTeamId);
        // With both sides 0 or less the map is empty, and returning here runs no update at all.
        if (values.isEmpty())
            return false;
        // True only when at least one row with this competition_id changed; an unknown competition
        // gives false.
        return updateWhere(values, this.competitionId.toEqualsClause(competitionId)) > 0;
    }
}
