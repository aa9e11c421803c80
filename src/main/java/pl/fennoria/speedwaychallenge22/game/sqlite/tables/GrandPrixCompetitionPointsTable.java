/*
 * Records points per player within a Grand Prix competition and reads them back by competition id.
 * addPoints writes one row from three values; findByCompetition returns the matching rows as a
 * cursor the caller must close.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class GrandPrixCompetitionPointsTable extends SqlTable {

    public GrandPrixCompetitionPointsTable(SqliteDatabase db) {
		super(db, "grand_prix_competition_points");
	}

    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn points = new IntColumn(this, "points");


    /**
     * points1 is the value for the points column; the raw count from update is returned unchanged,
     * so callers decide what counts as success.
     */
    public int addPoints(int competitionId, int playerId, int points1) throws SQLiteGdxException {
        // insert into grand_prix_competition_points (competition_id, player_id, points) VALUES (?, ?, ?);
        HashMap<String, Object> map = new HashMap<String, Object>();
        SqlTable.<Integer>putColumn(map, this.competitionId, competitionId);
        SqlTable.<Integer>putColumn(map, this.playerId, playerId);
        SqlTable.<Integer>putColumn(map, this.points, points1);
        return update(map);
    }

    /**
     * Rows for every player in the competition come back; no ORDER BY is added.
     */
    public Cursor2 findByCompetition(int competitionId) throws SQLiteGdxException {
        // select * from grand_prix_competition_points WHERE competition_id = ?;
        return queryWhere(this.competitionId.toEqualsClause(competitionId));
    }


}
