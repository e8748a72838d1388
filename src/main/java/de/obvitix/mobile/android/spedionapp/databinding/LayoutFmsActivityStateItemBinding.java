/*
 * Binds a list-item layout whose root is the app's StateView and which holds an advice TextView, a
 * MarkerView and a text TextView. inflate loads the layout detached, adds it to a parent only when
 * asked, and passes the root to bind. bind resolves the three children in that order and
 * constructs the binding only when all are present. The constructor is private, so the public
 * fields of any instance are never null.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.StateView;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;

import androidx.viewbinding.ViewBindings;

public final class LayoutFmsActivityStateItemBinding {
  private final StateView rootView;

  public final TextView advice;

  public final MarkerView markerView;

  public final TextView text;

  private LayoutFmsActivityStateItemBinding(StateView rootView,
      TextView advice, MarkerView markerView, TextView text) {
    this.rootView = rootView;
    this.advice = advice;
    this.markerView = markerView;
    this.text = text;
  }

  public StateView getRoot() {
    return rootView;
  }

  public static LayoutFmsActivityStateItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  public static LayoutFmsActivityStateItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fms_activity_state_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFmsActivityStateItemBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.advice;
      TextView advice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (advice == null) {
        break missingId;
      }

      id = R.id.markerView;
      MarkerView markerView = (MarkerView) ViewBindings.findChildViewById(rootView, id);
      if (markerView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to StateView, so a root of another class fails here with a
      // ClassCastException, even after all three children were found.
      return new LayoutFmsActivityStateItemBinding((StateView) rootView, advice, markerView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootAsView() {
    return getRoot();
  }
}
