/*
 * Base for one upgrade level of a part, holding the part id, the slot it targets and a cost.
 * Subclasses call applyValue here first, so a Cost entry is stored whatever the upgrade kind.
 */
package app.garage.part;

import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

public abstract class PartUpgrade {
        private int partId;
        private int slot;
        protected int cost;

        public PartUpgrade(int partId, int slot) {
            this.partId = partId;
            this.slot = slot;
        }

        public void applyValue( UpgradeValueType valueType, int grip, float value1, float value2 ) {
            switch (valueType ){
                // For Cost the amount arrives in the int argument, not in the floats.
                case Cost: cost = grip; break;
            }
        }

        public int getCost() {
            return cost;
        }

        public int getPartId() {
            return partId;
        }

        public int getSlot() {
            return slot;
        }

    }
