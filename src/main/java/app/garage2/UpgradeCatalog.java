package app.garage2;

import app.garage.part.PartUpgrade;

import java.util.ArrayList;

/**
 * Every upgrade step of the equipment catalogue, looked up by equipment id.
 */
public abstract class UpgradeCatalog {
    protected ArrayList<PartUpgrade> upgrades = new ArrayList<>();

    /**
     * The steps of one equipment item in catalogue order; empty when it has none.
     */
    public ArrayList<PartUpgrade> getUpgrades(int equipmentId) {
        ArrayList<PartUpgrade> result = new ArrayList<>();
        for (PartUpgrade upgrade : upgrades) {
            if (upgrade != null && upgrade.getPartId() == equipmentId) {
                result.add(upgrade);
            }
        }
        return result;
    }
}
