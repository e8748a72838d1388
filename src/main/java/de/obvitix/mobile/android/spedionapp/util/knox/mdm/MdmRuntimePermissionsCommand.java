/*
 * Grants Knox runtime permissions to packages as listed in an XML preference. loadConfigFromPref
 * parses the list stored under "MDM_RUNTIME_PERMISSIONS", and executeCommand applies each package
 * entry in turn through the application policy, logging and continuing past failures.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.config.RuntimePermission;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.config.RuntimePermissionConfig;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.config.RuntimePermissionConfigList;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MdmRuntimePermissionsCommand implements IKnoxCommand, INonBooleanPrefBasedKnoxCommand {
	/**
	 * Null until loaded or when the preference holds no list; then executeCommand does nothing and
	 * returns true.
	 */
	private RuntimePermissionConfigList runtimePermissionConfigList;

	@Override
	public boolean executeCommand(Context context) {
		boolean returnValue = true;
		if (runtimePermissionConfigList != null && runtimePermissionConfigList.runtimePermissionConfigs != null) {
			for (RuntimePermissionConfig rpc : runtimePermissionConfigList.runtimePermissionConfigs) {
				// Stays null when the entry lists no permissions and is passed to the policy as
				// null in that case; entries whose name is null are left out, so a list of only
				// unnamed permissions becomes empty rather than null.
				List<String> permissionNames = null;
				if (rpc.permissions != null && rpc.permissions.size() > 0) {
					permissionNames = new ArrayList<String>();
					for (RuntimePermission permission : rpc.permissions) {
						if (permission.name != null) {
							permissionNames.add(permission.name);
						}
					}
				}

				EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
				// 1 = grant state "granted"
				int result = enterpriseDeviceManager.getApplicationPolicy().applyRuntimePermissions(new AppIdentity(rpc.packageName, null), permissionNames, 1);
				// 0 = no error
				if (result == 0) {
					LogEx.v("Granted runtime permissions " + permissionNames + " to package " + rpc.packageName + " successfully");
				} else {
					// One failed package does not stop the loop: with three entries where the
					// second fails, all three are applied and the method returns false.
					returnValue = false;
					KnoxLogFileWriter.writeLogFile("Failed to grant runtime permissions " + permissionNames + " to package " + rpc.packageName + " - " + result);
				}
			}
		}

		return returnValue;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(19, 34);
	}

	@Override
	public void loadConfigFromPref(Context context) {
		this.runtimePermissionConfigList = PrefsHelper.loadXmlPref(context, "MDM_RUNTIME_PERMISSIONS", RuntimePermissionConfigList.class);
	}

	@Override
	public void removeRestriction(Context context) {
		// Not implemented
	}
}
