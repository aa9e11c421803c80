/*
 * Records budget income entries in budget_incomes, one row per income holding its type, amount,
 * and game date split into year and day of year. insert builds a column-keyed map and adds a row.
 * queryByYear returns a cursor over one year's rows, and readIncome turns the current cursor row
 * back into a GameDate.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.BudgetIncomeType;

public class BudgetIncomeTable extends SqlTable {

    public final EnumColumn<BudgetIncomeType> incomeType = new EnumColumn<>(this, "income_type",
            BudgetIncomeType.class);
    public final IntColumn incomeValue = new IntColumn(this, "income_value");

    public final IntColumn year = new IntColumn(this, "year");
    public final IntColumn dayOfYear = new IntColumn(this, "day_of_year");

    public BudgetIncomeTable(SqliteDatabase database) {
        super(database, "budget_incomes");
    }

    /**
     * Returns true when the insert count is positive. A null type is stored as null by the enum
     * column.
     */
    public boolean insert(GameDate at, BudgetIncomeType type, int value) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, incomeType, type);
        SqlTable.putColumn(values, incomeValue, value);
        SqlTable.putColumn(values, year, at.getYear());
        SqlTable.putColumn(values, dayOfYear, at.getDayOfYear());
        return update(values) > 0;
    }

    /**
     * Reads only the date of the current row, not its type or amount.
     */
    public GameDate readIncome(Cursor2 c) throws SQLiteGdxException {
        return readPair(c, year, dayOfYear);
    }

    /**
     * The season argument is matched against the year column by equality; the caller closes the
     * returned cursor.
     */
    public Cursor2 queryByYear(int season) throws SQLiteGdxException {
        return queryWhere(year.toEqualsClause(season));
    }
}
