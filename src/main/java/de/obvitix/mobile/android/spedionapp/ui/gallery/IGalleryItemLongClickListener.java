/*
 * Callbacks for a gallery row: building its context menu, inherited from
 * View.OnCreateContextMenuListener, plus showing or deleting an item.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.view.View;

public interface IGalleryItemLongClickListener extends View.OnCreateContextMenuListener {

	public void showGalleryItem(final GalleryListItem item);

	public void deleteGalleryItem(final GalleryListItem item);
	
}
