/*
 * Binds one item of the layout_bluetooth_scan_activity_list_item layout: three text views, mac,
 * name and state, under a LinearLayout root. Each inflate call builds a new item and bind ties it
 * to a fresh holder, so every item gets its own instance. bind throws a NullPointerException
 * naming the first of the three IDs it cannot find.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBluetoothScanActivityListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mac;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  private LayoutBluetoothScanActivityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mac, @NonNull TextView name, @NonNull TextView state) {
    this.rootView = rootView;
    this.mac = mac;
    this.name = name;
    this.state = state;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBluetoothScanActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not applied; a caller with a
    // container can pass it to the three-argument form to get them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBluetoothScanActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated item root, not parent, comes back for bind.
    View root = inflater.inflate(R.layout.layout_bluetooth_scan_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBluetoothScanActivityListItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run mac, name, state; a break keeps id at the failing one, so a missing name view
    // gives a message for R.id.name even if state is missing too.
    missingId: {
      id = R.id.mac;
      TextView mac = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // rootView must be this layout's LinearLayout root, otherwise the cast throws
      // ClassCastException.
      return new LayoutBluetoothScanActivityListItemBinding((LinearLayout) rootView, mac, name,
          state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
