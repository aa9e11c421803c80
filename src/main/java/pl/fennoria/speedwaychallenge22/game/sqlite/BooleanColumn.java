/*
 * Stores a Boolean column as the integer 1 or 0 and reads it back, treating any value other than 1
 * as false.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public class BooleanColumn extends NamedColumn<Boolean> {

	public BooleanColumn (SqlTable t, String n) {
		super(t, n);
	}

	@Override
	public Object toValue (Boolean value) {
		return value ? 1 : 0;
	}

	public Boolean readValue (Cursor2 rs) throws SQLiteGdxException {
		return rs.getInt(getName()) == 1;
	}

}
