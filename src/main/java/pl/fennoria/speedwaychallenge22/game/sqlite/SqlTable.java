/*
 * Base for table wrappers: it holds the database handle and table name, and turns column-keyed
 * maps and where-clause strings into calls on that database. Subclasses declare column fields,
 * fill a map with putColumn, then add rows through update or change them through updateWhere.
 * Reads go through queryWhere, which builds a SELECT and hands back a cursor for the caller to
 * close.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

import java.util.Map;

import pl.fennoria.speedwaychallenge22.core.others.GameDate;

public abstract class SqlTable {
    private final SqliteDatabase database;
    private final String tableName;

    public SqlTable(SqliteDatabase database, String tableName) {
        this.database = database;
        this.tableName = tableName;
    }

    /**
     * Keys the entry by the column's name and stores the column's converted value, so enum values
     * land as their names.
     */
    protected static <T> void putColumn(Map<String, Object> dest, NamedColumn<T> column, T value) {
        dest.put(column.getName(), column.toValue(value));
    }

    /**
     * True when the count returned by executeUpdate for this where clause is positive.
     */
    protected boolean exists(String whereClause) throws SQLiteGdxException {
        int k = database.executeUpdate(tableName, whereClause);
        return k > 0;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Subclasses call this to add a new row built from column-name keys. It returns the count from
     * insert.
     */
    protected int update(Map<String, Object> values) throws SQLiteGdxException {
        return database.insert(tableName, values);
    }

    /**
     * Builds a GameDate from two int columns of the cursor's current row, passing the first
     * column's value first.
     */
    protected GameDate readPair(Cursor2 c, IntColumn valColumn, IntColumn dayColumn) throws SQLiteGdxException {
        return new GameDate(valColumn.readValue(c), dayColumn.readValue(c));
    }

    protected Cursor2 rawQuery(String sql) throws SQLiteGdxException {
        return database.query(sql);
    }

    public Cursor2 queryAll() throws SQLiteGdxException {
        return queryWhere(null);
    }

    protected Cursor2 queryWhere(String whereClause) throws SQLiteGdxException {
        String sql = "SELECT * FROM " + tableName;

        // A null or empty clause selects every row; clause year = 5 on table t gives SELECT * FROM
        // t WHERE year = 5.
        if(whereClause != null && whereClause.length() > 0) {
            sql += " WHERE " + whereClause;
        }

        return rawQuery(sql);
    }

    protected int updateWhere(Map<String, Object> values, String where) throws SQLiteGdxException {
        return database.update(tableName, values, where);
    }
}
