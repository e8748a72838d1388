/*
 * Keeps a running minimum, maximum and mean of int samples. Before the first sample, min and max
 * hold the int extremes and the average is 0.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.util;

import java.io.Serializable;

public class MinMaxAverage implements Serializable {
    private int counter = 0;
    private double average = 0;
    private int min = Integer.MAX_VALUE;
    private int max = Integer.MIN_VALUE;

    public void setNewValue(int i) {
        min = Math.min(min, i);
        max = Math.max(max, i);
        average = getAvg(i);
        counter++;
    }

    public String toPrettyString() {
        return "(" + getMin() + "," + getAverage() + "," + getMax() + ")";
    }

    /**
     * Incremental mean: after samples 2 and 4 (average 3, counter 2), adding 9 gives (3*2+9)/3 =
     * 5.
     */
    private double getAvg(int i) {
        return (average * counter + i) / (counter + 1);
    }

    /**
     * The cast truncates toward zero, so an average of 4.8 reads as 4.
     */
    public int getAverage() {
        return (int) average;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

}
