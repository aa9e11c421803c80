package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * Adapts an Android Cursor to Cursor2 and rethrows SQLiteException as SQLiteGdxException; other
 * runtime exceptions pass through unchanged. setCursor must come first, or every method throws
 * NullPointerException.
 */
public class SqliteCursorWrapper extends Cursor2 {
    private Cursor cursor = null;

    /**
     * An unknown column gives -1 rather than an exception, and that index is then passed on to the
     * getter.
     */
    private int getColumnIndex(String name) throws SQLiteGdxException {
        try {
            return this.cursor.getColumnIndex(name);
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    public float getFloat(int index) throws SQLiteGdxException {
        try {
            return this.cursor.getFloat(index);
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public boolean isValid() throws SQLiteGdxException {
        try {
            // Moving to the first row is a side effect, so calling this after moveToNext rewinds.
            // False means the result is empty.
            return this.cursor.moveToFirst();
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    public long getLong(int index) throws SQLiteGdxException {
        try {
            return this.cursor.getLong(index);
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    public String getString(int index) throws SQLiteGdxException {
        try {
            return this.cursor.getString(index);
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public void close() throws SQLiteGdxException {
        try {
            // Whoever received the result from query owns it and must close it to release the
            // underlying cursor.
            this.cursor.close();
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public int getCount() throws SQLiteGdxException {
        try {
            return this.cursor.getCount();
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public float getFloat(String name) throws SQLiteGdxException {
        return this.getFloat(this.getColumnIndex(name));
    }

    @Override
    public int moveToPosition(int index) throws SQLiteGdxException {
        try {
            return this.cursor.getInt(index);
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public int getInt(String name) throws SQLiteGdxException {
        return this.moveToPosition(this.getColumnIndex(name));
    }

    @Override
    public long getLong(String name) throws SQLiteGdxException {
        return this.getLong(this.getColumnIndex(name));
    }

    @Override
    public String getString(String name) throws SQLiteGdxException {
        return this.getString(this.getColumnIndex(name));
    }

    @Override
    public boolean moveToNext() throws SQLiteGdxException {
        try {
            return this.cursor.moveToNext();
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    public void setCursor(Cursor c) {
        this.cursor = c;
    }
}
