/*
 * Wraps layout_notification_activity: two buttons, a ListView and two included sub-layouts, each
 * bound through its own binding class and stored as that binding rather than as a raw view. bind
 * resolves the children in a fixed order and throws on the first one missing. The root also serves
 * as the LinearLayout1 field, so that field and getRoot return the same object.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutNotificationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final Button buttonBackToNavi;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final LayoutIncludeObvitixActionbarBinding include1;

  @NonNull
  public final LayoutIncludeListDeviderBinding include2;

  @NonNull
  public final ListView list;

  private LayoutNotificationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull Button buttonBackToNavi,
      @NonNull Button buttonOK, @NonNull LayoutIncludeObvitixActionbarBinding include1,
      @NonNull LayoutIncludeListDeviderBinding include2, @NonNull ListView list) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.buttonBackToNavi = buttonBackToNavi;
    this.buttonOK = buttonOK;
    this.include1 = include1;
    this.include2 = include2;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notification_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Taken straight from the root instead of searched for, because findChildViewById searches
      // only the subtrees of the root's children and never returns the root itself. This cast is
      // the first statement, so a root that is not a LinearLayout throws ClassCastException before
      // any lookup.
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      id = R.id.buttonBackToNavi;
      Button buttonBackToNavi = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackToNavi == null) {
        break missingId;
      }

      id = R.id.buttonOK;
      Button buttonOK = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.include1;
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // The included view is handed to its own binding's bind. If one of its children is missing,
      // that call throws its own exception, and include2 and list are never looked up.
      LayoutIncludeObvitixActionbarBinding binding_include1 = LayoutIncludeObvitixActionbarBinding.bind(include1);

      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      LayoutIncludeListDeviderBinding binding_include2 = LayoutIncludeListDeviderBinding.bind(include2);

      // This id comes from the platform's android.R, not the app's R, so the list is matched by
      // the framework list id and a failure message names it under the android package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new LayoutNotificationActivityBinding((LinearLayout) rootView, LinearLayout1,
          buttonBackToNavi, buttonOK, binding_include1, binding_include2, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
