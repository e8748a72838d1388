/*
 * Lists website definitions stored as Simple XML in preferences and lets the user open one in
 * WebBrowserActivity. The overrides give the base list screen everything it needs: all entries,
 * favourites, one row map per entry, adapter bindings and favourite saving. All definitions come
 * from the WEBSITE_DEFINITION preference, while favourites are kept separately in
 * FAVORITE_WEBSITE_LIST and matched back to the full list by name. A click passes the chosen
 * definition as a parcelable extra and, for password-protected sites, hands the launch to a
 * password dialog.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.PasswordDialogCreator;
import de.obvitix.mobile.android.spedionapp.ui.telephone.AbstractFavouritListActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebsiteChooserActivity extends AbstractFavouritListActivity<WebsiteDefinition> {

    /**
     * Row map keys; they pair by position with the view ids returned by getListAdapterTo.
     */
    private static final String ENTRY_FAVORIT = "icon";
    private static final String ENTRY_NAME = "name";

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_action_bar_website_chooser_activity);
    }

    @Override
    protected List<WebsiteDefinition> getAllEntries() {
        // Returns null rather than an empty list when the preference deserializes to nothing; any
        // exception is logged and also becomes null.
        try {
            String webSiteDefinitionListString = PrefsHelper.loadPref(this, "WEBSITE_DEFINITION");
            WebsiteDefinitionList list = (WebsiteDefinitionList) SimpleXMLSerializer.deserializeFromString(WebsiteDefinitionList.class, webSiteDefinitionListString);
            if (list != null) {
                return list.getWebSites();
            }
            return null;
        } catch (Exception e) {
            LogEx.e(e);
            return null;
        }

    }

    @Override
    protected List<WebsiteDefinition> getFavouriteEntries() {
        try {
            String webSiteDefinitionString = PrefsHelper.loadPref(this, "FAVORITE_WEBSITE_LIST");
            // Null or empty stored favourites return null without reading the full list.
            if ((webSiteDefinitionString != null) && (webSiteDefinitionString.length() != 0)) {
                WebsiteDefinitionList list = (WebsiteDefinitionList) SimpleXMLSerializer.deserializeFromString(WebsiteDefinitionList.class, webSiteDefinitionString);

                String websiteDefinitionListString = PrefsHelper.loadPref(this, "WEBSITE_DEFINITION");
                WebsiteDefinitionList allWebsiteList = (WebsiteDefinitionList) SimpleXMLSerializer.deserializeFromString(WebsiteDefinitionList.class, websiteDefinitionListString);
                // Without a full list no favourite can be resolved, so null is returned instead of
                // an empty list.
                if (allWebsiteList == null) {
                    return null;
                }
                List<WebsiteDefinition> favouritList = new ArrayList<>();
                for (WebsiteDefinition entry : list.getWebSites()) {
                    WebsiteDefinition itemWithSimilarName = allWebsiteList.getWebsiteWithName(entry.getName());
                    if (itemWithSimilarName != null) {
                        favouritList.add(itemWithSimilarName);
                    }
                }

                return favouritList;
            }
            return null;
        } catch (Exception e) {
            LogEx.e(e);
            return null;
        }
    }

    @Override
    protected String getNoEntriesDefiniedString() {
        return getString(R.string.website_no_entries_defined);
    }

    @Override
    protected void onEntryClicked(HashMap<String, Object> clickedEntry) {
        // obj is the key under which createItem stores the definition itself.
        WebsiteDefinition website = (WebsiteDefinition) clickedEntry.get("obj");
        LogEx.v("Website = " + website);
        Intent startTabsIntent = new Intent(this, WebBrowserActivity.class);
        startTabsIntent.putExtra("INTENT_EXTRA_WEBSITE", website);
        // The same prepared intent goes to PasswordDialogCreator together with the expected
        // password and a description string.
        if (website.isPasswordProtected()) {
            PasswordDialogCreator.startPasswordProtectedActivity(this, startTabsIntent, website.getPassword(), R.string.lbl_website_start_protection_desc);
        } else {
            startActivity(startTabsIntent);
        }
    }

    @Override
    protected void saveFavouriteEntries(List<WebsiteDefinition> favouriteEntries) {
        try {
            WebsiteDefinitionList listToSave = new WebsiteDefinitionList();
            listToSave.setWebSites((favouriteEntries));
            String webSiteDefinitionString = SimpleXMLSerializer.serializeToString(listToSave);
            PrefsHelper.savePref(this, "FAVORITE_WEBSITE_LIST", webSiteDefinitionString);
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    @Override
    protected Map<String, ?> createItem(WebsiteDefinition entry) {
        java.util.Map<String, Object> item = new HashMap<>();
        item.put(WebsiteChooserActivity.ENTRY_NAME, entry.getName());
        // Check if favourit
        if (entry.isFavourit()) {
            item.put(WebsiteChooserActivity.ENTRY_FAVORIT, "" + R.drawable.ico_star_on);
        } else {
            item.put(WebsiteChooserActivity.ENTRY_FAVORIT, "" + R.drawable.ico_star_off);
        }
        item.put("obj", entry);
        return item;
    }

    @Override
    protected String[] getListAdapterFrom() {
        return new String[]{WebsiteChooserActivity.ENTRY_NAME, WebsiteChooserActivity.ENTRY_FAVORIT};
    }

    @Override
    protected int[] getListAdapterTo() {
        return new int[]{R.id.list_telephonebook_entry_name, R.id.iv_messagelist_fav_icon};
    }

    @Override
    protected int getListItemLayout() {
        return R.layout.layout_websitechooser_list_entry;
    }

    @Override
    protected List<WebsiteDefinition> sortEntries(List<WebsiteDefinition> allEntries) {
        return allEntries;
    }
}
