package de.obvitix.mobile.android.spedionapp.model.task.reminder;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.task.TaskDefinitionList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Definition a list of snooze times
 * 
 *
 */
@Root(strict=false)
public class SnoozeTimes implements Serializable {
	
	private static final long serialVersionUID = -1060505714329403577L;
	
	@ElementList(name="Durations", required = false, entry = "Duration")
	private List<Long> durationList;
	
	/**
	 * Returns the default snooze times 
	 * @return
	 */
	public  static SnoozeTimes getDefault() {
		final SnoozeTimes snoozeTimes  = new SnoozeTimes();
		final List<Long> snoozeTimesList = new ArrayList<Long>(3);
		// Each entry is in milliseconds, computed in long: 15*60*1000 = 900000, then 30 and 60
		// minutes.
		snoozeTimesList.add(Long.valueOf(15l*60l*1000l));
		snoozeTimesList.add(Long.valueOf(30l*60l*1000l));
		snoozeTimesList.add(Long.valueOf(60l*60l*1000l));
		snoozeTimes.setDurationList(snoozeTimesList);
		return snoozeTimes;
	}
	
	/**
	 * Loads the snooze times from the prefereces (shared preferences)
	 * If none exists the default times will be returned 
	 * @param pContextWrapper
	 * @return the snooze times
	 */
	public static SnoozeTimes loadFromPrefs(final ContextWrapper pContextWrapper) {
		final TaskDefinitionList taskDefinitionList = TaskDefinitionList.loadFromPrefs(pContextWrapper);
		// Defaults are used only when no task definition list is stored or it has no snooze times.
		// A stored object whose list is null is still returned.
		if(taskDefinitionList != null && taskDefinitionList.getSnoozeTimes() != null) {
			return taskDefinitionList.getSnoozeTimes();
		} else {
			return getDefault();
		}
	}
	
	/**
	 * Gets the snooze times in millisecond
	 * @return the durations
	 */
	public List<Long> getDurationList() {
		// This is null when the XML had no Durations element, since that element is optional.
		return durationList;
	}
	
	/**
	 * Sets the snooze times in millisecond
	 * @param durationList the durations
	 */
	public void setDurationList(List<Long> durationList) {
		this.durationList = durationList;
	}
}
