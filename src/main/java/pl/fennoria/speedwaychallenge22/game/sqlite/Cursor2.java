/*
 * Abstract cursor over query results: the typed getters read a named column of the current row,
 * and moveToNext, moveToPosition and moveToFirst move between rows.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public abstract class Cursor2 implements AutoCloseable {

	public abstract String getString (String colName) throws SQLiteGdxException;

	public abstract int getInt (String colName) throws SQLiteGdxException;

	public abstract long getLong (String colName) throws SQLiteGdxException;

	public abstract float getFloat (String colName) throws SQLiteGdxException;

	public abstract int getCount () throws SQLiteGdxException;

	@Override
	public abstract void close () throws SQLiteGdxException;

	public abstract boolean moveToNext () throws SQLiteGdxException;

	public abstract boolean isValid () throws SQLiteGdxException;

	/**
	 * Same as isValid: moves to the first row and reports whether there is one.
	 */
	public boolean moveToFirst () throws SQLiteGdxException {
		// Delegates entirely to isValid, so whatever row positioning happens comes from the
		// subclass's isValid.
		return isValid();
	}

	public abstract int moveToPosition (int position) throws SQLiteGdxException;
}
