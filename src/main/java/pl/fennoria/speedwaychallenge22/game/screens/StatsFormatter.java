/*
 * Turns stat values of engines, clutches, bikes and equipment parts into display strings; unit
 * suffixes come from separate getters for the caller to append. Fractional values are multiplied
 * by 100 and then either rounded to a whole number with Math.round or passed to
 * NumberFormatter.formatDecimal with fixed numeric arguments. Start delays are formatted without
 * scaling, and remaining levels are printed as plain integers.
 */
package pl.fennoria.speedwaychallenge22.game.screens;

import app.garage.part.Bike;
import app.garage.part.Clutch;
import app.garage.part.Engine;
import app.garage.part.EquipmentPart;
import app.garage.part.TimeStats;
import app.garage.part.UpgradablePart;
import app.archive.NumberFormatter;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;

public class StatsFormatter
{
    private static String formatEnginePercentTwoDecimals(float value)
    {
        // A value of 0.1234 becomes 12.34 before it reaches formatDecimal with 4 and 2.
        return NumberFormatter.formatDecimal(value * 100.0f, 4, 2);
    }

    private static String formatPercentOneDecimal(float value)
    {
        return NumberFormatter.formatDecimal(value * 100.0f, 4, 1);
    }

    private static String formatPercentWhole(float value)
    {
        return NumberFormatter.formatDecimal(value * 100.0f,3, 0);
    }

    private static String formatSecondsTwoDecimals(float value)
    {
        return NumberFormatter.formatDecimal(value,4, 2);
    }

    protected String toPercentString(float value)
    {
        // Math.round rounds half up, so 0.876 gives "88" and 0.125 gives "13" (12.5 rounded); the
        // two other rounding helpers below work the same way.
        return Integer.toString(Math.round(value * 100.0f));
    }

    public String formatGripPercent(Engine engine, TrackGrip gripValue)
    {
        return toPercentString(engine.getAcceleration(gripValue));
    }

    public String formatMaterialGrip(Bike bike, TrackGrip grip)
    {
        return toPercentString(bike.getAcceleration(grip));
    }

    public String formatEnginePercent(UpgradablePart part)
    {
        return formatEnginePercentTwoDecimals(part.getCappedValue());
    }

    public String formatMaterialPercent(Bike bike)
    {
        return formatEnginePercentTwoDecimals(bike.getCappedValue());
    }

    public String formatThermalPercent(EquipmentPart part)
    {
        // Only this method accepts null and returns "-" for it; the other formatters call methods
        // on their argument directly.
        if (part != null)
        {
            return formatPercentOneDecimal(part.getProgress());
        }
        return "-";
    }

    public String formatGripTime(TimeStats stats, TrackGrip gripValue)
    {
        // Grip factors and grip times go through formatDecimal with 3 and 0 after scaling, rather
        // than through Math.round.
        return formatPercentWhole(stats.getGripFactor(gripValue));
    }

    public String formatMaterialTime(Bike bike, TrackGrip grip)
    {
        return formatPercentWhole(bike.getGripTime(grip));
    }

    protected String toGripPercentRounded(float value)
    {
        return Integer.toString(Math.round(value * 100.0f));
    }

    public String formatGripRounded(Engine engine, TrackGrip grip)
    {
        return toGripPercentRounded(engine.getMaxSpeed(grip));
    }

    public String formatMaterialRounded(Bike bike, TrackGrip grip)
    {
        return toGripPercentRounded(bike.getGripFactor(grip));
    }

    public String formatCount(EquipmentPart part)
    {
        return Integer.toString(part.getRemainingLevels());
    }

    protected String toWearPercentString(float value)
    {
        return Integer.toString(Math.round(value * 100.0f));
    }

    public String formatWearGrip(Clutch clutch, TrackGrip gripValue)
    {
        return toWearPercentString(clutch.getGripAccel(gripValue));
    }

    public String formatMaterialWhole(Bike bike, TrackGrip grip)
    {
        return toWearPercentString(bike.getGripAccel(grip));
    }

    public String formatWearSeconds(Clutch clutch)
    {
        // Seconds are not scaled by 100, unlike the percentage formatters.
        return formatSecondsTwoDecimals(clutch.getStartDelay());
    }

    public String formatMaterialSeconds(Bike bike)
    {
        return formatSecondsTwoDecimals(bike.getStartDelay());
    }

    public String getSecondsUnit()
    {
        // Unit getters hold no state, and every percent variant returns "%", so callers can choose
        // one by stat kind alone.
        return "s";
    }

    public String getPercentUnit()
    {
        return "%";
    }

    public String getThermalPercentUnit()
    {
        return "%";
    }

    public String getEnginePercentUnit()
    {
        return "%";
    }

    public String getMaterialPercentUnit()
    {
        return "%";
    }

    public String getWholePercentUnit()
    {
        return "%";
    }
}
