/*
 * Binds a LinearLayout screen that holds a single ListView. inflate loads the layout detached,
 * attaches it to the parent only when asked, and passes the root to bind. bind throws a
 * NullPointerException naming the ID if the list is absent.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFmsActivityBinding {
  private final LinearLayout rootView;

  public final ListView list;

  private LayoutFmsActivityBinding(LinearLayout rootView, ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutFmsActivityBinding inflate(LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static LayoutFmsActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fms_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFmsActivityBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The list is found by the platform ID android.R.id.list rather than an app ID. A missing
      // list is therefore reported under the platform resource name.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new LayoutFmsActivityBinding((LinearLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootAsView() {
    return getRoot();
  }
}
