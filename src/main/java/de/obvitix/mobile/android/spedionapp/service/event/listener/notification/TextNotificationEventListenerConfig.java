/*
 * XML-mapped settings for a text notification listener, read from a
 * TextNotificationEventListenerConfig element with strict=false, so unknown attributes and
 * elements are ignored. Only text is required; every other attribute falls back to its field
 * initializer when absent. create() is the factory that pairs this config with the engine's
 * context and data-processing service. NotificationContent receives the whole config, and the
 * listener reads text and popUpWhileDriving from it.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.notification;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinition;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TextNotificationEventListenerConfig", strict = false)
public class TextNotificationEventListenerConfig implements IEventListenerConfig {

	/**
	 * Each call returns a new listener, and all of them share this one config instance.
	 */
	@Override
	public IEventListener create(EventEngineServiceWorker eventEngineServiceWorker) {
		return new TextNotificationEventListener(this, eventEngineServiceWorker.getContext(), eventEngineServiceWorker.getDataProcessingServiceInterface());
	}

	/**
	 * Required, so a missing attribute makes deserialization fail. The value is run through the
	 * translator and may contain literal backslash-n sequences, which become line breaks.
	 */
	@Attribute
	private String text;
	/**
	 * Null when the attribute is absent.
	 */
	@Attribute(required = false)
	private String sound;
	/**
	 * Stays 60 when the attribute is absent.
	 */
	@Attribute(required = false)
	private int minSoundVolume = 60;
	/**
	 * Attributes without an explicit name map to the field name, so the XML attribute is literally
	 * "isCancelable". It defaults to true.
	 */
	@Attribute(required = false)
	private boolean isCancelable = true;
	/**
	 * Boxed so an absent attribute stays null and can be told apart from an explicit 0.
	 */
	@Attribute(required = false)
	private Float textSize;
	@Attribute(required = false)
	private String icon;
	/**
	 * Null when absent; the same holds for onBackClickEventForm.
	 */
	@Attribute(required = false)
	private Integer onOkClickEventForm = null;
	@Attribute(required = false)
	private Integer onBackClickEventForm = null;
	/**
	 * The four sound timing and volume settings below all default to 0 when their attributes are
	 * absent.
	 */
	@Attribute(required = false)
	private int pauseBetweenSounds = 0;
	@Attribute(required = false)
	private int totalSoundPlayTime = 0;
	@Attribute(required = false)
	private int raisingVolumeStepSize = 0;
	@Attribute(required = false)
	private int raisingVolumeIntervall = 0;
	@Attribute(required = false)
	private boolean playSoundInSilentMode = true;
	@Attribute(required = false)
	private boolean closeOnClickIntent = false;
	/**
	 * Defaults to true, which lets popups appear while driving unless the attribute sets it to
	 * false.
	 */
	@Attribute(required = false)
	private boolean popUpWhileDriving = true;
	/**
	 * Optional child element named OnClickIntent rather than an attribute.
	 */
	@Element(name="OnClickIntent", required = false)
	private ExternalAppsDefinition onClickIntent;

	public String getIcon() {
		return icon;
	}

	public int getMinSoundVolumne() {
		return minSoundVolume;
	}

	public Integer getOnBackClickEventForm() {
		return onBackClickEventForm;
	}

	/**
	 * @return the onClickIntent
	 */
	public ExternalAppsDefinition getOnClickIntent() {
		return onClickIntent;
	}

	public Integer getOnOkClickEventForm() {
		return onOkClickEventForm;
	}

	public int getPauseBetweenSounds() {
		return pauseBetweenSounds;
	}

	public int getRaisingVolumeIntervall() {
		return raisingVolumeIntervall;
	}

	public int getRaisingVolumeStepSize() {
		return raisingVolumeStepSize;
	}

	public String getSound() {
		return sound;
	}

	public String getText() {
		return text;
	}

	public Float getTextSize() {
		return textSize;
	}

	public int getTotalSoundPlayTime() {
		return totalSoundPlayTime;
	}

	public boolean isCancelable() {
		return isCancelable;
	}

	/**
	 * @return the closeOnClickIntent
	 */
	public boolean isCloseOnClickIntent() {
		return closeOnClickIntent;
	}

	public boolean isPlaySoundInSilentMode() {
		return playSoundInSilentMode;
	}

	/**
	 * @return the popUpWhileDriving
	 */
	public boolean isPopUpWhileDriving() {
		return popUpWhileDriving;
	}

	public void setCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMinSoundVolume(int minSoundVolume) {
		this.minSoundVolume = minSoundVolume;
	}

	public void setOnBackClickEventForm(Integer onBackClickEventForm) {
		this.onBackClickEventForm = onBackClickEventForm;
	}

	public void setOnOkClickEventForm(Integer onOkClickEventForm) {
		this.onOkClickEventForm = onOkClickEventForm;
	}

	public void setPauseBetweenSounds(int soundUpdateIntervall) {
		this.pauseBetweenSounds = soundUpdateIntervall;
	}

	public void setPlaySoundInSilentMode(boolean playSoundInSilentMode) {
		this.playSoundInSilentMode = playSoundInSilentMode;
	}

	/**
	 * @param popUpWhileDriving the popUpWhileDriving to set
	 */
	public void setPopUpWhileDriving(boolean popUpWhileDriving) {
		this.popUpWhileDriving = popUpWhileDriving;
	}

	public void setRaisingVolumeIntervall(int raisingVolumeIntervall) {
		this.raisingVolumeIntervall = raisingVolumeIntervall;
	}

	public void setRaisingVolumeStepSize(int volumeStepSize) {
		this.raisingVolumeStepSize = volumeStepSize;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextSize(Float textSize) {
		this.textSize = textSize;
	}

	public void setTotalSoundPlayTime(int seconds) {
		this.totalSoundPlayTime = seconds;
	}
}
