/*
 * Holds typed references to the views of one BLE scan list row under a ConstraintLayout root. The
 * row includes an image, a name container, and text views for type, divider, MAC, name, RSSI and
 * vehicle. inflate builds the row from its layout resource and passes it to bind. bind requires
 * each of the eleven children and returns a binding only when every one was found. Otherwise it
 * throws a NullPointerException naming the first missing id, so a changed layout fails at bind
 * time instead of later at first use.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBleScanListitemBinding {
  /**
   * Root of the row. Unlike the children, it is taken from the view passed to bind rather than
   * looked up.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout containerName;

  public final ImageView imageViewDevice;

  public final TextView textView;

  public final TextView textView10;

  public final TextView textViewDeviceType;

  public final TextView textViewDeviceTypeDivider;

  public final TextView textViewMac;

  public final TextView textViewName;

  public final TextView textViewRssi;

  public final TextView textViewVehicle;

  public final TextView textViewVehicleLabel;

  private LayoutBleScanListitemBinding(ConstraintLayout rootView,
      LinearLayout containerName, ImageView imageViewDevice,
      TextView textView, TextView textView10,
      TextView textViewDeviceType, TextView textViewDeviceTypeDivider,
      TextView textViewMac, TextView textViewName, TextView textViewRssi,
      TextView textViewVehicle, TextView textViewVehicleLabel) {
    this.rootView = rootView;
    this.containerName = containerName;
    this.imageViewDevice = imageViewDevice;
    this.textView = textView;
    this.textView10 = textView10;
    this.textViewDeviceType = textViewDeviceType;
    this.textViewDeviceTypeDivider = textViewDeviceTypeDivider;
    this.textViewMac = textViewMac;
    this.textViewName = textViewName;
    this.textViewRssi = textViewRssi;
    this.textViewVehicle = textViewVehicle;
    this.textViewVehicleLabel = textViewVehicleLabel;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout parameters from the layout file are not resolved and
   * the row is not attached anywhere.
   */
  public static LayoutBleScanListitemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBleScanListitemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so bind gets the row itself and not parent. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_ble_scan_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBleScanListitemBinding bind(View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. Because id is set
    // before each search, it still holds the id that failed when the break happens.
    missingId: {
      // Lookups run in this order and stop at the first null. If both textViewMac and textViewRssi
      // were missing, only textViewMac would be reported.
      id = R.id.container_name;
      LinearLayout containerName = ViewBindings.findChildViewById(rootView, id);
      if (containerName == null) {
        break missingId;
      }

      id = R.id.image_view_device;
      ImageView imageViewDevice = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDevice == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textViewDeviceType;
      TextView textViewDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceType == null) {
        break missingId;
      }

      id = R.id.textViewDeviceTypeDivider;
      TextView textViewDeviceTypeDivider = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceTypeDivider == null) {
        break missingId;
      }

      id = R.id.textViewMac;
      TextView textViewMac = ViewBindings.findChildViewById(rootView, id);
      if (textViewMac == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewRssi;
      TextView textViewRssi = ViewBindings.findChildViewById(rootView, id);
      if (textViewRssi == null) {
        break missingId;
      }

      id = R.id.textViewVehicle;
      TextView textViewVehicle = ViewBindings.findChildViewById(rootView, id);
      if (textViewVehicle == null) {
        break missingId;
      }

      id = R.id.textViewVehicleLabel;
      TextView textViewVehicleLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewVehicleLabel == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned views. The root cast throws
      // ClassCastException if the row's root is not a ConstraintLayout.
      return new LayoutBleScanListitemBinding((ConstraintLayout) rootView, containerName,
          imageViewDevice, textView, textView10, textViewDeviceType, textViewDeviceTypeDivider,
          textViewMac, textViewName, textViewRssi, textViewVehicle, textViewVehicleLabel);
    }
    // Converts the failing numeric id into its resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
