/*
 * Values an equipment upgrade can describe.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum UpgradeValueType {
    UpgradeType,
    Cost,
    DefectRisk,
    Acceleration,
    MaxSpeed,
    StartAcceleration,
    StartDelay
}
