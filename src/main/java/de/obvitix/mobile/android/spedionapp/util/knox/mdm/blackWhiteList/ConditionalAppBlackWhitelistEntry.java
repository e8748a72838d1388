package de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateSelection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An entry for black or whitelists to configure apps depending on conditions.
 */
@Root(name = "ConditionalApp")
public class ConditionalAppBlackWhitelistEntry {

	/** The name of the app */
	@Attribute(required = true)
	public String packagename;

	/**
	 * Conditions that must match for the app to be blocked/allowed on the
	 * device
	 */
	@Element(name = "Conditions", required = false)
	public UpdateSelection selection;

}
