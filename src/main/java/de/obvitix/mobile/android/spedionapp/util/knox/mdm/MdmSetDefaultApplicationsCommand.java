/*
 * Sets the device's default applications for given intents from a list loaded from preferences,
 * using the Knox application policy. executeCommand first clears every default the policy reports,
 * then for each configured entry builds its intent, replaces any differing default and sets the
 * configured package and activity. Without a loaded list the command only clears defaults.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.application.DefaultAppConfiguration;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.config.DefaultAppConfig;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.config.DefaultAppConfigList;

public class MdmSetDefaultApplicationsCommand implements IKnoxCommand, INonBooleanPrefBasedKnoxCommand {
	/**
	 * Null until loadConfigFromPref runs; a null list still lets executeCommand clear all defaults
	 * and return true.
	 */
	DefaultAppConfigList defaultAppConfigList;

	@Override
	public boolean executeCommand(Context context) {
		// Clearing comes first, so every default the policy listed is removed on each run,
		// including ones this list does not mention.
		removeRestriction(context);

		boolean returnValue = true;
		if (defaultAppConfigList != null) {
			EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();

			int listEntry = 0;
			for (DefaultAppConfig config : defaultAppConfigList.getDefaultApps()) {
				// Counted before use, so log messages number entries from 1.
				listEntry++;
				Intent intent = config.intentDefinition.createIntentWithAdditionals(context);
				if (intent != null) {
					ComponentName compName = applicationPolicy.getDefaultApplication(intent);

					// Only the class name is compared with the configured activity, not the
					// package.
					if (compName == null || !compName.getClassName().equals(config.activity)) {
						if (compName != null) { // Default App is set -> away with it
							KnoxLogFileWriter.writeLogFile("remove current DefaultApp: " + compName.getClassName() + ", new: " + config.activity);
							applicationPolicy.removeDefaultApplication(intent, compName);
						}
						
						ComponentName newComponentName = new ComponentName(config.packageName, config.activity);
						boolean newDefaultSettingResult = applicationPolicy.setDefaultApplication(intent, newComponentName);
						
						// Once any entry fails to set, the result stays false for the rest of the
						// loop.
						if (returnValue && newDefaultSettingResult) {
							returnValue = true;
						} else {
							returnValue = false;
						}
					}

				} else {
					// A missing intent is logged but does not change the returned result.
					KnoxLogFileWriter.writeLogFile("No App installed to handle intent. List entry nr: " + listEntry);
				}
			}
		}

		return returnValue;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(15);
	}

	@Override
	public void removeRestriction(Context context) {
		EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
		ApplicationPolicy applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();

		// Removes every default the policy reports, not only those from the loaded list.
		for (DefaultAppConfiguration defaultAppConfiguration : applicationPolicy.getAllDefaultApplications()) {
			applicationPolicy.removeDefaultApplication(defaultAppConfiguration.getTaskType(), defaultAppConfiguration.getComponentName());
		}
	}

	@Override
	public void loadConfigFromPref(Context context) {
		this.defaultAppConfigList = DefaultAppConfigList.loadFromPref(context);
	}
}
