package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.gameModel.enums.BudgetIncomeType;

/**
 * The finances of a career: a budget, and the career calendar that dates each payment.
 */
public abstract class CareerData {
    protected final Budget budget;
    protected final CareerState calendar;

    protected CareerData(Budget budget, CareerState calendar) {
        this.budget = budget;
        this.calendar = calendar;
    }

    public boolean canAfford(long amount) {
        return budget.getAmount() >= amount;
    }

    public long getCoins() {
        return budget.getAmount();
    }

    /**
     * The change of the balance since the last call, reported once like the points' pending
     * credit.
     */
    public long getPendingCoins() {
        return budget.takePendingChange();
    }

    /**
     * Books the cash the player bought with his points.
     */
    public void deposit(int amount) {
        earn(BudgetIncomeType.SpeedwayChallengeSponsor, amount);
    }

    public ArrayList<CareerEntry> getEntries() {
        return budget.getEntries();
    }

    /**
     * The sum of the entries booked in the year.
     */
    public int getBalance(int year) {
        int balance = 0;
        for (CareerEntry entry : budget.getEntries()) {
            if (entry.getDate().getYear() == year) {
                balance += entry.getChange();
            }
        }
        return balance;
    }

    /**
     * Books an income on today's date. Nothing is booked for an amount of 0 or less.
     */
    protected void earn(BudgetIncomeType type, int amount) {
        if (amount > 0) {
            budget.addCash(calendar.getDate(), type, amount);
        }
    }

    /**
     * Books a cost on today's date. Nothing is booked for an amount of 0 or less.
     */
    protected void pay(BudgetIncomeType type, int amount) {
        if (amount > 0) {
            budget.subtractCash(calendar.getDate(), type, amount);
        }
    }
}
