/*
 * Gives typed access to the views of the vehicle_overview_for_temperature_data_item layout, so
 * callers do not have to look each one up by id. Both inflate overloads end in bind. bind finds
 * six child views in a fixed order and builds the binding only when all six exist. If one is
 * absent, it throws an exception that names the first missing id, and it never returns a partly
 * filled binding.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class VehicleOverviewForTemperatureDataItemBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; it is not one of the views looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvVehicleForTemperatureLiveData;

  @NonNull
  public final TextView noTemperatureDataAvailableTv;

  @NonNull
  public final TextView vehicleDescriptionTv;

  @NonNull
  public final TextView vehicleNameTv;

  @NonNull
  public final ImageView vehicleTypeIcon;

  @NonNull
  public final TextView vehicleTypeTv;

  private VehicleOverviewForTemperatureDataItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvVehicleForTemperatureLiveData,
      @NonNull TextView noTemperatureDataAvailableTv, @NonNull TextView vehicleDescriptionTv,
      @NonNull TextView vehicleNameTv, @NonNull ImageView vehicleTypeIcon,
      @NonNull TextView vehicleTypeTv) {
    this.rootView = rootView;
    this.cvVehicleForTemperatureLiveData = cvVehicleForTemperatureLiveData;
    this.noTemperatureDataAvailableTv = noTemperatureDataAvailableTv;
    this.vehicleDescriptionTv = vehicleDescriptionTv;
    this.vehicleNameTv = vehicleNameTv;
    this.vehicleTypeIcon = vehicleTypeIcon;
    this.vehicleTypeTv = vehicleTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleOverviewForTemperatureDataItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleOverviewForTemperatureDataItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, so the parent only supplies
    // layout params; attaching happens explicitly below. Passing attachToParent as true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.vehicle_overview_for_temperature_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleOverviewForTemperatureDataItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed, so the code after the block knows which view was missing.
    missingId: {
      id = R.id.cv_vehicle_for_temperature_live_data;
      CardView cvVehicleForTemperatureLiveData = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvVehicleForTemperatureLiveData == null) {
        break missingId;
      }

      id = R.id.no_temperature_data_available_tv;
      TextView noTemperatureDataAvailableTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noTemperatureDataAvailableTv == null) {
        break missingId;
      }

      id = R.id.vehicle_description_tv;
      TextView vehicleDescriptionTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescriptionTv == null) {
        break missingId;
      }

      id = R.id.vehicle_name_tv;
      TextView vehicleNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vehicleNameTv == null) {
        break missingId;
      }

      id = R.id.vehicle_type_icon;
      ImageView vehicleTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_type_tv;
      TextView vehicleTypeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view whose root has another type throws
      // ClassCastException.
      return new VehicleOverviewForTemperatureDataItemBinding((LinearLayout) rootView,
          cvVehicleForTemperatureLiveData, noTemperatureDataAvailableTv, vehicleDescriptionTv,
          vehicleNameTv, vehicleTypeIcon, vehicleTypeTv);
    }
    // Turns the numeric id into its resource name for the message; for example, if the
    // vehicle_name_tv lookup returned null, the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
