// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): the legend;
// keeps the entries it is given.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    private final List<LegendEntry> mExtraEntries = new ArrayList<>();
    private boolean mIsLegendCustom;
    private boolean mWordWrapEnabled;

    /** Shows exactly the given entries instead of entries made from the data. */
    public void setCustom(List<LegendEntry> entries) {
        mExtraEntries.clear();
        mExtraEntries.addAll(entries);
        mIsLegendCustom = true;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }
}
