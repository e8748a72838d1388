/*
 * Builds one titled section of an info list inside a MergeAdapter. The section has an optional
 * header, any static views, and then a SimpleAdapter of title/caption rows. init must run first
 * because it creates the SimpleAdapter over the shared valueMap list. Later update calls refill
 * that same list in place and notify the MergeAdapter, so the adapter shows the new rows without
 * being rebuilt.
 */
package de.obvitix.mobile.android.spedionapp.ui.appinfo;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.info.AppInfoItem;
import de.obvitix.mobile.android.spedionapp.ui.info.IAppInfoWithEnglishTitle;
import de.obvitix.mobile.android.spedionapp.ui.info.ITrailerBoxAppInfo;
import de.obvitix.mobile.android.spedionapp.ui.info.IWithTitle;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.ui.SectionHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppInfoAdapter {

    private SimpleAdapter adapter = null;
    public static final String ITEM_CAPTION = "caption";
    public static final String ITEM_TITLE = "title";
    /**
     * Backing list owned by the SimpleAdapter created in init. It is only ever cleared and
     * refilled, never replaced, or the adapter would lose track of the data.
     */
    private List<Map<String, ?>> valueMap = new LinkedList<Map<String, ?>>();
    /**
     * Created on first use; views only show up if they are added before init.
     */
    private List<View> staticViews;

    public void addStaticView(final View view) {
        if (staticViews == null) {
            staticViews = new ArrayList<View>(2);
        }
        staticViews.add(view);
    }

    /**
     * Keys must match the from array in init, which binds title to list_complex_title and caption
     * to list_complex_caption.
     */
    public Map<String, ?> createItem(final String title, final String caption) {
        final Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_CAPTION, caption);
        return item;
    }

    /**
     * Returns a fresh list rather than the field, which this local variable shadows. Row order
     * follows the iteration order of the map that getInfos returns.
     */
    public List<Map<String, ?>> getMap(final ITrailerBoxAppInfo appInfo, final ContextWrapper appContext) {
        final List<Map<String, ?>> valueMap = new ArrayList<Map<String, ?>>();
        final Map<String, String> infos = appInfo.getInfos(appContext, true);
        for (final Map.Entry<String, String> entry : infos.entrySet()) {
            final Map<String, ?> item = createItem(entry.getKey(), entry.getValue());
            valueMap.add(item);
        }
        return valueMap;
    }

    /**
     * Keeps the item order of the list that getInfos returns, one row per AppInfoItem.
     */
    public List<Map<String, ?>> getMap(final IAppInfoWithEnglishTitle appInfo, final ContextWrapper appContext) {
        final List<Map<String, ?>> valueMap = new ArrayList<Map<String, ?>>();
        final List<AppInfoItem> appInfoItems = appInfo.getInfos(appContext);
        for (final AppInfoItem appInfoItem : appInfoItems) {
            final Map<String, ?> item = createItem(appInfoItem.getTitle(), appInfoItem.getValue());
            valueMap.add(item);
        }
        return valueMap;
    }

    /**
     * Adds views to the MergeAdapter in this order: the section header, then the static views,
     * then the row adapter. The header is skipped when getTitle returns null.
     */
    public void init(final Activity activity, final MergeAdapter mergeAdapter, final IWithTitle withTitle) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final SectionHeader sectionHeader = (SectionHeader) inflater.inflate(R.layout.layout_list_section_header, null);
        final String title = withTitle.getTitle(activity);
        if (title != null) {
            sectionHeader.setText(title);
            mergeAdapter.addView(sectionHeader);
        }

        if (staticViews != null) {
            for (final View view : staticViews) {
                mergeAdapter.addView(view);
            }
        }
        // Starts the section empty; rows only appear after an update call.
        valueMap.clear();
        adapter = new SimpleAdapter(activity, valueMap, R.layout.layout_info_activity_list_item, new String[] { ITEM_TITLE, ITEM_CAPTION },
                new int[] { R.id.list_complex_title, R.id.list_complex_caption });
        mergeAdapter.addAdapter(adapter);
    }

    public void update(final Activity activity, final MergeAdapter mergeAdapter, final IAppInfoWithEnglishTitle appInfo) {
        // Clears and refills in place so the adapter built in init sees the new rows. Calling this
        // before init changes the list, but no adapter shows it.
        valueMap.clear();
        valueMap.addAll(getMap(appInfo, activity));
        mergeAdapter.notifyDataSetChanged();
    }

    public void update(final Activity activity, final MergeAdapter mergeAdapter, final ITrailerBoxAppInfo appInfo) {
        valueMap.clear();
        valueMap.addAll(getMap(appInfo, activity));
        mergeAdapter.notifyDataSetChanged();
    }
}
