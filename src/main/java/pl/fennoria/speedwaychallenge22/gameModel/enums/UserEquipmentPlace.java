/*
 * Three places a user's equipment can be.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum UserEquipmentPlace {
    Bike,
    Garage,
    Auto
}
