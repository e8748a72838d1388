/*
 * Builds a support message with FORM code 2007 that carries an error code and description supplied
 * by the caller; the class also exposes an error code constant with value 1.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.support;

import android.content.Context;

import org.simpleframework.xml.Root;

@Root(name = "SupportMessage", strict = false)
public class TruckboxMisconfigurationSupportMessage extends SupportMessage {

	private static final long serialVersionUID = -4357768409533325088L;

	public TruckboxMisconfigurationSupportMessage(Context context, int errorCode, String errorDescription) {
		super(context);
		
		form = 2007;
	
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;

	}

	public static int ERROR_CODE_SMART_NETWORK_SWITCH_ENABLED = 1; 

}
