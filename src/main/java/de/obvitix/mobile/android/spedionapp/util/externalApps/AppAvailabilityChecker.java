/*
 * Checks whether the device can handle a request, either by resolving a view intent for an http or
 * mailto URI to an activity or by looking up a package's application info.
 */
package de.obvitix.mobile.android.spedionapp.util.externalApps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class AppAvailabilityChecker {

	public static boolean hasBrowserApp(PackageManager pm) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carrier.example/"));
		return isAppInstalledWithAction(intent, pm);
	}
	
	public static boolean hasEmailApp(PackageManager pm) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@carrier.example"));
		return isAppInstalledWithAction(intent, pm);
	}
	
	public static boolean isAppInstalledWithAction(Intent intent, PackageManager pm) {
		// A null result means no installed activity matches the intent.
		ComponentName componentName = intent.resolveActivity(pm);
		return componentName != null;
	}
	
	public static boolean isAppInstalledWithName(String packageName, PackageManager pm) {
		
		try {
			// Keeps the text before the first slash, so "a.b/.Main" is checked as package "a.b".
			packageName = packageName.split("/")[0];
			pm.getApplicationInfo(packageName, 0);
			return true;
		} catch (NameNotFoundException e) {
			LogEx.w("App not installed", e);
			return false;
		} catch (Exception e) {
			LogEx.w("Exception at App installed check", e);
			return false;
		}
	}
}
