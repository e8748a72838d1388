/*
 * Callback that receives the SoundInfo the user confirmed in the sound choice dialog.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.sound;

public interface OnSoundCoosenListener {
    public void onSoundChoosen(SoundInfo soundInfo);
}
