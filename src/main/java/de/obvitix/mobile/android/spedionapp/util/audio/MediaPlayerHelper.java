/*
 * Loads or plays sound resources of the app package with MediaPlayer on the notification stream.
 * Sound names are first resolved to resource ids through RessourcesHelper, and the id is turned
 * into an android.resource URI. loadSound prepares a given or new player without starting it.
 * playSound always creates a new player, prepares it synchronously and starts it, and the returned
 * player belongs to the caller. Every failure, including an unknown sound name, ends in null.
 */
package de.obvitix.mobile.android.spedionapp.util.audio;

import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;

public class MediaPlayerHelper {

	// ############################################################################
	// # Utility
	// ############################################################################

	public static MediaPlayer loadSound(MediaPlayer mediaPlayer, String soundName, ContextWrapper context, boolean isLooping) {
		// Defaults isSeekAware to true, so a non-looping sound is stopped after a seek completes.
		return loadSound(mediaPlayer, soundName, context, isLooping, true);
	}

	public static MediaPlayer playSound(int soundID, ContextWrapper context) {
		// Defaults to non-looping playback without a completion listener.
		return MediaPlayerHelper.playSound(soundID, context, false);
	}

	public static MediaPlayer loadSound(MediaPlayer mediaPlayer, String soundName, ContextWrapper context, boolean isLooping,
			boolean isSeekAware) {
		int soundID = RessourcesHelper.getSoundIdByName(soundName, context);
		// A resource id of zero or below is treated as not found, and null is returned without
		// touching the player.
		if (soundID > 0) {
			return loadSound(mediaPlayer, soundID, context, isLooping, isSeekAware);
		}
		return null;
	}

	public static MediaPlayer playSound(String soundName, ContextWrapper context, boolean isLooping) {
		// Passing null as the listener also makes the non-looping player stop after a seek
		// completes.
		return MediaPlayerHelper.playSound(soundName, context, isLooping, null);
	}

	public static MediaPlayer playSound(String soundName, ContextWrapper context, boolean isLooping, OnCompletionListener listener) {
		int soundID = RessourcesHelper.getSoundIdByName(soundName, context);
		if (soundID > 0) {
			return MediaPlayerHelper.playSound(soundID, context, isLooping, listener);
		}
		return null;
	}

	public static MediaPlayer loadSound(MediaPlayer mediaPlayer, int soundID, ContextWrapper context, boolean isLooping,
			boolean isSeekAware) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}

		try {
			String uriPath = "android.resource://" + context.getPackageName() + "/" + soundID;

			// reset puts a reused player back to the idle state, which setDataSource requires. A
			// player that was playing stops here.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			mediaPlayer.setDataSource(context, Uri.parse(uriPath));
			// prepare blocks until the resource is ready. Preparing before setting looping matches
			// the order MediaPlayer accepts.
			mediaPlayer.prepare();
			mediaPlayer.setLooping(isLooping);

			if (!isLooping && isSeekAware) {
				mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						mp.stop();
					}
				});
			}

			return mediaPlayer;
		} catch (Exception e) {
			// Any exception during setup is logged and null is returned, so callers must check for
			// null instead of catching.
			LogEx.e(e);
			return null;
		}
	}

	public static MediaPlayer playSound(int soundID, ContextWrapper context, boolean isLooping) {
		return MediaPlayerHelper.playSound(soundID, context, isLooping, null);
	}

	public static MediaPlayer playSound(int soundID, ContextWrapper context, boolean isLooping, OnCompletionListener listener) {
		MediaPlayer mediaPlayer = new MediaPlayer();

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);

		try {
			mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + soundID));
			mediaPlayer.prepare();

			// Without a caller listener, a no-op completion listener is installed.
			if (listener != null) {
				mediaPlayer.setOnCompletionListener(listener);
			} else {
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
					}
				});
			}

			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
				}
			});

			mediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

				@Override
				public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
				}
			});

			mediaPlayer.setLooping(isLooping);

			// The stop-on-seek listener is only added when no completion listener was passed,
			// matching the default loadSound behaviour.
			if (!isLooping && listener == null) {
				mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						mp.stop();
					}
				});
			}

			// Playback starts immediately; the caller has to stop or release the returned player.
			mediaPlayer.start();

			return mediaPlayer;
		} catch (Exception e) {
			LogEx.e(e);
			return null;
		}
	}
}
