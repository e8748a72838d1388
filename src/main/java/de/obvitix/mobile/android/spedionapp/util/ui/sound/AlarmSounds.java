/*
 * Fixed catalogue of bundled alarm sounds, each pairing a display title with a raw resource id.
 * getSoundUri turns a title into a resource Uri and falls back to the first entry when no title
 * matches.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.sound;

import android.content.ContextWrapper;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmSounds {
    /**
     * Filled by an instance initializer. Order matters, because entry 0 is the fallback in
     * getSoundUri.
     */
    public static List<SoundInfo> alarmSounds = new ArrayList<SoundInfo>() {

	private static final long serialVersionUID = 2158888120030809057L;

	{
	    add(new SoundInfo("Beep Beep Beep", R.raw.beep_beep_beep));
	    add(new SoundInfo("Buzzer", R.raw.buzzer));
	    add(new SoundInfo("Rooster", R.raw.rooster));
	    add(new SoundInfo("Tick Tac", R.raw.ticktac));
	}
    };

    private static SoundInfo getSoundByName(String name) {
	SoundInfo soundInfo = null;
	// The loop does not stop at a match, so with duplicate titles the last one wins; a null name
	// matches nothing and returns null.
	for (SoundInfo info : alarmSounds) {
	    if (info.getSoundTitle().equals(name)) {
		soundInfo = info;
	    }
	}

	return soundInfo;
    }

    public static Uri getSoundUri(String name, ContextWrapper context) {
	SoundInfo selected = getSoundByName(name);
	Uri soundUri;
	// Fall back to the first sound if the name is unknown
	if (selected == null) {
	    selected = alarmSounds.get(0);
	}

	soundUri = selected.getUri(context);

	return soundUri;
    }
}
