/*
 * Binds R.layout.layout_time_change, a LinearLayout screen with two included layouts, an image, a
 * change button and eight TextViews for device time, server time and time zone. inflate builds the
 * tree and calls bind. bind resolves the views in field order and returns once all are found, and
 * the first missing view ends the lookup with its ID reported. The two includes are wrapped in
 * their own binding classes, which do their own lookups. LinearLayout1 and getRoot return the same
 * object, the root itself.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTimeChangeBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LayoutIncludeObvitixActionbarBinding include1;

  @NonNull
  public final LayoutIncludeListDeviderBinding include3;

  @NonNull
  public final Button timeChangeChange;

  @NonNull
  public final TextView timeChangeInfo;

  @NonNull
  public final TextView timeDeviceLabel;

  @NonNull
  public final TextView timeDeviceTime;

  @NonNull
  public final TextView timeServerLabel;

  @NonNull
  public final TextView timeServerTime;

  @NonNull
  public final TextView timeTimezone;

  @NonNull
  public final TextView timeTimezoneChange;

  @NonNull
  public final TextView timeTimezoneLabel;

  /**
   * The constructor is private, so instances come only from bind, which passes only views it has
   * already checked for null.
   */
  private LayoutTimeChangeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull ImageView imageView1,
      @NonNull LayoutIncludeObvitixActionbarBinding include1,
      @NonNull LayoutIncludeListDeviderBinding include3, @NonNull Button timeChangeChange,
      @NonNull TextView timeChangeInfo, @NonNull TextView timeDeviceLabel,
      @NonNull TextView timeDeviceTime, @NonNull TextView timeServerLabel,
      @NonNull TextView timeServerTime, @NonNull TextView timeTimezone,
      @NonNull TextView timeTimezoneChange, @NonNull TextView timeTimezoneLabel) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.imageView1 = imageView1;
    this.include1 = include1;
    this.include3 = include3;
    this.timeChangeChange = timeChangeChange;
    this.timeChangeInfo = timeChangeInfo;
    this.timeDeviceLabel = timeDeviceLabel;
    this.timeDeviceTime = timeDeviceTime;
    this.timeServerLabel = timeServerLabel;
    this.timeServerTime = timeServerTime;
    this.timeTimezone = timeTimezone;
    this.timeTimezoneChange = timeTimezoneChange;
    this.timeTimezoneLabel = timeTimezoneLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_time_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeChangeBinding bind(@NonNull View rootView) {
    // id is first assigned at the image lookup, and the root cast before it never breaks, so the
    // error path always sees an assigned id.
    int id;
    missingId: {
      // LinearLayout1 is the root view, not a child, so it needs no lookup or null check; a root
      // that is not a LinearLayout throws ClassCastException here, before any child is searched.
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      id = R.id.imageView1;
      ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.include1;
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // Only the presence of the include root is checked here. Its inner views are resolved by
      // LayoutIncludeObvitixActionbarBinding.bind.
      LayoutIncludeObvitixActionbarBinding binding_include1 = LayoutIncludeObvitixActionbarBinding.bind(include1);

      id = R.id.include3;
      // A missing include3 is reported only after include1 has already been bound, since the
      // checks run strictly in this order.
      View include3 = ViewBindings.findChildViewById(rootView, id);
      if (include3 == null) {
        break missingId;
      }
      // A failure inside the divider include surfaces from LayoutIncludeListDeviderBinding.bind,
      // and the remaining lookups below are then skipped.
      LayoutIncludeListDeviderBinding binding_include3 = LayoutIncludeListDeviderBinding.bind(include3);

      id = R.id.time_change_change;
      Button timeChangeChange = (Button) ViewBindings.findChildViewById(rootView, id);
      if (timeChangeChange == null) {
        break missingId;
      }

      id = R.id.time_change_info;
      TextView timeChangeInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeChangeInfo == null) {
        break missingId;
      }

      id = R.id.time_device_label;
      TextView timeDeviceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeDeviceLabel == null) {
        break missingId;
      }

      id = R.id.time_device_time;
      TextView timeDeviceTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeDeviceTime == null) {
        break missingId;
      }

      id = R.id.time_server_label;
      TextView timeServerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeServerLabel == null) {
        break missingId;
      }

      id = R.id.time_server_time;
      TextView timeServerTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeServerTime == null) {
        break missingId;
      }

      id = R.id.time_timezone;
      TextView timeTimezone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTimezone == null) {
        break missingId;
      }

      id = R.id.time_timezone_change;
      TextView timeTimezoneChange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTimezoneChange == null) {
        break missingId;
      }

      // This is the last lookup; if it fails, id is R.id.time_timezone_label and the message ends
      // in id/time_timezone_label.
      id = R.id.time_timezone_label;
      TextView timeTimezoneLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTimezoneLabel == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as LinearLayout1, alongside the twelve resolved
      // children and nested bindings.
      return new LayoutTimeChangeBinding((LinearLayout) rootView, LinearLayout1, imageView1,
          binding_include1, binding_include3, timeChangeChange, timeChangeInfo, timeDeviceLabel,
          timeDeviceTime, timeServerLabel, timeServerTime, timeTimezone, timeTimezoneChange,
          timeTimezoneLabel);
    }
    // For example, with every view present except time_server_time, the message names
    // id/time_server_time, and the views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
