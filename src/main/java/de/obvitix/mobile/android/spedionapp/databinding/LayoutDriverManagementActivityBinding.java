/*
 * Binds the driver management screen: a container with a text and a button, a separate add button,
 * and a list. bind finds the five children in declaration order and builds the binding only if
 * every one exists. The first missing id stops the search and is reported by name. The list uses
 * the framework id android.R.id.list, and the root must be a LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDriverManagementActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout grouping the automatic_codriver_login views; it is looked up separately from
   * the text and button, not through them.
   */
  @NonNull
  public final LinearLayout automaticCodriverLoginLl;

  @NonNull
  public final Button automaticCodriverLoginSuppressWarningBtt;

  @NonNull
  public final TextView automaticCodriverLoginText;

  @NonNull
  public final Button bttAddCodriver;

  @NonNull
  public final ListView list;

  /**
   * Private; only bind creates instances, after each of the five lookups has returned a view.
   */
  private LayoutDriverManagementActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout automaticCodriverLoginLl,
      @NonNull Button automaticCodriverLoginSuppressWarningBtt,
      @NonNull TextView automaticCodriverLoginText, @NonNull Button bttAddCodriver,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.automaticCodriverLoginLl = automaticCodriverLoginLl;
    this.automaticCodriverLoginSuppressWarningBtt = automaticCodriverLoginSuppressWarningBtt;
    this.automaticCodriverLoginText = automaticCodriverLoginText;
    this.bttAddCodriver = bttAddCodriver;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriverManagementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriverManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-derived layout params without attaching; the
    // manual addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_driver_management_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriverManagementActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Any missing view breaks out of this labeled block to the throw, with id left on the id that
    // failed.
    missingId: {
      LinearLayout automaticCodriverLoginLl = ViewBindings.findChildViewById(rootView, id = R.id.automatic_codriver_login_ll);
      if (automaticCodriverLoginLl == null) {
        break missingId;
      }

      Button automaticCodriverLoginSuppressWarningBtt = ViewBindings.findChildViewById(rootView, id = R.id.automatic_codriver_login_suppress_warning_btt);
      if (automaticCodriverLoginSuppressWarningBtt == null) {
        break missingId;
      }

      TextView automaticCodriverLoginText = ViewBindings.findChildViewById(rootView, id = R.id.automatic_codriver_login_text);
      if (automaticCodriverLoginText == null) {
        break missingId;
      }

      Button bttAddCodriver = ViewBindings.findChildViewById(rootView, id = R.id.btt_add_codriver);
      if (bttAddCodriver == null) {
        break missingId;
      }

      // Looked up by the platform id, so if absent the error names "android:id/list" rather than
      // an app resource.
      ListView list = ViewBindings.findChildViewById(rootView, id = android.R.id.list);
      if (list == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the inflated root is some other type.
      return new LayoutDriverManagementActivityBinding((LinearLayout) rootView,
          automaticCodriverLoginLl, automaticCodriverLoginSuppressWarningBtt,
          automaticCodriverLoginText, bttAddCodriver, list);
    }
    // Runs only after a break; for example, a missing btt_add_codriver gives a message ending in
    // "<package>:id/btt_add_codriver".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
