/*
 * Keeps the career cash balance in step with the database. Each addition or subtraction first
 * records a row in the budget income table, then writes the new balance to the career options, and
 * only after both succeed updates the in-memory budget through the superclass. loadEntries
 * rebuilds the in-memory state: the balance comes from the options and the entry list from one
 * year's income rows.
 */
package app.competition.load;

import app.log.Logger;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.BudgetIncomeTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Budget;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerEntry;

public class CareerCash extends Budget {

    protected CareerOptionsTable options;
	private final SqliteDatabase database;

	public CareerCash(CareerOptionsTable options, SqliteDatabase database) {
        this.options = options;
		this.database = database;
	}
	
	@Override
	public void addCash(GameDate date, BudgetIncomeType type, int value) {
		try {
			// The order matters: the income row is written first, the stored balance second and
			// memory last, so a failed insert leaves both the balance and the in-memory state
			// unchanged. Example: a balance of 500 plus 200 stores 700.
			if (new BudgetIncomeTable(database).insert(date, type, value)) {
				if (options.setCashBalance(cash.getAmount() + value)) {
					super.addCash(date, type, value);
				}
			}
		} catch (SQLiteGdxException e) {
			Logger.error("Error while adding to cash", e);
		}
	}
	
	@Override
	public void clearCash() {
		try {
			// The in-memory budget is cleared only once the stored balance is zero.
			if (options.setCashBalance(0)) {
				super.clearCash();
			}
		} catch (SQLiteGdxException e) {
			Logger.error("Error while clearing cash balance", e);
		}
	}
	
	@Override
	public void subtractCash(GameDate date, BudgetIncomeType type, int value) {
		try {
			// The income row keeps the negated value, so subtracting 50 from 500 records -50 and
			// stores a balance of 450.
			if (new BudgetIncomeTable(database).insert(date, type, -value)) {
				if (options.setCashBalance(cash.getAmount() - value)) {
					super.subtractCash(date, type, value);
				}
			}
		} catch (SQLiteGdxException e) {
			Logger.error("Error while subtracting from cash", e);
		}
	}

	public void loadEntries(int year) throws SQLiteGdxException {
		// A new list replaces the old one, so loading twice does not duplicate entries.
		cash.setAmount(options.getCashBalance());
		entries = new ArrayList<CareerEntry>();
						
		BudgetIncomeTable table = new BudgetIncomeTable(database);
		try (Cursor2 cursor = table.queryByYear(year)) {
	        while(cursor.moveToNext()) {
	        	GameDate date = table.readIncome(cursor);
	        	CareerEntry entry = new CareerEntry(date,
	        			table.incomeType.getValue(cursor), 
	        			table.incomeValue.getInt(cursor));
	        	entries.add(entry);
	        }
		}
	}
}
