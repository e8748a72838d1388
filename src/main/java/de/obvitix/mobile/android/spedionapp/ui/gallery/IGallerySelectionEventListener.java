/*
 * Receives each selection change that the adapter's checkbox handling reports, including the
 * reverted ones.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

public interface IGallerySelectionEventListener {

	public void onItemSelection(final boolean isSelected, final GalleryListItem item);

}
