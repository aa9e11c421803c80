package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * One entry of a rider's season history: the place reached and the month it was reached in; the
 * subclass says what was competed for.
 */
public abstract class Label2 {

    private final int place;
    private final int month;

    public Label2(int place, int month) {
        this.place = place;
        this.month = month;
    }

    public int getPlace() {
        return place;
    }

    public int getMonth() {
        return month;
    }

    public abstract String describe(Translator translator);
}
