// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): an axis label
// with a fixed number of decimal digits.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class DefaultAxisValueFormatter extends ValueFormatter {
    protected int digits;

    public DefaultAxisValueFormatter(int digits) {
        this.digits = digits;
    }

    @Override
    public String getFormattedValue(float value) {
        // No grouping: MPAndroidChart turns 1234.5 into 1,234.5.
        return String.format(Locale.getDefault(), "%." + digits + "f", value);
    }

    public int getDecimalDigits() {
        return digits;
    }
}
