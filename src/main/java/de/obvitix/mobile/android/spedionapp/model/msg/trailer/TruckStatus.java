/*
 * A serializable XML element holding an optional name and tag id. Its non-strict root means
 * unknown child elements are skipped when reading.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.trailer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TruckStatus", strict = false) //$NON-NLS-1$
public class TruckStatus implements Serializable {
	private static final long serialVersionUID = 5855561758757796726L;

	@Element(name = "Name", required = false) //$NON-NLS-1$
	public String name;

	@Element(name = "TagId", required = false) //$NON-NLS-1$
	public String tagId;

}
