/*
 * Plays an alert for an event by speaking configured text and then a sound, repeating this until
 * the event finishes or times out. start must run first to set up the translator, media player and
 * text-to-speech helper. onEvent checks a signed-in preference, stores the event and starts the
 * cycle. When an utterance completes, soundPlayRunnable runs on the handler: it starts the sound,
 * may pause it early, and schedules soundStopAndStartTTSRunnable, which pauses the sound and
 * speaks again. stopAll breaks the loop by clearing the completion runnable and removing pending
 * callbacks.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.notification;

import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.audio.AudioVolumeHelper;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.textToSpeach.ITextToSpeachInitListener;
import de.obvitix.mobile.android.spedionapp.util.textToSpeach.TextToSpeachHelper;

public class SoundNotificationEventListener extends AbstractEventListener<SoundNotificationEventListenerConfig> {

    /**
     * Posted when an utterance completes; soundPlayRunnable while an alert is active, null after
     * stopAll, which keeps a late completion from restarting the cycle.
     */
    private Runnable onUtteranceCompleteRunnable;
    /**
     * Read on every repetition, so updates from onEventUpdate change the next spoken text.
     */
    private IEventInfo lastEventInfo;
    private TextToSpeachHelper ttsHelper;
    private MediaPlayer mediaPlayer;

    /**
     * Created in the constructor, so it is bound to that thread's looper; all runnables run there.
     */
    private final Handler handler;
    private final ContextWrapper context;

    /**
     * Called by text-to-speech when speech ends; it only posts to the handler, so playback control
     * stays on the handler's thread.
     */
    private final TextToSpeech.OnUtteranceCompletedListener utteranceCompletedListener = new TextToSpeech.OnUtteranceCompletedListener() {
        @Override
        public void onUtteranceCompleted(String utteranceId) {
            LogEx.v("onUtteranceCompleted");
            if (onUtteranceCompleteRunnable != null) {
                handler.post(onUtteranceCompleteRunnable);
            }
        }
    };

    private LanguageTranslator languageTranslator;

    public SoundNotificationEventListener(SoundNotificationEventListenerConfig config, ContextWrapper context) {
        super(config);
        this.context = context;
        handler = new Handler();
    }

    /**
     * With an event, translates the configured text, turns literal "\n" sequences into line breaks
     * and fills in values from the event; without one, returns the raw text.
     */
    private String getText(IEventInfo info) {
        return info != null ? XmlValueBaseFormater.format(info, languageTranslator.translate(getConfig().getText()).replace("\\n", "\n"), context) : getConfig().getText();
    }

    /**
     * Before loading the sound, sets ringer mode to normal and passes the minimum volume to the
     * helper for both of its arguments. Called on each onEvent, because stopAll stops the player.
     */
    private void initMediaPlayer() {
        AudioVolumeHelper volumeHelper = new AudioVolumeHelper(AudioManager.STREAM_NOTIFICATION, context);
        volumeHelper.setAudioRingerMode(AudioManager.RINGER_MODE_NORMAL);
        volumeHelper.setVolumeIfCurrentVolumeTooLow(getConfig().getMinSoundVolume(), getConfig().getMinSoundVolume());
        mediaPlayer = MediaPlayerHelper.loadSound(mediaPlayer, getConfig().getSound(), context, true);
    }

    private void initTTSHelper() {
        ttsHelper = new TextToSpeachHelper(context);
        ttsHelper.init();
        // The completion listener is attached only after the engine reports that init is finished.
        ttsHelper.register(new ITextToSpeachInitListener() {

            @Override
            public void OnInitFinished() {
                ttsHelper.setOnUtteranceCompletedListener(utteranceCompletedListener);
            }
        });
    }

    /**
     * The text from getText goes through the translator once more before it is spoken. With no
     * text configured, the completion runnable is posted at once, so the sound starts without
     * speech.
     */
    private void speakText() {
        if (getConfig().getText() != null && getConfig().getText().length() > 0) {
            ttsHelper.speak(languageTranslator.translate(getText(lastEventInfo)));
        } else {
            handler.post(onUtteranceCompleteRunnable);
        }
    }

    private final Runnable soundPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            mediaPlayer.start();
            // With soundPlayTime 3000 and the default interval 15000, the sound pauses after 3 s,
            // and speech starts again 15 s after the sound started.
            if (getConfig().getSoundPlayTime() != null && getConfig().getSoundPlayTime() > 0) {
                LogEx.v("soundpause after " + getConfig().getSoundPlayTime());
                handler.postDelayed(soundStopRunnable, getConfig().getSoundPlayTime());
            }
            handler.postDelayed(soundStopAndStartTTSRunnable, getConfig().getTextRepeatIntervall());
        }
    };

    private final Runnable soundStopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    };

    private final Runnable soundStopAndStartTTSRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            speakText();
        }
    };

    /**
     * Clears the runnable first, so a completion that arrives while stopping does not schedule
     * sound again.
     */
    private void stopAll() {
        LogEx.v("stopAll");
        onUtteranceCompleteRunnable = null;
        handler.removeCallbacks(soundStopRunnable);
        handler.removeCallbacks(soundPlayRunnable);
        handler.removeCallbacks(soundStopAndStartTTSRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (ttsHelper != null) {
            ttsHelper.stop();
        }
    }

    @Override
    public void onEvent(IEventInfo lastActionInfo) {
        String nestedKey = "SIGNEDIN";

        // parseBoolean yields false for null or anything but "true", so a missing preference
        // counts as signed out.
        boolean isUserSignedIn = Boolean.parseBoolean(PrefsHelper.loadPref(ExtendedObvitixApplication.getAppContext(), nestedKey));
        if(isUserSignedIn) {
            lastEventInfo = lastActionInfo;
            onUtteranceCompleteRunnable = soundPlayRunnable;
            initMediaPlayer();
            speakText();
        } else {
            LogEx.d("Did not start sound, signed off");
        }

    }

    @Override
    public void onEventFinished(IEventInfo info) {
        stopAll();
    }

    @Override
    public void onEventTimeout(IEventInfo info) {
        stopAll();
    }

    @Override
    public void start() {
        // The translator is created here, so getText and speakText need start to have run before
        // any event.
        languageTranslator = new LanguageTranslator(context);
        initMediaPlayer();
        initTTSHelper();
    }

    @Override
    public void onEventUpdate(IEventInfo lastEventInfo) {
        // Only swaps the stored event; playback keeps going and the next spoken text uses these
        // values.
        this.lastEventInfo = lastEventInfo;
    }
}
