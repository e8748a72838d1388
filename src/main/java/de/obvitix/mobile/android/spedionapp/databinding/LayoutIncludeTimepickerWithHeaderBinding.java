/*
 * Binds layout_include_timepicker_with_header. inflate builds the view tree and hands its root to
 * bind. bind casts the root, then looks up the time picker and the header text view below it. bind
 * can also wrap a tree that was inflated elsewhere. The resulting object only holds references and
 * does not change after construction.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.ObvitixTimePicker;
import de.obvitix.mobile.android.spedionapp.util.ui.TimePickerWithHeader;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout_include_timepicker_with_header. The root must be a TimePickerWithHeader
 * holding a ObvitixTimePicker and a TextView.
 */
public final class LayoutIncludeTimepickerWithHeaderBinding {

  /**
   * The root {@link TimePickerWithHeader view}.
   */
  @NonNull
  private final TimePickerWithHeader rootView;

  /**
   * Refers to the same TimePickerWithHeader as rootView, because bind fills both from the one root
   * view.
   */
  @NonNull
  public final TimePickerWithHeader timepickerwithheader;

  @NonNull
  public final ObvitixTimePicker tpTimepickerwithheader;

  @NonNull
  public final TextView tvTimepickerwithheader;

  private LayoutIncludeTimepickerWithHeaderBinding(@NonNull final TimePickerWithHeader rootView,
      @NonNull final TimePickerWithHeader timepickerwithheader,
      @NonNull final ObvitixTimePicker tpTimepickerwithheader,
      @NonNull final TextView tvTimepickerwithheader) {
    this.rootView = rootView;
    this.timepickerwithheader = timepickerwithheader;
    this.tpTimepickerwithheader = tpTimepickerwithheader;
    this.tvTimepickerwithheader = tvTimepickerwithheader;
  }

  @NonNull
  public TimePickerWithHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTimepickerWithHeaderBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTimepickerWithHeaderBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating with the parent but with attachToRoot false lets the inflater give the root layout
    // params for that parent. The explicit addView then does the attaching, and it fails if parent
    // is null.
    final View root = inflater.inflate(R.layout.layout_include_timepicker_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTimepickerWithHeaderBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException before any id check runs.
      final TimePickerWithHeader timepickerwithheader = (TimePickerWithHeader) rootView;
      id = R.id.tp_timepickerwithheader;
      // Lookups run in a fixed order and id is set before each one, so on a break id holds the
      // first missing view's id. If both children are absent, the message names
      // tp_timepickerwithheader.
      final ObvitixTimePicker tpTimepickerwithheader = (ObvitixTimePicker) ViewBindings.findChildViewById(rootView, id);
      if (tpTimepickerwithheader == null) {
        break missingId;
      }

      id = R.id.tv_timepickerwithheader;
      final TextView tvTimepickerwithheader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimepickerwithheader == null) {
        break missingId;
      }

      return new LayoutIncludeTimepickerWithHeaderBinding((TimePickerWithHeader) rootView,
          timepickerwithheader, tpTimepickerwithheader, tvTimepickerwithheader);
    }
    // Resolves the id kept from the failed step into its resource name, so the
    // NullPointerException says which view the tree lacks.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root as a plain {@link View}.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }
}
