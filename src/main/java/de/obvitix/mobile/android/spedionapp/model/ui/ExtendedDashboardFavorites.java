/*
 * Holds a favourites setup that Simple XML reads from XML, and turns it into the ordered list of
 * IFavoriteModule entries the dashboard shows. getAllDashboardFavoriteModules is the main entry
 * point. It fills one fresh list group by group. Each group comes either from the full catalogue
 * (the static module lists, plus external apps and website definitions loaded from prefs) or from
 * the names stored in this object. The showAll attribute changes what an unset per-group flag
 * means. Fixed widget slots are a separate path, looked up by button id in fixModuleEntryList.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinition;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinitionList;
import de.obvitix.mobile.android.spedionapp.ui.web.WebsiteDefinition;
import de.obvitix.mobile.android.spedionapp.ui.web.WebsiteDefinitionList;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, unknown elements and attributes in the XML are ignored and do not make
 * deserialisation fail.
 */
@Root(name = "FavoriteModules", strict = false)
public class ExtendedDashboardFavorites implements Serializable {

	private static final long serialVersionUID = -3828401195786953647L;

	/**
	 * Order here is the order of the Obvitix favourites in show-all mode. ACTION_CHOOSER, TOUR and
	 * DIAGNOSIS are not listed; DIAGNOSIS is added separately below.
	 */
	public static List<ExtendedDashboardModules> ALL_EXTENDED_DASHBOARD_MODULES = Arrays.asList(ExtendedDashboardModules.TASKS,
	        ExtendedDashboardModules.TELEPHONE,
	        ExtendedDashboardModules.TELEPHONE_BOOK,
	        ExtendedDashboardModules.TRAFFIC,
	        ExtendedDashboardModules.POI,
	        ExtendedDashboardModules.FUELING,
	        ExtendedDashboardModules.DRIVER_MANAGEMENT,
	        ExtendedDashboardModules.TRAILER_MANAGEMENT,
	        ExtendedDashboardModules.DOCUMENTS,
	        ExtendedDashboardModules.ECMR_INSPECTION,
	        ExtendedDashboardModules.TIRE_INFO,
	        ExtendedDashboardModules.TRAILER_TEMPERATURE,
	        ExtendedDashboardModules.HELP,
	        ExtendedDashboardModules.INTERNET,
	        ExtendedDashboardModules.ALARM,
	        ExtendedDashboardModules.MANUAL_REMOTE_DOWNLOAD,
	        ExtendedDashboardModules.CAMERA,
	        ExtendedDashboardModules.GALLERY,
	        ExtendedDashboardModules.EXTERNAL_APPS,
	        ExtendedDashboardModules.FLASHLIGHT,
	        ExtendedDashboardModules.TOOLS,
	        ExtendedDashboardModules.ABOUT,
	        ExtendedDashboardModules.TEST,
	        ExtendedDashboardModules.REMOTE_MAINTENANCE
	);

	/**
	 * These modules are removed from the catalogue copy in loadAllObvitixModules, so they never
	 * appear when the full Obvitix set is loaded.
	 */
	public static List<ExtendedDashboardModules> IGNORE_AT_DASHBOARD_FAVORITE_MODULES = Arrays
	        .asList(ExtendedDashboardModules.TOOLS, ExtendedDashboardModules.GALLERY, ExtendedDashboardModules.HELP,
	                ExtendedDashboardModules.TEST, ExtendedDashboardModules.ABOUT);

	/**
	 * Appended after the filtering, so DIAGNOSIS comes after REMOTE_MAINTENANCE in show-all order.
	 */
	public static List<ExtendedDashboardModules> AVAILABLE_AT_DASHBOARD_FAVORITE_MODULES = Arrays
	        .asList(ExtendedDashboardModules.DIAGNOSIS);

	/**
	 * An absent attribute leaves this false, so the stricter branch of
	 * getAllDashboardFavoriteModules applies.
	 */
	@Attribute(required = false)
	private boolean showAll = false;

	/**
	 * Each stored name must equal an ExtendedDashboardModules constant name. Inline means every
	 * name is a bare Module element directly under the root.
	 */
	@ElementList(entry = "Module", inline = true, required = false)
	private List<String> modules;

	@ElementList(entry = "WebsiteDefinition", inline = true, required = false)
	private List<String> websiteDefinitions;

	/**
	 * Each name is matched later against the simple class names of the user-executable Knox
	 * commands.
	 */
	@ElementList(entry = "KnoxCommand", inline = true, required = false)
	private List<String> knoxCommands;

	@ElementList(entry = "ExternalAppModule", inline = true, required = false)
	private List<String> externalAppModules;

	/**
	 * Unlike the inline lists, this one is wrapped in a FixModulesList element. It starts as an
	 * empty list, so the button-id lookup and the size getter work when no entries are set.
	 */
	@ElementList(name = "FixModulesList", required = false, type = FixModuleEntry.class)
	private List<FixModuleEntry> fixModuleEntryList = new ArrayList<FixModuleEntry>();

	/**
	 * A nullable Boolean gives three states: true, false or absent. What absent means depends on
	 * showAll.
	 */
	@Attribute(required = false)
	private Boolean showAllWebsites;

	@Attribute(required = false)
	private Boolean showAllObvitixModules;

	@Attribute(required = false)
	private Boolean showAllExternalApps;

	@Attribute(required = false)
	private Boolean fillWithFavoriteModules = Boolean.TRUE;

	/**
	 * Defaults to 2 when the attribute is absent. This class only exposes it.
	 */
	@Attribute(required = false)
	private Integer maxExtraFavoriteWidgets = 2;

	/**
	 * Linear search. With duplicate button ids the first entry wins, and null means no entry has
	 * that id.
	 */
	private FixModuleEntry findFavoriteWidgetModuleWithButtonId(int buttonId) {

		for (FixModuleEntry moduleEntry : fixModuleEntryList) {
			if (moduleEntry.getButtonId() == buttonId) {
				return moduleEntry;
			}
		}

		return null;
	}

	/**
	 * Adds only the visible external apps from prefs. Any exception is logged, and entries added
	 * before the failure stay in the list.
	 */
	private void loadAllExternalApps(Context context, List<IFavoriteModule> allFavoriteModules) {
		try {
			ExternalAppsDefinitionList externalAppsDefinitionList = ExternalAppsDefinitionList.loadFromPref(context);
			if (externalAppsDefinitionList.getExternalApps() != null) {
				for (ExternalAppsDefinition externalAppsDefinition : externalAppsDefinitionList
				        .getAllVisibleExternalApps()) {
					allFavoriteModules.add(new FavoriteExAppModule(externalAppsDefinition.getName()));
				}
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	private void loadAllObvitixModules(List<IFavoriteModule> allFavoriteModules) {

		// Works on a copy because Arrays.asList lists are fixed-size, so removeAll or addAll on
		// them would throw UnsupportedOperationException. With the lists as declared, this yields
		// 24 - 5 + 1 = 20 modules.
		List<ExtendedDashboardModules> tmpAvailableModules = new ArrayList<ExtendedDashboardModules>(
		        ALL_EXTENDED_DASHBOARD_MODULES);

		tmpAvailableModules.removeAll(IGNORE_AT_DASHBOARD_FAVORITE_MODULES);

		tmpAvailableModules.addAll(AVAILABLE_AT_DASHBOARD_FAVORITE_MODULES);

		for (ExtendedDashboardModules mod : tmpAvailableModules) {
			allFavoriteModules.add(new FavoriteObvitixModule(mod));
		}
	}

	@SuppressWarnings("unchecked")
	private void loadAllWebsites(Context context, List<IFavoriteModule> allFavoriteModules) {
		try {
			// Deserialises the WEBSITE_DEFINITION pref on every call. A parse failure is logged,
			// and the website group is then skipped.
			WebsiteDefinitionList list = (WebsiteDefinitionList) SimpleXMLSerializer.deserializeFromString(
			        WebsiteDefinitionList.class, PrefsHelper.loadPref(context, "WEBSITE_DEFINITION"));
			if (list != null && list.getWebSites() != null) {
				for (WebsiteDefinition webSite : list.getWebSites()) {
					allFavoriteModules.add(new FavoriteWebsiteModule(webSite.getName()));
				}
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	private void loadDefinedExternalApps(List<IFavoriteModule> allFavoriteModules) {

		if (externalAppModules != null) {
			for (String externalAppModuleName : externalAppModules) {
				allFavoriteModules.add(new FavoriteExAppModule(externalAppModuleName));
			}
		}
	}

	private void loadDefinedObvitixModules(List<IFavoriteModule> allFavoriteModules) {

		if (modules != null) {
			for (String modl : modules) {
				// Checked first because valueOf throws IllegalArgumentException for an unknown
				// name. This way one bad name is logged and skipped instead of ending the loop.
				if (ExtendedDashboardModules.contains(modl)) {
					allFavoriteModules.add(new FavoriteObvitixModule(ExtendedDashboardModules.valueOf(modl)));
				} else {
					LogEx.e("FavoriteObvitixModule wurde nicht gefunden: " + modl);
				}
			}
		}
	}

	private void loadDefinedWebsites(List<IFavoriteModule> allFavoriteModules) {

		if (websiteDefinitions != null) {
			for (String websites : websiteDefinitions) {
				allFavoriteModules.add(new FavoriteWebsiteModule(websites));
			}
		}
	}

	private void loadKnoxCommands(List<IFavoriteModule> fravoriteModuleList) {
		if (knoxCommands != null) {
			for (String knoxCommand : knoxCommands) {
				fravoriteModuleList.add(new FavoriteKnoxModule(knoxCommand));
			}
		}
	}

	/**
	 * Groups are always added in the same order: Obvitix modules, external apps, websites, Knox
	 * commands. The external-app and website groups also need their feature pref enabled; Knox
	 * commands do not.
	 */
	public List<IFavoriteModule> getAllDashboardFavoriteModules(Context context) {

		List<IFavoriteModule> allFavoriteModules = new ArrayList<IFavoriteModule>();

		// Show-all mode: a null flag loads the whole group. For example, with showAll true and
		// showAllWebsites absent, every stored website definition is added; with showAllWebsites
		// false, only websiteDefinitions is added.
		if (showAll) {

			if (showAllObvitixModules == null || showAllObvitixModules) {
				loadAllObvitixModules(allFavoriteModules);
			} else {
				loadDefinedObvitixModules(allFavoriteModules);
			}

			// The feature pref is read on every call. When it is off, the stored external app
			// names are ignored too.
			if (PrefsHelper.loadBooleanPref(context, "EXTERNAL_APPS_MODUL_ENABLED")) {
				if (showAllExternalApps == null || showAllExternalApps) {
					loadAllExternalApps(context, allFavoriteModules);
				} else {
					loadDefinedExternalApps(allFavoriteModules);
				}
			}

			if (PrefsHelper.loadBooleanPref(context, "WEBSITE_MODULE_ENABLED")) {
				if (showAllWebsites == null || showAllWebsites) {
					loadAllWebsites(context, allFavoriteModules);
				} else {
					loadDefinedWebsites(allFavoriteModules);
				}
			}

			// Knox commands are added in both modes and are not gated by a pref.
			if (knoxCommands != null) {
				loadKnoxCommands(allFavoriteModules);
			}

			return allFavoriteModules;

		} else {

			// Normal mode: only an explicit true loads the full catalogue. A null or false flag
			// falls back to the stored names.
			if (showAllObvitixModules != null && showAllObvitixModules) {
				loadAllObvitixModules(allFavoriteModules);
			} else if (modules != null) {
				loadDefinedObvitixModules(allFavoriteModules);
			}

			if (PrefsHelper.loadBooleanPref(context, "EXTERNAL_APPS_MODUL_ENABLED")) {
				if (showAllExternalApps != null && showAllExternalApps) {
					loadAllExternalApps(context, allFavoriteModules);
				} else if (externalAppModules != null) {
					loadDefinedExternalApps(allFavoriteModules);
				}
			}

			if (PrefsHelper.loadBooleanPref(context, "WEBSITE_MODULE_ENABLED")) {
				if (showAllWebsites != null && showAllWebsites) {
					loadAllWebsites(context, allFavoriteModules);
				} else if (websiteDefinitions != null) {
					loadDefinedWebsites(allFavoriteModules);
				}
			}

			if (knoxCommands != null) {
				loadKnoxCommands(allFavoriteModules);
			}

			return allFavoriteModules;
		}
	}

	/**
	 * Converts the stored names with valueOf, so an unknown name throws IllegalArgumentException
	 * here, whereas loadDefinedObvitixModules logs and skips it.
	 */
	public List<ExtendedDashboardModules> getAllExtendedDashboardModules() {

		List<ExtendedDashboardModules> allVisibleExDaModuleList = new ArrayList<ExtendedDashboardModules>();

		for (String moduleNameString : modules) {
			ExtendedDashboardModules singleModule = ExtendedDashboardModules.valueOf(moduleNameString);
			if (singleModule != null) {
				allVisibleExDaModuleList.add(singleModule);
			}
		}

		return allVisibleExDaModuleList;
	}

	/**
	 * Returns a new list on every call, empty when no Knox commands are stored.
	 */
	public List<IFavoriteModule> getAllKnoxCommands() {
		List<IFavoriteModule> fravoriteModuleList = new ArrayList<IFavoriteModule>();
		loadKnoxCommands(fravoriteModuleList);
		return fravoriteModuleList;
	}

	/**
	 * Returns null when no fixed entry has the given button id.
	 */
	public IFavoriteModule getFixFavoriteModuleForFavoriteWidget(int buttonId) {

		FixModuleEntry fixModuleEntry = findFavoriteWidgetModuleWithButtonId(buttonId);

		if (fixModuleEntry != null) {
			return fixModuleEntry.getModule();
		} else {
			return null;
		}
	}

	public int getSizeOfFixModuleEntryList() {
		return fixModuleEntryList.size();
	}

	/**
	 * Builds the whole favourites list just to count it, so every call reads prefs and
	 * deserialises again.
	 */
	public int size(Context context) {
		return getAllDashboardFavoriteModules(context).size();
	}

	public Boolean getFillWithFavoriteModules() {
		return fillWithFavoriteModules;
	}

	public Integer getMaxExtraFavoriteWidgets() {
		return maxExtraFavoriteWidgets;
	}
}
