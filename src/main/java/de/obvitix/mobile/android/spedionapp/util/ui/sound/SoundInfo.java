/*
 * Pairs a display title with a raw resource id and builds an android.resource Uri that points at
 * that resource.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.sound;

import android.content.ContextWrapper;
import android.net.Uri;

public class SoundInfo {
    private String soundTitle;
    private int resID;

    public SoundInfo(String title, int resID) {
	this.soundTitle = title;
	this.resID = resID;
    }

    public Uri getUri(ContextWrapper context) {
	return Uri.parse("android.resource://" + context.getPackageName() + "/"
		+ this.getResID());
    }

    public int getResID() {
	return resID;
    }

    public String getSoundTitle() {
	return soundTitle;
    }

    public void setResID(int resID) {
	this.resID = resID;
    }

    public void setSoundTitle(String soundTitle) {
	this.soundTitle = soundTitle;
    }

}
