/*
 * Extends a template with optional minimum and maximum durations and a switch for accepting the
 * current activity; these are checked before the type, state and slot test of the base class.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ActivityWithDuration")
public class DTCOActivityTemplateWithDuration extends DTCOActivityTemplate
{
	@Attribute(required = false)
	protected Boolean allowAsCurrentActivity = false;

	@Attribute(required = false)
	protected Long minDuration;

	@Attribute(required = false)
	protected Long maxDuration;

	/**
	 * Stores the raw values of the durations; a null bound leaves that side open.
	 */
	public DTCOActivityTemplateWithDuration(ActivityType type, DrivingState state, CardSlot cardSlot,
			Duration minDuration, Duration maxDuration)
	{
		super();
		this.type = type;
		this.state = state;
		this.cardSlot = cardSlot;
		if (minDuration != null)
			this.minDuration = minDuration.getDuration();
		if (maxDuration != null)
			this.maxDuration = maxDuration.getDuration();
	}

	@Override
	public boolean compare(IDtcoActivity activity, boolean isCurrentActivity)
	{
		// A current activity is rejected before any other check unless allowAsCurrentActivity is
		// true.
		if (isCurrentActivity && !allowAsCurrentActivity)
			return false;

		// A null bound skips its check; otherwise the activity fails when Duration reports it
		// smaller than minDuration or larger than maxDuration.
		if (minDuration != null && activity.getDuration().isSmallerThan(new Duration(minDuration)))
			return false;

		if (maxDuration != null && activity.getDuration().isLargerThan(new Duration(maxDuration)))
			return false;

		return super.compare(activity, isCurrentActivity);
	}

	// Simplexml
	public DTCOActivityTemplateWithDuration()
	{
		super();
	}

	public Boolean getAllowAsCurrentActivity()
	{
		return allowAsCurrentActivity;
	}

	public void setAllowAsCurrentActivity(Boolean allowAsCurrentActivity)
	{
		this.allowAsCurrentActivity = allowAsCurrentActivity;
	}
}
