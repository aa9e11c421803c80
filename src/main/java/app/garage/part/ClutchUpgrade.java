/*
 * Holds the numbers one clutch upgrade level applies: a defect risk, a start delay and a start
 * acceleration per grip. Loading code feeds them in one at a time through applyValue, and
 * Clutch.applyUpgrade reads them back through the getters.
 */
package app.garage.part;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

    public class ClutchUpgrade extends PartUpgrade {

        private float defectRisk;
        private float startDelay;
        private HashMap<TrackGrip, Float> startAccelerations;

        public ClutchUpgrade(int partId, int slot ) {
            super(partId, slot);
            startAccelerations = new HashMap<>();
        }

        @Override
        public void applyValue( UpgradeValueType valueType, int grip, float value, float rangeValue ) {
            // Runs first so that PartUpgrade stores a Cost entry, which then falls through this
            // switch.
            super.applyValue(valueType, grip, value, rangeValue);

            switch ( valueType ) {
                case DefectRisk:
                    defectRisk = value;
                    return;
                case StartAcceleration:
                    // The int grip is turned into a TrackGrip, and only the first float is kept;
                    // rangeValue is not stored here.
                    TrackGrip theGrip = TrackGrip.fromIntType(grip);
                    startAccelerations.put(theGrip, value);
                    return;
                case StartDelay:
                    this.startDelay = value;
                    return;
            }
        }

        public float getDefectRisk() {
            return defectRisk;
        }

        public float getStartAcceleration(TrackGrip grip) {
            return startAccelerations.get(grip);
        }

        public float getStartDelay() {
            return startDelay;
        }
    }
