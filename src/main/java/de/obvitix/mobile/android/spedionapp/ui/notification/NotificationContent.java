/*
 * Serializable holder for the content and behaviour of one notification: its text and text size,
 * its sound, icon and cancel settings, a timeout, and what an OK or back click opens. It can be
 * built empty and filled through the setters, or built from a TextNotificationEventListenerConfig
 * and a Context. The second way copies the config's settings and stores the translated text.
 * Identity rests on id alone, because equals and hashCode look at nothing else, so id should be
 * set before instances are compared or used as hash keys.
 */
package de.obvitix.mobile.android.spedionapp.ui.notification;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.TextNotificationEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinition;

import java.io.Serializable;

public class NotificationContent implements Serializable {
	private static final long serialVersionUID = -4452147966625536811L;

	private String id;
	private String text;
	private Float textSize;
	private String sound;
	private String icon;
	private boolean isCancelable;
	/**
	 * Defaults to true only for the no-argument constructor; the config constructor always
	 * overwrites it with the config's value.
	 */
	private boolean playSoundInSilentMode = true;
	private int timeout;
	private int totalSoundPlayTime;
	private int pauseBetweenTwoSounds;
	private int minSoundVolume;
	private int raisingVolumeIntervall;
	private int raisingVolumeStepSize;
	private Integer onOkClickEventForm;
	private Integer onBackClickEventForm;
    private ExternalAppsDefinition onOkClickIntent;
    private boolean closeOnClickIntent;

    /**
     * Creation time in epoch milliseconds, fixed at construction. As a final serialized field it
     * is restored from the stream, so a deserialized copy keeps the sender's time rather than
     * taking a new one.
     */
    private final long timestamp = System.currentTimeMillis();

    @Override
    public boolean equals(Object obj) {
        // Compares only the ids; text, sound and every other field are ignored, so two contents
        // with the same id are equal even if everything else differs.
        return (obj instanceof NotificationContent) && ((NotificationContent)obj).id.equals(id);
    }

    @Override
    public int hashCode() {
        // Returns -1 for a null id, otherwise the id's hash, which matches equals comparing ids
        // only.
        return getId() != null ? getId().hashCode() : -1;
    }

    public NotificationContent() {}

	/**
	 * Copies the config's settings one by one. id and timeout are not set here, so they stay null
	 * and 0 until setId and setTimeout are called.
	 */
	public NotificationContent(TextNotificationEventListenerConfig config, Context context) {
		setSound(config.getSound());
		setIcon(config.getIcon());
		setCancelable(config.isCancelable());
		setTextSize(config.getTextSize());
		setMinSoundVolume(config.getMinSoundVolumne());
		setOnOkClickEventForm(config.getOnOkClickEventForm());
		setOnBackClickEventForm(config.getOnBackClickEventForm());
		setPauseBetweenTwoSounds(config.getPauseBetweenSounds());
		setTotalSoundPlayTime(config.getTotalSoundPlayTime());
		setRaisingVolumeIntervall(config.getRaisingVolumeIntervall());
		setRaisingVolumeStepSize(config.getRaisingVolumeStepSize());
		setPlaySoundInSilentMode(config.isPlaySoundInSilentMode());
		setOnOkClickIntent(config.getOnClickIntent());
		setCloseOnClickIntent(config.isCloseOnClickIntent());
		// Text is translated once, with a LanguageTranslator built from the given context. getText
		// then returns the translated string, not the config's raw text.
		setText(new LanguageTranslator(context).translate(config.getText()));
	}

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getMinSoundVolume() {
        return minSoundVolume;
    }

    public Integer getOnBackClickEventForm() {
        return onBackClickEventForm;
    }

    public Integer getOnOkClickEventForm() {
        return onOkClickEventForm;
    }

    public ExternalAppsDefinition getOnOkClickIntent() {
        return onOkClickIntent;
    }

    public int getPauseBetweenTwoSounds() {
        return pauseBetweenTwoSounds;
    }

    public boolean getPlaySoundInSilentMode() {
        return playSoundInSilentMode;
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

    public int getTimeout() {
        return timeout;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotalSoundPlayTime() {
        return totalSoundPlayTime;
    }

    /**
     * Only a null sound counts as no sound; an empty string still reports true.
     */
    public boolean hasSound() {
        return getSound() != null;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public boolean isCloseOnClickIntent() {
        return closeOnClickIntent;
    }

    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public void setCloseOnClickIntent(boolean closeOnClickIntent) {
        this.closeOnClickIntent = closeOnClickIntent;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setOnOkClickIntent(ExternalAppsDefinition onOkClickIntent) {
        this.onOkClickIntent = onOkClickIntent;
    }

    public void setPauseBetweenTwoSounds(int pauseBetweenTwoSounds) {
        this.pauseBetweenTwoSounds = pauseBetweenTwoSounds;
    }

    public void setPlaySoundInSilentMode(boolean playSoundInSilentMode) {
        this.playSoundInSilentMode = playSoundInSilentMode;
    }

    public void setRaisingVolumeIntervall(int raisingVolumeIntervall) {
        this.raisingVolumeIntervall = raisingVolumeIntervall;
    }

    public void setRaisingVolumeStepSize(int raisingVolumeStepSize) {
        this.raisingVolumeStepSize = raisingVolumeStepSize;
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

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTotalSoundPlayTime(int totalSoundPlayTime) {
        this.totalSoundPlayTime = totalSoundPlayTime;
    }
}
