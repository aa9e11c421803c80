/*
 * Int column that reads values by column name and builds equality conditions for where clauses.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public class IntColumn extends NamedColumn<Integer> {
    public IntColumn(SqlTable owner, String name) {
        super(owner, name);
    }

    /**
     * For example, value 5 on column year gives year = 5; a null value is concatenated as the text
     * null.
     */
    public String toEqualsClause(Integer value) {
        return getName() + " = " + value;
    }

    public Integer readValue(Cursor2 cursor) throws SQLiteGdxException {
        return cursor.getInt(getName());
    }
}
