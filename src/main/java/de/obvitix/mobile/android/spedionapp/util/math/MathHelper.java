package de.obvitix.mobile.android.spedionapp.util.math;

public class MathHelper
{
    /**
     * Checks if Value is near +/- Variance to Center
     * 
     * @param value
     * @param center
     * @param variance
     * @return isValuBetween
     */
    public static boolean isBetweenWithThreshold(double value, double center, double variance)
    {
        // Both bounds are inclusive: center 10 with variance 2 accepts 8 through 12.
        return isBetween(value, center - variance, center + variance);
    }

    /**
     * Logs value to base b [log b(a)]
     * 
     * @param b
     * @param a
     * @return log
     */
    public static double logToBase(int b, double a)
    {
        return (Math.log(a) / Math.log(b));
    }

    /**
     * Rounds given Input to the next power of 2, e.g. 20 -> 32
     * 
     * @param input
     * @return
     */
    public static int roundToNextHigherPowerOfTwo(double input)
    {
        // For 20 the lower power is 16, which differs from the input, so 32 is returned; an input
        // of 32 comes back unchanged.
        int exp_lower = roundToNextLowerPowerOfTwo(input);

        // input already is a power of two
        if (exp_lower == input)
        {
            return exp_lower;
        }
        else
        {
            return exp_lower * 2;
        }
    }

    public static int roundToNextLowerPowerOfTwo(double input)
    {
        // intValue truncates the logarithm, e.g. log2(20) ≈ 4.32 becomes 4, which gives 16.
        int log = new Double(logToBase(2, input)).intValue();
        return new Double(Math.pow(2.0, log)).intValue();
    }

    public static boolean isBetween(double value, double lowerBound, double upperBound)
    {
        return (value >= lowerBound) && (value <= upperBound);
    }

}
