/*
 * Wraps the views of the layout_truckbox_wifi_activity layout under a ConstraintLayout root: two
 * buttons, a divider, a text field, two text views and an included action bar. inflate loads the
 * layout and calls bind, and bind resolves seven ids in a fixed order, throwing a
 * NullPointerException that names the first missing one. The included action bar is not kept as a
 * raw view. Its root is handed to LayoutIncludeObvitixActionbarBinding.bind and that nested
 * binding is stored, so the action bar's own views are reached through includeActionBar.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTruckboxWifiActivityBinding {
  private final ConstraintLayout rootView;

  public final Button buttonConnect;

  public final Button buttonScan;

  /**
   * Kept as a plain View with no cast, so a view of any type with this id is accepted.
   */
  public final View divider;

  public final EditText editTextText;

  /**
   * Holds the nested binding for the included layout, not the included view itself.
   */
  public final LayoutIncludeObvitixActionbarBinding includeActionBar;

  public final TextView textViewDescription;

  public final TextView textViewOr;

  private LayoutTruckboxWifiActivityBinding(ConstraintLayout rootView,
      Button buttonConnect, Button buttonScan, View divider,
      EditText editTextText,
      LayoutIncludeObvitixActionbarBinding includeActionBar,
      TextView textViewDescription, TextView textViewOr) {
    this.rootView = rootView;
    this.buttonConnect = buttonConnect;
    this.buttonScan = buttonScan;
    this.divider = divider;
    this.editTextText = editTextText;
    this.includeActionBar = includeActionBar;
    this.textViewDescription = textViewDescription;
    this.textViewOr = textViewOr;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutTruckboxWifiActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the parent only supplies layout parameters, adds the root to the parent
   * only on request (the parent must then be non-null), and then binds.
   */
  public static LayoutTruckboxWifiActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_truckbox_wifi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTruckboxWifiActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.buttonConnect;
      Button buttonConnect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.buttonScan;
      Button buttonScan = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editTextText;
      EditText editTextText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextText == null) {
        break missingId;
      }

      id = R.id.includeActionBar;
      // The include is first found as a plain view; this null check means a missing include is
      // reported as includeActionBar before the nested bind is ever called.
      View includeActionBar = ViewBindings.findChildViewById(rootView, id);
      if (includeActionBar == null) {
        break missingId;
      }
      LayoutIncludeObvitixActionbarBinding binding_includeActionBar = LayoutIncludeObvitixActionbarBinding.bind(includeActionBar);

      id = R.id.textViewDescription;
      TextView textViewDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewOr;
      TextView textViewOr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewOr == null) {
        break missingId;
      }

      // The root cast requires the inflated layout's top view to be a ConstraintLayout.
      return new LayoutTruckboxWifiActivityBinding((ConstraintLayout) rootView, buttonConnect,
          buttonScan, divider, editTextText, binding_includeActionBar, textViewDescription,
          textViewOr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootView() {
    return getRoot();
  }
}
