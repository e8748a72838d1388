/*
 * Serializable holder for a bar's value and its two thresholds; showPercentage, true by default,
 * makes BarWithValues show the threshold labels.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import java.io.Serializable;

public class BarViewData implements Serializable {
	private static final long	serialVersionUID	= -3854243336003378377L;

	public double value;
	public double threshold1;
	public double threshold2;

	public boolean showPercentage = true;

	public BarViewData()
	{

	}

	public BarViewData(double value, double threshold1, double threshold2)
	{
		this.value = value;
		this.threshold1 = threshold1;
		this.threshold2 = threshold2;
	}
}
