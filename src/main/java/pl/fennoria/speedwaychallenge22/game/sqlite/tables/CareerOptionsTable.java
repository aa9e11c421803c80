/*
 * Stores career settings as key/value rows in career_options, each keyed by text_key with its
 * value in text_value, int_value or real_value. insertDefaults adds the starting rows once. The
 * update*Option methods later rewrite the value on rows whose key matches, and the get*Option
 * methods query by key and read from the cursor once isValid reports it valid. Ints and longs
 * share int_value, so CashBalance and LastMeetingWithSponsorsMs are inserted as ints but updated
 * and read as longs. A missing key reads as -1 for numbers and null for text.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.LongColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

public abstract class CareerOptionsTable extends SqlTable {
    public final StringColumn keyColumn = new StringColumn(this, "text_key");
    public final StringColumn textValueColumn = new StringColumn(this, "text_value");
    public final IntColumn intValueColumn = new IntColumn(this, "int_value");
    public final FloatColumn realValueColumn = new FloatColumn(this, "real_value");
    // Same column as intValueColumn, read and written as a long
    public final LongColumn longValueColumn = new LongColumn(this, "int_value");

    public CareerOptionsTable(SqliteDatabase database) {
        super(database, "career_options");
    }

    /**
     * Stores the race's number as the last finished test ride competition id. It always returns
     * true, even when no row matched the key.
     */
    public boolean setLastTestRideCompetition(pl.fennoria.speedwaychallenge22.core.model.common.race.Race ride)
            throws SQLiteGdxException {
        this.updateIntOption("LastFinishedTestRideCompetitionId", ride.getRaceNumber());
        return true;
    }

    /**
     * Stores the date as milliseconds through the long path. It always returns true regardless of
     * the update's outcome.
     */
    public boolean setLastMeetingWithSponsors(GameDate date) throws SQLiteGdxException {
        this.updateLongOption("LastMeetingWithSponsorsMs", date.getMillis());
        return true;
    }

    /**
     * True only if a CashBalance row already exists; this path never inserts one.
     */
    public boolean setCashBalance(long value) throws SQLiteGdxException {
        return this.updateLongOption("CashBalance", value);
    }

    /**
     * Each update*Option method sets only its own value column on rows whose text_key matches key
     * through LIKE, and returns true when at least one row changed. A missing key inserts nothing
     * and returns false.
     */
    boolean updateRealOption(String key, float value) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.realValueColumn, value);
        return updateWhere(values, this.keyColumn.toLikeClause(key)) > 0;
    }

    boolean updateIntOption(String key, int value) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.intValueColumn, value);
        return updateWhere(values, this.keyColumn.toLikeClause(key)) > 0;
    }

    boolean updateLongOption(String key, long value) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.longValueColumn, value);
        return updateWhere(values, this.keyColumn.toLikeClause(key)) > 0;
    }

    /**
     * A missing key returns -1, which cannot be told apart from a stored -1.
     */
    private long readLongOption(String key) throws SQLiteGdxException {
        try(Cursor2 c = queryWhere(this.keyColumn.toLikeClause(key))) {
            if(!c.isValid()) return -1;
            return longValueColumn.readValue(c);
        }

    }

    /**
     * Call this once on an empty table. Each call adds new rows, so repeating it creates duplicate
     * keys, and the update methods would then rewrite every duplicate.
     */
    protected void insertDefaults(Difficulty rideDifficulty, Difficulty financeDifficulty, int currentYear) throws SQLiteGdxException {
        this.insertTextOption("RideDifficulty", rideDifficulty.name());
        this.insertTextOption("FinanceDifficulty", financeDifficulty.name());
        this.insertIntOption("CurrentYear", currentYear);
        this.insertIntOption("CurrentDay", 1);
        this.insertIntOption("CashBalance", 0);
        this.insertIntOption("LastMeetingWithSponsorsMs", 0);
        this.insertIntOption("FirstSeasonLineupFilled", 0);
        this.insertIntOption("LastFinishedTestRideCompetitionId", 0);
        this.insertIntOption("League", 0);
    }

    /**
     * Day and year are read in separate queries; a missing key reaches GameDate as -1.
     */
    public GameDate getCurrentDate() throws SQLiteGdxException {
        int day = getIntOption("CurrentDay");
        int year = getIntOption("CurrentYear");
        return new GameDate(year, day);
    }

    /**
     * A missing key makes getTextOption return null, and Difficulty.valueOf then throws.
     */
    public Difficulty getFinanceDifficulty() throws SQLiteGdxException {
        return Difficulty.valueOf(getTextOption("FinanceDifficulty"));
    }

    /**
     * Returns -1 for a missing key, the same as the int and long readers.
     */
    float getRealOption(String key) throws SQLiteGdxException {
        try(Cursor2 c = queryWhere(this.keyColumn.toLikeClause(key))) {
            if(!c.isValid()) return -1;
            return realValueColumn.readValue(c);
        }

    }

    int getIntOption(String key) throws SQLiteGdxException {
        try (Cursor2 c = queryWhere(this.keyColumn.toLikeClause(key))) {
            if (!c.isValid()) return -1;
            return intValueColumn.readValue(c);
        }
    }

    public int readLeague() throws SQLiteGdxException {
        return this.getIntOption("League");
    }

    public boolean saveLeague(int league) throws SQLiteGdxException {
        return this.updateIntOption("League", league);
    }

    public int getLastTestRideCompetitionId() throws SQLiteGdxException {
        return this.getIntOption("LastFinishedTestRideCompetitionId");
    }

    /**
     * A missing key passes -1 milliseconds to the GameDate constructor.
     */
    public GameDate getLastMeetingWithSponsors() throws SQLiteGdxException {
        long ms = this.readLongOption("LastMeetingWithSponsorsMs");
        return new GameDate(ms);
    }

    public Difficulty getRideDifficulty() throws SQLiteGdxException {
        return Difficulty.valueOf(getTextOption("RideDifficulty"));
    }

    /**
     * Returns null when the cursor is not valid, meaning no row has this key.
     */
    String getTextOption(String key) throws SQLiteGdxException {
        try(Cursor2 c = queryWhere(this.keyColumn.toLikeClause(key))) {
            if (!c.isValid()) return null;
            return this.textValueColumn.readValue(c);
        }
    }

    public long getCashBalance() throws SQLiteGdxException {
        return readLongOption("CashBalance");
    }

    /**
     * Each insert*Option method adds a new row holding the key and one value column, and ignores
     * the returned count. The other value columns are not set.
     */
    void insertIntOption(String key, int value) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.keyColumn, key);
        SqlTable.putColumn(values, this.intValueColumn, value);
        update(values);
    }

    void insertRealOption(String key, float value) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.keyColumn, key);
        SqlTable.putColumn(values, this.realValueColumn, value);
        update(values);
    }

    void insertTextOption(String key, String value) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.keyColumn, key);
        SqlTable.putColumn(values, this.textValueColumn, value);
        update(values);
    }

    /**
     * Any positive stored value counts as filled; a missing key's -1 counts as not filled.
     */
    public boolean isFirstSeasonLineupFilled() throws SQLiteGdxException {
        return this.getIntOption("FirstSeasonLineupFilled") > 0;
    }

    /**
     * The year is written first, and the day only if the year update matched a row. If the day
     * update fails, the new year stays written and false is returned.
     */
    public boolean updateCurrentDate(GameDate date) throws SQLiteGdxException {
        if (this.updateIntOption("CurrentYear", date.getYear())) {
            return this.updateIntOption("CurrentDay", date.getDayOfYear());
        } else return false;
    }

    /**
     * The update result is ignored, so a missing key fails silently.
     */
    public void markFirstSeasonLineupFilled() throws SQLiteGdxException {
        this.updateIntOption("FirstSeasonLineupFilled", 1);
    }
}
