/*
 * Ignition part limited to the inherited defect risk and wear. applyUpgrade always fails, so the
 * level set through tryUpgrade stays put, and applyUpgradeValue drops every value. clone copies
 * identity, group, wear and capped risk, while the upgrade list and level are left behind.
 */
package app.garage.part;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

    public class Ignition extends UpgradablePart {

        public Ignition( int partId, String displayName, int price, int group, String prefix, float wearStep, float defectRisk, float progress  ) {
            super(partId, displayName, price, group, prefix, wearStep, defectRisk, progress);
        }

        @Override
        public boolean applyUpgrade() {
            // Because this is false, EquipmentPart.tryUpgrade never increments upgradeLevel.
            return false;
        }

        @Override
        public EquipmentComponentType getComponentType() {
            return EquipmentComponentType.Ignition;
        }

        @Override
        public EquipmentPart clone() {
            return new Ignition(getPartId(), getDisplayName(), getPrice(), getGroup(), prefix, getWearStep(), getCappedValue(), getProgress());
        }

        @Override
        public void applyUpgradeValue(UpgradeValueType valueType, TrackGrip grip, float value) {
        }
    }
