/*
 * Static shortcuts to the Knox EnterpriseDeviceManager and its RestrictionPolicy for a given
 * context. Many of the command classes in this package fetch their policies through these methods
 * rather than calling getInstance themselves.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.restriction.RestrictionPolicy;

public class EnterpriseDeviceManagerHelper {

// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	STATIC METHODS
// ------------------------------------------------------------------------------------------------

	@SuppressLint("WrongConstant")
	public static EnterpriseDeviceManager getEnterpriseDeviceManager(Context ctx) {
		return EnterpriseDeviceManager.getInstance(ctx);
	}

	public static RestrictionPolicy getRestrictionPolicy(Context ctx) {
		// Goes through getEnterpriseDeviceManager, so each call repeats the getInstance lookup
		// before reading the restriction policy.
		return getEnterpriseDeviceManager(ctx).getRestrictionPolicy();
	}
}
