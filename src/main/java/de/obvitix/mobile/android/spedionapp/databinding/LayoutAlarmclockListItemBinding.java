/*
 * Builds or wraps the alarm clock list row and exposes its root and five required child views as
 * final fields. Both inflate overloads end in bind, which also serves a view that already exists.
 * bind casts the root, looks up each child by id in a fixed order, and either builds the holder
 * through the private constructor or throws naming the first id it could not find. The root must
 * be an AlarmClockListItem, and getRoot and alarmListItem return that same object.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.AlarmClockListItem;

import androidx.viewbinding.ViewBindings;

public final class LayoutAlarmclockListItemBinding {
  @NonNull
  private final AlarmClockListItem rootView;

  @NonNull
  public final AlarmClockListItem alarmListItem;

  @NonNull
  public final LinearLayout cont2;

  @NonNull
  public final ImageView ivAlarmActive;

  @NonNull
  public final TextView tvAlarmclockAlarmtime;

  @NonNull
  public final TextView tvAlarmclockDesc;

  @NonNull
  public final TextView tvAlarmclockDurationUntilAlarm;

  /**
   * Only bind calls this, and only after every lookup returned a non-null view, so no field is
   * ever null once the holder exists.
   */
  private LayoutAlarmclockListItemBinding(@NonNull AlarmClockListItem rootView,
      @NonNull AlarmClockListItem alarmListItem, @NonNull LinearLayout cont2,
      @NonNull ImageView ivAlarmActive, @NonNull TextView tvAlarmclockAlarmtime,
      @NonNull TextView tvAlarmclockDesc, @NonNull TextView tvAlarmclockDurationUntilAlarm) {
    this.rootView = rootView;
    this.alarmListItem = alarmListItem;
    this.cont2 = cont2;
    this.ivAlarmActive = ivAlarmActive;
    this.tvAlarmclockAlarmtime = tvAlarmclockAlarmtime;
    this.tvAlarmclockDesc = tvAlarmclockDesc;
    this.tvAlarmclockDurationUntilAlarm = tvAlarmclockDurationUntilAlarm;
  }

  @NonNull
  public AlarmClockListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmclockListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is built without layout parameters from any
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmclockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters and
    // attaching is left to the addView below. If attachToParent is true and parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.layout_alarmclock_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmclockListItemBinding bind(@NonNull View rootView) {
    // This cast runs before any child lookup, so a root of another type fails with
    // ClassCastException, not the missing-id error.
    AlarmClockListItem alarmListItem = (AlarmClockListItem) rootView;
    int id;
    // Each step stores its id before the lookup, so after a break, id names the view that failed.
    // For example, if cont2 is found but the image view is not, id is R.id.iv_alarm_active.
    missingId: {
      id = R.id.cont2;
      LinearLayout cont2 = ViewBindings.findChildViewById(rootView, id);
      if (cont2 == null) {
        break missingId;
      }

      id = R.id.iv_alarm_active;
      ImageView ivAlarmActive = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmActive == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_alarmtime;
      TextView tvAlarmclockAlarmtime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmtime == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_desc;
      TextView tvAlarmclockDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockDesc == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_duration_until_alarm;
      TextView tvAlarmclockDurationUntilAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockDurationUntilAlarm == null) {
        break missingId;
      }

      return new LayoutAlarmclockListItemBinding((AlarmClockListItem) rootView, alarmListItem,
          cont2, ivAlarmActive, tvAlarmclockAlarmtime, tvAlarmclockDesc,
          tvAlarmclockDurationUntilAlarm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
