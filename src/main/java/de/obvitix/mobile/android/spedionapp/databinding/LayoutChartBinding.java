/*
 * Binds the layout_chart layout: a ListView, a button and a TableLayout under a LinearLayout root.
 * inflate creates the tree and calls bind, which finds the three children in order and builds the
 * holder. If a child is missing, bind throws a NullPointerException naming the first ID not found.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutChartBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button showFileData;

  @NonNull
  public final TableLayout tableLayout2;

  private LayoutChartBinding(@NonNull LinearLayout rootView, @NonNull ListView list,
      @NonNull Button showFileData, @NonNull TableLayout tableLayout2) {
    this.rootView = rootView;
    this.list = list;
    this.showFileData = showFileData;
    this.tableLayout2 = tableLayout2;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.layout_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // If both list and showFileData are missing, id still holds android.R.id.list after the break,
    // so only the list is named.
    missingId: {
      // A platform ID, not one from the app's R, so a layout without it is reported as
      // android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.showFileData;
      Button showFileData = (Button) ViewBindings.findChildViewById(rootView, id);
      if (showFileData == null) {
        break missingId;
      }

      id = R.id.tableLayout2;
      TableLayout tableLayout2 = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (tableLayout2 == null) {
        break missingId;
      }

      // Reached only when all three views are found; rootView must be a LinearLayout for this
      // cast.
      return new LayoutChartBinding((LinearLayout) rootView, list, showFileData, tableLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
