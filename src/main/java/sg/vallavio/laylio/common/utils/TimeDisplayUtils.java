/*
 * Formats durations as clock-style strings with two-digit fields, adding an hours field only from
 * one hour upward and printing a fixed placeholder for negative input.
 */
package sg.vallavio.laylio.common.utils;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatterBuilder;

public class TimeDisplayUtils {
    private static final String SEPARATOR = ":";

    public static String getFormattedDisplayByMillis(long value) {
        // Narrowed to int, so values beyond the int range wrap before formatting.
        int valueInMillis = (int) value;
        // normalizedStandard splits the total into hours, minutes and seconds, and leftover
        // milliseconds are not printed; e.g. 3,725,400 ms prints 01:02:05, and 65,000 ms prints
        // 01:05.
        Period period = Period.millis(valueInMillis).normalizedStandard();
        PeriodFormatterBuilder builder = new PeriodFormatterBuilder().printZeroAlways();
        // A negative duration falls through to the "--:--:--" placeholder.
        if (valueInMillis >= (60 * 60 * 1000)) {
            builder.minimumPrintedDigits(2).appendHours()
                    .appendSeparator(SEPARATOR).minimumPrintedDigits(2).appendMinutes()
                    .appendSeparator(SEPARATOR).minimumPrintedDigits(2).appendSeconds();
            return builder.toFormatter().print(period);
        } else if (valueInMillis >= 0 && valueInMillis < (60 * 60 * 1000)) {
            builder.minimumPrintedDigits(2).appendMinutes()
                    .appendSeparator(SEPARATOR).minimumPrintedDigits(2).appendSeconds();
            return builder.toFormatter().print(period);
        } else {
            return "--:--:--";
        }
    }

    /**
     * Same layout for a count of seconds, e.g. 59 gives 00:59 and 3600 gives 01:00:00; a negative
     * value gives "Unknown duration".
     */
    public static String getFormattedDisplayBySeconds(int value) {
        Period period = Period.seconds(value).normalizedStandard();
        PeriodFormatterBuilder builder = new PeriodFormatterBuilder().printZeroAlways();
        if (value >= (60 * 60)) {
            builder.minimumPrintedDigits(2).appendHours()
                    .appendSeparator(SEPARATOR).minimumPrintedDigits(2).appendMinutes()
                    .appendSeparator(SEPARATOR).minimumPrintedDigits(2).appendSeconds();
            return builder.toFormatter().print(period);
        } else if (value >= 0 && value < (60 * 60)) {
            builder.minimumPrintedDigits(2).appendMinutes()
                    .appendSeparator(SEPARATOR).minimumPrintedDigits(2).appendSeconds();
            return builder.toFormatter().print(period);
        } else {
            return "Unknown duration";
        }
    }
}
