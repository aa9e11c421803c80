/*
 * Clutch chain part that keeps only the inherited defect risk and wear. applyUpgrade reports
 * failure, so tryUpgrade never raises its level, and applyUpgradeValue ignores every value. clone
 * copies identity, group and wear, but neither the upgrade list nor the level.
 */
package app.garage.part;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

    public class ClutchChain extends UpgradablePart {

        public ClutchChain( int partId, String displayName, int price, int group, String prefix, float wearStep, float defectRisk, float progress  ) {
            super(partId, displayName, price, group, prefix, wearStep, defectRisk, progress);
        }

        @Override
        public boolean applyUpgrade() {
            // Returning false leaves upgradeLevel unchanged in EquipmentPart.tryUpgrade.
            return false;
        }

        @Override
        public EquipmentComponentType getComponentType() {
            return EquipmentComponentType.ClutchChain;
        }

        @Override
        public EquipmentPart clone() {
            return new ClutchChain(getPartId(), getDisplayName(), getPrice(), getGroup(), prefix, getWearStep(), getCappedValue(), getProgress());
        }

        @Override
        public void applyUpgradeValue(UpgradeValueType valueType, TrackGrip grip, float value) {
        }
    }
