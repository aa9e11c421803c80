/*
 * Holds a fixed-size array of heats, where each heat is stored at its heat number minus one. Race
 * reads heats and their gate slots from here by heat number.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

/**
 * Round of racing, containing certain number of heats
 */
public class Round {
    private int roundNumber;
    private Heat[] heats;

    public Round(int roundNumber, int heatCount) {
        this.roundNumber = roundNumber;
        heats = new Heat[heatCount];
    }

    public boolean addHeat(Heat heat) {
        // A position already filled is left alone and false is returned, so a duplicate heat
        // number does not overwrite the first.
        if (heats[heat.getHeatNumber() - 1] == null) {
            heats[heat.getHeatNumber() - 1] = heat;
            return true;
        }
        return false;
    }

    public Heat getHeat(int index) {
        return heats[index - 1];
    }

    public int getHeatCount() {
        return heats.length;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public int getSlotCountPerHeat() {
        if (heats.length > 0) {
            // Assumes every heat has as many slots as the first; with no heats it gives -1.
            return heats[0].getSlotCount();
        } else
            return -1;
    }
}
