package app.garage.part;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

    /**
     * The rear tyre. value holds the defect risk. A tyre made for one track grip keeps its full grip
     * factor there and half of it on the other grips; a tyre with no grip (universal) keeps it on
     * all of them. Group is always 0.
     */
    public class TimeStats extends UpgradablePart {
        private final TrackGrip grip;
        private final float gripFactor;

        public TimeStats( int partId, String displayName, int price, TrackGrip grip, String prefix, float wearStep, float defectRisk, float progress, float gripFactor ) {
            super(partId, displayName, price, 0, prefix, wearStep, defectRisk, progress);
            this.grip = grip;
            this.gripFactor = gripFactor;
        }

        @Override
        public boolean applyUpgrade() {
            return false;
        }

        public float getGripFactor(TrackGrip trackGrip) {
            if (grip == null || grip == trackGrip) {
                return gripFactor;
            }
            return gripFactor * 0.5f;
        }

        public TrackGrip getGrip() {
            return grip;
        }

        @Override
        public EquipmentComponentType getComponentType() {
            return EquipmentComponentType.RearTire;
        }

        @Override
        public EquipmentPart clone() {
            return new TimeStats(getPartId(), getDisplayName(), getPrice(), grip, prefix, getWearStep(), getCappedValue(), getProgress(), gripFactor);
        }

        @Override
        public void applyUpgradeValue(UpgradeValueType valueType, TrackGrip grip, float value) {
        }
    }
