/*
 * Gathers diagnostic tests, diagnostic infos and service partner results into three lists. They
 * are written as optional element lists under a DiagnosticAcceptanceMsg root. Each list starts
 * empty and grows only through its add method, and nothing here removes entries. The getter
 * returns the live service partner list, so changes made through it show up in the message.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.acceptance;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DiagnosticAcceptanceMsg", strict = false)
public class DiagnosticAcceptanceMessage extends AbstractMessage {
	private static final long serialVersionUID = -4736113535811510499L;
	@ElementList(required=false, name="DiagnosticTests")
	private ArrayList<DiagnosticTest> diagnosticTests = new ArrayList<DiagnosticTest>();

	@ElementList(required=false, name="DiagnosticInfos")
	private ArrayList<DiagnosticInfo> diagnosticInfos = new ArrayList<DiagnosticInfo>();

	@ElementList(required=false, name="ServicePartnerInfos")
	private ArrayList<ActionInputResult> servicePartnerInfos = new ArrayList<ActionInputResult>();


	/**
	 * Entries are not checked, so null values and duplicates both end up in the list.
	 */
	public void addInfo(final DiagnosticInfo info)
	{
		diagnosticInfos.add(info);
	}

	public void addServicePartnerInfo(ActionInputResult actionInputResult)
	{
		servicePartnerInfos.add(actionInputResult);
	}

	public void addTest(final DiagnosticTest test)
	{
		diagnosticTests.add(test);
	}

	public ArrayList<ActionInputResult> getServicePartnerInfos() {
		return servicePartnerInfos;
	}
}
