// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): the selected
// value; only passed through by the chart's callers.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
