/*
 * Simple XML mapping of who the fallback applies to: everyone when ActiveForAll is true, otherwise
 * only customer IDs listed under ActiveCustomers; because strict is false, unknown XML content is
 * ignored.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.fallback;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WebserviceFallbackActivationConfig", strict = false)
public class WebserviceFallbackActivationConfig {

	@Element(name = "ActiveForAll")
	private boolean				activeForAll;

	@ElementList(entry = "Customer", name = "ActiveCustomers", required = false)
	private ArrayList<Integer>	activeCustomers;

	/**
	 * A missing ActiveCustomers list leaves the field null, which counts as no listed customers;
	 * the int is boxed for contains.
	 */
	public boolean isEnabled(int customerId) {
		if (isActiveForAll() || (activeCustomers != null && activeCustomers.contains(customerId))) {
			return true;
		}
		return false;
	}

	public ArrayList<Integer> getActiveCustomers() {
		return activeCustomers;
	}

	public boolean isActiveForAll() {
		return activeForAll;
	}

	public void setActiveCustomers(ArrayList<Integer> activeCustomers) {
		this.activeCustomers = activeCustomers;
	}

	public void setActiveForAll(boolean activeForAll) {
		this.activeForAll = activeForAll;
	}

}
