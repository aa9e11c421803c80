package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.BudgetIncomeType;

/**
 * One change of the career cash: its day, what it was for and the amount, negative for spending.
 */
public class CareerEntry {

    private final GameDate date;
    private final BudgetIncomeType category;
    private final int change;

    public CareerEntry(GameDate date, BudgetIncomeType category, int change) {
        this.date = date;
        this.category = category;
        this.change = change;
    }

    public GameDate getDate() {
        return date;
    }

    public BudgetIncomeType getCategory() {
        return category;
    }

    public int getChange() {
        return change;
    }
}
