/*
 * Reads the Knox commands chosen for the extended dashboard from an XML string stored in prefs,
 * and turns them into FavoriteKnoxModule entries. loadFromPref never returns null: an absent,
 * empty or unparseable pref gives an empty instance. On that instance getAllSelectedKnoxCommands
 * returns an empty list.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ExtendedDashboardKnoxModules", strict = false)
public class ExtendedDashboardKnoxModules implements Serializable {

	private static final long serialVersionUID = -3828401195786953647L;

	@ElementList(entry = "KnoxCommand", inline = true, required = false)
	private List<ExtendedDashboardKnoxModule> knoxCommands;

	public static final ExtendedDashboardKnoxModules loadFromPref(ContextWrapper context) {

		String extendedDashboardKnoxCommandsXmlString = PrefsHelper.loadPref(context,
		        "MDM_COMMANDS_VISIBLE_IN_EXTENDED_DASHBOARD");

		// A parse failure is logged and falls through to the empty instance below.
		if (extendedDashboardKnoxCommandsXmlString != null && extendedDashboardKnoxCommandsXmlString.length() > 0) {
			try {
				return (ExtendedDashboardKnoxModules) SimpleXMLSerializer.deserializeFromString(
				        ExtendedDashboardKnoxModules.class, extendedDashboardKnoxCommandsXmlString);
			} catch (Exception e) {
				LogEx.e(e);
			}
		}
		return new ExtendedDashboardKnoxModules();
	}

	public List<FavoriteKnoxModule> getAllSelectedKnoxCommands() {

		List<FavoriteKnoxModule> knoxCommandsList = new ArrayList<FavoriteKnoxModule>();
		if (knoxCommands != null) {
			// Keeps the order of the XML elements. Each entry carries only the command name, which
			// is resolved when its button is added.
			for (ExtendedDashboardKnoxModule knoxCommand : knoxCommands) {
				knoxCommandsList.add(new FavoriteKnoxModule(knoxCommand.getCommandName()));
			}
		}
		return knoxCommandsList;
	}
}
