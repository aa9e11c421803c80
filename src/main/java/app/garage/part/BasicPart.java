/*
 * Abstract layer between EquipmentPart and UpgradablePart that passes every constructor argument
 * through unchanged.
 */
package app.garage.part;

public abstract class BasicPart extends EquipmentPart {
    public BasicPart(int partId, String displayName, int price, int group, String prefix, float wearStep, float progress ) {
        super(partId, displayName, price, group, prefix, wearStep, progress);
    }
}
