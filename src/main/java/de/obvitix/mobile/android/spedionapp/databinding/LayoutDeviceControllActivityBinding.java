/*
 * Gives typed access to the views of the device-control layout: three toggle buttons, four buttons
 * and two LinearLayout sections. inflate builds the tree from
 * R.layout.layout_device_controll_activity and passes its root to bind. bind looks up each child
 * by id and stops with a NullPointerException that names the first id it cannot find. Every field
 * is final and set once, so a binding stays tied to the one tree it was built from.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDeviceControllActivityBinding implements ViewBinding {
  /**
   * The top view of the layout, which is the same object that was passed to bind and cast to
   * LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The toggle buttons keep their own checked state, and this class neither reads nor sets it.
   */
  @NonNull
  public final ToggleButton deviceControllBluetooth;

  @NonNull
  public final AppCompatButton deviceControllDownloadManager;

  /**
   * The section containers are fields apart from the buttons inside them, so code can act on a
   * whole section separately from its button.
   */
  @NonNull
  public final LinearLayout deviceControllDownloadManagerSection;

  @NonNull
  public final AppCompatButton deviceControllDozeMode;

  @NonNull
  public final LinearLayout deviceControllDozeModeSection;

  @NonNull
  public final ToggleButton deviceControllGps;

  @NonNull
  public final ToggleButton deviceControllNetwork;

  @NonNull
  public final AppCompatButton deviceControllSystemtime;

  @NonNull
  public final AppCompatButton deviceSettings;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * every argument.
   */
  private LayoutDeviceControllActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton deviceControllBluetooth,
      @NonNull AppCompatButton deviceControllDownloadManager,
      @NonNull LinearLayout deviceControllDownloadManagerSection,
      @NonNull AppCompatButton deviceControllDozeMode,
      @NonNull LinearLayout deviceControllDozeModeSection, @NonNull ToggleButton deviceControllGps,
      @NonNull ToggleButton deviceControllNetwork,
      @NonNull AppCompatButton deviceControllSystemtime, @NonNull AppCompatButton deviceSettings) {
    this.rootView = rootView;
    this.deviceControllBluetooth = deviceControllBluetooth;
    this.deviceControllDownloadManager = deviceControllDownloadManager;
    this.deviceControllDownloadManagerSection = deviceControllDownloadManagerSection;
    this.deviceControllDozeMode = deviceControllDozeMode;
    this.deviceControllDozeModeSection = deviceControllDozeModeSection;
    this.deviceControllGps = deviceControllGps;
    this.deviceControllNetwork = deviceControllNetwork;
    this.deviceControllSystemtime = deviceControllSystemtime;
    this.deviceSettings = deviceSettings;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static LayoutDeviceControllActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static LayoutDeviceControllActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for parent without
    // adding the root to it; the root is added by hand just below.
    View root = inflater.inflate(R.layout.layout_device_controll_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when any of the nine children is missing. It throws
   * ClassCastException when the root is not a LinearLayout, but that cast runs only after all nine
   * lookups succeed.
   */
  @NonNull
  public static LayoutDeviceControllActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.device_controll_bluetooth;
      ToggleButton deviceControllBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllBluetooth == null) {
        break missingId;
      }

      id = R.id.device_controll_download_manager;
      AppCompatButton deviceControllDownloadManager = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllDownloadManager == null) {
        break missingId;
      }

      id = R.id.device_controll_download_manager_section;
      LinearLayout deviceControllDownloadManagerSection = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllDownloadManagerSection == null) {
        break missingId;
      }

      id = R.id.device_controll_doze_mode;
      AppCompatButton deviceControllDozeMode = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllDozeMode == null) {
        break missingId;
      }

      id = R.id.device_controll_doze_mode_section;
      LinearLayout deviceControllDozeModeSection = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllDozeModeSection == null) {
        break missingId;
      }

      id = R.id.device_controll_gps;
      ToggleButton deviceControllGps = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllGps == null) {
        break missingId;
      }

      id = R.id.device_controll_network;
      ToggleButton deviceControllNetwork = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllNetwork == null) {
        break missingId;
      }

      id = R.id.device_controll_systemtime;
      AppCompatButton deviceControllSystemtime = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllSystemtime == null) {
        break missingId;
      }

      id = R.id.device_settings;
      AppCompatButton deviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettings == null) {
        break missingId;
      }

      return new LayoutDeviceControllActivityBinding((LinearLayout) rootView,
          deviceControllBluetooth, deviceControllDownloadManager,
          deviceControllDownloadManagerSection, deviceControllDozeMode,
          deviceControllDozeModeSection, deviceControllGps, deviceControllNetwork,
          deviceControllSystemtime, deviceSettings);
    }
    // getResourceName turns the numeric id into its package-qualified name; for example, a missing
    // GPS toggle gives a message ending in id/device_controll_gps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
