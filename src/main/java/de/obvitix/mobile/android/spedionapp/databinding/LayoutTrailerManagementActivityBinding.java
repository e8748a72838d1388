/*
 * Gives typed access to the views of the layout_trailer_management_activity layout: a LinearLayout
 * named Buttom, three Buttons and a ListView, all under a LinearLayout root. The inflate overloads
 * inflate that layout and hand the result to bind, which can also be called directly on an
 * existing view. bind checks the five ids one after another and throws a NullPointerException
 * naming the first one that is absent.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTrailerManagementActivityBinding {
  private final LinearLayout rootView;

  public final LinearLayout Buttom;

  public final Button bttAddSomething;

  public final Button bttBack;

  public final Button bttOk;

  /**
   * Looked up under the platform id android.R.id.list rather than an id defined by the app.
   */
  public final ListView list;

  private LayoutTrailerManagementActivityBinding(LinearLayout rootView,
      LinearLayout Buttom, Button bttAddSomething, Button bttBack,
      Button bttOk, ListView list) {
    this.rootView = rootView;
    this.Buttom = Buttom;
    this.bttAddSomething = bttAddSomething;
    this.bttBack = bttBack;
    this.bttOk = bttOk;
    this.list = list;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutTrailerManagementActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and calling addView afterwards lets the parent size the root
   * while attaching only on request; a null parent is allowed only when attachToParent is false.
   */
  public static LayoutTrailerManagementActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_trailer_management_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTrailerManagementActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.Buttom;
      LinearLayout Buttom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (Buttom == null) {
        break missingId;
      }

      id = R.id.btt_add_something;
      Button bttAddSomething = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttAddSomething == null) {
        break missingId;
      }

      id = R.id.btt_back;
      Button bttBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttBack == null) {
        break missingId;
      }

      id = R.id.btt_ok;
      Button bttOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttOk == null) {
        break missingId;
      }

      // Because this id comes from the platform, a missing list is reported by getResourceName in
      // the android package, e.g. android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new LayoutTrailerManagementActivityBinding((LinearLayout) rootView, Buttom,
          bttAddSomething, bttBack, bttOk, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootView() {
    return getRoot();
  }
}
