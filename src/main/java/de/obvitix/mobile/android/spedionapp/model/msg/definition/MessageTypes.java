/*
 * Defines the wire tags that identify each kind of message and a lookup table from every tag to
 * the class that models it. Each of the fourteen constants is put into MessageTypeResolver exactly
 * once, so a tag read from an incoming message can be turned into its target class with a single
 * get, which yields null for an unknown tag.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.definition;

import de.obvitix.mobile.android.spedionapp.model.msg.acceptance.DiagnosticAcceptanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.driveAndRest.DTCOActivitiesMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.ecofms.EcoFmsMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.MaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.rdl.RemoteDownloadMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.TextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourModifyMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourStornoMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.trailer.TrailerMessage;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;

import java.util.HashMap;

public class MessageTypes {
	/**
	 * Tags are matched by HashMap string equality, so case matters: "TOUR" and "TourEvent" are
	 * distinct keys, and a lower-case "tour" would not resolve.
	 */
	public static final String TOURMESSAGE = "TOUR";
	public static final String TEXTMESSAGE = "msg";
	public static final String EXTENDEDTEXTMESSAGE = "ext_textmsg";
	public static final String MAINTANANCEMESSAGE = "ctrl";
	public static final String EVENTMESSAGE = "ev";
	public static final String TOURMODIFYMESSAGE = "MODIFY";
	public static final String TOURSTORNOMESSAGE = "STORNO";
	public static final String ECOFMSMESSAGE = "eco";
	public static final String DTCOACTIVITIESMESSAGE = "dtcoactivitymsg";
	public static final String DIAGNOSTICACCEPTANCEMESSAGE = "DiagnosticAcceptanceMsg";
	public static final String RDLMESSAGE = "rdl";
	public static final String WORKFLOWACTIONMESSAGE = "WorkflowAction";
	public static final String TOUREVENT = "TourEvent";
	public static final String TRAILERMESSAGE = "trl";

	/**
	 * An anonymous HashMap subclass whose instance initializer fills the entries when MessageTypes
	 * is loaded; the field is public and non-final, so callers can add entries or replace the map.
	 */
	public static HashMap<String, Class<?>> MessageTypeResolver = new HashMap<String, Class<?>>() {
		// The anonymous subclass inherits Serializable from HashMap and so declares its own
		// version id.
		private static final long serialVersionUID = 9219479291958747173L;

		{
			put(TOURMESSAGE, TourMessage.class);
			put(TEXTMESSAGE, TextMessage.class);
			put(EXTENDEDTEXTMESSAGE, ExtendedTextMessage.class);
			put(MAINTANANCEMESSAGE, MaintenanceMessage.class);
			// The event tag resolves to Action, whose root element is also named "ev".
			put(EVENTMESSAGE, Action.class);
			put(TOURMODIFYMESSAGE, TourModifyMessage.class);
			put(TOURSTORNOMESSAGE, TourStornoMessage.class);
			put(ECOFMSMESSAGE, EcoFmsMessage.class);
			put(RDLMESSAGE, RemoteDownloadMessage.class);
			put(DTCOACTIVITIESMESSAGE, DTCOActivitiesMessage.class);
			put(DIAGNOSTICACCEPTANCEMESSAGE, DiagnosticAcceptanceMessage.class);
			put(WORKFLOWACTIONMESSAGE, WorkflowAction.class);
			put(TOUREVENT, TourEventMessage.class);
			put(TRAILERMESSAGE, TrailerMessage.class);
		}
	};

}
