/*
 * Binds the layout_include_driver_management_list_item layout, rooted in a
 * DriverManagementItemView, to its driver name, PIN, logon time, description labels and icon.
 * inflate builds the views and passes them to bind, which first takes the root itself as the
 * driver field and then looks up six children by ID in a fixed order. The first missing ID is
 * named in a NullPointerException, so a returned binding has all eight fields, the root included,
 * set.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.DriverManagementItemView;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeDriverManagementListItemBinding {
  @NonNull
  private final DriverManagementItemView rootView;

  @NonNull
  public final DriverManagementItemView driver;

  @NonNull
  public final TextView tvDriverLogonTime;

  @NonNull
  public final TextView tvDriverLogonTimeDesc;

  @NonNull
  public final TextView tvDriverName;

  @NonNull
  public final TextView tvDriverPin;

  @NonNull
  public final TextView tvDriverPinDesc;

  @NonNull
  public final AppCompatImageView tvIcon;

  private LayoutIncludeDriverManagementListItemBinding(@NonNull DriverManagementItemView rootView,
      @NonNull DriverManagementItemView driver, @NonNull TextView tvDriverLogonTime,
      @NonNull TextView tvDriverLogonTimeDesc, @NonNull TextView tvDriverName,
      @NonNull TextView tvDriverPin, @NonNull TextView tvDriverPinDesc,
      @NonNull AppCompatImageView tvIcon) {
    this.rootView = rootView;
    this.driver = driver;
    this.tvDriverLogonTime = tvDriverLogonTime;
    this.tvDriverLogonTimeDesc = tvDriverLogonTimeDesc;
    this.tvDriverName = tvDriverName;
    this.tvDriverPin = tvDriverPin;
    this.tvDriverPinDesc = tvDriverPinDesc;
    this.tvIcon = tvIcon;
  }

  @NonNull
  public DriverManagementItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeDriverManagementListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeDriverManagementListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params without being attached to; the addView below adds the root only
    // on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_include_driver_management_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeDriverManagementListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A cast of the root rather than a search, so it cannot break to the error path; a root of
      // another type throws ClassCastException here, before any child lookup.
      DriverManagementItemView driver = (DriverManagementItemView) rootView;

      // Children are checked in this order, so if both tv_driver_pin and tv_icon were absent, only
      // tv_driver_pin would be reported.
      id = R.id.tv_driver_logon_time;
      TextView tvDriverLogonTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDriverLogonTime == null) {
        break missingId;
      }

      id = R.id.tv_driver_logon_time_desc;
      TextView tvDriverLogonTimeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDriverLogonTimeDesc == null) {
        break missingId;
      }

      id = R.id.tv_driver_name;
      TextView tvDriverName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDriverName == null) {
        break missingId;
      }

      id = R.id.tv_driver_pin;
      TextView tvDriverPin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDriverPin == null) {
        break missingId;
      }

      id = R.id.tv_driver_pin_desc;
      TextView tvDriverPinDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDriverPinDesc == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      // The icon view must be an AppCompatImageView; a view of another type with this ID fails the
      // cast with ClassCastException rather than reporting a missing ID.
      AppCompatImageView tvIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      // driver and the root argument are the same object, so getRoot and the driver field return
      // one view.
      return new LayoutIncludeDriverManagementListItemBinding((DriverManagementItemView) rootView,
          driver, tvDriverLogonTime, tvDriverLogonTimeDesc, tvDriverName, tvDriverPin,
          tvDriverPinDesc, tvIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
