/*
 * Maps an enum-typed column to and from stored text: writes store the constant's name(), reads
 * turn the stored string back into a constant with Enum.valueOf, and where clauses compare against
 * that name.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public class EnumColumn<T extends Enum<T>> extends NamedColumn<T> {
    private final Class<T> enumClass;

    public EnumColumn(SqlTable owner, String name, Class<T> enumClass) {
        super(owner, name);
        this.enumClass = enumClass;
    }

    @Override
    public Object toValue(T value) {
        if(value != null) {
            return value.name();
        } else {
            return null;
        }
    }

    /**
     * Null or empty text reads as null. Any other text must match a constant name exactly, since
     * Enum.valueOf throws IllegalArgumentException otherwise.
     */
    public T readValue(Cursor2 cursor) throws SQLiteGdxException {
        String name = cursor.getString(getName());
        if(name != null && name.length() > 0) {
            return Enum.valueOf(enumClass, name);
        } else {
            return null;
        }
    }

    /**
     * A null value yields an IS NULL test, because there is no name to compare against.
     */
    public String toWhereClause(T value) {
        if(value != null) {
            return getName() + " LIKE '" + value.name() + "'";
        } else {
            return getName() + " IS NULL";
        }
    }
}
