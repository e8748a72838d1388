/*
 * Root of the task configuration XML: a list of task definitions written inline, without a wrapper
 * element, plus optional snooze times. loadFromPrefs reads the stored XML text from the
 * preferences and turns it into this object.
 */
package de.obvitix.mobile.android.spedionapp.model.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.task.reminder.SnoozeTimes;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TaskDefinitionList", strict = false)
public class TaskDefinitionList {
	
	@ElementList(required = false, inline = true)
	private ArrayList<TaskDefintion> taskDefinition;
	
	@Element(required = false)
	private SnoozeTimes snoozeTimes;

	public static TaskDefinitionList loadFromPrefs(ContextWrapper cw) {
		try {
			String filePath = PrefsHelper.loadPref(cw, "TASK_DEFINITION");
			// A missing or empty preference means there is no configuration, and null is returned.
			// Any parse error is logged and also yields null.
			if (filePath == null || filePath.equals(""))
				return null;
			
			return (TaskDefinitionList) SimpleXMLSerializer.deserializeFromString(TaskDefinitionList.class, filePath);
		} catch (Exception e) {
			LogEx.e(e);
			return null;
		}
	}
	
	public ArrayList<TaskDefintion> getTaskDefiontions() {
		return taskDefinition;
	}

	public SnoozeTimes getSnoozeTimes() {
		return snoozeTimes;
	}	
	
	public void setSnoozeTimes(SnoozeTimes value) {
		this.snoozeTimes = value;
	}	
	
	
	
}
