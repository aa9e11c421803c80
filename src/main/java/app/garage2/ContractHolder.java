package app.garage2;

import app.garage.part.Clutch;
import app.garage.part.ClutchChain;
import app.garage.part.Engine;
import app.garage.part.EquipmentPart;
import app.garage.part.FrontTire;
import app.garage.part.Ignition;
import app.garage.part.TimeStats;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

/**
 * A store of equipment parts: the shop catalogue and the rider's own parts both build on it.
 */
public abstract class ContractHolder {
    private final ArrayList<EquipmentPart> parts = new ArrayList<>();

    /**
     * Builds a new, unworn part from one equipment row. For engines, clutches and rear tyres the
     * styles value is the TrackGrip type the part is made for (0 for a universal part); the other
     * types keep it as their style count. value1 is the defect risk; value2 is a clutch's start
     * delay and a rear tyre's grip factor. Returns null for an unknown type.
     */
    protected EquipmentPart createPart(EquipmentComponentType type, int id, String name, int cost, int styles, String fileName, float wearStep, float value1, float value2) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case Engine:
                return new Engine(id, name, cost, TrackGrip.fromIntType(styles), fileName, wearStep, value1, 0f);
            case Clutch:
                return new Clutch(id, name, cost, TrackGrip.fromIntType(styles), fileName, wearStep, value1, 0f, value2);
            case ClutchChain:
                return new ClutchChain(id, name, cost, styles, fileName, wearStep, value1, 0f);
            case Ignition:
                return new Ignition(id, name, cost, styles, fileName, wearStep, value1, 0f);
            case RearTire:
                return new TimeStats(id, name, cost, TrackGrip.fromIntType(styles), fileName, wearStep, value1, 0f, value2);
            case FrontTire:
                return new FrontTire(id, name, cost, styles, fileName, wearStep, value1, 0f);
        }
        return null;
    }

    public void addPart(EquipmentPart part) {
        parts.add(part);
    }

    /**
     * Null when no part has the id.
     */
    public EquipmentPart findPartById(int id) {
        for (EquipmentPart part : parts) {
            if (part.getPartId() == id) {
                return part;
            }
        }
        return null;
    }

    /**
     * A copy, so parts can be removed while it is walked.
     */
    public ArrayList<EquipmentPart> getParts() {
        return new ArrayList<>(parts);
    }

    public ArrayList<EquipmentPart> getPartsOfType(EquipmentComponentType type) {
        ArrayList<EquipmentPart> result = new ArrayList<>();
        for (EquipmentPart part : parts) {
            if (part.getComponentType() == type) {
                result.add(part);
            }
        }
        return result;
    }

    /**
     * Takes the part into the store. False for a null part or one already held.
     */
    public boolean accepts(EquipmentPart part) {
        if (part == null || parts.contains(part)) {
            return false;
        }
        parts.add(part);
        return true;
    }

    /**
     * Lets go of the part. False when the store does not hold it.
     */
    protected boolean attachPart(EquipmentPart part) {
        return parts.remove(part);
    }
}
