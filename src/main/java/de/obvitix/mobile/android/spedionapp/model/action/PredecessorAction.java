/*
 * Maps a predecessor XML element with a required integer form attribute; the mapping ignores
 * unknown attributes and elements.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "predecessor", strict = false)
public class PredecessorAction implements Serializable {

	@Attribute(name = "form")
	Integer actionForm;
}
