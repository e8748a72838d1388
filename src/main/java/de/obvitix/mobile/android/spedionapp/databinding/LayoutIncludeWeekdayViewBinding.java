/*
 * Holds typed references to the views of the layout_include_weekday_view layout, whose root is a
 * WeekDayView. Both inflate overloads inflate that layout and pass its root to bind. bind looks up
 * eight TextViews by id in a fixed order, then builds the binding through the private constructor.
 * If any lookup returns null, bind stops at the first such id and throws a NullPointerException
 * whose message carries that id's resource name, so a binding exists only when every field
 * resolved.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.WeekDayView;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeWeekdayViewBinding {
  @NonNull
  private final WeekDayView rootView;

  /**
   * Each of the eight TextView fields below is final and is set once by the constructor from a
   * lookup in bind that did not return null.
   */
  @NonNull
  public final TextView tvAlarmclockAlarmweekdayFriday;

  @NonNull
  public final TextView tvAlarmclockAlarmweekdayMonday;

  @NonNull
  public final TextView tvAlarmclockAlarmweekdayOnce;

  @NonNull
  public final TextView tvAlarmclockAlarmweekdaySaturday;

  @NonNull
  public final TextView tvAlarmclockAlarmweekdaySunday;

  @NonNull
  public final TextView tvAlarmclockAlarmweekdayThursday;

  @NonNull
  public final TextView tvAlarmclockAlarmweekdayTueday;

  @NonNull
  public final TextView tvAlarmclockAlarmweekdayWednesday;

  /**
   * The same object as rootView: bind casts the one root view for both arguments, so weekdayview
   * and getRoot() always refer to one WeekDayView.
   */
  @NonNull
  public final WeekDayView weekdayview;

  private LayoutIncludeWeekdayViewBinding(@NonNull WeekDayView rootView,
      @NonNull TextView tvAlarmclockAlarmweekdayFriday,
      @NonNull TextView tvAlarmclockAlarmweekdayMonday,
      @NonNull TextView tvAlarmclockAlarmweekdayOnce,
      @NonNull TextView tvAlarmclockAlarmweekdaySaturday,
      @NonNull TextView tvAlarmclockAlarmweekdaySunday,
      @NonNull TextView tvAlarmclockAlarmweekdayThursday,
      @NonNull TextView tvAlarmclockAlarmweekdayTueday,
      @NonNull TextView tvAlarmclockAlarmweekdayWednesday, @NonNull WeekDayView weekdayview) {
    this.rootView = rootView;
    this.tvAlarmclockAlarmweekdayFriday = tvAlarmclockAlarmweekdayFriday;
    this.tvAlarmclockAlarmweekdayMonday = tvAlarmclockAlarmweekdayMonday;
    this.tvAlarmclockAlarmweekdayOnce = tvAlarmclockAlarmweekdayOnce;
    this.tvAlarmclockAlarmweekdaySaturday = tvAlarmclockAlarmweekdaySaturday;
    this.tvAlarmclockAlarmweekdaySunday = tvAlarmclockAlarmweekdaySunday;
    this.tvAlarmclockAlarmweekdayThursday = tvAlarmclockAlarmweekdayThursday;
    this.tvAlarmclockAlarmweekdayTueday = tvAlarmclockAlarmweekdayTueday;
    this.tvAlarmclockAlarmweekdayWednesday = tvAlarmclockAlarmweekdayWednesday;
    this.weekdayview = weekdayview;
  }

  /**
   * Returns the root typed as WeekDayView, so callers can use its own methods without a cast.
   */
  @NonNull
  public WeekDayView getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot(), typed as plain View.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }

  /**
   * Passes a null parent and false, so the root is left detached from any container.
   */
  @NonNull
  public static LayoutIncludeWeekdayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since parent.addView is
   * then called on it.
   */
  @NonNull
  public static LayoutIncludeWeekdayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. This makes it return the layout's root rather
    // than the parent, and bind needs that root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_include_weekday_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a WeekDayView, and NullPointerException if a
   * required child view is not found.
   */
  @NonNull
  public static LayoutIncludeWeekdayViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id that failed, and the
    // code after the block turns it into the error message. The success path returns from inside
    // the block.
    missingId: {
      // id is set before each lookup so that a break reports the right view. Lookups run Friday,
      // Monday, Once, Saturday, Sunday, Thursday, Tueday, Wednesday, so if both the Monday and
      // Sunday views are absent, the message names only the Monday id.
      id = R.id.tv_alarmclock_alarmweekday_friday;
      TextView tvAlarmclockAlarmweekdayFriday = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmweekdayFriday == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_alarmweekday_monday;
      TextView tvAlarmclockAlarmweekdayMonday = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmweekdayMonday == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_alarmweekday_once;
      TextView tvAlarmclockAlarmweekdayOnce = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmweekdayOnce == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_alarmweekday_saturday;
      TextView tvAlarmclockAlarmweekdaySaturday = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmweekdaySaturday == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_alarmweekday_sunday;
      TextView tvAlarmclockAlarmweekdaySunday = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmweekdaySunday == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_alarmweekday_thursday;
      TextView tvAlarmclockAlarmweekdayThursday = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmweekdayThursday == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_alarmweekday_tueday;
      TextView tvAlarmclockAlarmweekdayTueday = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmweekdayTueday == null) {
        break missingId;
      }

      id = R.id.tv_alarmclock_alarmweekday_wednesday;
      TextView tvAlarmclockAlarmweekdayWednesday = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmclockAlarmweekdayWednesday == null) {
        break missingId;
      }

      WeekDayView weekdayview = (WeekDayView) rootView;

      return new LayoutIncludeWeekdayViewBinding((WeekDayView) rootView,
          tvAlarmclockAlarmweekdayFriday, tvAlarmclockAlarmweekdayMonday,
          tvAlarmclockAlarmweekdayOnce, tvAlarmclockAlarmweekdaySaturday,
          tvAlarmclockAlarmweekdaySunday, tvAlarmclockAlarmweekdayThursday,
          tvAlarmclockAlarmweekdayTueday, tvAlarmclockAlarmweekdayWednesday, weekdayview);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
