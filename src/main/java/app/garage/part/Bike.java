package app.garage.part;

import java.util.Collection;
import java.util.EnumMap;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

    /**
     * One of the rider's bikes: a number, a name and at most one fitted part per component type.
     * The stats read the fitted parts and give 0 for a missing one.
     */
    public class Bike {
        private final int number;
        private String name;
        private final EnumMap<EquipmentComponentType, BasicPart> parts = new EnumMap<>(EquipmentComponentType.class);

        public Bike(int number, String name) {
            this.number = number;
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        /**
         * The same value as getNumber.
         */
        public int getId() {
            return number;
        }

        public String getName() {
            return name;
        }

        public void rename(String name) {
            this.name = name;
        }

        public BasicPart getPart(EquipmentComponentType type) {
            return parts.get(type);
        }

        public Collection<BasicPart> getParts() {
            return parts.values();
        }

        public void detachPart(EquipmentComponentType type) {
            parts.remove(type);
        }

        /**
         * Puts the part into the slot of its type, replacing whatever was there.
         */
        public boolean fitPart(BasicPart part) {
            parts.put(part.getComponentType(), part);
            return true;
        }

        /**
         * True when this very part is fitted to the bike.
         */
        public boolean canFit(BasicPart part) {
            return parts.get(part.getComponentType()) == part;
        }

        /**
         * Ready when every component type has a fitted part that is not fully worn.
         */
        public boolean isReady() {
            for (EquipmentComponentType type : EquipmentComponentType.VALUES) {
                BasicPart part = parts.get(type);
                if (part == null || part.isMaxed()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * The engine, the part a defect destroys.
         */
        public BasicPart getPrimaryPart() {
            return parts.get(EquipmentComponentType.Engine);
        }

        /**
         * The front tyre, the part a fall wears.
         */
        public BasicPart getSecondaryPart() {
            return parts.get(EquipmentComponentType.FrontTire);
        }

        public float getAcceleration(TrackGrip grip) {
            Engine engine = (Engine) parts.get(EquipmentComponentType.Engine);
            return engine != null ? engine.getAcceleration(grip) : 0f;
        }

        /**
         * The engine's top speed on the grip.
         */
        public float getGripFactor(TrackGrip grip) {
            Engine engine = (Engine) parts.get(EquipmentComponentType.Engine);
            return engine != null ? engine.getMaxSpeed(grip) : 0f;
        }

        /**
         * The rear tyre's grip factor on the grip.
         */
        public float getGripTime(TrackGrip grip) {
            TimeStats tire = (TimeStats) parts.get(EquipmentComponentType.RearTire);
            return tire != null ? tire.getGripFactor(grip) : 0f;
        }

        public float getGripAccel(TrackGrip grip) {
            Clutch clutch = (Clutch) parts.get(EquipmentComponentType.Clutch);
            return clutch != null ? clutch.getGripAccel(grip) : 0f;
        }

        public float getStartDelay() {
            Clutch clutch = (Clutch) parts.get(EquipmentComponentType.Clutch);
            return clutch != null ? clutch.getStartDelay() : 0f;
        }

        /**
         * The defect risk of the whole bike: the chance that at least one fitted part fails, each
         * failing with its own capped value.
         */
        public float getCappedValue() {
            float intact = 1f;
            for (BasicPart part : parts.values()) {
                if (part instanceof UpgradablePart) {
                    intact *= 1f - ((UpgradablePart) part).getCappedValue();
                }
            }
            return 1f - intact;
        }
    }
