// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): one legend
// entry.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
}
