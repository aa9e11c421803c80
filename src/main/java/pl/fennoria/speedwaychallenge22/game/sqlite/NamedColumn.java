/*
 * Binds a column name to its table and converts values both ways: toValue prepares a value for
 * writing, and every reading method here returns readValue on the cursor's current row.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public abstract class NamedColumn<T> {

	private final SqlTable table;
	private final String m_name;

	public NamedColumn (SqlTable t, String n) {
		table = t;
		m_name = n;
	}

	public String getQualifiedName () {
		// Example: a table named a and the column id give a.id.
		return table.getTableName() + '.' + m_name;
	}

	public String getName () {
		return m_name;
	}
	
	public SqlTable getTable () {
		return table;
	}

	/**
	 * The default passes the value through unchanged; BooleanColumn overrides it to produce 1 or
	 * 0.
	 */
	public Object toValue (T value) {
		return value;
	}

	/**
	 * Reads this column from the cursor's current row.
	 */
	public abstract T readValue (Cursor2 cursor) throws SQLiteGdxException;

	public T read (Cursor2 cursor) throws SQLiteGdxException {
		return readValue(cursor);
	}

	public T get (Cursor2 cursor) throws SQLiteGdxException {
		return readValue(cursor);
	}

	public T getInt (Cursor2 cursor) throws SQLiteGdxException {
		return readValue(cursor);
	}

	public T getFloat (Cursor2 cursor) throws SQLiteGdxException {
		return readValue(cursor);
	}

	public T readEnum (Cursor2 cursor) throws SQLiteGdxException {
		return readValue(cursor);
	}

	public T getEnum (Cursor2 cursor) throws SQLiteGdxException {
		return readValue(cursor);
	}

	public T getValue (Cursor2 cursor) throws SQLiteGdxException {
		return readValue(cursor);
	}

	public T readFloat (Cursor2 cursor) throws SQLiteGdxException {
		return readValue(cursor);
	}

}
