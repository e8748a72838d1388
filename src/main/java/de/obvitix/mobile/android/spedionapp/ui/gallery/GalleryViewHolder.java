/*
 * View holder for one gallery row, reaching its views through view binding. setData fills in name,
 * date, size and checkbox state from an item and routes context-menu creation to the listener. The
 * adapter calls setData first and then attaches its own checkbox listener.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.databinding.LayoutGalleryListItemBinding;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    LayoutGalleryListItemBinding binding;

    public GalleryViewHolder(View itemView) {
        super(itemView);
        binding = LayoutGalleryListItemBinding.bind(itemView);
    }

    public void setData(GalleryListItem item, final IGalleryItemLongClickListener listener, boolean showMultiSelectionCheckboxes) {
        binding.name.setText(item.getName());
        binding.date.setText(item.getDateStringRepresentation());
        binding.size.setText(item.getSizeStringRepresentation());
        // Without this, the setChecked call below could fire the listener left from the row's
        // previous item and change that other item's selection.
        binding.checkboxSelection.setOnCheckedChangeListener(null);
        if (showMultiSelectionCheckboxes) {
            binding.checkboxSelection.setVisibility(View.VISIBLE);
            binding.checkboxSelection.setChecked(item.isSelected());
        } else {
            // GONE also removes the checkbox's space from the layout.
            binding.checkboxSelection.setVisibility(View.GONE);
        }

        // the list item itself is passed as the context menu info
        binding.llGalleryListItem.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
            listener.onCreateContextMenu(menu, v, item);
        });
    }
}
