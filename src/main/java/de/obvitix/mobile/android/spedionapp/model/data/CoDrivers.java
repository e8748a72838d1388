/*
 * Keeps a serializable list of co-drivers without duplicates, judged by Driver.equals and so by
 * driver Id. The list is stored under the CODRIVER preference key through PrefsHelper.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class CoDrivers implements Serializable 
{
	/** UID */
	private static final long serialVersionUID = 3652965754316548579L;
	
	/** Liste der Beifahrer */
	private final ArrayList<Driver> codriversList = new ArrayList<>();
	
	public static boolean isModulEnabled(ContextWrapper context) {
		return PrefsHelper.loadBooleanPref(context, "CO_DRIVER_MODULE_ENABLED");
	}
	
	public int count() {
		return codriversList.size();
	}
	
	public ArrayList<Driver> getAll() {
		// Returns a copy, so adding to or removing from the result leaves the stored list
		// unchanged.
		return new ArrayList<> (this.codriversList);
	}
	
	public void add(Driver driver) {
		if (!codriversList.contains(driver)) {
			codriversList.add(driver);
		}
	}
	
	public void remove(Driver driver) {
		if (codriversList.contains(driver)) {
			codriversList.remove(driver);
		}
	}

	public void removeAll() {
		codriversList.clear();
	}

	/**
	 * Joins the Ids with a semicolon after each one; for example, Ids 4 and 9 give "4;9;". It
	 * returns null, not an empty string, when there are no co-drivers.
	 */
	public String getCodriverIdsString() {
		if (codriversList != null && codriversList.size() > 0) {
			String codrivers = "";
			for (Driver coDriver : codriversList) {
				codrivers += coDriver.Id + ";";
			}
			return codrivers;
		}
		return null;
	}
	
	public static CoDrivers loadFromPreference(ContextWrapper context)
	{
		return PrefsHelper.loadObject(context, "CODRIVER", null);
	}

	public void saveAsPreference(ContextWrapper context)
	{
		PrefsHelper.saveObject(context, "CODRIVER", this);
	}

}
