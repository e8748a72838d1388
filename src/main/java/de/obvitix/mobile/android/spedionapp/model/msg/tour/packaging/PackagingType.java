/*
 * Serializable label/value pair mapped from two required XML attributes. The no-argument
 * constructor lets the XML library instantiate it, and the two-argument one builds it in code.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PackagingType implements Serializable {
	private static final long serialVersionUID = -1972591692642798028L;

	@Attribute
	public String label;

	@Attribute
	public String value;

	public PackagingType() {}

	public PackagingType(String label, String value) {
		this.label = label;
		this.value = value;
	}
}
