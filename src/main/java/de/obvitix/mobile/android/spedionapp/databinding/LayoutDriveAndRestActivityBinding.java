/*
 * Binds the drive-and-rest screen layout: two container layouts, a driver select bar, a list, a
 * test-data button and two toggle buttons. bind searches for the seven children in declaration
 * order. It builds the binding only when every one exists, and the first missing id ends the
 * search and is reported in the exception. The list is found by the framework id android.R.id.list
 * instead of an app id. The root must be a LinearLayout for the final cast.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDriveAndRestActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cont1;

  @NonNull
  public final LinearLayout cont2;

  @NonNull
  public final LinearLayout driverSelectBar;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button showTestData;

  @NonNull
  public final ToggleButton toogleDriver1;

  @NonNull
  public final ToggleButton toogleDriver2;

  /**
   * Private; reached only from bind after all seven lookups succeed, so no field is ever null.
   */
  private LayoutDriveAndRestActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cont1, @NonNull LinearLayout cont2,
      @NonNull LinearLayout driverSelectBar, @NonNull ListView list, @NonNull Button showTestData,
      @NonNull ToggleButton toogleDriver1, @NonNull ToggleButton toogleDriver2) {
    this.rootView = rootView;
    this.cont1 = cont1;
    this.cont2 = cont2;
    this.driverSelectBar = driverSelectBar;
    this.list = list;
    this.showTestData = showTestData;
    this.toogleDriver1 = toogleDriver1;
    this.toogleDriver2 = toogleDriver2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriveAndRestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriveAndRestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does it instead, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_drive_and_rest_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriveAndRestActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Any null lookup leaves this block early; the code after it runs only on failure and uses id
    // to say which view was missing.
    missingId: {
      LinearLayout cont1 = ViewBindings.findChildViewById(rootView, id = R.id.cont1);
      if (cont1 == null) {
        break missingId;
      }

      LinearLayout cont2 = ViewBindings.findChildViewById(rootView, id = R.id.cont2);
      if (cont2 == null) {
        break missingId;
      }

      LinearLayout driverSelectBar = ViewBindings.findChildViewById(rootView, id = R.id.driver_select_bar);
      if (driverSelectBar == null) {
        break missingId;
      }

      // Uses the platform id, so if this list is absent the message reads "android:id/list" rather
      // than an app-qualified name.
      ListView list = ViewBindings.findChildViewById(rootView, id = android.R.id.list);
      if (list == null) {
        break missingId;
      }

      Button showTestData = ViewBindings.findChildViewById(rootView, id = R.id.showTestData);
      if (showTestData == null) {
        break missingId;
      }

      ToggleButton toogleDriver1 = ViewBindings.findChildViewById(rootView, id = R.id.toogleDriver1);
      if (toogleDriver1 == null) {
        break missingId;
      }

      ToggleButton toogleDriver2 = ViewBindings.findChildViewById(rootView, id = R.id.toogleDriver2);
      if (toogleDriver2 == null) {
        break missingId;
      }

      // If the inflated root is not a LinearLayout, this cast throws ClassCastException instead of
      // the missing-view error.
      return new LayoutDriveAndRestActivityBinding((LinearLayout) rootView, cont1, cont2,
          driverSelectBar, list, showTestData, toogleDriver1, toogleDriver2);
    }
    // Reached only through a break, so id always holds the last id tried, the one that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
