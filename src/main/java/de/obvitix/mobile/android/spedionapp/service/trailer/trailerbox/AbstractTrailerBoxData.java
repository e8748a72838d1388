/*
 * Base for one category of trailer box readings: each instance records its creation time in epoch
 * milliseconds, reports whether it holds any value, and can add its values to a shared key/value
 * map.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public abstract class AbstractTrailerBoxData implements Serializable {
	
	/**
	 * Set when the object is built, so a reading's time is when it was parsed unless setTimestamp
	 * replaces it.
	 */
	protected Long timestamp = new Date().getTime();
	
	static final String UNKNOWN = "unknown";

	protected abstract void addImportantValuesForEventEngine(HashMap<String, String> values);
	
	public Long getTimestamp() {
		return timestamp;
	}

	public abstract boolean hasData();
	
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	
}
