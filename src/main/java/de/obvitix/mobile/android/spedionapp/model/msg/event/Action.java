/*
 * Models an event message with root "ev", keyed by the required event code attribute "C" and
 * optionally carrying device IMEI, start time, login or logout reason, attachments, tire data and
 * BLE battery data. Extra key-value attributes collected through the IAnyAttributes contract land
 * in additionalValues, which getAnyAttributes hands back. Public fields such as name, stateName,
 * the labels map and the driving and logoff settings carry no XML annotation.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.event;

import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.service.trailer.tag.BleBatteryLevelList;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.base.utils.serializer.IAnyAttributes;

import java.util.Date;
import java.util.HashMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ev", strict = false)
public class Action extends AbstractMessage implements IAnyAttributes {

	private static final long serialVersionUID = -6898580292064965884L;

	public String name;

	public String stateName;

	/**
	 * Simple XML needs both the getter and the setter of a method property annotated with the same
	 * name, hence both overrides; together they expose the inherited attachments as an optional
	 * "Attachments" element.
	 */
	@Element(name = "Attachments", required = false)
	@Override
	public AttachmentList getAttachments() {
		return super.getAttachments();
	}

	@Element(name = "Attachments", required = false)
	@Override
	public void setAttachments(final AttachmentList attachments) {
		super.setAttachments(attachments);
	}

	public HashMap<String, String> additionalValues = new HashMap<String, String>();

	@Attribute(name = "IMEI", required = false)
	private String imei;

	@Attribute(name = "StartTime", required = false)
	private Date startTime;

	@Attribute(name = "LoginReason", required = false)
	private LoginData.LoginType loginReason;

	@Attribute(name = "LogoutReason", required = false)
	private LogOutReason logOutReason;

	public HashMap<String, String> additionalValuesLabels = new HashMap<String, String>();
	public Boolean canUserChangeAction = true;
	/**
	 * Left null unless set, and Simple XML writes nothing for a null optional attribute, so the
	 * XML carries it only when a value was assigned.
	 */
	@Attribute(name = "IsStopClusterAction", required = false)
	public Boolean isStopClusterAction = null;

	@Attribute(name = "RollingTimestamp", required = false)
	public String rollingTimestamp;

	@Attribute(name = "StandingTimestamp", required = false)
	public String standingTimestamp;

	public boolean sendDrivingIntervallMsg = false;
	public boolean enableSilentMode = false;

	/**
	 * Null is a third state here, apart from true and false.
	 */
	public Boolean isTrailerChangeEvent = null;
	public boolean isActionChangeWhileDrivingRequired = false;
	public Double drivingSpeedThreshold = null;
	public Integer automaticLogOffDelay = null;
	public Integer timeout;

	/**
	 * Required on read, so an "ev" element without C fails to deserialize.
	 */
	@Attribute(name = "C")
	public Integer eventcode;

	@Element(name = "TireInfo", required = false)
	public TireInfoForMessaging tireInfo;

	@Element(name = "BleBatteryLevels", required = false)
	public BleBatteryLevelList batteryLevelList;

	/**
	 * Recreates the map if a caller nulled the public field; a repeated key replaces the earlier
	 * value, so adding ("a","1") and then ("a","2") leaves "2".
	 */
	@Override
	public void addAnyAttribute(String key, String value) {
		if (this.additionalValues == null) {
			this.additionalValues = new HashMap<String, String>();
		}
		this.additionalValues.put(key, value);
	}

	@Override
	public Action getClone() {
		Action action = null;
		try {
			action = (Action) this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return action;
	}

	@Override
	public HashMap<String, String> getAnyAttributes() {
		return additionalValues;
	}

	public String getImei() {
		return imei;
	}

	public LogOutReason getLogOutReason() {
		return logOutReason;
	}

	public LoginData.LoginType getLoginReason() {
		return loginReason;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLogOutReason(LogOutReason logOutReason) {
		this.logOutReason = logOutReason;
	}

	public void setLoginReason(LoginData.LoginType loginReason) {
		this.loginReason = loginReason;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

}
