/*
 * Lists the configured external apps as a favourites list built on the shared favourites base
 * class. The full list comes from the XML definition preference. Favourites are stored as a
 * separate XML list, and only the names in it are matched back against the full list. Tapping an
 * entry resolves a launch intent through the definition. It then starts the intent, asks for a
 * password first, or shows a not-installed or error dialog. A preference-gated menu item opens the
 * package-name viewer.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.ui.telephone.AbstractFavouritListActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalAppsActivity extends
		AbstractFavouritListActivity<ExternalAppsDefinition> {

	private static final String ENTRY_NAME = "name";
	private static final String ENTRY_FAVORIT = "icon";
	/**
	 * These two ids tell onCreateDialog which dialog showDialog asked for.
	 */
	private static final int ID_APPLICATION_NOT_INSTALLED = 374;
	private static final int ID_APPLICATION_ERROR = 375;
	/**
	 * Created in onCreate and used by createItem to translate display names.
	 */
	private LanguageTranslator translator = null;

	private void startPackageNamesActivity() {
		Intent intent = new Intent();
		intent.setClass(this, PackageNameViewerActivity.class);
		startActivity(intent);
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_action_bar_external_apps);
	}

	/**
	 * Returns only visible entries, and drops show-only-if-installed entries that have no launch
	 * intent. Returns null when the preference cannot be parsed.
	 */
	@Override
	protected List<ExternalAppsDefinition> getAllEntries() {
		try {
			String xmlEntries = PrefsHelper.loadPref(this,
					"EXTERNAL_APPS_DEFINITION");
			ExternalAppsDefinitionList d = (ExternalAppsDefinitionList) SimpleXMLSerializer
					.deserializeFromString(ExternalAppsDefinitionList.class,
							xmlEntries);
			if (d != null) {
				return d.getAllVisibleExternalApps();
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
		return null;
	}

	/**
	 * Matches by exact name and returns the first hit. It returns null for a null list or name, or
	 * when nothing matches.
	 */
	public ExternalAppsDefinition getAppWithName(
			List<ExternalAppsDefinition> all, String name) {
		if (all == null || name == null) {
			return null;
		}
		for (ExternalAppsDefinition d : all) {
			if (name.equals(d.getName())) {
				return d;
			}
		}
		return null;
	}

	@Override
	protected List<ExternalAppsDefinition> getFavouriteEntries() {
		try {
			String xmlEntries = PrefsHelper
					.loadPref(this, "FAVORITE_EXTERNAL_APPS_LIST");
			if (xmlEntries != null && xmlEntries.length() != 0) {
				ExternalAppsDefinitionList d = (ExternalAppsDefinitionList) SimpleXMLSerializer
						.deserializeFromString(
								ExternalAppsDefinitionList.class, xmlEntries);
				if (d != null) {
					List<ExternalAppsDefinition> result = new ArrayList<ExternalAppsDefinition>();
					// Calls the overridable getAllEntries, so a subclass's narrower list also
					// limits which favourites survive.
					List<ExternalAppsDefinition> all = getAllEntries();
					for (ExternalAppsDefinition container : d
							.getExternalApps()) {
						ExternalAppsDefinition app = getAppWithName(all,
								container.getName());
						if (app != null) {
							// The flag lives on the shared object from getAllEntries, so
							// createItem later shows the filled star for it.
							app.setFavourit(true);
							result.add(app);
						}
					}
					return result;
				}
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
		return null;
	}

	@Override
	protected String getNoEntriesDefiniedString() {
		return getString(R.string.lbl_no_external_apps);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so it already exists if the base class builds list items
		// while it is being created.
		translator = new LanguageTranslator(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == ID_APPLICATION_NOT_INSTALLED) {
			return TextDialog.get(this,
					getString(R.string.lbl_not_installed_app_title),
					getString(R.string.lbl_not_installed_app),
					getString(R.string.lbl_ok));
		}
		if (id == ID_APPLICATION_ERROR) {
			return TextDialog.get(this,
					getString(R.string.lbl_not_installed_app_title),
					getString(R.string.lbl_not_installed_app_error),
					getString(R.string.lbl_ok));
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// When the flag is off, only the base class menu is shown.
		boolean enabled = PrefsHelper
				.loadBooleanPref(
						this,
						"EXTERNAL_APPS_PACKAGE_NAME_VIEWER_ENABLED");
		if (!enabled) {
			return super.onCreateOptionsMenu(menu);
		}

		super.onCreateOptionsMenu(menu);

		this.getMenuInflater().inflate(R.menu.context_menu_external_apps_activity,
				menu);
		return true;
	}

	@Override
	protected void onEntryClicked(HashMap<String, Object> item) {
		// The "obj" key holds the definition that createItem put into the row map.
		ExternalAppsDefinition e = (ExternalAppsDefinition) item.get("obj");

		// A null intent means no launch target resolved, which leads to the not-installed dialog.
		Intent intent = e.createIntentWithAdditionals(this);
		if (intent != null) {
			// NEW_TASK replaces any flags set from the definition, including single-top and
			// clear-top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				if (e.isPasswordProtected()) {
					// Protected entries go through the password dialog, which receives the
					// prepared intent and the expected password.
					PasswordDialogCreator.startPasswordProtectedActivity(this, intent, e.getPassword());
				} else {
					startActivity(intent);
				}
			} catch (Exception ex) {
				LogEx.e(ex);
				// Dialogs are only shown while the activity is not finishing.
				if (!isFinishing()) {
					showDialog(ID_APPLICATION_ERROR);
				}
			}
		} else {
			if (!isFinishing()) {
				showDialog(ID_APPLICATION_NOT_INSTALLED);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.context_menu_external_apps_package_names:
			startPackageNamesActivity();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void saveFavouriteEntries(List<ExternalAppsDefinition> allEntries) {
		try {
			ExternalAppsDefinitionList l = new ExternalAppsDefinitionList();
			l.setExternalApps(allEntries);
			String xmlEntries = SimpleXMLSerializer
					.serializeToString(l);
			PrefsHelper.savePref(this, "FAVORITE_EXTERNAL_APPS_LIST", xmlEntries);
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	@Override
	protected Map<String, ?> createItem(ExternalAppsDefinition entry) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(ENTRY_NAME, translator.translate(entry.getName()));
		if (entry.isFavourit()) {
			// The drawable id is stored as a string for the row's favourite icon view.
			item.put(ENTRY_FAVORIT, "" + R.drawable.ico_star_on);
		} else {
			item.put(ENTRY_FAVORIT, "" + R.drawable.ico_star_off);
		}
		// Kept under "obj" so onEntryClicked can get the definition back from the row map.
		item.put("obj", entry);
		return item;
	}

	@Override
	protected String[] getListAdapterFrom() {
		// Must line up by position with getListAdapterTo: name goes to the name text view and the
		// star to the icon view.
		return new String[] { ENTRY_NAME, ENTRY_FAVORIT };
	}

	@Override
	protected int[] getListAdapterTo() {
		return new int[] { R.id.list_telephonebook_entry_name,
				R.id.iv_messagelist_fav_icon };
	}

	@Override
	protected int getListItemLayout() {
		return R.layout.layout_external_apps;
	}

	@Override
	protected List<ExternalAppsDefinition> sortEntries(
			List<ExternalAppsDefinition> allEntries) {
		// Keeps the order in which the definitions appear in the XML.
		return allEntries;
	}
}
