/*
 * Binds layout_include_trailer_management_loadcarrier_view: a TrailerManagementVehicleView root
 * with an icon and seven text views. The text views cover number plate, parent, vehicle PIN and
 * vehicle type, and the last three each have a desc view. inflate builds the tree from the layout
 * and passes the root to bind. bind finds each child by id in a fixed order and either returns a
 * fully filled binding or throws, naming the first absent id. getRoot, getRootView and the
 * loadCarrier field all refer to the one root object.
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

public final class LayoutIncludeTrailerManagementLoadcarrierViewBinding {

  /**
   * The root {@link TrailerManagementVehicleView view}.
   */
  @NonNull
  private final TrailerManagementVehicleView rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * The same object as rootView, typed as TrailerManagementVehicleView and filled by a cast in
   * bind rather than by an id lookup.
   */
  @NonNull
  public final TrailerManagementVehicleView loadCarrier;

  @NonNull
  public final TextView tvNumberplate;

  @NonNull
  public final TextView tvParent;

  @NonNull
  public final TextView tvParentDesc;

  @NonNull
  public final TextView tvVehiclePin;

  @NonNull
  public final TextView tvVehiclePinDesc;

  @NonNull
  public final TextView tvVehicleType;

  @NonNull
  public final TextView tvVehicleTypeDesc;

  private LayoutIncludeTrailerManagementLoadcarrierViewBinding(
      @NonNull final TrailerManagementVehicleView rootView, @NonNull final ImageView ivIcon,
      @NonNull final TrailerManagementVehicleView loadCarrier,
      @NonNull final TextView tvNumberplate, @NonNull final TextView tvParent,
      @NonNull final TextView tvParentDesc, @NonNull final TextView tvVehiclePin,
      @NonNull final TextView tvVehiclePinDesc, @NonNull final TextView tvVehicleType,
      @NonNull final TextView tvVehicleTypeDesc) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.loadCarrier = loadCarrier;
    this.tvNumberplate = tvNumberplate;
    this.tvParent = tvParent;
    this.tvParentDesc = tvParentDesc;
    this.tvVehiclePin = tvVehiclePin;
    this.tvVehiclePinDesc = tvVehiclePinDesc;
    this.tvVehicleType = tvVehicleType;
    this.tvVehicleTypeDesc = tvVehicleTypeDesc;
  }

  @NonNull
  public TrailerManagementVehicleView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTrailerManagementLoadcarrierViewBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTrailerManagementLoadcarrierViewBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // The parent only supplies layout params here, and attachment happens in the next step when
    // asked for. Passing true with a null parent fails at addView.
    final View root = inflater.inflate(R.layout.layout_include_trailer_management_loadcarrier_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTrailerManagementLoadcarrierViewBinding bind(
      @NonNull final View rootView) {
    int id;
    // The icon is looked up first, then the text views, with id rewritten before each lookup, so a
    // break always reports the earliest missing view in that order.
    missingId: {
      id = R.id.iv_icon;
      final ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root cast comes after the icon check and before the text lookups. With the icon
      // present, a wrongly typed root throws ClassCastException before any text view is checked.
      final TrailerManagementVehicleView loadCarrier = (TrailerManagementVehicleView) rootView;
      id = R.id.tv_numberplate;
      final TextView tvNumberplate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNumberplate == null) {
        break missingId;
      }

      id = R.id.tv_parent;
      // tv_parent and tv_parent_desc are required here in addition to the vehicle fields, so a
      // tree without them cannot be bound.
      final TextView tvParent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParent == null) {
        break missingId;
      }

      id = R.id.tv_parent_desc;
      final TextView tvParentDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParentDesc == null) {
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

      // The root is cast a second time for the rootView slot, and both casts yield the same
      // instance as loadCarrier.
      return new LayoutIncludeTrailerManagementLoadcarrierViewBinding((TrailerManagementVehicleView) rootView,
          ivIcon, loadCarrier, tvNumberplate, tvParent, tvParentDesc, tvVehiclePin, tvVehiclePinDesc,
          tvVehicleType, tvVehicleTypeDesc);
    }
    // Example: if tv_parent_desc is absent, the break happens right after id was set to
    // R.id.tv_parent_desc, so that name is reported even if later views are also missing.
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
