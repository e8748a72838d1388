/*
 * Gives typed access to the views of the geofence control layout, so callers do not look them up
 * by ID themselves. Both inflate methods end in bind, and callers that already hold an inflated
 * hierarchy can call bind directly. bind casts the root to LinearLayout and then searches it for
 * the spinner and the text view. The first ID that cannot be found stops the search and raises a
 * NullPointerException that names that resource.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeGeofenceControlBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root view, because bind casts the root itself instead of
   * looking this view up by ID.
   */
  @NonNull
  public final LinearLayout geofenceControl;

  @NonNull
  public final Spinner goefenceGroupSelector;

  @NonNull
  public final TextView textView1;

  private LayoutIncludeGeofenceControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout geofenceControl, @NonNull Spinner goefenceGroupSelector,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.geofenceControl = geofenceControl;
    this.goefenceGroupSelector = goefenceGroupSelector;
    this.textView1 = textView1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeGeofenceControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeGeofenceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the parent can still supply layout
    // parameters, and it is added by hand below. parent must therefore be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_include_geofence_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeGeofenceControlBinding bind(@NonNull View rootView) {
    // id always holds the resource currently being looked up, so after a break out of the labelled
    // block the exception can name exactly the view that was missing.
    int id;
    missingId: {
      LinearLayout geofenceControl = (LinearLayout) rootView;

      id = R.id.goefence_group_selector;
      Spinner goefenceGroupSelector = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (goefenceGroupSelector == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new LayoutIncludeGeofenceControlBinding((LinearLayout) rootView, geofenceControl,
          goefenceGroupSelector, textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
