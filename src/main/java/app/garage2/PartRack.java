package app.garage2;

import app.garage.part.Bike;
import app.garage.part.EquipmentPart;

import java.util.ArrayList;

/**
 * The rider's transport of one level: room for a number of bikes and numbered slots (from 1) for
 * spare parts, and the kilometres it has covered out of the most it can cover before it needs a
 * repair. A maximum of 0 means unlimited.
 */
public class PartRack {
    private final int level;
    private final int bikeCapacity;
    private final EquipmentPart[] slots;
    private final int maxUse;
    private int currentUse;
    private final ArrayList<Bike> bikes = new ArrayList<>();

    public PartRack(int level, int bikeCapacity, int slotCount, int maxUse, int currentUse) {
        this.level = level;
        this.bikeCapacity = bikeCapacity;
        this.slots = new EquipmentPart[slotCount];
        this.maxUse = maxUse;
        this.currentUse = currentUse;
    }

    //<editor-fold desc="Level and use">

    public int getLevel() {
        return level;
    }

    /**
     * The same value as getLevel: racks are looked up by their level.
     */
    public int getIndex() {
        return level;
    }

    public String getIconSuffix() {
        return Integer.toString(level);
    }

    public int getCurrentUse() {
        return currentUse;
    }

    public int getMaxDistance() {
        return maxUse;
    }

    public void advance(int kilometres) {
        currentUse += kilometres;
    }

    /**
     * Resets the covered kilometres, as a repair does.
     */
    public void compact() {
        currentUse = 0;
    }

    /**
     * True when a limited transport has covered its maximum.
     */
    public boolean isFull() {
        return maxUse > 0 && currentUse >= maxUse;
    }

    //</editor-fold>

    //<editor-fold desc="Bikes">

    public boolean hasSpace() {
        return bikes.size() < bikeCapacity;
    }

    /**
     * Adds the bike without a space check. A bike already held is not added twice.
     */
    public void add(Bike bike) {
        if (bike != null && !bikes.contains(bike)) {
            bikes.add(bike);
        }
    }

    public boolean removeBike(Bike bike) {
        return bikes.remove(bike);
    }

    public boolean holds(Bike bike) {
        return bikes.contains(bike);
    }

    /**
     * Null when no bike is held.
     */
    public Bike firstBike() {
        return bikes.isEmpty() ? null : bikes.get(0);
    }

    public ArrayList<Bike> getBikes() {
        return bikes;
    }

    //</editor-fold>

    //<editor-fold desc="Part slots">

    public int slotCount() {
        return slots.length;
    }

    /**
     * Null for an empty slot or a position outside 1..slotCount.
     */
    public EquipmentPart partAt(int position) {
        if (position < 1 || position > slots.length) {
            return null;
        }
        return slots[position - 1];
    }

    /**
     * False when the position is outside 1..slotCount.
     */
    public boolean putPart(int position, EquipmentPart part) {
        if (position < 1 || position > slots.length) {
            return false;
        }
        slots[position - 1] = part;
        return true;
    }

    public boolean removePart(EquipmentPart part) {
        int position = indexOf(part);
        if (position > 0) {
            slots[position - 1] = null;
            return true;
        }
        return false;
    }

    public boolean contains(EquipmentPart part) {
        return indexOf(part) > 0;
    }

    /**
     * The position of the part, or 0 when the rack does not hold it.
     */
    public int indexOf(EquipmentPart part) {
        if (part != null) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == part) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * The first free position, or 0 when every slot is taken.
     */
    public int getPosition() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i + 1;
            }
        }
        return 0;
    }

    public int partCount() {
        int count = 0;
        for (EquipmentPart part : slots) {
            if (part != null) {
                count++;
            }
        }
        return count;
    }

    //</editor-fold>

    /**
     * Empties every slot and lets go of every bike.
     */
    public void clear() {
        bikes.clear();
        for (int i = 0; i < slots.length; i++) {
            slots[i] = null;
        }
    }
}
