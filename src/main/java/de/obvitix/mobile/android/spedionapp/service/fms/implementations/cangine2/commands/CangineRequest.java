/*
 * Serializable XML element carrying one command string in its optional Cmd attribute.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The command line sent to the CANgine adapter for one sub-command, e.g. &lt;Request Cmd="..."/&gt;.
 */
@Root(name = "Request", strict = false)
public class CangineRequest extends CangineRequestBase implements Serializable {
	private static final long serialVersionUID = 4711863316235312211L;

	@Attribute(name = "Cmd", required = false)
	private String cmd;

	/**
	 * No-argument constructor that lets Simple XML create the object before it sets cmd from the
	 * attribute.
	 */
	public CangineRequest() {}

	public CangineRequest(String cmd) {
		this.cmd = cmd;
	}

	public String getCmd() {
		return cmd;
	}
}
