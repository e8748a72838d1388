// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): the chart's
// description text settings.
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike MPAndroidChart's Description.
 */
public class Description extends ComponentBase {
}
