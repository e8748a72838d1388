package de.obvitix.mobile.android.spedionapp.util.adapter;

/**
 * Told when the favourite star of a list row is tapped.
 */
public interface IOnFavoriteClickListener {

    /**
     * @param position position of the row in the adapter
     */
    void onFavoriteClicked(int position);
}
