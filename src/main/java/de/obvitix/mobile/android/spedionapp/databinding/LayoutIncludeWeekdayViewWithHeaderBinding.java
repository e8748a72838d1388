/*
 * Binds the layout_include_weekday_view_with_header layout, whose root is a WeekDayViewWithHeader,
 * to its ImageView ivArrowRight and TextView tvWeekdayViewWithHeader. The inflate overloads
 * inflate that layout and hand the root to bind. bind looks up the arrow first, then the text, and
 * throws NullPointerException naming the first id it cannot find.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.WeekDayViewWithHeader;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeWeekdayViewWithHeaderBinding {
  @NonNull
  private final WeekDayViewWithHeader rootView;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final TextView tvWeekdayViewWithHeader;

  private LayoutIncludeWeekdayViewWithHeaderBinding(@NonNull WeekDayViewWithHeader rootView,
      @NonNull ImageView ivArrowRight, @NonNull TextView tvWeekdayViewWithHeader) {
    this.rootView = rootView;
    this.ivArrowRight = ivArrowRight;
    this.tvWeekdayViewWithHeader = tvWeekdayViewWithHeader;
  }

  @NonNull
  public WeekDayViewWithHeader getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static LayoutIncludeWeekdayViewWithHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeWeekdayViewWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root rather than the parent goes to bind; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_include_weekday_view_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeWeekdayViewWithHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id holding the failing id. For example, if
    // only the text view is absent, id equals R.id.tv_weekday_view_with_header at the break.
    missingId: {
      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_weekday_view_with_header;
      TextView tvWeekdayViewWithHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekdayViewWithHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a WeekDayViewWithHeader.
      return new LayoutIncludeWeekdayViewWithHeaderBinding((WeekDayViewWithHeader) rootView,
          ivArrowRight, tvWeekdayViewWithHeader);
    }
    // Converts the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
