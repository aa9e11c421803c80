/*
 * Engine part carrying a defect risk in value, an acceleration and a top speed for every
 * TrackGrip, and a fitted grip. applyUpgrade draws new numbers at random from the next
 * EngineUpgrade's ranges, while applyUpgradeValue overwrites one number directly. clone builds a
 * fresh engine and then copies the level, the shared upgrade list and both per-grip maps through
 * the private put helpers.
 */
package app.garage.part;

import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

    public class Engine extends UpgradablePart {
        private HashMap<TrackGrip, Float> accelerations;
        private HashMap<TrackGrip, Float> maxSpeeds;
        private TrackGrip grip;

        public Engine( int partId, String displayName, int price, TrackGrip grip, String prefix, float wearStep, float defectRisk, float progress ) {
            super(partId, displayName, price, 0, prefix, wearStep, defectRisk, progress);

            accelerations = new HashMap();
            maxSpeeds = new HashMap();

            this.grip = grip;

            // Every grip starts at 0, so the getters and clone always find an entry for each grip.
            for (TrackGrip itGrip : TrackGrip.values()) {
                accelerations.put(itGrip, 0F);
                maxSpeeds.put(itGrip, 0F);
            }
        }

        private void putAcceleration(TrackGrip grip, float value) {
            accelerations.put(grip, value);
        }

        private void putMaxSpeed(TrackGrip grip, float value) {
            maxSpeeds.put(grip, value);
        }

        @Override
        public boolean applyUpgrade() {
            // Needs a next upgrade that is an EngineUpgrade; Garage.upgradePart looks one up
            // before calling tryUpgrade.
            EngineUpgrade upgrade = (EngineUpgrade) findNextUpgrade();
            // A fresh Random for each upgrade, so two engines upgraded from the same template
            // generally end up with different numbers.
            Random random = new Random();
            value = upgrade.randomDefectRisk(random);
            // Each grip gets its own draws from the same generator, acceleration first and then
            // top speed.
            for (TrackGrip itGrip : TrackGrip.values()) {
                accelerations.put(itGrip, upgrade.randomAcceleration(itGrip, random));
                maxSpeeds.put(itGrip, upgrade.randomTopSpeed(itGrip, random));
            }
            return true;
        }

        public float getAcceleration(TrackGrip grip) {
            return accelerations.get(grip);
        }

        public float getMaxSpeed(TrackGrip grip) {
            return maxSpeeds.get(grip);
        }

        public TrackGrip getGrip() {
            return grip;
        }

        @Override
        public EquipmentComponentType getComponentType() {
            return EquipmentComponentType.Engine;
        }

        @Override
        public EquipmentPart clone() {
            // Built with getCappedValue and the same progress, so the copy of a fully worn engine
            // is also fully worn, with a defect risk of 1.
            Engine part = new Engine(getPartId(), getDisplayName(), getPrice(), grip, prefix, getWearStep(), getCappedValue(), getProgress());

            part.setUpgradeLevel(getUpgradeLevel());
            for (PartUpgrade upgrade : upgrades)
                part.addUpgrade(upgrade);

            // Copying after construction replaces the zeros that the constructor put in.
            for (TrackGrip grip : TrackGrip.values()) {
                part.putAcceleration(grip, getAcceleration(grip));
                part.putMaxSpeed(grip, getMaxSpeed(grip));
            }

            return part;
        }

        @Override
        public void applyUpgradeValue(UpgradeValueType valueType, TrackGrip grip, float value) {
            switch (valueType) {
                case DefectRisk:
                    this.value = value;
                    return;
                case Acceleration:
                    accelerations.put(grip, value);
                    return;
                case MaxSpeed:
                    maxSpeeds.put(grip, value);
                    return;
            }
        }
    }
