/*
 * Installs an APK from a file path given at construction through the Knox application policy,
 * logging the outcome and returning the install result.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class MdmInstallApplicationCommand implements IKnoxCommand {
	/**
	 * Set only by the constructor; a null path makes executeCommand fail without touching the
	 * policy.
	 */
	private String apkFilePath;
	
	public MdmInstallApplicationCommand(String apkFilePath) {
		this.apkFilePath = apkFilePath;
	}
	
	/**
	 * Installs the application package (.APK file) specified by the path <code>apkFilePath</code> on the device.
	 */
	@Override
	public boolean executeCommand(Context context) {
		EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
		ApplicationPolicy applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();
		if (this.apkFilePath != null) {
			boolean result = applicationPolicy.installApplication(this.apkFilePath, false);
			// Success and failure are both logged at debug level with the path; only the null-path
			// case logs as an error.
			if (result) {
				LogEx.d("Installing an application package has been successful! - " + this.apkFilePath);
			} else {
				LogEx.d("Installing an application package has failed. " + this.apkFilePath);
			}
			return result;
		} else {
			LogEx.e("Installing an application package has failed. apkFilePath is null.");
			return false;
		}
	}

	@Override
	public boolean isSupportedByDevice() {
		// Gated on the same Knox function check, with the same value, as the device admin and
		// remove-all commands.
		return KnoxVersionHelper.isFunctionUsableOnDevice(1);
	}

	@Override
	public void removeRestriction(Context context) {
		// Not implemented
	}
}
