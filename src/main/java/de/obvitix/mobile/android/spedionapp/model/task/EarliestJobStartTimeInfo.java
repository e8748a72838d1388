/*
 * Holds a duration in milliseconds, kept as an XML attribute. It derives from a due date the
 * moment that lies that far before it.
 */
package de.obvitix.mobile.android.spedionapp.model.task;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class EarliestJobStartTimeInfo implements Serializable {
	
	// --------- c' tor ---------
	public EarliestJobStartTimeInfo() {
	}

	public EarliestJobStartTimeInfo(int duration) {
		super();
		this.duration = duration;
	}
	
	// --------- fields ---------
	private static final long serialVersionUID = 1395035700509096318L;

	@Attribute
	private long duration;


	// --------- getter & setter ---------
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	// --------- methods ---------
	public Date getDate(Date dueDate) {
		// The duration is subtracted from the due date's millisecond time. Example: a due time of
		// 10:00 and a duration of 3,600,000 ms give 09:00.
		return new Date(dueDate.getTime() - getDuration());
	}
}
