package pl.fennoria.speedwaychallenge22.game.sqlite;

/**
 * Binds a column name to its table. Subclasses override toValue to turn T into the value that gets
 * stored.
 */
public abstract class NamedColumn<T> {

	private final SqlTable table;
	private final String m_name;

	public NamedColumn (SqlTable t, String n) {
		table = t;
		m_name = n;
	}

	/**
	 * Joins the table name and column with a dot. For example, table "t" and column "id" give
	 * "t.id".
	 */
	public String getQualifiedName () {
		return table.getTableName() + '.' + m_name;
	}

	public String getName () {
		return m_name;
	}
	
	public SqlTable getTable () {
		return table;
	}

	public Object toValue (T value) {
		return value;
	}

}
