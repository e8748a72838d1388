/*
 * Records the start, end, duration and optional country code of one rest activity as XML
 * attributes through Simple XML. Subclasses add their own fields.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.restTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;

public abstract class RestActivityInfo implements Serializable {

	@Attribute
	public Date start;
	@Attribute
	public Date end;
	@Attribute
	public Duration duration;
	@Attribute(required = false)
	public String countryCode;

	/**
	 * Empty constructor for deserialization, which fills the public fields afterwards.
	 */
	public RestActivityInfo() {

	}

	public RestActivityInfo(IDtcoActivity activity) {
		this.start = activity.getStartTime();
		this.end = activity.getEndTime();
		this.duration = activity.getDuration();
		this.countryCode = activity.getCountryCode();
	}

	public Duration getDuration() {
		return duration;
	}

	public Date getEnd() {
		return end;
	}

	public Date getStart() {
		return start;
	}

}
