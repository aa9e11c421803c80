/*
 * Holds an injury type with start and end GameDates, both copied on construction. randomInjury
 * picks a type and a whole-week break; getWeeks turns the span back into rounded weeks, and
 * reduceRecovery rebuilds endDate from the start date.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.InjuryType;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

public class Injury {
    private InjuryType type;
    private GameDate startDate;
    private GameDate endDate;

    public Injury(InjuryType type, GameDate startDate, GameDate endDate) {
        this.type = type;
        this.startDate = startDate.clone();
        this.endDate = endDate.clone();
    }

    public static Injury randomInjury(GameDate startDate) {
        Random rand = new Random();
        InjuryType type = InjuryType.values()[rand.nextInt(InjuryType.values().length)];
        // SpineInjury gets one re-roll, which lowers its odds without ruling it out.
        if (type == InjuryType.SpineInjury)
            type = InjuryType.values()[rand.nextInt(InjuryType.values().length)];

        GameDate endDate = new GameDate(startDate.getTimestamp());
        // Weeks run from min to max minus one, so min 2 and max 6 gives 14 to 35 days; max must
        // exceed min or nextInt throws.
        int weeks = type.getMinBreakInWeeks() + rand.nextInt(type.getMaxBreakInWeeks() - type.getMinBreakInWeeks());
        endDate.addDays(weeks * 7);

        return new Injury(type, startDate, endDate);
    }

    public GameDate getEndDate() {
        return this.endDate;
    }

    public InjuryType getType() {
        return this.type;
    }

    public int getWeeks() {
        int years = this.endDate.getYear() - this.startDate.getYear();
        int days = 0;
        if (years > 0) {
            days = days + (this.endDate.getDayOfYear() + (365 - this.startDate.getDayOfYear()));
            if (years > 1)
                days += (years - 1) * 365;
        }
        else
            days = days + (this.endDate.getDayOfYear() - this.startDate.getDayOfYear());

        return Math.round((float) days / 7);
    }

    public GameDate getStartDate() {
        return this.startDate;
    }

    public int reduceRecovery(float ruleRecoveryModifier) {
        int days = startDate.daysUntil(endDate);
        int reducedDays = 0;
        if (days > 6) {
            // E.g. 28 days at modifier 1.0 cuts 14 days, leaving start plus 14; spans of six days
            // or less stay unchanged and return 0.
            reducedDays = (int) (days * 0.5f * ruleRecoveryModifier);
            this.endDate = new GameDate(startDate.getTimestamp());
            this.endDate.addDays(days - reducedDays);
        }

        return reducedDays;
    }
}
