/*
 * XML model of one State element: a numeric id that orders states within a definition, a required
 * label, and optional flags and limits with defaults for missing attributes.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "State", strict = false)
public class ProcessingState {
	@Attribute
	public int id;

	@Attribute
	public String label;

	@Attribute(required = false)
	public String actionLabel;

	@Attribute(required = false)
	public boolean isNaviAvailable = true;

	@Attribute(required = false)
	public boolean isOrderChangeAllowed = false;

	@Attribute(required = false)
	public boolean isPlaceDeleteAllowed = false;

	@Attribute(required = false)
	public int minDelayToPreviousState = 0;

	/**
	 * Boxed, so a missing attribute leaves it null rather than zero.
	 */
	@Attribute(required = false)
	public Double startNavigationAtStateDoneAndMoreThanXMetersAway;

	/**
	 * Only the presence of actionLabel decides, so an empty label still counts as an action.
	 */
	public boolean hasActionToSend() {
		return actionLabel != null;
	}
}
