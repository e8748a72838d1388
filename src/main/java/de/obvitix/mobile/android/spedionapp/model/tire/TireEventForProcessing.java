/*
 * Serializable tire alert holding a state level, state code, free-text description and optional
 * tag; getDescription hands code and description to TireStringRepresentator for the display text.
 */
package de.obvitix.mobile.android.spedionapp.model.tire;

import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireEventForMessaging;
import de.obvitix.mobile.android.spedionapp.ui.tire.TireStringRepresentator;

import java.io.Serializable;

public class TireEventForProcessing implements Serializable {

	public TireStateLevel stateLevel;
	public TireStateCode stateCode;
	public String stateDescription;
	/**
	 * Optional key; TireInfoForProcessing.removeTireEventByTag drops events whose tag equals a
	 * given value, and events with a null tag are never removed that way.
	 */
	public String tag;


	public String getDescription() {

		return TireStringRepresentator.getStringRepresentation(stateCode, stateDescription);
	}


	public TireEventForProcessing() {

	}


	public TireEventForProcessing(TireStateLevel stateLevel, TireStateCode stateCode, String stateDescription) {

		this.stateLevel = stateLevel;
		this.stateCode = stateCode;
		this.stateDescription = stateDescription;
	}


	public TireEventForProcessing(TireStateLevel stateLevel, TireStateCode stateCode, String stateDescription, String tag) {

		this.stateLevel = stateLevel;
		this.stateCode = stateCode;
		this.stateDescription = stateDescription;
		this.tag = tag;
	}


	/**
	 * Copies level, code and description from the messaging form; the tag stays null.
	 */
	public TireEventForProcessing(TireEventForMessaging tireEventForMessaging) {

		this.stateLevel = tireEventForMessaging.stateLevel;
		this.stateCode = tireEventForMessaging.stateCode;
		this.stateDescription = tireEventForMessaging.stateDescription;
	}
}
