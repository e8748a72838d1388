/*
 * Stores one test result as two required attributes: Test holds the key and State holds a
 * WorkshopTestState. The fields are filled through the setters after the no-argument constructor
 * has run.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.acceptance;

import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DiagnosticTest", strict = false)
public class DiagnosticTest implements Serializable
{
	private static final long serialVersionUID = -2183053164628369870L;

	@Attribute(name ="Test", required=true)
	private String key;


	@Attribute(name ="State", required=true)
	private WorkshopTestState state;

	public DiagnosticTest()
	{
		// Nothing to add here. Default CTR for serialisation.
	}

	public String getKey() {
		return key;
	}

	public WorkshopTestState getState() {
		return state;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setState(final WorkshopTestState state) {
		this.state = state;
	}
}
