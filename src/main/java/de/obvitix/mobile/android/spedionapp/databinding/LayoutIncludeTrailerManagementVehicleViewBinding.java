/*
 * Binds layout_include_trailer_management_vehicle_view to an icon, six text views and its
 * TrailerManagementVehicleView root. inflate creates the tree from the layout and hands it to
 * bind. bind resolves the children by id one after another and builds a binding only when all are
 * found. The root is reachable through getRoot, getRootView and the vehicle field, which all
 * return one instance.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementVehicleView;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeTrailerManagementVehicleViewBinding {

  /**
   * The root {@link TrailerManagementVehicleView view}.
   */
  @NonNull
  private final TrailerManagementVehicleView rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvNumberplate;

  @NonNull
  public final TextView tvVehiclePin;

  @NonNull
  public final TextView tvVehiclePinDesc;

  @NonNull
  public final TextView tvVehicleType;

  @NonNull
  public final TextView tvVehicleTypeDesc;

  /**
   * Refers to the root view itself; it is not looked up by id but taken from the cast at the end
   * of bind.
   */
  @NonNull
  public final TrailerManagementVehicleView vehicle;

  private LayoutIncludeTrailerManagementVehicleViewBinding(
      @NonNull final TrailerManagementVehicleView rootView, @NonNull final ImageView ivIcon,
      @NonNull final TextView tvNumberplate, @NonNull final TextView tvVehiclePin,
      @NonNull final TextView tvVehiclePinDesc, @NonNull final TextView tvVehicleType,
      @NonNull final TextView tvVehicleTypeDesc,
      @NonNull final TrailerManagementVehicleView vehicle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvNumberplate = tvNumberplate;
    this.tvVehiclePin = tvVehiclePin;
    this.tvVehiclePinDesc = tvVehiclePinDesc;
    this.tvVehicleType = tvVehicleType;
    this.tvVehicleTypeDesc = tvVehicleTypeDesc;
    this.vehicle = vehicle;
  }

  @NonNull
  public TrailerManagementVehicleView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTrailerManagementVehicleViewBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTrailerManagementVehicleViewBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // The inflater creates the root with parent-derived layout params but does not attach it.
    // Attachment, if asked for, is the separate addView call.
    final View root = inflater.inflate(R.layout.layout_include_trailer_management_vehicle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTrailerManagementVehicleViewBinding bind(
      @NonNull final View rootView) {
    int id;
    // If a lookup breaks out of this block, the value left in id identifies the missing view for
    // the exception below.
    missingId: {
      id = R.id.iv_icon;
      final ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_numberplate;
      final TextView tvNumberplate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNumberplate == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_pin;
      final TextView tvVehiclePin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVehiclePin == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_pin_desc;
      final TextView tvVehiclePinDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVehiclePinDesc == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_type;
      final TextView tvVehicleType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleType == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_type_desc;
      final TextView tvVehicleTypeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleTypeDesc == null) {
        break missingId;
      }

      // The cast comes after all six lookups, so a missing child is always reported before a wrong
      // root type is detected.
      final TrailerManagementVehicleView vehicle = (TrailerManagementVehicleView) rootView;

      // The same root is cast again for the first constructor argument, so rootView and vehicle
      // hold one instance.
      return new LayoutIncludeTrailerManagementVehicleViewBinding((TrailerManagementVehicleView) rootView,
          ivIcon, tvNumberplate, tvVehiclePin, tvVehiclePinDesc, tvVehicleType, tvVehicleTypeDesc,
          vehicle);
    }
    // Example: with every view present except tv_vehicle_type, id ends at R.id.tv_vehicle_type,
    // and its full resource name is placed in the NullPointerException message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root as a plain {@link View}.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }
}
