package pl.fennoria.speedwaychallenge22.core.model.common.race;

import com.badlogic.gdx.graphics.Color;

/**
 *Refers to certain gate in a heat
 */
public class GateSlot {

    //Number of gate, counting from one
    private int gateNumber;
    /**
     * One-based position in the race's riders array that fills this gate.
     */
    protected int startPosition;
    //Color assigned to that gate
    private Color color;

    public GateSlot(int gateNumber, int position, Color color) {
        this.gateNumber = gateNumber;
        this.startPosition = position;
        this.color = color;
    }


    /**
     *Gets character describing gate in the heat
     */

    public static String letterForGate(int gate) {
        // Maps 1 to 'A' up to 26 to 'Z'; any other value, including zero and negatives, gives a
        // single space.
        int index = 1;
        for (int oridinalIndex = 'A'; oridinalIndex <= 'Z'; oridinalIndex++) {
            if (gate == index) {
                return String.valueOf((char) oridinalIndex);
            }
            index++;
        }
        return " ";
    }


    public int getGateNumber() {
        return gateNumber;
    }

    public String getGateLetter() {
        return letterForGate(gateNumber);
    }

    public Color getColor() {
        return color;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
