/*
 * Week rest record that is written as an XML root element. It adds a required description
 * attribute to the inherited activity times.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.restTime;

import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class WeekRestActivityInfo extends RestActivityInfo {

	private static final long serialVersionUID = 6936746925679993353L;

	@Attribute
	public String desc;

	public WeekRestActivityInfo(IDtcoActivity activity, String description) {
		super(activity);
		this.desc = description;
	}

	/**
	 * Used when reading the record back from XML.
	 */
	public WeekRestActivityInfo() {
	}

}
