/*
 * Lists the six bike component kinds in declaration order.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum EquipmentComponentType {
    Engine,
    Clutch,
    ClutchChain,
    Ignition,
    RearTire,
    FrontTire;

    /**
     * One shared array, since each values() call allocates a new copy.
     */
    public static EquipmentComponentType[] VALUES = EquipmentComponentType.values();
}
