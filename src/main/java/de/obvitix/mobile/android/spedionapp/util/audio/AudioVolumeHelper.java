/*
 * Reads and changes the volume of one audio stream in percent and reads or sets the device ringer
 * mode. Percent values are converted to and from the stream's own step range through AudioManager.
 * When Knox is already activated, setVolume hands the percent value to a Knox command instead,
 * which needs the stream type mapped to a Knox stream constant. The two "if too low" methods read
 * the volume with getVolume and only then write through setVolume.
 */
package de.obvitix.mobile.android.spedionapp.util.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxSetAudioVolumeCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class AudioVolumeHelper {

	// ############################################################################
	// # Fields
	// ############################################################################

	private final Context context;

	/**
	 * Stream every instance method reads and writes. Only music, notification and ring streams can
	 * be mapped for the Knox path.
	 */
	private int streamType;

	// ############################################################################
	// # Ctor
	// ############################################################################

	public AudioVolumeHelper(int streamType, Context context) {
		this.streamType = streamType;
		this.context = context;
	}

	// ############################################################################
	// # Public
	// ############################################################################

	public static boolean isSilentModeActive(Context context) {
		// The static form lets callers check silent mode without building a helper.
		int ringerMode = getAudioRingerMode(context);
		return ringerMode == AudioManager.RINGER_MODE_SILENT;
	}

	/**
	 * Maps only the three supported streams. Any other type throws IllegalArgumentException, so
	 * setVolume throws for it whenever Knox is active.
	 */
	private int matchAudioManagerToKnoxStreamType(int streamType) {
		// Knox uses the same numeric stream types as AudioManager
		if (streamType == AudioManager.STREAM_MUSIC) {
			return KnoxSetAudioVolumeCommand.AUDIO_STREAMTYPE_MEDIA_PLAYBACK;
		} else if (streamType == AudioManager.STREAM_NOTIFICATION) {
			return KnoxSetAudioVolumeCommand.AUDIO_STREAMTYPE_NOTIFICATIONS;
		} else if (streamType == AudioManager.STREAM_RING) {
			return KnoxSetAudioVolumeCommand.AUDIO_STREAMTYPE_RINGER;
		} else {
			throw new IllegalArgumentException("Unknown stream type: " + streamType);
		}
	}

	// ############################################################################
	// # Getter
	// ############################################################################

	public int getAudioRingerMode() {
		return getAudioRingerMode(context);
	}

	public int getVolume() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Both values are doubles so the division below keeps its fraction.
		double currentVolume = audioManager.getStreamVolume(streamType);
		double maxVolume = audioManager.getStreamMaxVolume(streamType);

		// Example: current 7 of max 15 gives 46.67, which rounds to 47.
		double volumeInPercent = currentVolume / maxVolume * 100;

		return (int) Math.round(volumeInPercent);
	}

	/**
	 * The ringer mode is only applied below API 23. From API 23 on, nothing is changed and false
	 * tells the caller so.
	 */
	public boolean setAudioRingerMode(int audioRingerMode) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			audioManager.setRingerMode(audioRingerMode);
			return true;
		} else {
			return false;
		}
	}

	// ############################################################################
	// # Setter
	// ############################################################################

	public void setVolume(int volume) {
		// The Knox path skips the silent-mode check and the percent-to-step conversion below; the
		// Knox command receives the raw percent value.
		if (KnoxServiceWorker.isKnoxAlreadyActivated(context)) {
			KnoxCommandExecutor.executeCommand(new KnoxSetAudioVolumeCommand(volume, matchAudioManagerToKnoxStreamType(streamType)));
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// From API 23 on, a silent ringer mode makes this method log and return without
				// touching the volume.
				if (isSilentModeActive(context)) {
					LogEx.e("Can't set audio volume to " + volume + ", because device is in DoNotDisturb mode!");
					return;
				}
			}

			// Dividing by 100.0d avoids integer division, which would turn every value below 100
			// into 0.
			double volumeInPercent = volume / 100.0d;

			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			double maxVolume = audioManager.getStreamMaxVolume(streamType);
			// Example: 47 percent with max 15 gives 7.05, which rounds to step 7, so reading back
			// through getVolume yields 47 again.
			double currentVolume = volumeInPercent * maxVolume;

			// Flags 0 means no volume panel is shown and no feedback sound is played.
			audioManager.setStreamVolume(streamType, (int) Math.round(currentVolume), 0);
		}
	}

	/**
	 * The difference is added to the rounded percent. Example: current 20, min 30, diff 15 sets
	 * 35. True only means setVolume was called, even if it then returned early in silent mode.
	 */
	public boolean setVolumeDiffIfCurrentVolumeTooLow(int volumeDiff, int minVolume) {
		int currentVolume = getVolume();
		if (currentVolume <= minVolume) {
			int newVolume = currentVolume + volumeDiff;
			setVolume(newVolume);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same threshold check as above, but sets an absolute percent instead of adding to the current
	 * one.
	 */
	public boolean setVolumeIfCurrentVolumeTooLow(int newVolume, int minVolume) {
		int currentVolume = getVolume();
		if (currentVolume <= minVolume) {
			setVolume(newVolume);

			return true;
		} else {
			return false;
		}
	}

	// ############################################################################
	// # Utility
	// ############################################################################

	public static int getAudioRingerMode(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int audioRingerMode = audioManager.getRingerMode();
		return audioRingerMode;
	}
}
