/*
 * Describes one heat of a round as an ordered list of gate slots, filled through addSlot and read
 * by zero-based position. findReserveGate picks out the slots that are ReserveGate instances.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

import java.util.ArrayList;

public class Heat {
    private int heatNumber;
    private ArrayList<GateSlot> slots;

    public Heat(int heatNumber) {
        this.heatNumber = heatNumber;
        this.slots = new ArrayList<GateSlot>();
    }

    public void addSlot(GateSlot slot) {

        slots.add(slot);
    }

    /**
     * index is zero-based into the slots in the order they were added, unlike the heat number.
     */
    public GateSlot getSlot(int index) {

        return slots.get(index);
    }

    /**
     * Returns the live list, so changes made through it change this heat.
     */
    public ArrayList<GateSlot> getSlots() {
        return slots;
    }

    /**
     * Walks the slots in order and counts only ReserveGates whose reserve index matches; occurance
     * is one-based, so occurance 2 returns the second match, and null comes back when there are
     * fewer matches than asked for.
     */
    public ReserveGate findReserveGate(int index, int occurance) {
        int occured = 1;
        for (GateSlot gate : slots) {
            if (gate instanceof ReserveGate) {
                ReserveGate reserve = (ReserveGate) gate;
                if (reserve.getReserveIndex() == index) {
                    if (occurance == occured) {
                        return reserve;
                    }
                    occured++;
                }
            }
        }
        return null;
    }

    public int getHeatNumber() {
        return heatNumber;
    }

    public int getSlotCount() {
        return slots.size();
    }
}
