/*
 * Lets the user pick a sound through a SingleChoiceDialog. setSounds adds one item per SoundInfo,
 * with the SoundInfo as the item's tag. Clicking an item previews its sound through a MediaPlayer,
 * and confirming a choice stops the preview and passes the tagged SoundInfo to every registered
 * listener. At most one MediaPlayer is held at a time; it is released before each new preview, on
 * a choice and on back press.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.sound;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;

import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

public class SoundChoiseDialoge {

    private final List<OnSoundCoosenListener> listeners = new ArrayList<OnSoundCoosenListener>();

    private final SingleChoiceDialog dialog;

    private final ContextWrapper context;

    private MediaPlayer mediaPlayer;

    private final OnSingleChoiceDialogListener choiceDialogListener = new OnSingleChoiceDialogListener() {

	@Override
	public void onChoice(String text, Object tag) {
	    // Releases the preview before notifying listeners, so no sound keeps playing after the
	    // dialog's choice.
	    disableMediaPlayer();
	    // Notify the listeners of the chosen sound
	    if (tag != null && tag instanceof SoundInfo) {
		SoundInfo soundInfo = (SoundInfo) tag;
		notifyListeners(soundInfo);
	    }
	}

	@Override
	public void onClick(String text, Object tag) {
	    if (tag instanceof SoundInfo) {
		SoundInfo soundInfo = (SoundInfo) tag;

		// Release MediaPlayer object
		disableMediaPlayer();
		// The previous player was released first, so quick clicks on several items never play
		// overlapping previews; the returned player is kept so it can be released later.
		mediaPlayer = MediaPlayerHelper.playSound(soundInfo.getResID(),
			context);

	    }

	}

	@Override
	public void onSingleChoiceDialogBackPressed() {
	    disableMediaPlayer();
	}

    };

    public SoundChoiseDialoge(ContextWrapper context) {
	this.context = context;
	this.dialog = new SingleChoiceDialog();
	this.dialog.setOnSingleChoiceDialogListener(choiceDialogListener);
    }

    private void disableMediaPlayer() {
	if (mediaPlayer != null) {
	    mediaPlayer.release();
	    mediaPlayer = null;
	}
    }

    private void notifyListeners(SoundInfo soundInfo) {
	for (OnSoundCoosenListener listener : listeners) {
	    listener.onSoundChoosen(soundInfo);
	}
    }

    /**
     * A listener already in the list (by equals) is not added twice, so it is notified once per
     * choice.
     */
    public void addListner(OnSoundCoosenListener listener) {
	if (!this.listeners.contains(listener)) {
	    this.listeners.add(listener);
	}
    }

    public Dialog getDialoge(Context context) {
	return this.dialog.getDialog(context,
		"Bitte Sound ausw\u00e4hlen:", true, true);
    }

    public void removeListner(OnSoundCoosenListener listener) {
	if (this.listeners.contains(listener)) {
	    this.listeners.remove(listener);
	}
    }

    /**
     * Adds one dialog item per sound, titled with the sound's title and tagged with the SoundInfo
     * that onChoice and onClick read back. Nothing is cleared here, so calling this twice adds the
     * items again.
     */
    public void setSounds(List<SoundInfo> sounds) {
	for (SoundInfo soundInfo : sounds) {
	    dialog.addItem(soundInfo.getSoundTitle(), soundInfo);
	}
    }
}
