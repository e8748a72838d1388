/*
 * Shows a searchable list in which favourite entries come first, followed by the remaining
 * entries, and lets the user star or unstar each row. On create, updateList asks the subclass for
 * all entries and for the stored favourites. It keeps only favourites that equal some entry, sorts
 * both groups and turns each entry into a row map through createItem. Those maps feed a new
 * FavoriteListAdapter. A star click flips the entry's flag, saves the favourite list through the
 * subclass and rebuilds the whole list from storage, while typing in the search field filters the
 * current adapter.
 */
package de.obvitix.mobile.android.spedionapp.ui.telephone;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.adapter.FavoriteListAdapter;
import de.obvitix.mobile.android.spedionapp.util.adapter.IOnFavoriteClickListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractFavouritListActivity<T extends IFavouritListEntry> extends AbstractActionDataServiceClient {
    /**
     * Row map key under which createItem stores the entry itself, so a star click can get from a
     * row back to its entry.
     */
    protected static final String ENTRY_OBJECT = "obj";
    private FavoriteListAdapter favouritListAdapter = null;
    /**
     * Row maps backing the adapter, favourites first; cleared and refilled on every updateList.
     */
    private final List<Map<String, ?>> favouritListMap = new LinkedList<>();
    private List<T> allEntries;
    private List<T> favouriteEntries;
    private List<T> nonFavouriteEntries;

    private ListView getListView() {
        return (ListView) findViewById(R.id.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before the superclass onCreate runs, and initList then finds the
        // list, search field and empty label in that layout.
        setContentView(R.layout.layout_favourite_list_activity);
        super.onCreate(savedInstanceState);
        initList();
    }

    private void initList() {
        updateList();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row is the map built by createItem; if the adapter returns no row for the
                // position, the click is dropped.
                HashMap<String, Object> row = (HashMap<String, Object>) favouritListAdapter.getItem(position);
                if (row == null) {
                    return;
                }
                onEntryClicked(row);
            }
        });
        setTextFilter();
    }

    protected abstract void onEntryClicked(HashMap<String, Object> row);

    /**
     * Membership is decided by equals, which IFavouritListEntry declares, not by object identity.
     */
    private boolean isFavouriteInAllEntriesList(T entry) {
        if (allEntries.contains(entry)) {
            return true;
        }
        return false;
    }

    protected abstract List<T> getAllEntries();

    private void loadAllEntries() {
        allEntries = getAllEntries();
    }


    protected abstract List<T> getFavouriteEntries();

    private void loadFavouriteEntries() {
        favouriteEntries = getFavouriteEntries();
    }

    /**
     * For all entries [A, B, C] and stored favourites [B, D], B is flagged favourite, D is flagged
     * off and dropped, and nonFavouriteEntries becomes [A, C]. With no stored favourites, every
     * entry is a non-favourite.
     */
    private void mergeEntries() {
        if (favouriteEntries != null) {
            List<T> toRemove = new ArrayList<T>();
            for (T fav : favouriteEntries) {
                if (isFavouriteInAllEntriesList(fav)) {
                    fav.setFavourit(true);
                } else {
                    toRemove.add(fav);
                    fav.setFavourit(false);
                }
            }
            // Removals are collected first and done after the loop, since removing inside a
            // for-each over the same list would throw ConcurrentModificationException.
            favouriteEntries.removeAll(toRemove);
            nonFavouriteEntries = new ArrayList<T>(allEntries);
            nonFavouriteEntries.removeAll(favouriteEntries);
        } else {
            nonFavouriteEntries = new ArrayList<T>(allEntries);
        }
    }

    protected abstract void saveFavouriteEntries(List<T> list);

    /**
     * Brings favouriteEntries in line with the flag already toggled on the entry, ignoring an add
     * of a present entry or a remove of an absent one, then hands the whole list to the subclass
     * to persist.
     */
    private void setFavorite(T entry) {
        if (favouriteEntries == null) {
            favouriteEntries = new ArrayList<T>();
        }
        if (entry.isFavourit()) {
            if (!favouriteEntries.contains(entry)) {
                favouriteEntries.add(entry);
            }
        } else {
            if (favouriteEntries.contains(entry)) {
                favouriteEntries.remove(entry);
            }
        }

        saveFavouriteEntries(favouriteEntries);
    }

    private void setTextFilter() {
        // The ListView's built-in filter stays off; filtering goes through the adapter's own
        // filter, driven by the search field.
        getListView().setTextFilterEnabled(false);

        getEditTextSearch().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The adapter is still null when updateList found no entries and returned before
                // building one.
                if (favouritListAdapter != null) {
                    favouritListAdapter.getFilter().filter(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    protected EditText getEditTextSearch() {
        return (EditText) findViewById(R.id.et_search);
    }

    private void updateList() {
        try {
            if (nonFavouriteEntries == null) {
                nonFavouriteEntries = new ArrayList<T>();
            }

            // Order matters: mergeEntries needs both loaded lists, and sorting must follow it
            // because mergeEntries replaces nonFavouriteEntries with a fresh copy of allEntries.
            loadAllEntries();

            loadFavouriteEntries();

            mergeEntries();

            this.favouriteEntries = sortEntries(this.favouriteEntries);

            this.nonFavouriteEntries = sortEntries(this.nonFavouriteEntries);

        } catch (Exception ex) {
            ex.printStackTrace();
            LogEx.e("Exception: ", ex);
        }

        favouritListMap.clear();

        // With no entries at all, the empty label is shown and no adapter is created or set.
        if (allEntries == null || allEntries.size() == 0) {
            TextView lblNoEntries = (TextView) this.findViewById(R.id.tv_no_entries_defined);
            lblNoEntries.setVisibility(View.VISIBLE);
            lblNoEntries.setText(getNoEntriesDefiniedString());
            return;
        }

        if (favouriteEntries != null) {
            for (T entry : favouriteEntries) {
                favouritListMap.add(createItem(entry));
            }
            LogEx.v("updateList finished: Fav Size " + favouriteEntries.size());
        }

        if (nonFavouriteEntries != null) {
            for (T entry : nonFavouriteEntries) {
                favouritListMap.add(createItem(entry));
            }
        }

        if (favouritListAdapter != null) {
            favouritListAdapter = null;
        }

        // A fresh adapter is built on every update over the shared row list.
        favouritListAdapter = new FavoriteListAdapter(getContext(), favouritListMap, getListItemLayout(), getListAdapterFrom(), getListAdapterTo());
        favouritListAdapter.addOnFavoriteClickListener(new IOnFavoriteClickListener() {
            @SuppressWarnings("rawtypes")
            @Override
            public void onFavoriteClicked(int position) {
                try {
                    HashMap row = (HashMap) favouritListAdapter.getItem(position);
                    // Flipping the flag before setFavorite is what decides whether the entry is
                    // added to or removed from the favourites. updateList then reloads everything,
                    // and the notify call goes to the adapter it just created, since the field now
                    // points there.
                    T entry = (T) row.get(ENTRY_OBJECT);
                    entry.setFavourit(!entry.isFavourit());
                    setFavorite(entry);
                    updateList();
                    favouritListAdapter.notifyDataSetChanged();
                    LogEx.v("onFavoriteClicked finished");
                } catch (Exception e) {
                    LogEx.e(e);
                }
            }
        });

        favouritListAdapter.setViewBinder(imageViewBinder);

        getListView().setAdapter(favouritListAdapter);
    }

    private final SimpleAdapter.ViewBinder imageViewBinder = new SimpleAdapter.ViewBinder() {

        // Bitmap data shows the image, and null data hides an ImageView. Returning false for
        // anything else leaves the adapter's own binding in charge, for example a resource id
        // given as a string.
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            if (data != null) {
                if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ((ImageView) view).setImageBitmap((Bitmap) data);
                    ((ImageView) view).setVisibility(View.VISIBLE);
                    return true;
                }
            } else {
                if (view instanceof ImageView) {
                    ((ImageView) view).setVisibility(View.GONE);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Parallel arrays: the i-th row map key is bound to the i-th view id.
     */
    protected abstract String[] getListAdapterFrom();

    protected abstract int[] getListAdapterTo();

    /**
     * Returns the list to show, which may be the same list sorted in place; it receives null when
     * there are no stored favourites.
     */
    protected abstract List<T> sortEntries(List<T> list);

    protected abstract int getListItemLayout();

    protected abstract String getNoEntriesDefiniedString();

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
        return new ArrayList<DataType>();
    }

    /**
     * Builds one row map whose keys must match getListAdapterFrom; the star click reads the entry
     * back from the ENTRY_OBJECT key.
     */
    protected abstract Map<String, ?> createItem(T entry);
}
