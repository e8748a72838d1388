/*
 * Wraps one planning algorithm so that Simple XML can store any of the listed algorithm types
 * under its own element name and read it back as the matching class. The list only carries the
 * union mapping: the setter replaces its content with a single entry, and the getter returns the
 * first entry or null.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TaskPlanningAlgo implements Serializable {

	private static final long serialVersionUID = 2437786355345157840L;

	/**
	 * Inline entries are written directly inside this element, each tagged with the entry name of
	 * its class. All entries are optional, so a document with none leaves the list null and the
	 * getter returns null.
	 */
	@ElementListUnion({
			@ElementList(entry = "OneTimeTaskPlanningAlgo", type = OneTimeTaskPlanningAlgo.class, required = false, inline = true),
			@ElementList(entry = "FixTaskPlanningAlgo", type = FixTaskPlanningAlgo.class, required = false, inline = true),
			@ElementList(entry = "MonthlyTaskPlanningAlgo", type = MonthlyTaskPlanningAlgo.class, required = false, inline = true),
			@ElementList(entry = "SpecialMonthlyTaskPlanningAlgo", type = SpecialMonthlyTaskPlanningAlgo.class, required = false, inline = true),
			@ElementList(entry = "WeeklyTaskPlanningAlgo", type = WeeklyTaskPlanningAlgo.class, required = false, inline = true),
			@ElementList(entry = "SimpleIntervalTaskPlanningAlgo", type = SimpleIntervalTaskPlanningAlgo.class, required = false, inline = true),
			@ElementList(entry = "DailyTaskPlanningAlgo", type = DailyTaskPlanningAlgo.class, required = false, inline = true),
			@ElementList(entry = "YearlyTaskPlanningAlgo", type = YearlyTaskPlanningAlgo.class, required = false, inline = true) })
	private List<ITaskPlanningAlgo> taskPlanningAlgo;

	public ITaskPlanningAlgo getTaskPlaningAlgo() {
		if (taskPlanningAlgo != null && taskPlanningAlgo.size() > 0) {
			return taskPlanningAlgo.get(0);
		}
		return null;
	}

	/**
	 * Passing null stores a single null entry, so the getter then returns null as well.
	 */
	public void setTaskPlaningAlgo(ITaskPlanningAlgo taskPlanningAlgo) {
		if (this.taskPlanningAlgo == null) {
			this.taskPlanningAlgo = new ArrayList<>();
		}
		this.taskPlanningAlgo.clear();
		this.taskPlanningAlgo.add(taskPlanningAlgo);		
	}

}
