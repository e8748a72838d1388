package de.obvitix.mobile.android.spedionapp.model.task.reminder;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Definition of a predefined reminder,
 * attributes duration, isReminderCloseableByUser
 * 
 * 
 */
@Root(strict=false)
public class Reminder implements Serializable {
	private static final long serialVersionUID = -4630943285764741813L;
	
	/**
	 * Duration in Millisecond before the current entry time
	 */
	@Attribute
	private long duration;
	
	/**
	 * When the attribute is missing from the XML, the field keeps true.
	 */
	@Attribute(required = false)
	private boolean  isReminderCloseableByUser = true;
	
	
	/**
	 * Empty constructor for XML
	 */
	public Reminder() {
	}
		
	/**
	 * Constructor
	 * @param pDuration
	 */
	public Reminder(int pDuration) {
		// The int is widened to long, so this constructor cannot express durations beyond the int
		// range.
		setDuration(pDuration);
	}
	
	public Date getDate(final Date pTime) {
		// The reminder fires this many milliseconds before the given time. For example, an entry
		// at 10:00 with a duration of 900000 gives 09:45.
		return new Date((pTime.getTime()) - (getDuration()));
	}
	
	public String getDescription(ContextWrapper pContextWrapper) {
		final StringBuilder sb = new StringBuilder();
		
		// The text is the formatted duration followed by the localized "before" label.
		sb.append(DateUtilities.durationToDayHourAndMinuteString(duration));
		
		sb.append(" ");
		sb.append(pContextWrapper.getString(R.string.lbl_task_before));
		
		return sb.toString();
	}
	/**
	 * 
	 * @return the duratio in Millisecond before the current entry time to fire this reminder
	 */
	public long getDuration() {
		return duration;
	}
	
	public boolean isReminderCloseableByUser(){
		return isReminderCloseableByUser;
	}
	
	
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setReminderCloseableByUser(boolean isReminderCloseableByUser) {
		this.isReminderCloseableByUser = isReminderCloseableByUser;
	}

}
