/*
 * Adds value, which Clutch and Engine use as defect risk, and reports it as 1 once the part is
 * fully worn.
 */
package app.garage.part;

    public abstract class UpgradablePart extends BasicPart {
        protected float value;

        public UpgradablePart(int partId, String displayName, int price, int group, String prefix, float wearStep, float value, float progress) {
            super(partId, displayName, price, group, prefix, wearStep, progress);
            this.value = value;
        }

        public float getCappedValue() {
            return progress >= 1F ? 1F : value;
        }

    }
