/*
 * Describes an activity by optional type, driving state and card slot, read from Simple XML
 * attributes, and decides whether a given activity fits that pattern; equals and hashCode let a
 * comparator find templates by value.
 */
package de.obvitix.mobile.dtco.analysis.algorithm;

import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Activity")
public class DTCOActivityTemplate
{
	@Attribute(name = "activityType", required = false)
	protected ActivityType type;

	@Attribute(name = "drivingState", required = false)
	protected DrivingState state;

	@Attribute(name = "cardSlot", required = false)
	protected CardSlot cardSlot;

	public DTCOActivityTemplate(ActivityType type, DrivingState state, CardSlot cardSlot)
	{
		super();
		this.type = type;
		this.state = state;
		this.cardSlot = cardSlot;
	}

	/**
	 * A null field on either side acts as a wildcard, so a template with all fields null matches
	 * every activity. isCurrentActivity is ignored here; DTCOActivityTemplateWithDuration uses it.
	 */
	public boolean compare(IDtcoActivity activity, boolean isCurrentActivity)
	{
		if (type != null && activity.getActivityType() != null && !type.equals(activity.getActivityType()))
			return false;

		if (state != null && activity.getDrivingState() != null && !state.equals(activity.getDrivingState()))
			return false;

		if (cardSlot != null && activity.getCardSlot() != null && !cardSlot.equals(activity.getCardSlot()))
			return false;

		return true;
	}

	/**
	 * The getClass check keeps a base template from equalling a subclass instance; the three
	 * fields are compared with != rather than equals.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || this.getClass() != o.getClass())
			return false;
		DTCOActivityTemplate that = (DTCOActivityTemplate) o;
		if (this.type != that.type)
			return false;
		if (this.state != that.state)
			return false;
		if (this.cardSlot != that.cardSlot)
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		int result = (this.type != null ? this.type.hashCode() : 0);
		result = 31 * result + (this.state != null ? this.state.hashCode() : 0);
		result = 31 * result + (this.cardSlot != null ? this.cardSlot.hashCode() : 0);
		return result;
	}

	// Simple xml
	public DTCOActivityTemplate()
	{
		super();
	}

	public CardSlot getCardSlot()
	{
		return cardSlot;
	}

	public DrivingState getState()
	{
		return state;
	}

	public ActivityType getType()
	{
		return type;
	}
}
