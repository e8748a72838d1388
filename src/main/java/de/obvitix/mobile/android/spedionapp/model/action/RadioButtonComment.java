/*
 * Describes the free-text comment field tied to a radio button choice: the result attribute key it
 * writes to, plus an optional hint, input type, optional flag and regex. getClone supplies the
 * copy used when list items are cloned.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RadioButtonComment implements Serializable, Cloneable {
	private static final long serialVersionUID = -2134751027039530269L;

	@Attribute(required = false)
	private String hint;
	
	/**
	 * Required by the XML mapping; the owning list input renames it and reads results by it.
	 */
	@Attribute
	public String attribute;
	
	@Attribute(required = false)
	public Integer inputType;
	
	@Attribute(required = false)
	public boolean optional = false;

	@Attribute(required = false)
	public String regex;

	public RadioButtonComment() {

	}

	public RadioButtonComment getClone() throws CloneNotSupportedException {
		return (RadioButtonComment) clone();
	}
	
	public String getHint() {
		return hint;
	}
	
	public String getTranslatedHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

}
