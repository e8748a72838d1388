/*
 * Serializable name/value pair read from the two required attributes of a PackagingManagementState
 * XML element; because the root is non-strict, unknown attributes and children are ignored.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PackagingManagementState implements Serializable {
	private static final long serialVersionUID = -3962557421925578885L;

	@Attribute
	public String name;

	@Attribute
	public String value;
}
