/*
 * Long column whose readValue takes the cursor's long under this column's name.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public class LongColumn extends NamedColumn<Long> {
    public LongColumn(SqlTable owner, String name) {
        super(owner, name);
    }

    public Long readValue(Cursor2 cursor) throws SQLiteGdxException {
        return cursor.getLong(getName());
    }
}
