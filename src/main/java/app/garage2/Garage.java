/*
 * Moves parts and bikes between a rider's bikes and the part racks. The rider reference host
 * supplies the current rack and bike, and career is told about resets, discards, upgrades,
 * production, purchases and elapsed time. Racks are found by their getIndex value, not by list
 * position, and moveParts carries parts and bikes across when the rider switches racks. New parts
 * enter through stockPart, which prefers an empty component slot on a bike, while installPart and
 * setPartAt trade parts between a bike and a rack.
 */
package app.garage2;

import app.garage.part.BasicPart;
import app.garage.part.Bike;
import app.garage.part.EquipmentPart;
import app.garage.part.PartUpgrade;
import app.garage2.rider.RiderRef;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

public abstract class Garage extends ContractHolder {
    protected ArrayList<PartRack> racks;
    protected RiderRef host;
    protected final ArrayList<Bike> bikes = new ArrayList<Bike>();
    private Career career;

    protected Garage(RiderRef rider, Career season) {
        host = rider;
        career = season;
        racks = new ArrayList<>();
    }

    /**
     * Returns the part that was detached, or null when the bike had nothing of that type.
     */
    private EquipmentPart removePart(Bike frame, EquipmentComponentType slot) {
        BasicPart item = frame.getPart(slot);
        if (item != null) {
            frame.detachPart(slot);
            return item;
        }
        return null;
    }

    public boolean isInRack(EquipmentPart racked) {
        return rackContaining(racked) != null;
    }

    public EquipmentPart takePart(Bike source, EquipmentComponentType slot) {
        return removePart(source, slot);
    }

    public boolean swapPart(Bike target, EquipmentPart incoming, int slotIndex) {
        // Clears the bike's slot for the incoming part's type, then racks the incoming part at
        // slotIndex rather than fitting it to the bike; the detached part is not returned.
        removePart(target, incoming.getComponentType());
        return setPartAt(slotIndex, incoming);
    }

    public boolean addToRack(Bike frame) {
        PartRack rack = currentRack();
        if (rack.hasSpace()) {
            rack.add(frame);
            return true;
        }
        return false;
    }

    public boolean unrackBike(Bike frame) {
        return currentRack().removeBike(frame);
    }

    /**
     * Lets go of every fully worn part. Each goes through the overridden attachPart, so a part can
     * clear a slot on at most one bike.
     */
    public void detachAllParts() {
        for (EquipmentPart racked : getParts()) {
            if (racked.isMaxed()) {
                attachPart(racked);
            }
        }
    }

    public boolean unrackPart(EquipmentPart racked) {
        // Searches every rack, not only the current one.
        PartRack rack = rackContaining(racked);
        if (rack != null) {
            return rack.removePart(racked);
        }
        return false;
    }

    public void resetSetup() {
        PartRack active = currentRack();
        // Career sees the rack before it is compacted.
        career.onResetRack(active);
        compactRack(active);
    }

    public boolean fillSlot(EquipmentPart replacement) {
        PartRack rack = host.getRack();
        // Uses slotCount as a slot number, which under the 1-based numbering of moveParts is the
        // last slot; the replacement goes in only if the part held there is unracked.
        int freeSlot = rack.slotCount();
        EquipmentPart incumbent = rack.partAt(freeSlot);
        if (unrackPart(incumbent)) {
            return setPartAt(freeSlot, replacement);
        }
        return false;
    }

    protected void compactRack(PartRack rack) {
        rack.compact();
    }

    public void discardPart(EquipmentPart racked) {
        attachPart(racked);
        career.onDiscard(racked);
    }

    protected boolean moveParts(PartRack rack, PartRack target) {
        // Slots are numbered from 1, and each part keeps its slot number in the target; with a
        // six-slot source and a four-slot target, the parts in slots 5 and 6 are unracked instead.
        for (int i = 1; i <= rack.slotCount(); i++) {
            EquipmentPart item = rack.partAt(i);
            if (item != null) {
                if (i <= target.slotCount()) {
                    target.putPart(i, item);
                } else {
                    unrackPart(item);
                }
            }
        }

        Bike current = currentBike();
        // The current bike is added before any space check; other bikes follow only while the
        // target has room.
        target.add(current);

        for (Bike frame : rack.getBikes()) {
            if (frame != current) {
                if (target.hasSpace()) {
                    target.add(frame);
                } else {
                    unrackBike(frame);
                }
            }
        }

        // Clearing the source and pointing host at the target makes the target the current rack
        // for every later call.
        rack.clear();
        host.setRack(target);
        return true;
    }

    public void placeBike(Bike target) {
        host.setBike(target);
        PartRack rack = currentRack();
        // A full rack gives up its first bike to make room for the one being placed.
        if (!rack.holds(target)) {
            if (!rack.hasSpace()) {
                unrackBike(rack.firstBike());
            }
            addToRack(target);
        }
    }

    public boolean installPart(Bike target, BasicPart upgrade) {
        PartRack rack = currentRack();
        // A racked part trades places with the bike's part of the same type, which takes the rack
        // position the new part left. Otherwise the bike's part of that type is simply detached.
        if (rack.contains(upgrade)) {
            int slotPosition = rack.indexOf(upgrade);
            rack.removePart(upgrade);

            BasicPart current = target.getPart(upgrade.getComponentType());
            if (current != null) {
                setPartAt(slotPosition, current);
            }
        } else {
            takePart(target, upgrade.getComponentType());
        }

        return target.fitPart(upgrade);
    }

    public boolean setPartAt(int slotIndex, EquipmentPart part) {
        PartRack rack = host.getRack();
        // An occupant is taken out of its rack before the new part is put in.
        EquipmentPart existing = rack.partAt(slotIndex);
        if (existing != null) {
            unrackPart(existing);
        }
        return rack.putPart(slotIndex, part);
    }

    public boolean upgradePart(GameDate date, EquipmentPart part) {
        // Looked up before tryUpgrade raises the level, because afterwards findNextUpgrade would
        // return the level after it; career records only upgrades that applied.
        PartUpgrade next = part.findNextUpgrade();
        if (next != null && part.tryUpgrade()) {
            career.recordUpgrade(next);
            return true;
        }
        return false;
    }

    public boolean moveToNextRack() {
        PartRack current = currentRack();
        PartRack next = nextRack();
        // At the last rack there is nowhere to move, and nothing changes.
        if (next == null) {
            return false;
        }

        moveParts(current, next);
        if (next.partCount() > 0) {
            compactRack(next);
        }

        // Career gets the rack that was left, which moveParts has already cleared.
        career.onRackRefreshed(current);
        return true;
    }


    @Override
    protected boolean attachPart(EquipmentPart part) {
        // Only after ContractHolder accepts the part is the matching slot cleared, on the first
        // bike in list order that canFit reports; if no bike qualifies, the result is false.
        if (super.attachPart(part)) {
            BasicPart basicPart = (BasicPart) part;
            for (Bike bike : bikes) {
                if (bike.canFit(basicPart)) {
                    bike.detachPart(part.getComponentType());
                    return true;
                }
            }
        }
        return false;
    }

    public void adjustForTrack(Race race) {
        if (host.getTrack() != race.getTrack()) {
            // Two days per unit of distance, truncated, so a distance of 3.7 gives 7 days. Tracks
            // are compared by reference.
            int elapsedDays = (int) (host.getTrack().distanceTo(race.getTrack()) * 2.0);
            PartRack staleRack = currentRack();
            // The rack ages only when its index is above 0, but career time passes either way.
            if (staleRack.getIndex() > 0) {
                advanceRack(staleRack, elapsedDays);
            }
            career.addTime(elapsedDays);
        }
    }

    protected void advanceRack(PartRack rack, int days) {
        rack.advance(days);
    }

    protected boolean addBike(Bike bike) {
        bikes.add(bike);
        return true;
    }

    public void produceParts(GameDate date, EquipmentPart template, int slot, int quantity, int upgradeTimes) {
        // Career is told once, with the whole quantity, before any copy exists.
        career.onProduce(template, quantity);

        for (int i = 0; i < quantity; i++) {
            EquipmentPart item = template.clone();
            item.setSlot(slot);
            stockPart(item);
            // Requests past the last available level make upgradePart return false and leave the
            // copy unchanged.
            for (int j = 0; j < upgradeTimes; j++) {
                upgradePart(date, item);
            }
        }
    }

    public boolean stockPart(EquipmentPart newPart) {
        if (accepts(newPart)) {
            Bike owner = currentBike();
            // If the current bike already has this type, the part goes on the first bike without
            // one, and failing that into the current rack at its position when that is above 0.
            // The method returns true once accepts passes, whether or not a place was found.
            if (owner.getPart(newPart.getComponentType()) != null) {
                boolean placed = false;
                for (Bike spare : bikes) {
                    if (spare.getPart(newPart.getComponentType()) == null) {
                        installPart(spare, (BasicPart) newPart);
                        placed = true;
                        break;
                    }
                }

                if (!placed) {
                    int pos = currentRack().getPosition();
                    if (pos > 0) {
                        setPartAt(pos, newPart);
                    }
                }
            } else {
                installPart(owner, (BasicPart) newPart);
            }
            return true;
        }
        return false;
    }

    public void buyBike(Translator textTable) {
        // The check itself spends nothing.
        if (career.canAfford(10000L)) {
            // Ids follow the bike count, so with two bikes the new one gets id 3 and a name made
            // of the translated word for Bike followed by 3.
            int id = bikeCount() + 1;
            Bike freshFrame = new Bike(id, textTable.translate("Bike") + " " + id);
            if (addBike(freshFrame)) {
                career.onBikeBought();
                if (currentRack().hasSpace()) {
                    addToRack(freshFrame);
                }
            }
        }
    }

    public void renameBike(Bike bike, String newName) {
        bike.rename(newName);
    }

    public void refreshRack() {
        PartRack current = currentRack();
        // Moves back to the rack whose index is one lower; at the lowest rack nothing happens.
        PartRack fallback = rackByIndex(current.getIndex() - 1);
        if (fallback != null) {
            moveParts(current, fallback);
        }
    }

    public Bike findBikeById(int id) {
        for (Bike frame : bikes) {
            if (frame.getId() == id) {
                return frame;
            }
        }
        return null;
    }

    public Bike findBikeWithPart(EquipmentPart part) {
        if (part != null) {
            for (Bike frame : bikes) {
                // Compared by identity, so an equal but separate copy is not found.
                if (frame.getPart(part.getComponentType()) == part) {
                    return frame;
                }
            }
        }
        return null;
    }

    public int bikeCount() {
        return bikes.size();
    }

    public ArrayList<EquipmentPart> listFreeParts() {
        ArrayList<EquipmentPart> free = new ArrayList<>();

        for (EquipmentComponentType type : EquipmentComponentType.values()) {
            for (EquipmentPart part : getPartsOfType(type)) {
                // Free means on no bike and in no rack; the results come grouped by component type
                // in enum order.
                if (findBikeWithPart(part) == null && !isInRack(part)) {
                    free.add(part);
                }
            }
        }

        return free;
    }


    public PartRack currentRack() {
        return host.getRack();
    }

    public Bike currentBike() {
        return host.getBike();
    }

    public int currentRackIndex() {
        return currentRack().getPosition();
    }

    public PartRack nextRack() {
        return rackByIndex(currentRack().getIndex() + 1);
    }

    public PartRack rackByIndex(int index) {
        for (PartRack rack : racks) {
            if (rack.getIndex() == index) {
                return rack;
            }
        }
        return null;
    }

    public PartRack rackContaining(EquipmentPart part) {
        for (PartRack rack : racks) {
            if (rack.contains(part)) {
                return rack;
            }
        }
        return null;
    }

    public boolean isCurrentRackFull() {
        return currentRack().isFull();
    }

    public boolean rackBike(Bike bike) {
        // Only reports whether the current rack holds the bike; it adds nothing.
        return currentRack().holds(bike);
    }

}
