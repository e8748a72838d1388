/*
 * Binds a settings screen made of a LinearLayout root holding two buttons and one text view.
 * inflate builds the root, adds it to the parent only on request, and passes it to bind. bind
 * resolves the three children by id before creating the instance through the private constructor.
 * A returned instance therefore has all three fields non-null; a missing child instead raises a
 * NullPointerException with that child's resource name.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutHuaweiSettingsActivityBinding {
  private final LinearLayout rootView;

  public final Button btnSettingsChanged;

  public final Button btnShowAppSettings;

  public final TextView txtHuaweiSettings;

  private LayoutHuaweiSettingsActivityBinding(LinearLayout rootView,
      Button btnSettingsChanged, Button btnShowAppSettings,
      TextView txtHuaweiSettings) {
    this.rootView = rootView;
    this.btnSettingsChanged = btnSettingsChanged;
    this.btnShowAppSettings = btnShowAppSettings;
    this.txtHuaweiSettings = txtHuaweiSettings;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutHuaweiSettingsActivityBinding inflate(LayoutInflater inflater) {
    // Null parent and no attaching, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static LayoutHuaweiSettingsActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_huawei_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutHuaweiSettingsActivityBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked in the order btn_settings_changed, btn_show_app_settings, txt_huawei_settings.
      // With the two buttons present and the text view absent, id holds txt_huawei_settings when
      // the break runs.
      id = R.id.btn_settings_changed;
      Button btnSettingsChanged = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsChanged == null) {
        break missingId;
      }

      id = R.id.btn_show_app_settings;
      Button btnShowAppSettings = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnShowAppSettings == null) {
        break missingId;
      }

      id = R.id.txt_huawei_settings;
      TextView txtHuaweiSettings = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHuaweiSettings == null) {
        break missingId;
      }

      return new LayoutHuaweiSettingsActivityBinding((LinearLayout) rootView, btnSettingsChanged,
          btnShowAppSettings, txtHuaweiSettings);
    }
    // Reached only through a break, so id is the child that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
