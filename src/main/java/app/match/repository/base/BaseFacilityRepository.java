package app.match.repository.base;

/**
 * Levels of the own team's training and medical facilities in a team career, from 1 up to
 * MAX_LEVEL. Destroying a facility puts it back to level 1.
 */
public class BaseFacilityRepository {
    public static final int MAX_LEVEL = 5;

    private int trainingFacilitiesLevel = 1;
    private int medicalFacilitiesLevel = 1;

    //<editor-fold desc="Training">

    public int getTrainingFacilitiesLevel() {
        return trainingFacilitiesLevel;
    }

    public void setTrainingFacilitiesLevel(int level) {
        this.trainingFacilitiesLevel = level;
    }

    public int getTrainingMax() {
        return MAX_LEVEL;
    }

    public boolean canUpgradeTraining() {
        return trainingFacilitiesLevel < MAX_LEVEL;
    }

    public boolean canDestroyTraining() {
        return trainingFacilitiesLevel > 1;
    }

    /**
     * False when the facilities are already at the top level.
     */
    public boolean upgradeTrainingFacilities() {
        if (canUpgradeTraining()) {
            trainingFacilitiesLevel++;
            return true;
        }
        return false;
    }

    public void destroyTrainingFacilities() {
        trainingFacilitiesLevel = 1;
    }

    /**
     * How much of the skill an inactive own rider loses the training facilities make up: their
     * level.
     */
    public float getPenaltyFactor() {
        return trainingFacilitiesLevel;
    }

    /**
     * Scales the skill changes of own riders in the squad: 1 at level 1, a tenth more for each
     * level above it.
     */
    public float getMoraleMultiplier() {
        return 1f + (trainingFacilitiesLevel - 1) * 0.1f;
    }

    //</editor-fold>

    //<editor-fold desc="Medical">

    public int getMedicalFacilitiesLevel() {
        return medicalFacilitiesLevel;
    }

    public void setMedicalFacilitiesLevel(int level) {
        this.medicalFacilitiesLevel = level;
    }

    public int getMedicalMax() {
        return MAX_LEVEL;
    }

    public boolean canUpgradeMedical() {
        return medicalFacilitiesLevel < MAX_LEVEL;
    }

    public boolean canDestroyMedical() {
        return medicalFacilitiesLevel > 1;
    }

    /**
     * False when the facilities are already at the top level.
     */
    public boolean upgradeMedicalFacilities() {
        if (canUpgradeMedical()) {
            medicalFacilitiesLevel++;
            return true;
        }
        return false;
    }

    public void destroyMedicalFacilities() {
        medicalFacilitiesLevel = 1;
    }

    //</editor-fold>
}
