/*
 * Binds the alarm clock edit layout: a LinearLayout root with cancel and OK buttons and a
 * ListView. The ListView carries the platform id android.R.id.list instead of an app id. inflate
 * inflates the layout and passes its root to bind, which resolves the three ids in order and
 * builds the object only when all are found.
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

public final class LayoutAlarmclockEditActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlarmclockEditCancel;

  @NonNull
  public final Button btnAlarmclockEditOk;

  @NonNull
  public final ListView list;

  /**
   * Private, so every instance has passed bind's null checks.
   */
  private LayoutAlarmclockEditActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAlarmclockEditCancel, @NonNull Button btnAlarmclockEditOk,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.btnAlarmclockEditCancel = btnAlarmclockEditCancel;
    this.btnAlarmclockEditOk = btnAlarmclockEditOk;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmclockEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmclockEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the layout root; parent, which must be non-null when
    // attachToParent is true, only lends layout params.
    View root = inflater.inflate(R.layout.layout_alarmclock_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmclockEditActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves id naming the first missing view and
    // skips the remaining checks.
    missingId: {
      id = R.id.btn_alarmclock_edit_cancel;
      Button btnAlarmclockEditCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAlarmclockEditCancel == null) {
        break missingId;
      }

      id = R.id.btn_alarmclock_edit_ok;
      Button btnAlarmclockEditOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAlarmclockEditOk == null) {
        break missingId;
      }

      // The list uses the framework id, so the layout must declare it as @android:id/list for this
      // lookup to succeed.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new LayoutAlarmclockEditActivityBinding((LinearLayout) rootView,
          btnAlarmclockEditCancel, btnAlarmclockEditOk, list);
    }
    // For the list, getResourceName yields "android:id/list"; for the two buttons it yields the
    // app's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
