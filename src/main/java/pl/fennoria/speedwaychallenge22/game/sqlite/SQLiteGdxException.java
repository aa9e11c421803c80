/*
 * Checked exception declared by the database and cursor methods, built from a message or a wrapped
 * cause.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

public class SQLiteGdxException extends Exception {

	private static final long serialVersionUID = 123750592122585758L;

	public SQLiteGdxException (String d) {
		super(d);
	}
	
	public SQLiteGdxException (Throwable t) {
		super(t);
	}

}
