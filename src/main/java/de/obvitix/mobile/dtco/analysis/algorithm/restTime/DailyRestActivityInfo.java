/*
 * Daily-rest variant of RestActivityInfo that adds no state; one constructor hands the activity to
 * the superclass, and the other uses the superclass's no-argument constructor.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.restTime;

import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;

public class DailyRestActivityInfo extends RestActivityInfo
{
	private static final long	serialVersionUID	= 5843314300917289443L;

	public DailyRestActivityInfo(IDtcoActivity activity)
	{
		super(activity);
	}

	public DailyRestActivityInfo()
	{
	};
}
