/*
 * Defines an ordered activity list that can be cloned, totalled per activity type, serialized, and
 * merged either with a chosen rule or with the default or full rule behind merge and mergeFull.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;

import java.io.Serializable;
import java.util.List;

public interface IDtcoActivityList extends Serializable, Cloneable {

	public abstract void add(IDtcoActivity act);

	public abstract IDtcoActivityList getClone();

	public abstract IDtcoActivity getLast();

	public abstract List<IDtcoActivity> getList();

	/**
	 * get summary of duration of activityes with given activityType
	 */
	public abstract Duration getTotalDurationForActivityType(ActivityType actType);

	public abstract void merge();

	public abstract void merge(IDtcoActivtityMergeAlgo mergealgo);

	public abstract void mergeFull();

	public abstract String toXml();

}
