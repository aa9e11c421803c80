/*
 * Keeps the finishing place of each player in an individual competition. addResult writes one row
 * per player. fillResults reads all rows stored under a match's id and copies them onto the match
 * model, resolving each player id through the competition object.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import app.match.model.CompetitorBase;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class IndividualCompetitionResultsTable extends SqlTable {
    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn place = new IntColumn(this, "place");

    public IndividualCompetitionResultsTable(SqliteDatabase db) {
        super(db, "individual_competition_results");
    }

    /**
     * Uses match.getId() as the competition id, so the results must have been stored under that
     * id. Throws ClassCastException if the match format is not a RuleSet.
     */
    public void fillResults(CareerModel match, CompetitorBase competition) throws SQLiteGdxException {

        match.setRiderCount(((RuleSet) match.getFormat()).getRiderCount());

        // The cursor is bound before the try, so the try-with-resources on this existing variable
        // closes it when the loop ends or throws.
        Cursor2 cursor = queryByCompetitionId(match.getId());

        int row = 0;

        try (cursor) {
            while (cursor.moveToNext()) {
                Competitor comp = competition.getCompetitor(this.playerId.readValue(cursor));
                // Players the competition cannot resolve are skipped, but row still advances, so
                // later players keep slots that match their row order. If the second of three rows
                // is unknown, the third player still goes to slot 3, not 2.
                if (comp != null) {
                    // Slot numbers passed to setRider start at 1, so row 0 becomes slot 1.
                    match.setRider(comp, row + 1, -1);
                    match.setPlace(comp, this.place.readValue(cursor));
                }
                ++row;
            }
        }
    }

    public int addResult(int competitionId, int playerId, int place) throws SQLiteGdxException {
        HashMap <String, Object> entries = new HashMap <> ();
        putColumn(entries, this.competitionId, competitionId);
        putColumn(entries, this.playerId, playerId);
        putColumn(entries, this.place, place);
        return update(entries);
    }

    public Cursor2 queryByCompetitionId(int competitionId) throws SQLiteGdxException {
        return queryWhere(this.competitionId.toEqualsClause(competitionId));
    }
}
