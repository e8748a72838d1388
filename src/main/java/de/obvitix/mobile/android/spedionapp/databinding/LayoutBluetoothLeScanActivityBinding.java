/*
 * Binds the layout_bluetooth_le_scan_activity layout, whose LinearLayout root holds a button, a
 * text view, a RecyclerView, a SearchView and a Switch. Both inflate methods end in bind, which
 * resolves the five children in declaration order and gives them to the private constructor. The
 * first child not found ends bind with a NullPointerException naming its ID.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBluetoothLeScanActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bttSendToObvitix;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Switch switchFilterOnlyObvitixDevices;

  private LayoutBluetoothLeScanActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button bttSendToObvitix, @NonNull TextView emptyTextView,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull Switch switchFilterOnlyObvitixDevices) {
    this.rootView = rootView;
    this.bttSendToObvitix = bttSendToObvitix;
    this.emptyTextView = emptyTextView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.switchFilterOnlyObvitixDevices = switchFilterOnlyObvitixDevices;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBluetoothLeScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBluetoothLeScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives layout parameters fitted to parent while still
    // returning the inflated root for bind; the later addView does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_bluetooth_le_scan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBluetoothLeScanActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves id at the ID that failed: if the button and text view are found but the list
    // is not, id is R.id.recycler_view and the message after the block is built from it.
    missingId: {
      id = R.id.btt_send_to_obvitix;
      Button bttSendToObvitix = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttSendToObvitix == null) {
        break missingId;
      }

      id = R.id.empty_text_view;
      TextView emptyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The cast uses the androidx RecyclerView, so the layout must declare that class or a
      // subclass for it to pass.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.switch_filter_only_obvitix_devices;
      Switch switchFilterOnlyObvitixDevices = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switchFilterOnlyObvitixDevices == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView itself is not a LinearLayout.
      return new LayoutBluetoothLeScanActivityBinding((LinearLayout) rootView, bttSendToObvitix,
          emptyTextView, recyclerView, searchView, switchFilterOnlyObvitixDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
