/*
 * Defines one activity interval as used by lists and merge rules: read access to the type, slot,
 * card and driving state, times and duration, plus setters for what merging and fixing change,
 * namely end time, type, country, specific condition and merge parts. getClone returns a separate
 * object for list copies, and toXml gives a text form.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface IDtcoActivity extends Serializable, Cloneable {

	public abstract ActivityType getActivityType();

	public abstract CardSlot getCardSlot();

	public abstract CardState getCardState();

	public abstract IDtcoActivity getClone();

	public abstract String getCountryCode();

	public abstract DrivingState getDrivingState();

	public abstract Duration getDuration();

	public abstract Date getEndTime();

	public abstract List<DtcoActivityMergePart> getMergeParts();

	public abstract Byte getSpecificConditionType();

	public abstract Date getStartTime();

	public abstract boolean isD8();

	public abstract void setActivityType(ActivityType actType);

	public abstract void setCountryCode(String countryCode);

	public abstract void setD8(boolean d8);

	public abstract void setEndTime(Date endTime);

	public abstract void setMergeParts(List<DtcoActivityMergePart> merge);

	public abstract void setSpecificConditionType(Byte dtcoSpecificLocation);

	public abstract void setStartTime(Date startTime);

	public abstract String toXml();

}
