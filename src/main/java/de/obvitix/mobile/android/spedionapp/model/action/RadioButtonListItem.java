/*
 * Maps one radio button list entry. It holds a result attribute key and a label (both required in
 * XML), an optional preselected state, a successor id for each of the two choices and an optional
 * comment field per choice. The owning list input renames the attribute keys, rewrites the
 * successor ids and resolves labels through getUntranslatedLabelForAttribute.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListState;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "radioButtonListItem", strict = false)
public class RadioButtonListItem implements Serializable, Cloneable  {
	private static final long serialVersionUID = 7860277069863917936L;

	@Attribute
	private String attribute;
	
	@Attribute(name="label")
	private String label;
	
	@Attribute(required = false)
	private RadioButtonListState preSelection;
	
	/**
	 * Successor id strings, optional in XML, rewritten by the owning input's id-shifting methods.
	 */
	@Attribute(required = false)
	public String nextOnChoice1;
	
	@Attribute(required = false)
	public String nextOnChoice2;
	
	@Element(name = "commentOnChoice1", required = false)
	public RadioButtonComment commentOnChoice1;
	
	@Element(name = "commentOnChoice2", required = false)
	public RadioButtonComment commentOnChoice2;

	public RadioButtonListItem() {
	}
	
	/**
	 * Comments are cloned separately because they are mutable objects whose attribute the owner
	 * renames after cloning; the string fields need no copy.
	 */
	public RadioButtonListItem getClone() throws CloneNotSupportedException {
		RadioButtonListItem clone = (RadioButtonListItem) this.clone();
		if (commentOnChoice1 != null)
			clone.commentOnChoice1 = commentOnChoice1.getClone();
		if (commentOnChoice2 != null)
			clone.commentOnChoice2 = commentOnChoice2.getClone();
		return clone;		
	}

	/**
	 * Checks the item key first, then each comment key in turn. A comment match returns that
	 * comment's raw hint, and null means this item does not own the attribute.
	 */
	public String getUntranslatedLabelForAttribute(String requestedAttribute) {
		if (attribute.equals(requestedAttribute)) {
			return label;
		}
		if (commentOnChoice1 != null && commentOnChoice1.attribute.equals(requestedAttribute)) {
			return commentOnChoice1.getHint();
		}
		if (commentOnChoice2 != null && commentOnChoice2.attribute.equals(requestedAttribute)) {
			return commentOnChoice2.getHint();
		}
		return null;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getLabel() {
		return label;
	}

	public RadioButtonListState getPreSelection() {
		return preSelection;
	}
	
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setPreSelection(RadioButtonListState preSelection) {
		this.preSelection = preSelection;
	}
}
