/*
 * RecyclerView adapter over an item list that the caller passes in. Each row is filled through
 * GalleryViewHolder, its thumbnail is loaded by url through ImageFetcher, and tapping it opens the
 * item in GalleryActivity. Selection state lives on the items themselves, so counts and selected
 * lists are recomputed by scanning the whole list on every call. The checkbox handler reports each
 * change to the selection listener and refuses a new check once maxNrOfSelectedItems items are
 * already checked.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader.ImageFetcher;

import java.util.ArrayList;

public class GalleryListAdapter  extends RecyclerView.Adapter<GalleryViewHolder> {

    private final GalleryActivity galleryActivity;
    private final ArrayList<GalleryListItem> galleryItemList;
    private final ImageFetcher imageFetcher;
    private final boolean showMultiSelectionCheckboxes;
    /**
     * Upper bound on checked items. The checkbox handler rejects a check at or beyond it, and
     * getRemainingAllowedSelections subtracts the current count from it.
     */
    private final int maxNrOfSelectedItems;
    private final IGalleryItemLongClickListener galleryItemLongClickListener;
    private IGallerySelectionEventListener gallerySelectionEventListener;
    private RecyclerView recyclerView;

    public GalleryListAdapter(final GalleryActivity galleryActivity, final ArrayList<GalleryListItem> galleryItemList, final ImageFetcher imageFetcher, boolean showMultiSelectionCheckboxes, final int maxNrOfSelectedItems, final IGalleryItemLongClickListener galleryItemLongClickListener, final IGallerySelectionEventListener gallerySelectionEventListener) {
        super();
        this.galleryActivity = galleryActivity;
        // The list reference is stored, not copied, so changes the owner makes to it show up after
        // a notify.
        this.galleryItemList = galleryItemList;
        this.maxNrOfSelectedItems = maxNrOfSelectedItems;
        this.imageFetcher = imageFetcher;
        this.showMultiSelectionCheckboxes = showMultiSelectionCheckboxes;
        this.galleryItemLongClickListener = galleryItemLongClickListener;
        this.gallerySelectionEventListener = gallerySelectionEventListener;
    }

    public int countSelectedItems() {
        return getSelectedItems().size();
    }

    public GalleryListItem getItem(final int position) {
        return galleryItemList.get(position);
    }

    @Override
    public int getItemCount() {
        return galleryItemList.size();
    }

    /**
     * Linear scan that returns the first item whose url equals the given one. A null url or no
     * match returns null.
     */
    public GalleryListItem getListItem(final String url) {
        if (url != null) {
            final int nrOfItems = getItemCount();
            for (int i = 0; i < nrOfItems; i++) {
                final GalleryListItem listItem = getItem(i);
                if (listItem != null && url.equals(listItem.getUrl())) {
                    return listItem;
                }
            }
        }
        return null;
    }

    public int getRemainingAllowedSelections() {
        // For example, a maximum of 5 with 2 selected gives 3. The value is not clamped, so it
        // goes negative if more items are marked selected than the maximum allows.
        int result = maxNrOfSelectedItems - countSelectedItems();
        return result;
    }

    /**
     *
     * @return a List of marked GalleryItems
     */
    public ArrayList<GalleryListItem> getSelectedItems() {
        // Null entries are skipped, and the result keeps the adapter's list order.
        final ArrayList<GalleryListItem> result = new ArrayList<>(getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            final GalleryListItem listItem = getItem(i);
            if (listItem != null && listItem.isSelected()) {
                result.add(listItem);
            }
        }
        return result;
    }

    public RecyclerView getView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so getView can return the view; it stays null until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder viewHolder, int pos) {
        GalleryViewHolder holder = viewHolder;
        final GalleryListItem galleryListItem = galleryItemList.get(pos);

        if (galleryListItem != null) {

            final String url = galleryListItem.getUrl();
            // setData detaches the previous checkbox listener before restoring the checked state,
            // so rebinding cannot fire a listener created for an earlier item. The new listener is
            // attached only after that.
            holder.setData(galleryListItem, galleryItemLongClickListener, showMultiSelectionCheckboxes);
            holder.binding.checkboxSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When a check arrives, the item's own flag is still false, so the count
                    // leaves it out. With a maximum of 3 and 3 already selected, a fourth check
                    // takes this branch and is reverted.
                    if (isChecked
                            && (countSelectedItems() >= maxNrOfSelectedItems)) {
                        gallerySelectionEventListener.onItemSelection(false, galleryListItem);
                        // Unchecking fires this listener again with isChecked false. That runs the
                        // else branch, which sets the item's selection to false, reports a second
                        // false event and rebinds the rows.
                        buttonView.setChecked(false);
                        galleryActivity.onMaximumSelectionReached();
                    } else {
                        gallerySelectionEventListener.onItemSelection(isChecked, galleryListItem);
                        galleryListItem.setSelection(isChecked);
                        // Every row is rebound after each change.
                        notifyDataSetChanged();
                    }
                }
            });

            imageFetcher.loadImage(url, holder.binding.picture);

            holder.itemView.setOnClickListener(v -> {
                galleryActivity.showGalleryItem(galleryListItem);
            });
        }
    }

    @Override
    public void onViewRecycled(GalleryViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gallery_list_item, parent, false);
        menuItemLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true, consuming the long click, only while GalleryActivity is in
                // multi-selection mode; otherwise the long click is left unconsumed.
                return galleryActivity.isMultiSelectionMode();
            }
        });

        GalleryViewHolder vh = new GalleryViewHolder(menuItemLayoutView);
        return vh;
    }
}
