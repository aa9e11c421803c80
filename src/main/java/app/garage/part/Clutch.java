/*
 * Clutch part whose state is a defect risk held in value, a start delay, a fitted grip and a start
 * acceleration for each TrackGrip. EquipmentPart.tryUpgrade calls applyUpgrade, which copies the
 * next ClutchUpgrade's numbers over all of these except the grip, while applyUpgradeValue sets a
 * single one of them. clone rebuilds the part through its constructor and then copies the level,
 * the accelerations and the upgrade list.
 */
package app.garage.part;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

    public class Clutch extends UpgradablePart {

        private float startDelay;
        private TrackGrip grip;
        private HashMap<TrackGrip, Float> gripAccel;

        public Clutch( int partId, String displayName, int price, TrackGrip grip, String prefix, float wearStep, float defectRisk, float progress, float startDelay ) {
            super(partId, displayName, price, 0, prefix, wearStep, defectRisk, progress);

            this.startDelay = startDelay;
            this.grip = grip;
            gripAccel = new HashMap();
            // Every grip starts at 0, so getGripAccel always finds an entry to unbox.
            for (TrackGrip itGrip : TrackGrip.values())
                gripAccel.put(itGrip, 0F);
        }

        @Override
        public boolean applyUpgrade() {
            // Expects a next upgrade to exist and to be a ClutchUpgrade; Garage.upgradePart looks
            // one up before calling tryUpgrade.
            ClutchUpgrade upgrade = (ClutchUpgrade) findNextUpgrade();

            value = upgrade.getDefectRisk();

            // Every grip is read from the upgrade, so the upgrade must hold a start acceleration
            // for each TrackGrip.
            for (TrackGrip itGrip : TrackGrip.values())
                gripAccel.put(itGrip, upgrade.getStartAcceleration(itGrip));

            startDelay = upgrade.getStartDelay();
            // Always true, so tryUpgrade always raises the level once this has run.
            return true;
        }

        public float getGripAccel(TrackGrip grip) {
            return gripAccel.get(grip);
        }

        public float getStartDelay() {
            return startDelay;
        }

        public TrackGrip getGrip() {
            return grip;
        }

        @Override
        public EquipmentComponentType getComponentType() {
            return EquipmentComponentType.Clutch;
        }

        @Override
        public EquipmentPart clone() {
            // The capped value is passed, so a copy of a part at full wear gets a value of 1. The
            // acceleration for each grip is copied from this part.
            EquipmentPart part = new Clutch(getPartId(), getDisplayName(), getPrice(), grip, prefix, getWearStep(), getCappedValue(), getProgress(), startDelay );

            part.setUpgradeLevel(getUpgradeLevel());
            ((Clutch) part).gripAccel.putAll(gripAccel);
            // The copy shares the same PartUpgrade objects; only the list that holds them is its
            // own.
            for (PartUpgrade upgrade : upgrades)
                part.addUpgrade(upgrade);

            return part;
        }

        @Override
        public void applyUpgradeValue(UpgradeValueType valueType, TrackGrip grip, float value) {
            // Other value types fall through untouched, and grip matters only for
            // StartAcceleration.
            switch (valueType) {
                case DefectRisk:
                    this.value = value;
                    return;
                case StartDelay:
                    this.startDelay = value;
                    return;
                case StartAcceleration:
                    gripAccel.put(grip, value);
                    return;
            }
        }
    }
