/*
 * Builds one section of key/value rows per title. addOrUpdate turns a map into one row map per
 * entry, wraps them in a SimpleAdapter and hands it to updateSection under the title. The row data
 * is mapped onto the key and value text views of the row layout.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.app.Activity;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.adapter.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sections of key/value rows, one section per title. Adding a title that is already there
 * replaces the rows of that section.
 */
public class SeparatedKeyValueListAdapter extends SeparatedListAdapter {

    private static final String KEY = "key";
    private static final String VALUE = "value";

    private final Activity activity;

    public SeparatedKeyValueListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void addOrUpdate(String title, LinkedHashMap<String, String> values) {
        addOrUpdate(title, values, R.layout.layout_key_value_list_item);
    }

    /**
     * @param itemLayout row layout with the text views eco_details_key and eco_details_value
     */
    public void addOrUpdate(String title, LinkedHashMap<String, String> values, int itemLayout) {
        // Rows follow the iteration order of the LinkedHashMap. A null map gives an empty section.
        List<Map<String, String>> rows = new ArrayList<>();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // KEY and VALUE tie each row to the from array below, whose order matches the two
                // view ids.
                Map<String, String> row = new HashMap<>(2);
                row.put(KEY, entry.getKey());
                row.put(VALUE, entry.getValue());
                rows.add(row);
            }
        }
        SimpleAdapter rowAdapter = new SimpleAdapter(activity, rows, itemLayout, new String[]{KEY, VALUE},
                new int[]{R.id.eco_details_key, R.id.eco_details_value});
        updateSection(title, rowAdapter);
        // Redraws the list so the new or replaced section shows.
        notifyDataSetChanged();
    }
}
