/*
 * Text column that reads strings by column name and builds LIKE conditions for where clauses.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public class StringColumn extends NamedColumn<String> {

    public StringColumn(SqlTable owner, String name) {
        super(owner, name);
    }

    public String readValue(Cursor2 cursor) throws SQLiteGdxException {
        return cursor.getString(getName());
    }

    /**
     * LIKE treats % and _ inside the value as wildcards.
     */
    public String toLikeClause(String value) {
        return getName() + " LIKE '" + value + "'";
    }
}
