/*
 * Static facade over the app's preferences, which are stored as strings in a SQLite-backed
 * key-value store; each call opens a fresh SqlBasedSharedPrefWriterAndReader. Reads fall back to
 * defaults from the Prefs and FixPrefs maps, and the typed loaders then parse the string. Objects
 * are stored either as serialized strings or as Pref_<key>.dat files. Reset methods write the
 * default maps back, and getPrefsHash fingerprints the sorted effective values. Most methods are
 * static synchronized and so run one at a time on the class lock, but some, such as loadXmlPref
 * and getPrefsHash, do not take it.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.preferences.FixPrefs;
import de.obvitix.mobile.android.spedionapp.preferences.Prefs;
import de.obvitix.mobile.android.spedionapp.ui.util.LogOutHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class PrefsHelper
{

	/**
	 * Clears only the Android SharedPreferences file named after the package, not the SQLite store
	 * that the other methods use. Returns the commit result.
	 */
	public static boolean clearAllSharedPrefs_ResetApp(Context context)
	{
		SharedPreferences preferences = getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();

		boolean prefsCleared = editor.commit();
		return prefsCleared;
	}

	private static IPrefWriterAndReader getPrefWriterAndReader(Context context)
	{
		// Creates a new store object on each call, so no instance state is shared between calls.
		return new SqlBasedSharedPrefWriterAndReader(context);
	}

	private static synchronized SharedPreferences getPreferences(Context context) 
	{
		String prefsName = context.getPackageName() + "_preferences";
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static String getPrefsHash(Context context)
	{
		LogEx.v("PrefsHash - Start");

		StringBuilder sb = new StringBuilder();
		Map<String, String> allPrefs = getSortedActualPrefs(context);
		// Key and value are appended with no separator, so {A:1, B:2} hashes "A1B2". A null value
		// is appended as the text null.
		for (Map.Entry<String, String> onePref : allPrefs.entrySet())
		{
			sb.append(onePref.getKey());
			sb.append(onePref.getValue());
		}

		String returningHash = HashBuilder.getHashMD5(sb.toString());
		
		LogEx.v("PrefsHash - Calc Finished  - " + returningHash);
		return returningHash;
	}

	// Sorted by key with underscores ignored
	public static Map<String, String> getSortedActualPrefs(Context context) 
	{
		LogEx.v("PrefsHash - Start Sorted Prefs");
		SortedMap<String, String> sortedKeys = new TreeMap<String, String>();
		Map<String, String> returningMap = new LinkedHashMap<String, String>();

		Map<String, String> preSortedKeys = loadAllInclusiveUnkownAsString(context);

		LogEx.v("PrefsHash - Start PreSort Prefs");

		// The TreeMap key is the name with underscores removed, so "A_A" sorts before "AB" even
		// though plain string order puts "AB" first. Two keys that differ only in underscores
		// collapse into one entry, and which one survives depends on HashMap iteration order.
		for(String akeyValue: preSortedKeys.keySet())	sortedKeys.put(akeyValue.replace("_", ""),akeyValue);

		LogEx.v("PrefsHash - Finished PreSort Prefs");

		for (Map.Entry<String, String> oKeysEntry : sortedKeys.entrySet())
		{
			// The LinkedHashMap keeps the sorted order for the caller.
			returningMap.put(oKeysEntry.getValue(), preSortedKeys.get(oKeysEntry.getValue()));
		}
		LogEx.v("PrefsHash - Finished Sorted Prefs");
		return returningMap;
	}

	public static synchronized boolean isPrefEmpty(Context context, String key)
	{
		String prefValue = loadPref(context, key);
		// loadPref has already applied the defaults, so a key that is not stored but has a
		// non-empty default does not count as empty.
		return prefValue == null || prefValue.equals("");
	}

	public static synchronized Map<String, String> loadAllAsString(Context context) 
	{
		IPrefWriterAndReader f = getPrefWriterAndReader(context);
		Map<String, String> result = new HashMap<String, String>();

		Map<String, String> s = f.readAll();
		Set<String> definedPrefs = Prefs.defaults.keySet();
		// Only keys defined in Prefs.defaults appear in the result. Stored keys without a default
		// are dropped, and missing keys get their default.
		for (String definedPref : definedPrefs)
		{
			if (s.containsKey(definedPref)) result.put(definedPref, s.get(definedPref));
			else result.put(definedPref, Prefs.defaults.get(definedPref));
		}
		return result;
	}

	public static synchronized Map<String, String> loadAllInclusiveUnkownAsString(Context context)
	{
		IPrefWriterAndReader f = getPrefWriterAndReader(context);
		Map<String, String> result = new HashMap<String, String>();

		Map<String, String> s = f.readAll();
		Set<String> definedPrefs = Prefs.defaults.keySet();
		for (String definedPref : definedPrefs)
		{
			if (s.containsKey(definedPref)) result.put(definedPref, s.get(definedPref));
			else result.put(definedPref, Prefs.defaults.get(definedPref));
		}

		@SuppressWarnings("unchecked")
		ArrayList<String> unkownPrefs = loadObject(context, "UNKOWN_PREFERENCES", null);
		if(unkownPrefs!=null && unkownPrefs.size()>0)
		{
			for (String onePrefKey : unkownPrefs)
			{
				LogEx.v("LoadAllPrefs - Unkown Pref " + onePrefKey);
				// An unknown key with no stored value is left out, since it has no default.
				if (s.containsKey(onePrefKey)) result.put(onePrefKey, s.get(onePrefKey));
			}
		}	
		return result;
	}

	public static synchronized boolean loadBooleanPref(Context context, String key, boolean defaultValue)
	{
		String prefValue = loadPref(context, key);
		prefValue = prefValue.toLowerCase();
		boolean returnValue = false;
		if (prefValue != null && !prefValue.equals(""))
		{
			// parseBoolean is true only for "true" in any letter case. Any other non-empty text,
			// such as "1" or "yes", yields false rather than the default. The default applies only
			// when both the stored value and the map default are empty.
			returnValue = Boolean.parseBoolean(prefValue);
		}
		else
		{
			returnValue = defaultValue;
		}
		return returnValue;
	}

	public static synchronized boolean loadBooleanPref(Context context, String key)
	{
		return loadBooleanPref(context, key, false);
	}
	
	public static synchronized Double loadDoublePref(Context context, String key, double defaultValue)
	{
		String prefValue = loadPref(context, key);
		prefValue = prefValue.toLowerCase();
		Double returnValue = null;

		try
		{
			// Empty text and unparsable text both yield the default, and the parse error is
			// logged.
			if (prefValue.equals("")) returnValue = defaultValue;
			else
			{
				returnValue = Double.valueOf(prefValue);
				if (returnValue == null) returnValue = defaultValue;
			}
		}
		catch (NumberFormatException e)
		{
			LogEx.e(e);
			returnValue = defaultValue;
		}
		return returnValue;
	}
	
	public static synchronized Integer loadIntPref(Context context, String key)
	{
		// The default is null, so an empty value returns null.
		return loadIntPref(context, key, null);
	}

	public static synchronized Integer loadIntPref(Context context, String key, Integer defaultValue)
	{
		String prefValue = loadPref(context, key);
		prefValue = prefValue.toLowerCase();
		Integer returnValue = null;
		if (prefValue != null && !prefValue.equals(""))
		{
			// The parse is not caught: a non-numeric value such as "12a" throws
			// NumberFormatException to the caller, unlike in the long and double loaders.
			returnValue = Integer.parseInt(prefValue);
		}
		else
		{
			returnValue = defaultValue;
		}
		return returnValue;
	}

	public static synchronized long loadLongPref(Context context, String key, long defaultValue)
	{
		String prefValue = loadPref(context, key);
		prefValue = prefValue.toLowerCase();
		Long returnValue = null;

		try
		{
			if (prefValue != null && !prefValue.equals(""))
			{
				// For example, "42" gives 42, while "4.2" fails, is logged and returns the
				// default.
				returnValue = Long.parseLong(prefValue);
				if (returnValue == null) returnValue = defaultValue;
			}
			else
			{
				returnValue = defaultValue;
			}
		}
		catch (NumberFormatException e)
		{
			LogEx.e(e);
			returnValue = defaultValue;
		}
		return returnValue;
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> T loadObject(Context context, String key, T defaultValue)
	{
		String serializedObjectData=null;
		try	{
			// Read without the Prefs and FixPrefs defaults, so null or empty means nothing is
			// stored.
			serializedObjectData = loadString(context, key, null);
			if(serializedObjectData==null || serializedObjectData.equals("")) return defaultValue;
			// The cast to T is unchecked, so a wrong type shows up as a ClassCastException at the
			// caller. Deserialization failures are logged and return the default.
			return (T) GenericJavaObjectSerializer.deserializeFromString(serializedObjectData);
		}
		catch (Exception e)
		{
			LogEx.e("Exception:", e);
		}
		return defaultValue;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized <T> T loadObjectFromFileInInternalStorage(Context context, String key, T defaultValue)
	{
		byte[] serializedObjectData=null;
		try	{
			// Pairs with saveObjectAsFileInInternalStorage, which writes the same Pref_<key>.dat
			// name.
			serializedObjectData = FileHelper.readFileInInternalStorage("Pref_"+key+".dat");
			if(serializedObjectData==null || serializedObjectData.length==0) return defaultValue;
			return (T) GenericJavaObjectSerializer.deserializeFromByte(serializedObjectData);
		}
		catch (Exception e)
		{
			LogEx.e("Exception:", e);
		}
		return defaultValue;
	}

	// Default value: FixPrefs before Prefs, otherwise empty
	public static synchronized String loadPref(Context context, String key)
	{
		String prefDef = "";
		if (Prefs.defaults.containsKey(key))
		{
			prefDef = Prefs.defaults.get(key);
		}
		if (FixPrefs.defaults.containsKey(key))
		{
			prefDef = FixPrefs.defaults.get(key);
		}

		// The chosen default is only the fallback handed to the store's read.
		return loadString(context, key, prefDef);

	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> T loadPrefObject(Context context, String key)
	{
		try
		{
			// Uses the defaults, unlike loadObject. Only IOException and ClassNotFoundException
			// are caught and turned into null; any other exception reaches the caller.
			String serializedObjectData = loadPref(context, key);
			if(serializedObjectData==null) return null;
			return (T) GenericJavaObjectSerializer.deserializeFromString(serializedObjectData);
		}
		catch (IOException e)
		{
			LogEx.e("Exception:", e);
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			LogEx.e("Exception:", e);
			e.printStackTrace();
		}
		return null;
	}

	public static synchronized String loadString(Context context, String key, String defaultValue)
	{
		return getPrefWriterAndReader(context).read(key, defaultValue);
	}

	public static <T> T loadXmlPref(Context context, String key, Class<T> classType) 
	{
		T result=null;
		String xml = PrefsHelper.loadPref(context, key);
		// Null, empty or undeserializable XML yields null. On failure, the raw XML is added as a
		// crash breadcrumb and a warning is logged.
		if(xml != null && !xml.isEmpty())
		{
			try
			{
				result = SimpleXMLSerializer.deserializeFromStringGeneric(classType, xml);
			} 
			catch (Exception e)
			{
				LogEx.e(e);
				CrashHandler.getInstance().addBreadcrumb(xml);
				CrashHandler.getInstance().logWarning("Could not deserialize Pref " + key + ", " + e.getMessage());
			}
		}
		return result;
	}

	public static synchronized void resetAllFixPrefs(Context context, boolean dontResetAdminandCustomerInformation)
	{
		IPrefWriterAndReader f = getPrefWriterAndReader(context);
		Set<String> definedPrefs = FixPrefs.defaults.keySet();
		for (String definedPref : definedPrefs)
		{
			// The flag preserves the administrator and customer keys. Every other FixPrefs key is
			// overwritten with its default, and keys outside FixPrefs are left untouched.
			if (dontResetAdminandCustomerInformation && (
					definedPref.equals("ADMINISTRATOR") || 
					definedPref.equals("ADMINISTRATOR_REGISTERED") || 
					definedPref.equals("CUSTOMER"))) continue;

			f.write(definedPref, FixPrefs.defaults.get(definedPref));
		}
	}

	public static synchronized void resetAllFixPrefsIncludingAdminKeys(Context context)
	{
		// Same as resetAllFixPrefs with the flag set to false.
		IPrefWriterAndReader f = getPrefWriterAndReader(context);
		Set<String> definedPrefs = FixPrefs.defaults.keySet();
		for (String definedPref : definedPrefs)
		{
			f.write(definedPref, FixPrefs.defaults.get(definedPref));
		}
	}

	public static synchronized void resetAllPrefs(Context context)
	{
		IPrefWriterAndReader f = getPrefWriterAndReader(context);
		// Writes the defaults rather than deleting, so each key ends up stored with its default
		// value.
		Set<String> definedPrefs = Prefs.defaults.keySet();
		for (String definedPref : definedPrefs)
		{
			f.write(definedPref, Prefs.defaults.get(definedPref));
		}
	}

	@SuppressLint("NewApi")
	public static void resetApplicationAndDeleteAllPrefs(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean killComplete = am.clearApplicationUserData();
		// clearApplicationUserData returns whether the wipe was requested, and the follow-up
		// deletion runs only when it was.
		if (killComplete) 
		{
			LogOutHelper.deleteDriverAndVehicle(context);
			PrefsHelper.clearAllSharedPrefs_ResetApp(context);
		}
	}

	public static synchronized void resetPref(Context context, String key)
	{
		IPrefWriterAndReader f = getPrefWriterAndReader(context);
		// Deleting the row lets later loadPref calls fall back to the defaults.
		f.delete(key);
	}

	public static synchronized void resetPrefsAdminModus(Context context)
	{
		IPrefWriterAndReader f = getPrefWriterAndReader(context);
		Set<String> definedPrefs = FixPrefs.defaults.keySet();
		for (String definedPref : definedPrefs)
		{
			// Keeps the administrator, customer and vehicle keys. A key skipped here but also
			// present in Prefs.defaults is still overwritten by the second loop.
			if (definedPref.equals("ADMINISTRATOR") || 
					definedPref.equals("ADMINISTRATOR_REGISTERED") ||
					definedPref.equals("CUSTOMER") || 
					definedPref.equals("VEHICLE")) continue;
			f.write(definedPref, FixPrefs.defaults.get(definedPref));
		}

		Set<String> definedPrefsDyn = Prefs.defaults.keySet();
		for (String definedPref : definedPrefsDyn)
		{
			// The only Prefs key kept unchanged in admin mode.
			if (definedPref.equals("VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR")) continue; 
			f.write(definedPref, Prefs.defaults.get(definedPref));
		}
	}

	public synchronized static  <T> void saveObject(Context context, String key, T object)
	{
		try
		{
			// A serialization failure is logged and nothing is written.
			String serializedObjectData = GenericJavaObjectSerializer.serializeToString(object);
			saveString(context, key, serializedObjectData);
		}
		catch (IOException e)
		{
			LogEx.e("Exception:", e);
		}
	}
	
	public synchronized static  <T> void saveObjectAsFileInInternalStorage(String key, T object)
	{
		try
		{
			File theFile = FileHelper.getFileOnInternalStorage("Pref_"+key+".dat");
			// A FileOutputStream without append replaces any earlier file, and the Sentry wrapper
			// records the file I/O.
			FileOutputStream outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(theFile), theFile);
			GenericJavaObjectSerializer.serializeToFileStream(object, outputStream);
		}
		catch (IOException e)
		{
			LogEx.e("Exception:", e);
		}
	}

	public static synchronized void savePref(Context context, String key, String serializedObjectState)
	{
		saveString(context, key, serializedObjectState);
	}

	public static synchronized void saveString(Context context, String key, String value) {
		IPrefWriterAndReader f = getPrefWriterAndReader(context);
		f.write(key, value);
	}
}
