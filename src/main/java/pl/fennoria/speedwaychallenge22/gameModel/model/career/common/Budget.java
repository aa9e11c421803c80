package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.BudgetIncomeType;

/**
 * The career cash: the running balance and the entries that changed it.
 */
public class Budget {

    /**
     * The running balance.
     */
    public static class Cash {
        private long amount;

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }
    }

    protected final Cash cash = new Cash();
    protected ArrayList<CareerEntry> entries = new ArrayList<>();
    /**
     * The change of the balance not yet taken by takePendingChange.
     */
    private long pendingChange;

    public void addCash(GameDate date, BudgetIncomeType type, int value) {
        entries.add(new CareerEntry(date.clone(), type, value));
        cash.setAmount(cash.getAmount() + value);
        pendingChange += value;
    }

    /**
     * The entry keeps the spent value as a negative change.
     */
    public void subtractCash(GameDate date, BudgetIncomeType type, int value) {
        entries.add(new CareerEntry(date.clone(), type, -value));
        cash.setAmount(cash.getAmount() - value);
        pendingChange -= value;
    }

    public void clearCash() {
        pendingChange -= cash.getAmount();
        cash.setAmount(0);
    }

    /**
     * The change of the balance since the last call; each change is reported once.
     */
    public long takePendingChange() {
        long change = pendingChange;
        pendingChange = 0;
        return change;
    }

    public long getAmount() {
        return cash.getAmount();
    }

    public ArrayList<CareerEntry> getEntries() {
        return entries;
    }
}
