/*
 * Gathers installed packages into maps keyed by the string constants below and turns them into a
 * plain-text attachment. createPackageTXT first lists which activity answers each of a fixed set
 * of standard intents. It then calls loadAllPackageNames, which builds one map per package through
 * createElement and can skip system apps that were never updated. Finally buildMessageText sorts
 * that list in place by app name and prints one block per app. sortByPackage offers the same
 * in-place sort by package name.
 */
package de.obvitix.mobile.android.spedionapp.util.externalApps;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AbstractAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.ui.workshop.SecureModeInitialSetupActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExternalAppsPackageNameHelper {

	public static final String ICON = "Icon";
	
	public static final String APP_NAME = "AppName";
	
	public static final String VERSION_NAME = "VersionName";

	public static final String PACKAGE_NAME = "PackageName";
	
	/**
	 * Compares labels case-insensitively via toString, because the label stored by createElement
	 * is a CharSequence rather than a String; a pair missing the key logs an error and counts as
	 * equal.
	 */
	public static void sortByAppName(List<Map<String, Object>> packageNames) {
		Collections.sort(packageNames, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
				if (lhs.containsKey(APP_NAME) && rhs.containsKey(APP_NAME)) {
					return lhs.get(APP_NAME).toString().compareToIgnoreCase(rhs.get(APP_NAME).toString());
				} else {
					LogEx.e("Field " + APP_NAME + " not contained");
					return 0;
				}
			}
		});
	}
	
	public static void sortByPackage(List<Map<String, Object>> packageNames) {
		Collections.sort(packageNames, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
				if (lhs.containsKey(PACKAGE_NAME) && rhs.containsKey(PACKAGE_NAME)) {
					// Casts to String, so every map must hold a String under this key, as
					// createElement does.
					return ((String) lhs.get(PACKAGE_NAME)).compareToIgnoreCase((String) rhs.get(PACKAGE_NAME));
				} else {
					LogEx.e("Field " + PACKAGE_NAME + " not contained");
					return 0;
				}
			}
		});
	}

	/**
	 * An updated system app counts as user-installed; otherwise only apps without the system flag
	 * do, so a preinstalled, never-updated app is excluded.
	 */
	private static boolean isUserInstalledApplication(PackageInfo pi) {
		if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return true;
		}
		return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}
	
	public static List<Map<String, Object>> loadAllPackageNames(ContextWrapper ctx, boolean onlyUserInstalledApps) {
		PackageManager pm = ctx.getPackageManager();
		// Flags 0 request basic package data, which is enough for the name, label, icon and
		// version read in createElement.
		List<PackageInfo> packs = pm.getInstalledPackages(0);

		List<Map<String, Object>> appList = new LinkedList<>();
		for (PackageInfo pi : packs) {
			if (onlyUserInstalledApps && !isUserInstalledApplication(pi)) {
				continue;
			}
			appList.add(createElement(pi, ctx));
		}
		return appList;
	}

	private static Map<String, Object> createElement(PackageInfo pi,
			ContextWrapper ctx) {
		Map<String, Object> map = new HashMap<>();
		map.put(PACKAGE_NAME, pi.packageName);
		// Label and icon are loaded through the package manager here, so the maps hold
		// ready-to-show values rather than raw package data.
		map.put(APP_NAME, pi.applicationInfo.loadLabel(ctx.getPackageManager()));
		map.put(ICON, pi.applicationInfo.loadIcon(ctx.getPackageManager()));
		map.put(VERSION_NAME, pi.versionName);
		return map;
	}

	/**
	 * returns a TXT attachment with the default apps and all app package names
	 */
	public static AbstractAttachment createPackageTXT(ContextWrapper ctx, boolean onlyUserInstalledApps) {
		String defaultAppsInfo = getDefaultAppsInfo(ctx);
		List<Map<String, Object>> apps = loadAllPackageNames(ctx, onlyUserInstalledApps);
		String appsInfo = buildMessageText(apps);
		// A blank line separates the default-app section from the installed-app list.
		StringBuilder ret = new StringBuilder(defaultAppsInfo);
		ret.append("\n\n");
		ret.append(appsInfo);
		
		return new TextAttachment("PackageNames.txt", ret.toString(), ctx);
	}

	/**
	 * Pairs a label for the report with the intent whose resolved activity is printed after it.
	 */
	public static class IntentInfo {
		public String name;
		public Intent intent;
		public IntentInfo(String n, Intent i) {
			name = n;
			intent = i;
		}
	}
	
	public static String getDefaultAppsInfo(ContextWrapper ctx) {
		// Any exception while building or resolving the intents becomes a failure line, so the
		// attachment is still produced.
		try {
			List<IntentInfo> intents = new ArrayList<>();
			intents.add(new IntentInfo("Home", SecureModeInitialSetupActivity.getHomeIntent()));
			intents.add(new IntentInfo("Browser (Http)", SecureModeInitialSetupActivity.getHttpUrlIntent()));
			intents.add(new IntentInfo("Browser (Https)", SecureModeInitialSetupActivity.getHttpsUrlIntent()));
			intents.add(new IntentInfo("Mail (View)", SecureModeInitialSetupActivity.getMailViewIntent()));
			intents.add(new IntentInfo("Mail (Send)", SecureModeInitialSetupActivity.getMailSendIntent()));
			intents.add(new IntentInfo("Phone", SecureModeInitialSetupActivity.getDialIntent()));
			intents.add(new IntentInfo("Settings", SecureModeInitialSetupActivity.getSettingsIntent()));
			intents.add(new IntentInfo("Search", SecureModeInitialSetupActivity.getSearchIntent()));
			intents.add(new IntentInfo("Websearch", SecureModeInitialSetupActivity.getWebSearchIntent()));

			StringBuilder txt = new StringBuilder("Default Apps:\n");
			PackageManager pm = ctx.getPackageManager();
			for (IntentInfo intentInfo : intents) {
				// Each line reads "Label: activity class name", or "Label: null" when nothing
				// resolves.
				txt.append(intentInfo.name).append(": ").append(resolveActivity(intentInfo.intent, pm)).append("\n");
			}
			return txt.toString();
		} catch (Exception e) {
			LogEx.e(e);
			return "Failed to load Default App Infos " + e.getMessage();
		}

	}
	
	public static String resolveActivity(Intent intent, PackageManager pm) {
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, as
        // implicit activity starts do; the activity class name, not its package, is returned.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            return resolveInfo.activityInfo.name;
        } else {
            return null;
        }
    }
	
	public static String buildMessageText(List<Map<String, Object>> packages) {
		StringBuilder txt = new StringBuilder("Installed Apps:\n");
		// Reorders the caller's list in place, so the list passed in stays sorted after the call.
		sortByAppName(packages);
		for (Map<String, Object> pkg : packages) {
			// A null version prints as "null", because StringBuilder appends null objects that
			// way.
			txt.append(pkg.get(APP_NAME)).append(":\n")
			.append(pkg.get(PACKAGE_NAME)).append("\n")
			.append(pkg.get(VERSION_NAME)).append("\n")
			.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
		}
		return txt.toString();
	}
}
