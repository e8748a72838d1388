/*
 * Telephone book screen built on the favourite list: entries come from the stored telephone book,
 * and favourites are kept as serialized XML in a preference. Each row shows a name, a number and a
 * star. Tapping a row either dials the number or, when the view-only preference is set, opens
 * TelephoneDetailPage with the number and name. A search query passed as an intent extra is put
 * into the search field once the list exists, which filters it right away.
 */
package de.obvitix.mobile.android.spedionapp.ui.telephone;

import android.content.Intent;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.telephone.Telephonebook;
import de.obvitix.mobile.android.spedionapp.model.telephone.TelephonebookEntry;
import de.obvitix.mobile.android.spedionapp.util.call.CallHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelephonebookActivity extends AbstractFavouritListActivity<TelephonebookEntry> {


    /**
     * Row map keys; their order in getListAdapterFrom pairs them with the view ids in
     * getListAdapterTo.
     */
    private static final String TELEPHONEBOOK_ENTRY_NAME = "name";
    private static final String TELEPHONEBOOK_ENTRY_NUMBER = "number";
    private static final String TELEPHONEBOOK_ENTRY_FAVORIT = "icon";

    /**
     * Extras read by TelephoneDetailPage.
     */
    public final static String TELEPHONE_BOOK_DETAIL_PAGE_NUMBER_EXTRA = "TELEPHONE_BOOK_DETAIL_PAGE_NUMBER_EXTRA";
    public final static String TELEPHONE_BOOK_DETAIL_PAGE_NAME_EXTRA = "TELEPHONE_BOOK_DETAIL_PAGE_NAME_EXTRA";

    /**
     * Optional extra that pre-fills the search field.
     */
    public final static String TELEPHONE_BOOK_SEARCH_QUERY_EXTRA = "TELEPHONE_BOOK_SEARCH_QUERY_EXTRA";

    @Override
    protected Map<String, ?> createItem(TelephonebookEntry entry) {
        Map<String, Object> item = new HashMap<>();
        item.put(TELEPHONEBOOK_ENTRY_NAME, entry.name);
        item.put(TELEPHONEBOOK_ENTRY_NUMBER, entry.number);

        // Drawable resource ids passed as strings to the list adapter
        if (entry.isFavourit()) {
            item.put(TELEPHONEBOOK_ENTRY_FAVORIT, "" + R.drawable.ico_star_on);
        } else {
            item.put(TELEPHONEBOOK_ENTRY_FAVORIT, "" + R.drawable.ico_star_off);
        }

        // Stored so the base class can map a star click back to this entry.
        item.put(ENTRY_OBJECT, entry);
        return item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass builds the list and attaches the search watcher first, so setting the
        // text below triggers the filter; the cursor is then moved to the end of the query.
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra(TelephonebookActivity.TELEPHONE_BOOK_SEARCH_QUERY_EXTRA)) {
            getEditTextSearch().setText(getIntent().getStringExtra(TELEPHONE_BOOK_SEARCH_QUERY_EXTRA));
            if (getEditTextSearch().getText() != null) {
                getEditTextSearch().setSelection(getEditTextSearch().getText().length());
            }
        }
    }

    @Override
    protected void onEntryClicked(HashMap<String, Object> row) {

        // The view-only preference decides between dialling directly and opening the detail page.
        boolean telephoneBookViewOnly = PrefsHelper.loadBooleanPref(this, "TELEPHONE_BOOK_VIEW_ONLY");

        if (!telephoneBookViewOnly) {
            LogEx.i(row.get(TELEPHONEBOOK_ENTRY_NAME).toString());
            // Values are read back from the row map by the same keys that createItem used.
            CallHelper.call(row.get(TELEPHONEBOOK_ENTRY_NUMBER).toString(), this);
        } else {
            final Intent intent = new Intent(this, TelephoneDetailPage.class);
            intent.putExtra(TELEPHONE_BOOK_DETAIL_PAGE_NUMBER_EXTRA, row.get(TELEPHONEBOOK_ENTRY_NUMBER).toString());
            intent.putExtra(TELEPHONE_BOOK_DETAIL_PAGE_NAME_EXTRA, row.get(TELEPHONEBOOK_ENTRY_NAME).toString());
            startActivity(intent);
        }

    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_telephonebook_title);
    }

    @Override
    public List<TelephonebookEntry> getAllEntries() {
        return Telephonebook.getTelephonebookEntryListFromPrefs(this);
    }

    @Override
    protected List<TelephonebookEntry> getFavouriteEntries() {
        try {
            // Returns null when the preference is missing or empty or when deserializing fails,
            // which the base class treats as having no favourites.
            String message = PrefsHelper.loadPref(this, "FAVORITE_TELEPHONE_LIST");
            if (message != null && message.length() > 0) {
                Telephonebook t = (Telephonebook) SimpleXMLSerializer.deserializeFromString(Telephonebook.class, message);
                LogEx.v("saveFavouriteEntries with Entries " + t.telephonebookEntryList.size());
                return t.telephonebookEntryList;
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }
        return null;
    }

    @Override
    protected void saveFavouriteEntries(List<TelephonebookEntry> entries) {
        try {
            // The favourites are wrapped in a Telephonebook so they round-trip through the same
            // serializer and preference key that getFavouriteEntries reads; a failure is only
            // logged.
            Telephonebook t = new Telephonebook();
            t.telephonebookEntryList = entries;
            LogEx.v("saveFavouriteEntries with Entries " + t.telephonebookEntryList.size());
            PrefsHelper.savePref(this, "FAVORITE_TELEPHONE_LIST", SimpleXMLSerializer.serializeToString(t));
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    @Override
    protected List<TelephonebookEntry> sortEntries(
            List<TelephonebookEntry> list) {
        // Null passes through unchanged, since the base class also sorts a favourites list that
        // may be null.
        if (list == null) {
            return list;
        }
        // The list is sorted, in place and by the natural order of TelephonebookEntry, only when
        // the sort preference is set; otherwise the stored order is kept.
        boolean sortByName = PrefsHelper.loadBooleanPref(this, "TELEPHONEBOOK_SORT_BY_NAME");
        if (sortByName) {
            return sort(list);
        }
        return list;

    }

    @Override
    protected String[] getListAdapterFrom() {
        return new String[]{TELEPHONEBOOK_ENTRY_NAME, TELEPHONEBOOK_ENTRY_NUMBER, TELEPHONEBOOK_ENTRY_FAVORIT};
    }

    @Override
    protected int[] getListAdapterTo() {
        return new int[]{R.id.list_telephonebook_entry_name, R.id.list_telephonebook_entry_number, R.id.iv_messagelist_fav_icon};
    }

    @Override
    protected int getListItemLayout() {
        return R.layout.layout_telephonebook_list_entry;
    }

    @Override
    protected String getNoEntriesDefiniedString() {
        return getString(R.string.lbl_telephonebook_no_entries_defined);
    }

    private List<TelephonebookEntry> sort(List<TelephonebookEntry> list) {
        Collections.sort(list);
        return list;
    }
}
