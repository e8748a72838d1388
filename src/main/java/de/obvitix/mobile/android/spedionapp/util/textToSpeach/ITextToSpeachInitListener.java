package de.obvitix.mobile.android.spedionapp.util.textToSpeach;

/**
 * Event listener that gets the signal, that the initialisation of android
 * TextToSpeach was finished.
 */
public interface ITextToSpeachInitListener {

    /**
     * called, when initalisation was finished.<br/>
     * <br/>
     * Notice: This means not, that the initialistion was successful! Thats why
     * you have to check {@link TextToSpeachHelper#isInitialised()}.
     */
    void OnInitFinished();
}
