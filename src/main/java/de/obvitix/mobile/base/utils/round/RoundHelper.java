/*
 * Turns a value and a maximum into a percentage rounded to one decimal place, and rounds doubles
 * either to a given number of places or to an int.
 */
package de.obvitix.mobile.base.utils.round;

public class RoundHelper {
    public static double getPercentage(long val, long max) {
        double percentage = 0.0;
        if (max > 0) {
            // A max of zero or below skips the division and leaves 0.0, so callers never get an
            // infinite or NaN result from a zero max.
            percentage = (double) val / (double) max * 100.0d;
            percentage = round(percentage, 1);
        }
        return percentage;
    }

    public static double round(double value, int places) {
        // Scales by 10^places, rounds half up to a whole number, then scales back: 1 of 3 gives
        // 33.333…, then 333.33…, then 333, then 33.3.
        return (double) Math.round(value * Math.pow(10.0d, places)) / Math.pow(10.0d, places);
    }

    public static double getPercentage(int val, int max) {
        double percentage = 0.0;
        if (max > 0) {
            percentage = (double) val / (double) max * 100.0d;
            percentage = round(percentage, 1);
        }
        return percentage;
    }

    public static double getPercentage(double val, double max) {
        double percentage = 0.0;
        // The double variant treats any max up to 0.0001 as zero and returns 0.0.
        if (max > 0.0001) {
            percentage = val / max * 100.0d;
            percentage = round(percentage, 1);
        }
        return percentage;
    }

    public static int round(double value) {
        // Math.round yields a long that is narrowed to int, and halves round upward, so -2.5
        // becomes -2.
        return (int) Math.round(value);
    }
}
