/*
 * Stores the user's bikes by number, each with a name and an in-transport flag. setInTransport and
 * setName each change one column on the rows matching a bike number. insertBike writes all three
 * columns, and queryBikes returns a queryAll cursor. Failures reach the caller as
 * SQLiteGdxException instead of being logged.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

public class UserBikesTable extends SqlTable {

    public final IntColumn number = new IntColumn(this, "number");

    public final BooleanColumn inTransport = new BooleanColumn(this, "in_transport");

    public final StringColumn name = new StringColumn(this, "name");

    public UserBikesTable(SqliteDatabase database) {
        super(database, "user_bikes");
    }

    /**
     * Uses the bike number as the lookup key and returns false when updateWhere reports zero.
     */
    public boolean setInTransport(int number, boolean value) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, this.inTransport, value);
        return updateWhere(args, this.number.toEqualsClause(number)) > 0;
    }

    public boolean setName(int number, String name) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, this.name, name);
        return updateWhere(args, this.number.toEqualsClause(number)) > 0;
    }

    /**
     * Returns true only when update reports a result above zero.
     */
    public boolean insertBike(int number, String name, boolean inTransport) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, this.number, number);
        putColumn(args, this.name, name);
        putColumn(args, this.inTransport, inTransport);
        return update(args) > 0;
    }

    /**
     * The caller must close the returned Cursor2.
     */
    public Cursor2 queryBikes() throws SQLiteGdxException {
        return queryAll();
    }
}
