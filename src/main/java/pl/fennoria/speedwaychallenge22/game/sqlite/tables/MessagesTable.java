/*
 * Stores in-game messages with a sender, a text, the game date as year and day of year, and a read
 * flag. addMessage writes a new unread row and markAsRead sets the flag for one id. Reads go
 * either by year through a cursor or, for a given cursor, through readPair over the two date
 * columns into a GameDate.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Registration;

public class MessagesTable extends SqlTable {

	public final IntColumn idColumn = new IntColumn(this, "_id");
	public final StringColumn senderColumn = new StringColumn(this, "sender");
	public final StringColumn textColumn = new StringColumn(this, "text");
	public final IntColumn yearColumn = new IntColumn(this, "year");
	public final IntColumn dayOfYearColumn = new IntColumn(this, "day_of_year");
	public final BooleanColumn wasReadColumn = new BooleanColumn(this, "was_read");

	public MessagesTable(SqliteDatabase sqLiteDatabase) {
		super(sqLiteDatabase, "messages");
	}

	/**
	 * Returns true only if updateWhere reports at least one changed row. An unknown id therefore
	 * gives false, the same result as a database error, which is also logged with the id.
	 */
	public boolean markAsRead(int messageId) {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, wasReadColumn, true);

		try {
			int n = updateWhere(values, idColumn.toEqualsClause(messageId));
			return n > 0;
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to check message as read (message id:" + messageId + ")", e);

		}
		return false;
	}

	/**
	 * Takes the sender from the registration's getName, the text from getClub, and the date from
	 * its settings. The row starts unread, and -1 is returned if update throws.
	 */
	public int addMessage(Registration ls) {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, senderColumn, ls.getName());
		putColumn(values, textColumn, ls.getClub());
		putColumn(values, yearColumn, ls.getSettings().getYear());
		putColumn(values, dayOfYearColumn, ls.getSettings().getDayOfYear());
		putColumn(values, wasReadColumn, false);

		try {
			return update(values);
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to add message to base", e);
		}
		return -1;
	}

	/**
	 * Hands readPair the year column and then the day-of-year column, in that order, for the given
	 * cursor.
	 */
	public GameDate getMessages(Cursor2 results) throws SQLiteGdxException {
		return readPair(results, yearColumn, dayOfYearColumn);
	}

	public Cursor2 getMessagesByYear(int year) throws SQLiteGdxException {
		return queryWhere(yearColumn.toEqualsClause(year));
	}

}
