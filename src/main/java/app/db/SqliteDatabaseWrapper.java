package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Map;
import java.util.Iterator;
import java.util.Set;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class SqliteDatabaseWrapper extends SqliteDatabase {
    private final Context context;

    private SQLiteDatabase database;
    private boolean isOpening;

    public SqliteDatabaseWrapper(Context context, String name) {
        super(name);

        this.context = context;
    }

    private SQLiteDatabase getOpenedDatabase() throws SQLiteGdxException {
        // A cached handle is reused only while it is open and writable. A closed one is dropped,
        // and a read-only one is replaced by a read-write open.
        if (this.database != null) {
            if (!this.database.isOpen()) {
                this.database = null;
            } else if (!this.database.isReadOnly()) {
                return this.database;
            }
        }

        // Guards against re-entry during the open. The finally block clears the flag, so a failed
        // open does not block later calls.
        if (this.isOpening) {
            throw new SQLiteGdxException("getDatabase called recursively");
        }

        SQLiteDatabase db = this.database;
        try {
            this.isOpening = true;

            try {
                // OPEN_READWRITE without CREATE_IF_NECESSARY fails when the file is absent;
                // openOrCreate is the path that creates it.
                db = SQLiteDatabase.openDatabase(this.getFile().getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                throw new SQLiteGdxException(e);
            }

            this.database = db;
            return db;
        } finally {
            this.isOpening = false;

            if (db != null && db != this.database) {
                db.close();
            }
        }
    }

    private SQLiteDatabase getDatabaseSync() throws SQLiteGdxException {
        // Serializes access to the cached handle so concurrent callers do not open the file twice.
        synchronized (this) {
            return this.getOpenedDatabase();
        }
    }

    @Override
    public void beginTransaction() throws SQLiteGdxException {
        try {
            SQLiteDatabase db = this.getDatabaseSync();
            // The transaction stays open until endTransaction and persists only if commit ran
            // before that; otherwise it is rolled back.
            db.beginTransaction();
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public void close() throws SQLiteGdxException {
        SQLiteDatabase db = this.getDatabaseSync();
        if (db.isOpen()) {
            db.close();
        }
    }

    @Override
    public void openOrCreate() throws SQLiteGdxException {
        try {
            // Creates the file in the app's database directory if it is missing, the same path
            // getFile returns.
            this.database = this.context.openOrCreateDatabase(this.getFileName(), Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public int executeUpdate(String table, String where) throws SQLiteGdxException {
        try {
            // Deletes matching rows and returns their count; a null where removes every row. No
            // bind arguments are passed, so where must hold literal values.
            int result = this.getDatabaseSync().delete(table, where, null);

            return result;
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public void endTransaction() throws SQLiteGdxException {
        try {
            this.getDatabaseSync().endTransaction();
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public void execute(String statement) throws SQLiteGdxException {
        try {
            this.getDatabaseSync().execSQL(statement);
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public File getFile() {
        return this.context.getDatabasePath(this.getFileName());
    }

    @Override
    public int getVersion() throws SQLiteGdxException {
        try {
            return this.getDatabaseSync().getVersion();
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public int insert(String table, Map<String, Object> map) throws SQLiteGdxException {
        // Integer and Float keep their type and null becomes SQL NULL. Anything else, such as
        // Long, Double or Boolean, is stored as its toString text.
        ContentValues cv = new ContentValues();
        Set<String> set = map.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            Object value = map.get(key);

            if (value != null) {
                if (value instanceof Integer) {
                    cv.put(key, (Integer) value);
                } else if (value instanceof Float) {
                    cv.put(key, (Float) value);
                } else {
                    cv.put(key, value.toString());
                }
            } else {
                cv.putNull(key);
            }
        }

        try {
            long insert = this.getDatabaseSync().insert(table, null, cv);

            // insert returns the new row id, or -1 on failure; the int cast truncates ids above
            // Integer.MAX_VALUE.
            return (int) insert;
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public boolean isOpen() throws SQLiteGdxException {
        return this.getDatabaseSync().isOpen();
    }

    @Override
    public void open() throws SQLiteGdxException {
        this.getDatabaseSync();
    }

    @Override
    public Cursor2 query(String query) throws SQLiteGdxException {
        try {
            Cursor cursor = this.getDatabaseSync().rawQuery(query, null);
            SqliteCursorWrapper wrapper = new SqliteCursorWrapper();

            wrapper.setCursor(cursor);

            return wrapper;
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public void commit() throws SQLiteGdxException {
        try {
            // This only marks the transaction; data is written when endTransaction runs.
            this.getDatabaseSync().setTransactionSuccessful();
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public void setVersion(int version) throws SQLiteGdxException {
        try {
            // The value is stored in the file's user_version header.
            this.getDatabaseSync().setVersion(version);
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public int update(String table, Map<String, Object> map, String where) throws SQLiteGdxException {
        ContentValues cv = new ContentValues();
        Set<String> set = map.keySet();
        Iterator<String> it = set.iterator();

        while (it.hasNext()) {
            String key = it.next();
            Object value = map.get(key);

            if (value == null) {
                cv.putNull(key);
            } else if (value instanceof Integer) {
                cv.put(key, (Integer) value);
            } else if (value instanceof Float) {
                cv.put(key, (Float) value);
            } else {
                cv.put(key, value.toString());
            }
        }

        try {
            // Returns the number of rows changed; a null where updates every row.
            int result = this.getDatabaseSync().update(table, cv, where, null);

            return result;
        } catch (Exception e) {
            throw new SQLiteGdxException(e);
        }
    }
}
