/*
 * Binds the layout_bluetooth_scan_activity layout: a button, a ListView and a text view under a
 * LinearLayout root. inflate builds the tree, and bind finds the three children in order and
 * constructs the holder. If a child is missing, bind throws a NullPointerException naming the
 * first ID it could not find.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBluetoothScanActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bttSendToObvitix;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView text;

  private LayoutBluetoothScanActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button bttSendToObvitix, @NonNull ListView list, @NonNull TextView text) {
    this.rootView = rootView;
    this.bttSendToObvitix = bttSendToObvitix;
    this.list = list;
    this.text = text;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBluetoothScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBluetoothScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns the layout root that bind needs; if asked,
    // attaching happens through addView on a parent that must not be null.
    View root = inflater.inflate(R.layout.layout_bluetooth_scan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBluetoothScanActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // After a break, id names the lookup that failed; if all three views are absent, the message
    // names the button's ID because it is tried first.
    missingId: {
      id = R.id.btt_send_to_obvitix;
      Button bttSendToObvitix = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttSendToObvitix == null) {
        break missingId;
      }

      // The list uses the platform ID android.R.id.list rather than an app ID, so a missing list
      // is reported as android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Succeeds only if rootView is a LinearLayout; otherwise the cast throws ClassCastException.
      return new LayoutBluetoothScanActivityBinding((LinearLayout) rootView, bttSendToObvitix, list,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
