/*
 * XML-bound settings for the sound alert: sound to play, text to speak, an optional early pause
 * time, the interval between repetitions and a minimum volume. create builds a
 * SoundNotificationEventListener with the worker's context, and the listener reads these values on
 * each cycle.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.notification;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple XML skip unknown XML content.
 */
@Root(name = "SoundNotificationEventListenerConfig", strict = false)
public class SoundNotificationEventListenerConfig implements IEventListenerConfig {

    /**
     * Every attribute is optional; an absent text means the alert plays only the sound.
     */
    @Attribute(required = false)
    private String sound;
    @Attribute(required = false)
    private String text;
    /**
     * Milliseconds after the sound starts before it is paused; null or 0 or less lets it play
     * until the next speech.
     */
    @Attribute(required = false)
    private Integer soundPlayTime;
    /**
     * Milliseconds from sound start until the sound pauses and the text is spoken again.
     */
    @Attribute(required = false)
    private int textRepeatIntervall = 15000;
    /**
     * Passed to the volume helper as both its threshold and its target.
     */
    @Attribute(required = false)
    private int minSoundVolume = 60;

    @Override
    public IEventListener create(EventEngineServiceWorker worker) {
        return new SoundNotificationEventListener(this, worker.getContext());
    }

    public int getMinSoundVolume() {
        return minSoundVolume;
    }

    public String getSound() {
        return sound;
    }

    public Integer getSoundPlayTime() {
        return soundPlayTime;
    }

    public String getText() {
        return text;
    }

    public int getTextRepeatIntervall() {
        return textRepeatIntervall;
    }

    public void setMinSoundVolume(int minSoundVolume) {
        this.minSoundVolume = minSoundVolume;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setSoundPlayTime(Integer soundPlayTime) {
        this.soundPlayTime = soundPlayTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextRepeatIntervall(int textRepeatIntervall) {
        this.textRepeatIntervall = textRepeatIntervall;
    }
}
