package pl.fennoria.speedwaychallenge22.core.model.common.race;

import com.badlogic.gdx.graphics.Color;

/**
 * Represents a gate of certain color starting
 * from certain position
 */
public class ReserveGate extends GateSlot {
    //Mark of reserve, identifying for which gate it is to be replacement
    private int reserveIndex;

    /**
     * gate and position behave as in GateSlot; reserveIndex is the value Heat.findReserveGate
     * matches on.
     */
    public ReserveGate(int gate, int position, Color color, int reserveIndex) {
        super(gate, position, color);
        this.reserveIndex = reserveIndex;
    }

    public int getReserveIndex() {
        return reserveIndex;
    }
}
