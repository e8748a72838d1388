/*
 * Gives typed access to the button, the information table container and the additional-info list
 * inside the smart-trailer temperature details layout. inflate produces the root view and hands it
 * to bind. bind finds each child by id and throws a NullPointerException naming the first one
 * missing. The root must be a LinearLayout.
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

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutSmarttrailerTempDetailsActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * A LinearLayout child distinct from the root, found by its own information_table id.
   */
  @NonNull
  public final LinearLayout informationTable;

  @NonNull
  public final ListView lvAdditionalInfos;

  private LayoutSmarttrailerTempDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull LinearLayout informationTable,
      @NonNull ListView lvAdditionalInfos) {
    this.rootView = rootView;
    this.button = button;
    this.informationTable = informationTable;
    this.lvAdditionalInfos = lvAdditionalInfos;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmarttrailerTempDetailsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent only on request, so attachToParent true requires
   * a non-null parent; the returned binding always wraps the layout root.
   */
  @NonNull
  public static LayoutSmarttrailerTempDetailsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_smarttrailer_temp_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmarttrailerTempDetailsActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Lookups run as button, information_table, lv_additional_infos. If several are missing, only
    // the first in that order is reported, because the block exits at the first null.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.information_table;
      LinearLayout informationTable = ViewBindings.findChildViewById(rootView, id);
      if (informationTable == null) {
        break missingId;
      }

      id = R.id.lv_additional_infos;
      ListView lvAdditionalInfos = ViewBindings.findChildViewById(rootView, id);
      if (lvAdditionalInfos == null) {
        break missingId;
      }

      // All three children were found here; the root cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new LayoutSmarttrailerTempDetailsActivityBinding((LinearLayout) rootView, button,
          informationTable, lvAdditionalInfos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
