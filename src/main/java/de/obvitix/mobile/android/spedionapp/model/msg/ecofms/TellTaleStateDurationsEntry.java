/*
 * Records how long one tell-tale, identified by tellStateID, spent in each of its states, with
 * each duration an optional XML attribute. The setters pass every value through SetZeroToNull, so
 * empty durations are stored as null and left out of the XML. The has-methods test the fields with
 * hasValue, which also treats zero as absent when a public field was assigned directly.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.ecofms;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.model.ITellTaleStateDurationsEntry;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TellTaleStateDurationsEntry", strict = false)
public class TellTaleStateDurationsEntry implements ITellTaleStateDurationsEntry, Serializable {
	private static final long serialVersionUID = -2459014912868131052L;
	@Attribute(name = "id", required = false)
	public int tellStateID;
	@Attribute(name = "off", required = false)
	public Duration offDuration;
	@Attribute(name = "notAvailable", required = false)
	public Duration notAvailableDuration;
	@Attribute(name = "info", required = false)
	public Duration infoDuration;
	@Attribute(name = "yellow", required = false)
	public Duration yellowDuration;
	@Attribute(name = "red", required = false)
	public Duration redDuration;

	/**
	 * A null duration or one of 0 or less becomes null; a duration of 30 is kept as is.
	 */
	private Duration SetZeroToNull(Duration duration) {
		if (hasValue(duration)) {
			return duration;
		} else {
			return null;
		}
	}

	private boolean hasValue(Duration duration) {
		return duration != null && duration.getDuration() > 0;
	}

	@Override
	public boolean hasDurations() {
		// Not-available time is checked separately so callers can tell whether anything beyond
		// not-available time was recorded.
		return hasDurationsOtherNotAvailable() || (hasValue(notAvailableDuration));
	}

	@Override
	public boolean hasDurationsOtherNotAvailable() {
		return hasValue(offDuration) || hasValue(redDuration) || hasValue(yellowDuration) || hasValue(infoDuration);
	}

	@Override
	public void setInfoDuration(Duration infoDuration) {
		this.infoDuration = SetZeroToNull(infoDuration);

	}

	@Override
	public void setNotAvailableDuration(Duration notAvailableDuration) {
		this.notAvailableDuration = SetZeroToNull(notAvailableDuration);

	}

	@Override
	public void setOffDuration(Duration offDuration) {
		this.offDuration = SetZeroToNull(offDuration);

	}

	@Override
	public void setRedDuration(Duration redDuration) {
		this.redDuration = SetZeroToNull(redDuration);

	}

	@Override
	public void setYellowDuration(Duration yellowDuration) {
		this.yellowDuration = SetZeroToNull(yellowDuration);

	}

	/**
	 * The id is not normalised; if the attribute is missing on read, it stays 0.
	 */
	@Override
	public void setTellStateID(int tellStateID) {
		this.tellStateID = tellStateID;
	}

}
