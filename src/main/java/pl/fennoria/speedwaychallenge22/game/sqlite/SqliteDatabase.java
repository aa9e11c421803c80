/*
 * Abstract connection to one SQLite file: subclasses provide the file, opening and closing,
 * transactions, statements, cursors and the stored schema version, while this class keeps the file
 * name and checks for or deletes the file.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

import java.io.File;
import java.util.Map;

public abstract class SqliteDatabase {

	private final String fileName;

	protected SqliteDatabase (String fileName) {
		this.fileName = fileName;
	}

	/** Delete the database file physically */
	public boolean deleteFile () {
		File f = getFile();
		boolean delete = false;
		if (f.exists()) {
			delete = f.delete();
		}
		return delete;
	}

	public boolean fileExists () {
		// DatabaseTables.dispose checks this before isOpen, so no connection state is queried when
		// the file is missing.
		return getFile().exists();
	}

	public abstract File getFile ();

	public abstract void open () throws SQLiteGdxException;

	protected String getFileName () {
		return fileName;
	}

	public abstract void beginTransaction () throws SQLiteGdxException;

	public abstract boolean isOpen () throws SQLiteGdxException;

	public abstract void close () throws SQLiteGdxException;

	public abstract void openOrCreate () throws SQLiteGdxException;

	public abstract void commit () throws SQLiteGdxException;

	public abstract void endTransaction () throws SQLiteGdxException;

	public abstract void execute (String sql) throws SQLiteGdxException;

	public abstract int insert (String table, Map<String, Object> contentValues) throws SQLiteGdxException;

	public abstract int update (String table, Map<String, Object> contentValues, String whereClause)
		throws SQLiteGdxException;

	public abstract int executeUpdate (String sql, String argument) throws SQLiteGdxException;

	public abstract Cursor2 query (String sql) throws SQLiteGdxException;

	public abstract int getVersion () throws SQLiteGdxException;

	public abstract void setVersion (int version) throws SQLiteGdxException;

}
