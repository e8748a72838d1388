/*
 * Optional XML-configured timeouts and delays for the remote download, each a plain int; any
 * attribute absent from the XML keeps the default set here, and unknown attributes are ignored
 * because strict is false.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DTCORemoteDownloadTimeoutDefinition", strict = false)
public class DTCORemoteDownloadTimeoutDefinition {

	/**
	 * The annotations sit on the fields, so Simple XML reads and writes the fields directly and
	 * the getters and setters play no part in parsing.
	 */
	@Attribute(required = false)
	private int	sessionOpenTimeout			= 120000;
	@Attribute(required = false)
	private int	authenticationTimeout		= 300000;
	@Attribute(required = false)
	private int	downloadTimeout				= 60000;
	/**
	 * No unit or range is checked here: a value of 0 or a negative number from the XML or a setter
	 * is stored as given.
	 */
	@Attribute(required = false)
	private int	onRoamingDelay				= 900000;
	@Attribute(required = false)
	private int	onMidnightDelay				= 600000;
	@Attribute(required = false)
	private int	onDriverCardNotInSlotDelay	= 300000;
	@Attribute(required = false)
	private int	onErrorWaitTime				= 60000;

	public int getAuthenticationTimeout() {

		return authenticationTimeout;
	}

	public int getDownloadTimeout() {

		return downloadTimeout;
	}

	public int getOnDriverCardNotInSlotDelay() {

		return onDriverCardNotInSlotDelay;
	}

	public int getOnErrorWaitTime() {

		return onErrorWaitTime;
	}

	public int getOnMidnightDelay() {

		return onMidnightDelay;
	}

	public int getOnRoamingDelay() {

		return onRoamingDelay;
	}

	public int getSessionOpenTimeout() {

		return sessionOpenTimeout;
	}

	/**
	 * Setters overwrite the loaded or default value without validation.
	 */
	public void setAuthenticationTimeout(int authenticationTimeout) {

		this.authenticationTimeout = authenticationTimeout;
	}

	public void setDownloadTimeout(int downloadTimeout) {

		this.downloadTimeout = downloadTimeout;
	}

	public void setOnDriverCardNotInSlotDelay(int onDriverCardNotInSlotDelay) {

		this.onDriverCardNotInSlotDelay = onDriverCardNotInSlotDelay;
	}

	public void setOnErrorWaitTime(int onErrorWaitTime) {

		this.onErrorWaitTime = onErrorWaitTime;
	}

	public void setOnMidnightDelay(int onMidnightDelay) {

		this.onMidnightDelay = onMidnightDelay;
	}

	public void setOnRoamingDelay(int onRoamingDelay) {

		this.onRoamingDelay = onRoamingDelay;
	}

	public void setSessionOpenTimeout(int sessionOpenTimeout) {

		this.sessionOpenTimeout = sessionOpenTimeout;
	}

}
