/*
 * Binds the alarm clock list layout: a LinearLayout root with an add button and a ListView.
 * inflate inflates the layout and passes its root to bind, which finds both children by id and
 * constructs the object only if both exist, so both public fields are non-null.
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

public final class LayoutAlarmclockBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bttAddAlarmtime;

  @NonNull
  public final ListView lvAlarmclockList;

  /**
   * Private, so instances come only from bind.
   */
  private LayoutAlarmclockBinding(@NonNull LinearLayout rootView,
      @NonNull Button bttAddAlarmtime, @NonNull ListView lvAlarmclockList) {
    this.rootView = rootView;
    this.bttAddAlarmtime = bttAddAlarmtime;
    this.lvAlarmclockList = lvAlarmclockList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmclockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmclockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the layout's root, not parent, is returned; parent only supplies layout
    // params, and when attachToParent is true it must be non-null.
    View root = inflater.inflate(R.layout.layout_alarmclock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmclockBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. Example: if btt_add_alarmtime exists but lv_alarmclock_list
    // does not, id holds R.id.lv_alarmclock_list and the exception names it.
    missingId: {
      id = R.id.btt_add_alarmtime;
      Button bttAddAlarmtime = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttAddAlarmtime == null) {
        break missingId;
      }

      id = R.id.lv_alarmclock_list;
      ListView lvAlarmclockList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (lvAlarmclockList == null) {
        break missingId;
      }

      return new LayoutAlarmclockBinding((LinearLayout) rootView, bttAddAlarmtime, lvAlarmclockList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
