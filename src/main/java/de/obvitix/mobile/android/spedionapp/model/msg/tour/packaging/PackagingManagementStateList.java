/*
 * XML model of a packaging state list. Its inline PackagingManagementState elements are collected
 * into states, alongside one required attribute and three optional ones. getStateWithName finds an
 * entry by exact name, and isActive reports whether any state was parsed.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PackagingManagementStateList {
	@Attribute
	public String attribute;

	@Attribute(required = false)
	public boolean optional = false;

	@Attribute(required = false)
	public boolean requireStateEntryOnAmountChange = false;

	@Attribute(required = false)
	public String preselectedName;

	@ElementList(entry = "PackagingManagementState", inline = true, required = false)
	public ArrayList<PackagingManagementState> states;

	/**
	 * Returns the first entry whose name equals s. A null s, a null list or no match logs an error
	 * and yields null, so callers must check the result.
	 */
	public PackagingManagementState getStateWithName(String s) {
		if (states != null && s != null) {
			for (PackagingManagementState state : states) {
				if (s.equals(state.name)) {
					return state;
				}
			}
		}

		LogEx.e("Did not find PackagingState for name " + s);
		return null;
	}

	/**
	 * False both when the element list was absent, leaving states null, and when it was present
	 * but empty.
	 */
	public boolean isActive() {
		return states != null && states.size() > 0;
	}
}
