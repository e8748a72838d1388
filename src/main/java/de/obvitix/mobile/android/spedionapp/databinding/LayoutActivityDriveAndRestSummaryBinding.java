/*
 * Inflates the drive and rest summary layout and exposes its RecyclerView plus text views for
 * driver name, no-data notice and timestamp under a LinearLayout root. Both inflate overloads hand
 * the inflated root to bind, which finds the four children in a fixed order and throws naming the
 * first missing id, so a constructed binding holds only non-null views.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutActivityDriveAndRestSummaryBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view is bound; its adapter and layout manager must be set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDriverName;

  /**
   * Both the list and this notice are bound, so callers can switch visibility between them without
   * further lookups.
   */
  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTimestamp;

  private LayoutActivityDriveAndRestSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDriverName,
      @NonNull TextView tvNoData, @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDriverName = tvDriverName;
    this.tvNoData = tvNoData;
    this.tvTimestamp = tvTimestamp;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityDriveAndRestSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityDriveAndRestSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflated root, not the parent, is returned; the parent's layout
    // params still apply when a parent is given.
    View root = inflater.inflate(R.layout.layout_activity_drive_and_rest_summary, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityDriveAndRestSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go recycler_view, tv_driver_name, tv_no_data, tv_timestamp; the first null leaves
      // id on that view, so when recycler_view and tv_timestamp are both missing only
      // recycler_view is reported.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_driver_name;
      TextView tvDriverName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDriverName == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView tvTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutActivityDriveAndRestSummaryBinding((LinearLayout) rootView, recyclerView,
          tvDriverName, tvNoData, tvTimestamp);
    }
    // getResourceName turns the leftover int id into a package:type/entry string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
