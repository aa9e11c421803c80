/*
 * Mirrors the base repository's facility level changes into the team facilities table. Each
 * override first changes the in-memory state through super, then writes the result to the
 * database. Database failures are logged; for upgrades they are also reported as false, while the
 * in-memory change made by super stays in place. restoreFacilityLevels copies the stored levels
 * back into memory.
 */
package app.career.upgrade;

import app.log.Logger;
import app.match.repository.base.BaseFacilityRepository;

import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamFacilitiesTable;

public class FacilityUpgrades extends BaseFacilityRepository {
    private final TeamFacilitiesTable db;

    public FacilityUpgrades(TeamFacilitiesTable facilitiesTable) {
        this.db = facilitiesTable;
    }

    @Override
    public void destroyMedicalFacilities() {
        super.destroyMedicalFacilities();
        try {
            // The stored level is reset to 1 whatever level the super call leaves in memory.
            db.updateMedicalFacilitiesLevel(1);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to destroy medical facilities level in db", e);
        }
    }

    @Override
    public void destroyTrainingFacilities() {
        super.destroyTrainingFacilities();
        try {
            db.updateTrainingFacilitiesLevel(1);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to destroy training facilities level in db", e);
        }
    }

    @Override
    public boolean upgradeMedicalFacilities() {
        // The database is written only when the in-memory upgrade succeeds. The return value is
        // the update's own result, so a successful in-memory upgrade can still report false.
        if (super.upgradeMedicalFacilities()) {
            try {
                return db.updateMedicalFacilitiesLevel(getMedicalFacilitiesLevel());
            } catch (SQLiteGdxException e) {
                Logger.error("Unable to upgrade medical facilities level in db", e);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean upgradeTrainingFacilities() {
        if (super.upgradeTrainingFacilities()) {
            try {
                return db.updateTrainingFacilitiesLevel(getTrainingFacilitiesLevel());
            } catch (SQLiteGdxException e) {
                Logger.error("Unable to upgrade training facilities level in db", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exceptions propagate; if reading the training level throws, the medical level is left
     * unchanged.
     */
    public void restoreFacilityLevels() throws SQLiteGdxException {
        setTrainingFacilitiesLevel(db.getTrainingFacilitiesLevel());
        setMedicalFacilitiesLevel(db.getMedicalFacilitiesLevel());
    }

}
