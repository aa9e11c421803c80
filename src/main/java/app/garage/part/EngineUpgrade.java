/*
 * Describes one engine upgrade level as ranges: a minimum and maximum defect risk and, for each
 * grip, a minimum and maximum acceleration and top speed. applyValue stores its two floats as the
 * ends of a range, and the random methods draw a uniform value between those ends for
 * Engine.applyUpgrade.
 */
package app.garage.part;

import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

    public class EngineUpgrade extends PartUpgrade {

        private float minDefectRisk, maxDefectRisk;
        private HashMap<TrackGrip, Float> minAccelerations, maxAccelerations;
        private HashMap<TrackGrip, Float> minTopSpeeds, maxTopSpeeds;

        public EngineUpgrade(int partId, int slot) {
            super(partId, slot);
            minAccelerations = new HashMap<>();
            maxAccelerations = new HashMap<>();
            minTopSpeeds = new HashMap<>();
            maxTopSpeeds = new HashMap<>();
        }

        public void applyValue(UpgradeValueType valueType, int grip, float value1, float value2) {
            // Lets PartUpgrade store a Cost entry first; this switch ignores Cost.
            super.applyValue(valueType, grip, value1, value2);

            switch (valueType) {
                case DefectRisk:
                    minDefectRisk = value1;
                    maxDefectRisk = value2;
                    return;
                case Acceleration:
                    TrackGrip theGrip = TrackGrip.fromIntType(grip);
                    minAccelerations.put(theGrip, value1);
                    maxAccelerations.put(theGrip, value2);
                    return;
                case MaxSpeed:
                    theGrip = TrackGrip.fromIntType(grip);
                    minTopSpeeds.put(theGrip, value1);
                    maxTopSpeeds.put(theGrip, value2);
                    return;
            }
        }

        public float randomAcceleration(TrackGrip grip, Random random) {
            float min = minAccelerations.get(grip);
            float max = maxAccelerations.get(grip);
            // nextFloat lies in [0, 1), so the result runs from min up to but not including max;
            // with min 2, max 4 and a draw of 0.25 it is 2.5. Engine asks for every grip, so each
            // grip needs a loaded range or there is no entry to unbox.
            return random.nextFloat() * (max - min) + min;
        }

        public float randomDefectRisk(Random random) {
            return random.nextFloat() * (maxDefectRisk - minDefectRisk) + minDefectRisk;
        }

        public float randomTopSpeed(TrackGrip grip, Random random) {
            float min = minTopSpeeds.get(grip);
            float max = maxTopSpeeds.get(grip);
            return random.nextFloat() * (max - min) + min;
        }
    }
