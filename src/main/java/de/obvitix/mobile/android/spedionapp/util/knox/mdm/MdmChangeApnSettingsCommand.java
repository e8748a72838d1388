/*
 * Keeps the device's preferred mobile data APN in line with an APN configuration from preferences,
 * through the Knox APN settings policy. loadConfigFromPref fills the configuration that
 * executeCommand and getCurrentStateRepresentation rely on. executeCommand makes a matching entry
 * preferred, reusing one from the device's APN list before creating a new one.
 * getCurrentStateRepresentation reports whether the preferred APN matches, and two static helpers
 * read the current preferred APN as a settings object or as multi-line text.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.knox.net.apn.ApnSettings;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.config.ApnConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

@SuppressLint("WrongConstant")
public class MdmChangeApnSettingsCommand implements IKnoxCommand, IKnoxCommandViewableByUser, INonBooleanPrefBasedKnoxCommand {
	/**
	 * Null until loadConfigFromPref runs or when preferences yield nothing; a null value makes
	 * executeCommand a no-op that reports success and makes the state read "Standard".
	 */
	private ApnConfig apnConfig;
	
	/**
	 * Exceptions from the Knox lookup are not caught here, unlike
	 * MdmRestrictionPolicy.readCurrentApnSettings, which turns them into null.
	 */
	public static ApnSettings getCurrentApnSettings(Context context) {
		ApnSettingsPolicy apnSettingsPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(context).getApnSettingsPolicy();
		return apnSettingsPolicy.getPreferredApnSettings();
	}
	
	public static String getCurrentApnSettingsAsString(Context context) {
		ApnSettings apnSettings = getCurrentApnSettings(context);
		// No preferred APN yields an empty string rather than a block of labels with null values.
		if (apnSettings == null) {
			return "";
		}
		// Each field goes on its own line after a label, and the text ends with a newline after
		// the port value.
		StringBuilder stringBuilder = new StringBuilder(" Name: ");
		stringBuilder.append(apnSettings.name);
		stringBuilder.append("\n APN Address: ");
		stringBuilder.append(apnSettings.apn);
		stringBuilder.append("\n AuthType: ");
		stringBuilder.append(apnSettings.authType);
		stringBuilder.append("\n User: ");
		stringBuilder.append(apnSettings.user);
		stringBuilder.append("\n Password: ");
		stringBuilder.append(apnSettings.password);
		stringBuilder.append("\n server: ");
		stringBuilder.append(apnSettings.server);
		stringBuilder.append("\n mmsc: ");
		stringBuilder.append(apnSettings.mmsc);
		stringBuilder.append("\n mmsProxy: ");
		stringBuilder.append(apnSettings.mmsProxy);
		stringBuilder.append("\n mmsPort: ");
		stringBuilder.append(apnSettings.mmsPort);
		stringBuilder.append("\n mcc: ");
		stringBuilder.append(apnSettings.mcc);
		stringBuilder.append("\n mnc: ");
		stringBuilder.append(apnSettings.mnc);
		stringBuilder.append("\n type: ");
		stringBuilder.append(apnSettings.type);
		stringBuilder.append("\n proxy: ");
		stringBuilder.append(apnSettings.proxy);
		stringBuilder.append("\n port: ");
		stringBuilder.append(apnSettings.port);
		stringBuilder.append("\n");
		return stringBuilder.toString();
	}

	@Override
	public boolean executeCommand(Context context) {
		if (apnConfig == null) {
			return true;
		}
		
		ApnSettingsPolicy apnSettingsPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(context).getApnSettingsPolicy();
		// Built before the checks but only used by the creation step at the end.
		ApnSettings newApnSettings = apnConfig.buildApnSettings();
		
		// Check if already active
		if (apnConfig.compareToApnSettings(apnSettingsPolicy.getPreferredApnSettings())) {
			LogEx.d("APN Settings already active");
			return true;
		}
		
		// Check if already in apn list of device
		List<ApnSettings> apnSettingsList = apnSettingsPolicy.getApnList();
		// Searching the full list first avoids adding a duplicate entry on every run; the first
		// matching entry wins and its setPreferredApn result is returned.
		if (apnSettingsList != null) {
			for (ApnSettings apnSettings : apnSettingsList) {
				if (apnConfig.compareToApnSettings(apnSettings)) {
					KnoxLogFileWriter.writeLogFile("Switch to existing APN " + apnSettings.name);
					boolean result = apnSettingsPolicy.setPreferredApn(apnSettings.id);
					return result;
				}
			}
		}
		
		// Create new
		long apnId = apnSettingsPolicy.createApnSettings(newApnSettings);
		// -1 from createApnSettings means no entry was created, so there is no id to make
		// preferred.
		if (apnId == -1) {
			KnoxLogFileWriter.writeLogFile("APN could not be created");
			return false;
		} else {
			boolean result = apnSettingsPolicy.setPreferredApn(apnId);
			return result;
		}
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(2);
	}

	@Override
	public String getCurrentStateRepresentation(Context context) {
		if (apnConfig == null) {
			return "Standard";
		} else {
			ApnSettings apnSettings = MdmChangeApnSettingsCommand.getCurrentApnSettings(context);
			// Concatenation turns the comparison into the text "true" or "false".
			return "" + apnConfig.compareToApnSettings(apnSettings);
		}
	}
	
	@Override
	public int getDisplayName() {
		return R.string.knox_command_apn_settings;
	}

	@Override
	public void loadConfigFromPref(Context context) {
		this.apnConfig = ApnConfig.loadFromPrefs(context);
	}

	@Override
	public void removeRestriction(Context context) {
		// Do nothing.
	}
}
