/*
 * Builds race schedules from the heat sets table, where each row describes one heat. Rows are
 * grouped by heat set id into a RoundCollection, then by round number into a Round, and each heat
 * gets up to four gate slots. The roundCollections map is rebuilt from scratch on every
 * loadHeatSets call. A slot becomes a ReserveGate or a plain GateSlot depending on whether its
 * team number is positive.
 */
package app.career.load;

import com.badlogic.gdx.graphics.Color;

import app.match.model.HeatSetRepository;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ReserveGate;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Round;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RoundCollection;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HeatSetsTable;

public class HeatSetLoader extends HeatSetRepository {
    private HeatSetsTable db;

    public HeatSetLoader(HeatSetsTable heatSetsTable) {
        this.db = heatSetsTable;
    }

    /**
     * The name is upper-cased first, so "yellow" and "Yellow" both match; any other name, such as
     * "green", yields a null color, and a null argument throws NullPointerException at
     * toUpperCase.
     */
    private static Color parseColor(String colorName) {
        colorName = colorName.toUpperCase();
        if (colorName.equals("YELLOW")) return Color.YELLOW;
        if (colorName.equals("RED")) return Color.RED;
        if (colorName.equals("BLUE")) return Color.BLUE;
        if (colorName.equals("WHITE")) return Color.WHITE;
        return null;
    }

    private GateSlot createPosition(int gateNo, int riderNo, String helmetColor, int teamNo) {
        Color color = parseColor(helmetColor);
        // A positive team number ties the slot to that team as a ReserveGate; zero or a negative
        // value gives a plain GateSlot.
        if (teamNo > 0)
            return new ReserveGate(gateNo, riderNo, color, teamNo);
        return new GateSlot(gateNo, riderNo, color);
    }

    public void loadHeatSets() throws SQLiteGdxException {
        roundCollections = new HashMap<>();
        try (Cursor2 cursor = db.queryAll()) {
            while (cursor.moveToNext()) {
                int id = db.rowId.get(cursor);
                RoundCollection roundCollection = roundCollections.get(id);
                // A heat set id seen for the first time gets a new, empty collection; later rows
                // with the same id add to it.
                if (roundCollection == null) {
                    roundCollection = new RoundCollection();
                    roundCollections.put(id, roundCollection);
                }

                int roundNo = db.heatsSetNo.get(cursor);
                Round round = roundCollection.getRound(roundNo);
                if (round == null) {
                    // The heat count is queried only when a round is first created, so each Round
                    // is sized once and later rows for that round reuse it.
                    int heatsCount = db.countHeats(id, roundNo);
                    round = new Round(roundNo, heatsCount);
                    roundCollection.addRound(round);
                }

                Heat heat = new Heat(db.heatNo.get(cursor));
                // Columns a to d map to gates 1 to 4, and a rider number of zero or less leaves
                // that gate empty; a row with only a and c filled yields slots at gates 1 and 3.
                int riderNo = db.aRiderNo.get(cursor);
                if (riderNo > 0)
                    heat.addSlot(createPosition(1, riderNo, db.aHelmetColor.get(cursor), db.aTeamNo.get(cursor)));
                riderNo = db.bRiderNo.get(cursor);
                if (riderNo > 0)
                    heat.addSlot(createPosition(2, riderNo, db.bHelmetColor.get(cursor), db.bTeamNo.get(cursor)));
                riderNo = db.cRiderNo.get(cursor);
                if (riderNo > 0)
                    heat.addSlot(createPosition(3, riderNo, db.cHelmetColor.get(cursor), db.cTeamNo.get(cursor)));
                riderNo = db.dRiderNo.get(cursor);
                if (riderNo > 0)
                    heat.addSlot(createPosition(4, riderNo, db.dHelmetColor.get(cursor), db.dTeamNo.get(cursor)));
                // Heats are added in cursor order.
                round.addHeat(heat);
            }
        }
    }
}
