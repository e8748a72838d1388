/*
 * Ordered list of POI groups read from inline PoiListGroup elements, with lookup by label.
 */
package de.obvitix.mobile.android.spedionapp.model.poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PoiList", strict = false)
public class PoiList implements Serializable {

	private static final long serialVersionUID = -2284087898015159125L;

	@ElementList(inline = true, name = "PoiListGroup", required = true)
	public List<PoiListGroup> poiListGroupList = new ArrayList<PoiListGroup>();
	
	
	/**
	 * Returns the first group whose label exactly equals the given name, or null when none does.
	 */
	public PoiListGroup getGroupByName(String groupName){
		for (PoiListGroup poiListGroup : poiListGroupList) {
			if(poiListGroup.label.equals(groupName)){
				return poiListGroup;
			}
		}
		return null;
	}
	
}
