/*
 * Float column whose readValue takes the cursor's float under this column's name.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public class FloatColumn extends NamedColumn<Float> {
    public FloatColumn(SqlTable owner, String name) {
        super(owner, name);
    }

    public Float readValue(Cursor2 cursor) throws SQLiteGdxException {
        return cursor.getFloat(getName());
    }
}
