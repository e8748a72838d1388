/*
 * Builds or wraps one axle row, whose root is an AxleView. It holds three axle segment views, a
 * label and six buttons: inner, middle and outer on the left and on the right. Both inflate
 * overloads hand the new tree to bind. bind resolves all ten children in a fixed order and returns
 * the holder, or throws NullPointerException naming the first missing id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tire.AxleView;

import androidx.viewbinding.ViewBindings;

public final class LayoutAxleViewBinding {
  @NonNull
  private final AxleView rootView;

  @NonNull
  public final View axleInner;

  @NonNull
  public final View axleMiddle;

  @NonNull
  public final View axleOuter;

  @NonNull
  public final TextView textViewAxle;

  @NonNull
  public final Button tireLeftInner;

  @NonNull
  public final Button tireLeftMiddle;

  @NonNull
  public final Button tireLeftOuter;

  @NonNull
  public final Button tireRightInner;

  @NonNull
  public final Button tireRightMiddle;

  @NonNull
  public final Button tireRightOuter;

  /**
   * Private and reached only from bind, after all ten lookups have returned non-null views.
   */
  private LayoutAxleViewBinding(@NonNull AxleView rootView, @NonNull View axleInner,
      @NonNull View axleMiddle, @NonNull View axleOuter, @NonNull TextView textViewAxle,
      @NonNull Button tireLeftInner, @NonNull Button tireLeftMiddle, @NonNull Button tireLeftOuter,
      @NonNull Button tireRightInner, @NonNull Button tireRightMiddle,
      @NonNull Button tireRightOuter) {
    this.rootView = rootView;
    this.axleInner = axleInner;
    this.axleMiddle = axleMiddle;
    this.axleOuter = axleOuter;
    this.textViewAxle = textViewAxle;
    this.tireLeftInner = tireLeftInner;
    this.tireLeftMiddle = tireLeftMiddle;
    this.tireLeftOuter = tireLeftOuter;
    this.tireRightInner = tireRightInner;
    this.tireRightMiddle = tireRightMiddle;
    this.tireRightOuter = tireRightOuter;
  }

  @NonNull
  public AxleView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAxleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAxleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, addView attaches the
    // view instead, and a null parent then throws.
    View root = inflater.inflate(R.layout.layout_axle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAxleViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: the three axle views, the label, the left tires, then the right
    // tires. For example, if both tire_left_outer and tire_right_inner are absent, the message
    // names tire_left_outer.
    missingId: {
      id = R.id.axle_inner;
      // The three axle fields are typed View, so any view type under these ids is accepted and
      // only their presence is checked.
      View axleInner = ViewBindings.findChildViewById(rootView, id);
      if (axleInner == null) {
        break missingId;
      }

      id = R.id.axle_middle;
      View axleMiddle = ViewBindings.findChildViewById(rootView, id);
      if (axleMiddle == null) {
        break missingId;
      }

      id = R.id.axle_outer;
      View axleOuter = ViewBindings.findChildViewById(rootView, id);
      if (axleOuter == null) {
        break missingId;
      }

      id = R.id.text_view_axle;
      TextView textViewAxle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAxle == null) {
        break missingId;
      }

      id = R.id.tire_left_inner;
      // The six tire views must be Button or a subclass. Any other type under these ids throws
      // ClassCastException at assignment rather than the missing-id error.
      Button tireLeftInner = ViewBindings.findChildViewById(rootView, id);
      if (tireLeftInner == null) {
        break missingId;
      }

      id = R.id.tire_left_middle;
      Button tireLeftMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tireLeftMiddle == null) {
        break missingId;
      }

      id = R.id.tire_left_outer;
      Button tireLeftOuter = ViewBindings.findChildViewById(rootView, id);
      if (tireLeftOuter == null) {
        break missingId;
      }

      id = R.id.tire_right_inner;
      Button tireRightInner = ViewBindings.findChildViewById(rootView, id);
      if (tireRightInner == null) {
        break missingId;
      }

      id = R.id.tire_right_middle;
      Button tireRightMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tireRightMiddle == null) {
        break missingId;
      }

      id = R.id.tire_right_outer;
      Button tireRightOuter = ViewBindings.findChildViewById(rootView, id);
      if (tireRightOuter == null) {
        break missingId;
      }

      // The root is cast to AxleView only after every child is found.
      return new LayoutAxleViewBinding((AxleView) rootView, axleInner, axleMiddle, axleOuter,
          textViewAxle, tireLeftInner, tireLeftMiddle, tireLeftOuter, tireRightInner,
          tireRightMiddle, tireRightOuter);
    }
    // id holds the last value assigned before the break, which is the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
