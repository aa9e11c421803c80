/*
 * Records the country linked to each license exam competition and looks that country up again by
 * competition id. Writes take their values from a LicenseExamCareer model. Reads open a filtered
 * cursor and close it before returning.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;

public class LicenseExamsTable extends SqlTable {

    public final IntColumn competitionId = new IntColumn(this, "competition_id");

    public final EnumColumn<Country> country = new EnumColumn<>(this, "country", Country.class);

    public LicenseExamsTable(SqliteDatabase database) {
        super(database, "license_exams");
    }

    /**
     * The model's race number is stored as competition_id, so findCountry must be called with that
     * same number.
     */
    public int insertExam(LicenseExamCareer model) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, competitionId, model.getRaceNumber());
        putColumn(args, country, model.getCountry());
        return update(args);
    }

    /**
     * Returns null when the cursor is not valid; otherwise it returns the country of the current
     * row. Try-with-resources closes the cursor on both paths.
     */
    public Country findCountry(int competitionId) throws SQLiteGdxException {
        try (Cursor2 cursor = queryWhere(this.competitionId.toEqualsClause(competitionId))) {
            if (!cursor.isValid()) return null;
            return this.country.readValue(cursor);
        }
    }
}
