/*
 * Shows each preference key that has an entry in Prefs.defaults, except two web-service keys, as a
 * list row with its name, its current stored value and an icon telling whether that value equals
 * the default. onCreate builds a SimpleAdapter over the shared preferencesMap list. It then fills
 * that list once through readAllPreferencesAndDisplay, which sorts the keys and turns each into a
 * row map with createItem. The data-service hooks of the base class are left empty.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.os.Bundle;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.preferences.Prefs;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Simple Activity to display all preferences and their
 * corresponding values according to the View-Layout.
 *
 */
public class PreferencesActivity extends AbstractDataServiceClient {

    private SimpleAdapter adapter = null;
    private List<Map<String, ?>> preferencesMap = new LinkedList<Map<String, ?>>();

    private static final String PREF_TITLE = "PREF_TITLE";
    public static final String PREF_VALUE = "PREF_VALUE";
    private static final String PREF_ICON = "PREF_ICON";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_preferences_activity);
        super.onCreate(savedInstanceState);
        // Each row map is bound by position: PREF_ICON to pref_icon, PREF_TITLE to pref_title and
        // PREF_VALUE to pref_value. The adapter keeps a reference to preferencesMap, so rows added
        // later appear after notifyDataSetChanged.
        adapter = new SimpleAdapter(this,
                preferencesMap,
                R.layout.layout_preference_activity_list_item,
                new String[] {PREF_ICON, PREF_TITLE, PREF_VALUE},
                new int[] {R.id.pref_icon, R.id.pref_title, R.id.pref_value});
        ListAdapterHelper.setListAdapter(this, adapter);
        readAllPreferencesAndDisplay();
    }

    public Map<String, ?> createItem(String key) {
        String defaultVal = Prefs.defaults.get(key);
        String val = PrefsHelper.loadPref(PreferencesActivity.this, key);
        Map<String, Object> item = new HashMap<String, Object>();
        item.put(PREF_TITLE, key);
        item.put(PREF_VALUE, val);
        // Green when the stored value matches its default, orange when it differs; for example, a
        // key whose default is "1" but which was saved as "0" gets the orange icon.
        if(defaultVal.equals(val)) {
            item.put(PREF_ICON, R.drawable.ic_check_box_checked_green);
        } else {
            item.put(PREF_ICON, R.drawable.ic_check_box_checked_orange);
        }
        return item;
    }

    /**
     * Reads all preferences and displays them
     */
    public void readAllPreferencesAndDisplay() {
        // Copying the key set into a new list lets keys be removed and sorted without changing the
        // defaults map. The row list is not cleared here, so each further call appends another
        // full set of rows.
        ArrayList<String> prefKeys = new ArrayList<String>(Prefs.defaults.keySet());

        removeSecretPrefs(prefKeys);
        // Natural String order, which is case-sensitive, so uppercase letters sort before
        // lowercase ones.
        Collections.sort(prefKeys);

        for (String key : prefKeys) {
            preferencesMap.add(createItem(key));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the webservice credentials from the keys to be displayed.
     */
    private void removeSecretPrefs(List<String> prefKeys) {
        // List.remove(Object) removes the first matching entry and does nothing if the key is
        // absent.
        prefKeys.remove("WEBSERVICE_USER");
        prefKeys.remove("WEBSERVICE_PASSWORD");
    }

    @Override
    public void onDataServiceConnected() {}

    @Override
    protected String getActionBarTitle() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public List<DataType> getDataTypes() {
        List<DataType> result = new ArrayList<DataType>();
        return result;
    }
}
