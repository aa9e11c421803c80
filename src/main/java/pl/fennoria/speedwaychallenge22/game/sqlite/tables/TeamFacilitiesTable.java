/*
 * Extends the career option store with the player's team id and two facility levels, kept as int
 * options in the same key/value table. initialize must run once for a new career: it writes the
 * shared defaults, then TeamId, and sets both facility levels to 1.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class TeamFacilitiesTable extends CareerOptionsTable{
    public TeamFacilitiesTable(SqliteDatabase database) {
        super(database);
    }

    public void initialize(int playerTeamId, Difficulty rideDifficulty, Difficulty financeDifficulty, int currentYear) throws SQLiteGdxException {
        super.insertDefaults(rideDifficulty, financeDifficulty, currentYear);
        this.insertIntOption("TeamId", playerTeamId);
        this.insertIntOption("TrainingFacilitiesLevelKey", 1);
        this.insertIntOption("MedicalFacilitiesLevelKey", 1);
    }

    /**
     * These getters return -1 if initialize never ran. The update methods then return false, since
     * they only change existing rows.
     */
    public int getMedicalFacilitiesLevel() throws SQLiteGdxException {
        return getIntOption("MedicalFacilitiesLevelKey");
    }

    public int getTeamId() throws SQLiteGdxException {
        return getIntOption("TeamId");
    }

    public int getTrainingFacilitiesLevel() throws SQLiteGdxException {
        return getIntOption("TrainingFacilitiesLevelKey");
    }

    public boolean updateMedicalFacilitiesLevel(int value) throws SQLiteGdxException {
        return updateIntOption("MedicalFacilitiesLevelKey", value);
    }

    public boolean updateTrainingFacilitiesLevel(int value) throws SQLiteGdxException {
        return updateIntOption("TrainingFacilitiesLevelKey", value);
    }
}
