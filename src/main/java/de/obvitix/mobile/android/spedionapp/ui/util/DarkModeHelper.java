/*
 * Reads the user's stored dark-mode choice from ScreenBrightnessStorage and turns it into
 * AppCompatDelegate's default night mode. It can do this on a background task through TaskRunner
 * (getAndSetDarkMode) or on the calling thread (setDarkModeFromPreference); both routes end in
 * setDarkModeByPreference. FOLLOW_APP hands the decision to the app's own day/night mode, held in
 * the same storage. Further helpers report the current UI mode and resolve theme color attributes.
 * Every method that builds a storage casts the Context to ContextWrapper, so callers must pass
 * one.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tools.ScreenBrightness.ScreenBrightnessStorage;
import de.obvitix.mobile.android.spedionapp.util.handler.TaskRunner;

import java.util.concurrent.Callable;

/**
 * Static helper class to read out the Settings for DarkMode and setting the
 * newMode to the AppCompatDelegate
 */
public class DarkModeHelper {

	/**
	 * Loads the storage on the calling thread and returns the enum constant's name, for example
	 * "FOLLOW_OS".
	 */
	public static String getCurrentDarkModePreference(Context context) {
		ScreenBrightnessStorage storage = new ScreenBrightnessStorage((ContextWrapper) context);
		storage.load();
		return storage.getDarkModePreference().toString();
	}

	public static boolean isUiCurrentlyInDarkMode(Context context) {
		// The value comes from whichever variant of the useDarkMode boolean resource the current
		// configuration selects, so it reflects the applied theme, not the stored preference.
		return context.getResources().getBoolean(R.bool.useDarkMode);
	}

	public static String getCurrentDeviceMode(Context context) {
		String darkMode = "unknown mode";
		// Masking keeps only the night bits of uiMode; UI_MODE_NIGHT_UNDEFINED matches neither
		// case and leaves "unknown mode".
		switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
			case Configuration.UI_MODE_NIGHT_YES:
				darkMode = "DarkMode is active";
				break;
			case Configuration.UI_MODE_NIGHT_NO:
				darkMode = "DarkMode is inactive";
				break;
		}
		return darkMode;
	}

	public static boolean isDarkModeAllowedForDevice() {
		// True from API level 23 (Marshmallow) upward.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static int getColorFromAttribute(Context context, int attributeId) {
		// Goes from attribute to resource id, then from resource id to color; the attribute must
		// resolve to a color resource, because a literal color value leaves resourceId at 0.
		return ContextCompat.getColor(context, getColorRessourceIdFromAttribute(context, attributeId));
	}

	public static int getColorRessourceIdFromAttribute(Context context, int attributeId) {
		TypedValue color = new TypedValue();
		// resolveRefs=true follows chains of attribute references down to the final resource.
		context.getTheme().resolveAttribute(attributeId, color, true);
		return color.resourceId;
	}

	//****************************  Logic for setting DarkMode **************************************


	private static class ScreenBrightnessLoadFromStorageTask implements Callable<ScreenBrightnessStorage> {

		/**
		 * The context is held until call() runs on the runner's thread.
		 */
		private final Context context;

		public ScreenBrightnessLoadFromStorageTask(Context context) {
			this.context = context;
		}

		@Override
		public ScreenBrightnessStorage call() {
			// Same loading as getCurrentDarkModePreference, but run off the calling thread by
			// TaskRunner.
			ScreenBrightnessStorage storageResult = new ScreenBrightnessStorage((ContextWrapper) context);
			storageResult.load();
			return storageResult;
		}

	}

	/**
	 * Returns at once; the night mode changes only when the task completes, and a failed load
	 * falls back to light mode.
	 */
	public static void getAndSetDarkMode(Context context) {

		TaskRunner taskRunner = new TaskRunner();
		taskRunner.executeAsync(new ScreenBrightnessLoadFromStorageTask(context), new TaskRunner.Callback<ScreenBrightnessStorage>() {

			@Override
			public void onError(String error) {
				// If an error occurs set light mode as default
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			}

			@Override
			public void onComplete(ScreenBrightnessStorage result) {
				applyDarkModeFromStorage(result);
			}
		});
	}

	/**
	 * Package-private entry point for callers that already hold a loaded storage, so no second
	 * load is needed.
	 */
	static void applyDarkModeFromStorage(ScreenBrightnessStorage storage) {
		setDarkModeByPreference(storage);
	}

	private static void setDarkModeByPreference(ScreenBrightnessStorage storage) {
		// Each stored preference maps to one AppCompatDelegate mode; only FOLLOW_APP depends on
		// further state in the storage.
		switch (storage.getDarkModePreference()) {
			case LIGHT:
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
				break;
			case DARK:
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
				break;
			case FOLLOW_OS:
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
				break;
			case FOLLOW_APP:
				setDarkModeFromObvitixDayNightMode(storage);
				break;
		}
	}

	/**
	 * Synchronous counterpart of getAndSetDarkMode: it loads and applies on the calling thread,
	 * with no fallback when loading fails.
	 */
	public static void setDarkModeFromPreference(Context context) {
		ScreenBrightnessStorage storage = new ScreenBrightnessStorage((ContextWrapper) context);
		storage.load();
		setDarkModeByPreference(storage);
	}

	/**
	 * Public, so it re-checks the preference itself rather than relying on the switch in
	 * setDarkModeByPreference.
	 */
	public static void setDarkModeFromObvitixDayNightMode(ScreenBrightnessStorage storage) {
		boolean useDarkMode = storage.getActiveMode().usesDarkMode();
		// Both conditions must hold; with automatic mode off, or any preference other than
		// FOLLOW_APP, no mode is set and the previous default night mode stays in force.
		if (storage.useAutomaticMode() && storage.getDarkModePreference() == DarkModePreference.FOLLOW_APP) {
			if (useDarkMode) {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			} else {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			}
		}
	}

}
