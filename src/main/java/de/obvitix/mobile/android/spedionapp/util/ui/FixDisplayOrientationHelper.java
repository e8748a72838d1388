/*
 * Locks an Activity to the orientation it is currently shown in, and later restores the earlier
 * request. Callers run disableRotation first, keep the int it returns, and pass that value to
 * enableRotation when rotation may resume.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class FixDisplayOrientationHelper {

	public static int disableRotation(Activity activity) {
		final int requestedOrientation = activity.getRequestedOrientation();
		final int currentOrientation = activity.getResources().getConfiguration().orientation;

		int screenRotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
		final int rotationCorrection = getRotationCorretionFactor(activity);
		// Adding the correction of 0 or 1 shifts the raw display rotation by a quarter turn; the +
		// 4 and % 4 keep the sum within ROTATION_0..ROTATION_270, e.g. raw 3 plus 1 gives (3 + 1 +
		// 4) % 4 = 0.
		screenRotation = (screenRotation + rotationCorrection + 4) % 4;
		LogEx.v("Rotation = " + screenRotation);

		// Rotations 0 and 90 map to the plain portrait or landscape lock, and 180 and 270 to the
		// reverse ones; a configuration that is neither portrait nor landscape locks nothing.
		switch (screenRotation) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_90:
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				activity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case Surface.ROTATION_180:
		case Surface.ROTATION_270:
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				activity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			} else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
			break;
		}

		return requestedOrientation;
	}

	public static void enableRotation(Activity activity, int oldOrientation) {
		activity.setRequestedOrientation(oldOrientation);
	}

	/**
	 * Returns 1 when the configuration orientation and the raw display rotation disagree, that is
	 * landscape at ROTATION_0 or ROTATION_180, or portrait at ROTATION_90 or ROTATION_270, and 0
	 * otherwise.
	 */
	protected static int getRotationCorretionFactor(Activity activity) {
		int corrector = 0;

		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& (activity.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_0 || activity
						.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_180)) {
			corrector = 1;
		}

		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& (activity.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_90 || activity
						.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_270)) {
			corrector = 1;
		}

		return corrector;
	}
}
