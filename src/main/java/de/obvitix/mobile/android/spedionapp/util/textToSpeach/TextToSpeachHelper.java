package de.obvitix.mobile.android.spedionapp.util.textToSpeach;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.audio.AudioVolumeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Helper class to check if Action TTS Engine is available and retrieve
 * necessary volume level /prefs
 */
public class TextToSpeachHelper {

    /**
     * Unique id to identify this request
     */
    public static final int MY_DATA_CHECK_CODE = 145;

    /**
     * Indicates, that the initialisation is done.
     */
    private boolean isInitialised;

    /**
     * TextToSpeach instance managed by this helper
     */
    private TextToSpeech mTts;

    /**
     * List of all listeners, that listen on this invention of the init event.
     */
    private final List<ITextToSpeachInitListener> initListener = new CopyOnWriteArrayList<ITextToSpeachInitListener>();
    /**
     * Always holds the application context, whatever is passed to the constructor. Volume lookups
     * and the engine are bound to it.
     */
    private final Context context;

    /**
     * Indicates, that the initialisation of TextToSpeach has ended.<br/>
     * Notice: The initialisation could also be failed, so status may not equal
     * to {@link TextToSpeech#SUCCESS}!
     */
    TextToSpeech.OnInitListener onInitListener = new TextToSpeech.OnInitListener() {

        // Called once the engine has finished starting, whether it succeeded or failed. On any
        // failure mTts is set to null, so isAvailable() and isInitialised() return false and every
        // speak method does nothing. Listeners are notified in both cases.
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                // A negative result from isLanguageAvailable means the default locale is missing
                // or not supported. That case is treated like a failed start.
                if (mTts == null
                        || mTts.isLanguageAvailable(Locale.getDefault()) < 0) {
                    mTts = null;
                    LogEx.e("Could not initialize TextToSpeech.");
                } else {
                    LogEx.v("TTS Volume before = " + getVolume());

                    // Raises the media volume to 50 only when it is below 20. Any volume of 20 or
                    // more is left unchanged.
                    if (getVolume() < 20) {
                        setVolume(50);
                    }

                    LogEx.v("TTS Volume after = " + getVolume());
                }
            } else {
                mTts = null;
                LogEx.e("Could not initialize TextToSpeech.");
            }

            // Set after mTts has been decided and before listeners run. Listeners that call
            // isInitialised() then see the final state of this start.
            isInitialised = true;
            notifyOnInitListeners();
        }
    };

    /**
     * default ctor.
     * 
     * @param context
     *            A context wrapper
     */
    public TextToSpeachHelper(ContextWrapper context) {
        // The constructor argument is only logged; it is never stored.
        LogEx.v("create new TTS helper: " + this + ", " + context);
        this.context = ExtendedObvitixApplication.getAppContext();
    }

    /**
     * Notify all listeners, that the initialisation is done.
     */
    private void notifyOnInitListeners() {
        // The copy-on-write list lets listeners unregister themselves during this loop, as the
        // speakAfterInit listeners do. The loop works on a snapshot taken when it starts.
        for (ITextToSpeachInitListener onInitListener : this.initListener) {
            onInitListener.OnInitFinished();
        }
    }

    /**
     * Retrieves current volume of app media streams (the ones used by the TTS
     * module)
     * 
     * @return the current volume
     */
    public int getVolume() {
        // Reads the music stream because speak and speakPause route their audio to that stream.
        AudioVolumeHelper avh = new AudioVolumeHelper(
                AudioManager.STREAM_MUSIC, this.context);
        return avh.getVolume();
    }

    /**
     * Initialisation of android Text To Speach is done in backrgound thread.
     * You have to register {@link ITextToSpeachInitListener} to get the signal,
     * when the initialisation is finished.<br/>
     * <br/>
     * Notice: you must call this method on the app start, so that the
     * speak-functions can work properly!
     * 
     * @see TextToSpeachHelper#register(ITextToSpeachInitListener)
     */
    public void init() {
        // Exceptions from the engine constructor are logged and swallowed. mTts then keeps its
        // previous value, null on a first call, and onInit may never run, so registered listeners
        // are not notified.
        try {
            mTts = new TextToSpeech(this.context, this.onInitListener);
        } catch (Exception e) {
            LogEx.e("TTS init failed.", e);
        }
    }

    /**
     * Indicates, if inialisation is done and sucessful.
     * 
     * @return True, if intialisation is sucessfful.
     */
    public boolean isInitialised() {
        // The flag alone is not enough: it is also set after a failed start. Only a non-null
        // engine marks success.
        return this.isAvailable() && this.isInitialised;
    }

    /**
     * Indictes, if currently a sentece is spoken.
     * 
     * @return True, if the engine is speaking.
     */
    public boolean isSpeaking() {
        if (this.mTts != null) {
            return this.mTts.isSpeaking();
        }
        return false;
    }

    /**
     * Called, when another app returns parameters to this app. Notice: In the
     * moment the helper use this call back for itself only.
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts the engine only for the voice data check with MY_DATA_CHECK_CODE that passed.
        // Every other result is ignored.
        if (requestCode == MY_DATA_CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // Handle success
                init();
            }
        }
    }

    /**
     * Registers an ITextToSpeachInitListener, that will be notified, when the
     * initialisation of the TextToSpeach engine has finished.
     * 
     * @param onInitListener
     *            The listener to register.
     */
    public void register(ITextToSpeachInitListener onInitListener) {
        // Each listener is stored at most once, by equals, so it is notified once per start.
        if (!this.initListener.contains(onInitListener)) {
            this.initListener.add(onInitListener);
        }
    }

    /**
     * Registers a listener, that will be notified, that a sentence was spoken
     * compleatly.
     * 
     * @param listener
     *            The listener to add.
     */
    public void setOnUtteranceCompletedListener(
            TextToSpeech.OnUtteranceCompletedListener listener) {
        if (this.mTts != null) {
            // The result is TextToSpeech.SUCCESS or ERROR and is only logged.
            int result = this.mTts.setOnUtteranceCompletedListener(listener);

            LogEx.v("TTS setOnUtteranceCompletedListener " + result);
        }
    }

    /**
     * Sets the media volume to the one received
     * 
     * @param volume
     *            the new volume level
     */
    public void setVolume(int volume) {
        AudioVolumeHelper avh = new AudioVolumeHelper(
                AudioManager.STREAM_MUSIC, this.context);
        avh.setVolume(volume);
    }

    /**
     * Release all resources
     */
    public void shutdown() {
        LogEx.v("shutdown TTS helper: " + this + ", ");
        // Does nothing without an engine. Clearing the flag means a later init() must wait for
        // onInit again.
        if (this.mTts != null) {
            this.mTts.shutdown();

            this.mTts = null;
            this.isInitialised = false;
        }
    }

    /**
     * Speaks the string.<br/>
     * <br/>
     * Adds an unique identfier, so that the sucessful speaking will be noticed. <br/>
     * <br/>
     *
     * @param text The string of text to be spoken. No longer required to be
     *             less than TextToSpeech.Engine#getMaxSpeechInputLength() characters.
     */
    public void speak(String text) {
        // Uses the fixed id 123. Because it is not 0, an utterance id is always attached and
        // completion listeners receive "123".
        this.speak(text, 123);
    }


    /**
     * Speaks the string after the tts engine is initialised.
     *
     * Notice: If you are not shure, that you already call {@link TextToSpeachHelper#init()}
     * to initialistion the asynchronious Android native TTS engine,
     * use this method.
     *
     * For more details see {@link TextToSpeachHelper#init()}.
     *
     * <br/><br/>
     *
     * @param text
     *            The string of text to be spoken. No longer required to be less
     *            than TextToSpeech.Engine#getMaxSpeechInputLength() characters.
     * @param id
     *            Valurs: 0 -> no Callback, Other Values -> add a unique
     *            identfier
     */
    public void speakAfterInit(final String text, final Integer id) {

        // When not ready, a one-shot listener is queued. It removes itself before speaking and
        // runs after the next onInit even if that start failed; speaking then does nothing. A null
        // id falls back to speak(text), which uses id 123, while 0 attaches no id.
        if (this.isInitialised()) {
            if(id != null){
                this.speak(text, id);
            }else{
                this.speak(text);
            }
        } else {
            this.register(new ITextToSpeachInitListener() {

                @Override
                public void OnInitFinished() {
                    unregister(this);
                    if(id != null){
                        speak(text, id);
                    }else{
                        speak(text);
                    }
                }
            });
        }
    }

    /**
     * Pause 250 ms
     */
    public void speakPause() {

        if (this.mTts != null) {

            HashMap<String, String> params = new HashMap<String, String>();

            // Uses the same stream as speak so the pause stays in order with the spoken text.
            params.put(
                    TextToSpeech.Engine.KEY_PARAM_STREAM,
                    String.valueOf(AudioManager.STREAM_MUSIC));

            // QUEUE_ADD appends the 250 ms silence after anything already queued instead of
            // flushing it.
            this.mTts.playSilence(250, TextToSpeech.QUEUE_ADD, params);
        }
    }

    /**
     * Pause 250 ms, when text to speach is initialised.
     *
     * Notice: If you are not shure, that you already call {@link TextToSpeachHelper#init()}
     * to initialistion the asynchronious Android native TTS engine,
     * use this method.
     *
     * For more details see {@link TextToSpeachHelper#init()}.
     */
    public void speakPauserAfterInit() {
        if (this.isInitialised()) {
            this.speakPause();
        } else {
            // Same deferral as speakAfterInit: the listener unregisters itself, then queues the
            // pause.
            this.register(new ITextToSpeachInitListener() {

                @Override
                public void OnInitFinished() {
                    unregister(this);
                    speakPause();
                }
            });
        }
    }

    /**
     * Stops interrupting the TextToSpeach engine.
     */
    public void stop() {

        if (this.mTts != null) {

            this.mTts.stop();
        }
    }

    /**
     * Unregisters the listener again, that was called, when the TextToSpeach
     * engine was initialised.
     * 
     * @param onInitListener
     */
    public void unregister(ITextToSpeachInitListener onInitListener) {
        if (this.initListener.contains(onInitListener)) {
            this.initListener.remove(onInitListener);
        }
    }

    /**
     * Speaks the string.<br/>
     * <br/>
     * Adds an unqiue identfier, so that the sucessful speaking will be noticed, when id is not equal to 0. <br/>
     * <br/>
     *
     * @param text The string of text to be spoken. No longer required to be
     *             less than TextToSpeech.Engine#getMaxSpeechInputLength() characters.
     * @param id Valurs: 0 -> no Callback, Other Values -> add a unqiue
     *            identfier
     */
    public void speak(String text, int id) {

        try {

            if (this.mTts != null) {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put(
                        TextToSpeech.Engine.KEY_PARAM_STREAM,
                        String.valueOf(AudioManager.STREAM_MUSIC));
                // Id 0 attaches no utterance id, so no completion callback fires for this text.
                // Any other id is sent as its decimal string, e.g. 42 becomes "42".
                if (id != 0) {
                    params.put(
                            TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + id);
                }

                LogEx.v("TTS start");

                // Appended to the queue; the call returns before speech ends. Any exception is
                // logged and dropped.
                this.mTts.speak(text, TextToSpeech.QUEUE_ADD, params);

                LogEx.v("TTS end");
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    /**
     * Speaks the string after the tts engine is initialised.<br/>
     * <br/>
     * Notice: If you are not shure, that you already call
     * {@link TextToSpeachHelper#init()} to initialistion the asynchronious
     * Android native TTS engine,
     * use this method.<br/>
     * <br/>
     * For more details see {@link TextToSpeachHelper#init()}.
     * 
     * @param text
     *            The string of text to be spoken. No longer required to be less
     *            than TextToSpeech.Engine#getMaxSpeechInputLength() characters.
     */
    public void speakAfterInit(final String text) {

        // A null id leads to speak(text), which uses the fixed id 123.
        this.speakAfterInit(text, null);
    }

    /**
     * Indicates, if a TextToSpeach engine instance is available.
     * 
     * @return True, if the engine instance exists.
     */
    public boolean isAvailable() {
        return this.mTts != null;
    }
}
