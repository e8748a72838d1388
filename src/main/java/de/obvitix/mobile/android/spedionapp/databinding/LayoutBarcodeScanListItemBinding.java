/*
 * Binds a single row of the barcode scan list: its root LinearLayout and the one TextView entry
 * inside it. inflate creates the row from its layout resource and passes it to bind. bind requires
 * the entry view and throws a NullPointerException naming its resource when the view is absent.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBarcodeScanListItemBinding {
  private final LinearLayout rootView;

  public final TextView listBarcodeScanEntry;

  private LayoutBarcodeScanListItemBinding(LinearLayout rootView,
      TextView listBarcodeScanEntry) {
    this.rootView = rootView;
    this.listBarcodeScanEntry = listBarcodeScanEntry;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutBarcodeScanListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBarcodeScanListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the row's own root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_barcode_scan_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBarcodeScanListItemBinding bind(View rootView) {
    // Only one child is required here, so a plain if replaces the labeled block used in the larger
    // bindings.
    int id = R.id.list_barcode_scan_entry;
    TextView listBarcodeScanEntry = ViewBindings.findChildViewById(rootView, id);
    if (listBarcodeScanEntry == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the row's root is not a LinearLayout.
    return new LayoutBarcodeScanListItemBinding((LinearLayout) rootView, listBarcodeScanEntry);
  }
}
