/*
 * Applies a stored split of device settings into hidden and shown groups through the Knox
 * SettingsManager. loadConfigFromPref reads that split from preferences. Until it is called,
 * executeCommand uses the lists of a freshly constructed SettingsVisibilityConfig.
 * removeRestriction ignores the stored split and unhides every setting listed for the API version.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.custom.SettingsManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.config.SettingsVisibilityConfig;

public class MdmSettingsVisibilityCommand implements IKnoxCommand,
		IKnoxCommandViewableByUser, INonBooleanPrefBasedKnoxCommand {

	/**
	 * Replaced wholesale by loadConfigFromPref; call that before executeCommand to apply the
	 * stored lists rather than the default ones.
	 */
	private SettingsVisibilityConfig config = new SettingsVisibilityConfig();

	@Override
	public boolean executeCommand(Context ctx) {
		SettingsManager settingsManager = CustomDeviceManager.getInstance()
				.getSettingsManager();

		// Both calls always run, and the unhide call runs after the hide call. Each counts as
		// success only when it returns 0, and &= keeps false once either fails: hide returning 0
		// and unhide returning 1 gives false.
		boolean returnSt = settingsManager.setSettingsHiddenState(true,
				config.getAllInvisibleSettings()) == 0;
		returnSt &= settingsManager.setSettingsHiddenState(false,
				config.getAllVisibleSettings()) == 0;
		return returnSt;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		SettingsManager settingsManager = CustomDeviceManager.getInstance()
				.getSettingsManager();
		// Concatenating with an empty string turns the returned hidden state into its string form
		// for display.
		return settingsManager.getSettingsHiddenState() + "";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(17);
	}

	@Override
	public void loadConfigFromPref(Context ctx) {
		config = SettingsVisibilityConfig.loadFromPref(ctx);
	}

	@Override
	public void removeRestriction(Context ctx) {
		SettingsManager settingsManager = CustomDeviceManager.getInstance()
				.getSettingsManager();
		// Uses the full list for the device API version, not the configured invisible list, so
		// every setting in it is unhidden regardless of the stored config.
		settingsManager.setSettingsHiddenState(false,
				SettingsVisibilityConfig.getAllSettingsForApiVersion());
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_show_hidden_settings;
	}

}
