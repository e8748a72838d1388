/*
 * Presents several child adapters as one flat list in which each section contributes a header row
 * followed by its child's rows. Sections live in a linked list that is re-sorted after every add
 * or update, so their order follows SeperatedListSection.compareTo rather than insertion order.
 * Each position lookup walks the sections in order and subtracts each section's size (child count
 * plus one header) until the position falls inside one. Within a section, offset 0 is the header
 * and offsets from 1 up map to child position offset minus one.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class SeparatedListAdapter extends BaseAdapter {

    public static final int TYPE_SECTION_HEADER = 0;
    /**
     * Public and mutable, so sections added here directly skip the sorting done by addSection and
     * updateSection.
     */
    public final LinkedList<SeperatedListSection> sections;
    private final Activity context;

    public SeparatedListAdapter(Activity context) {
        this.sections = new LinkedList<>();
        this.context = context;
    }

    public boolean areAllItemsSelectable() {
        return true;
    }

    /**
     * Collections.sort is stable, so sections that compare equal keep the order in which they were
     * added.
     */
    public void addSection(Long id, String name, Adapter adapter) {
        sections.add(new SeperatedListSection(id, name, adapter, context));
        Collections.sort(sections);
    }

    public void addSection(String name, Adapter adapter) {
        addSection(null, name, adapter);
    }

    public int countSections() {
        return sections.size();
    }

    /**
     * Returns the first section whose name equals the argument, or null when none matches.
     */
    public SeperatedListSection findSectionByName(String name) {
        for (SeperatedListSection section : sections) {
            if (section.name.equals(name)) return section;
        }

        return null;
    }

    /**
     * Returns the child adapter owning a flat position, or null for header rows and out-of-range
     * positions. With sections of 2 and 4 items (sizes 3 and 5), index 4 gives 4-3=1 in the second
     * section, so that section's adapter is returned, while index 3 lands on the second header and
     * gives null.
     */
    public Adapter getAdapter(int index) {
        for (SeperatedListSection section : this.sections) {
            Adapter adapter = section.adapter;
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (index == 0) return null;
            if (index < size) {
                return adapter;
            }

            // otherwise jump into next section
            index -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        Adapter adapter;
        for (SeperatedListSection section : sections) {
            adapter = section.adapter;
            if (adapter == null) continue;
            // Sections whose adapter is null contribute no rows at all, not even a header.
            total += adapter.getCount() + 1; // add one for header
        }
        return total;
    }


    @Override
    public Object getItem(int position) {
        for (SeperatedListSection section : this.sections) {
            Adapter adapter = section.adapter;
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0) return null;
            if (position < size) {
                // The header occupies offset 0, so offset 1 is the child's item 0.
                return adapter.getItem(position - 1);
            }

            // otherwise jump into next section
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain flat positions, so the same item gets a different id once sections before
        // it grow, shrink or are reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports IGNORE_ITEM_VIEW_TYPE, so the ListView does not hand recycled views
        // back for any row.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Maps a flat position to the position inside its section's child adapter. Header rows and
     * out-of-range positions yield 0. With sections of sizes 3 and 5, index 5 becomes 2 in the
     * second section and returns 1.
     */
    public int getSectionPostion(int index) {
        for (SeperatedListSection section : this.sections) {
            Adapter adapter = section.adapter;
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (index == 0) return 0;
            if (index < size) {
                return index - 1;
            }

            // otherwise jump into next section
            index -= size;
        }
        return 0;
    }

    /**
     * Builds a debug listing with one line per section name: a leading space, newlines inside the
     * name replaced by "|", and a trailing newline. Any exception is logged and turned into an
     * "Exception: " string instead of being thrown.
     */
    public String getSectionTitles() {

        StringBuilder sb = new StringBuilder();
        try {
            Iterator<SeperatedListSection> it = this.sections.iterator();
            while (it.hasNext()) {
                sb.append(" " + it.next().name.replace("\n", "|") + "\n");
            }

            return sb.toString();
        } catch (Exception e) {
            LogEx.e(e);
            return "Exception: " + e.getLocalizedMessage();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        for (SeperatedListSection section : this.sections) {
            // Each child adapter must be a BaseAdapter; the cast sits outside the try, so any
            // other Adapter type throws.
            BaseAdapter adapter = (BaseAdapter) section.adapter;
            int size = adapter.getCount() + 1;

            // check if position inside this section
            try {
                // Headers return the section's single prebuilt view, and children always receive a
                // null convertView, so they inflate a new row each time.
                if (position == 0) return section.headerView;
                if (position < size) return adapter.getView(position - 1, null, parent);
            } catch (Exception e) {
                LogEx.e(e.getMessage(), e);
            }

            // otherwise jump into next section
            position -= size;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // One type is reserved for headers, plus the sum of the type counts of all child adapters.
        int count = 1;
        for (SeperatedListSection section : this.sections) {
            count += section.adapter.getViewTypeCount();
        }
        LogEx.v("SeparatedList - TypeCount: " + count);
        return count;
    }

    public boolean hasSection(String title) {
        return (findSectionByName(title) != null);
    }

    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /**
     * Removes every section with that title, not just the first.
     */
    public void removeSection(String title) {
        Iterator<SeperatedListSection> i = sections.iterator();
        while (i.hasNext()) {
            SeperatedListSection section = i.next();
            if (section.name.equals(title)) {
                i.remove();
            }
        }
    }

    /**
     * Replaces the first section with this name by a new section carrying the given id and
     * adapter. When no section matches, remove(null) finds nothing, and the call behaves like
     * addSection.
     */
    public void updateSection(Long id, String name, Adapter adapter) {
        SeperatedListSection section = findSectionByName(name);
        sections.remove(section);
        sections.add(new SeperatedListSection(id, name, adapter, context));
        Collections.sort(sections);
    }

    public void updateSection(String title, Adapter adapter) {
        updateSection(null, title, adapter);
    }

}
