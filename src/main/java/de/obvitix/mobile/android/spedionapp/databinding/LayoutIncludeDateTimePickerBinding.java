/*
 * Binds the layout_include_date_time_picker layout, a LinearLayout root holding a DatePicker and a
 * TimePicker. inflate builds the views and passes them to bind, which finds datePicker1 and then
 * timePicker1 by ID. If either is absent, the ID being searched at that moment is named in a
 * NullPointerException, so callers never receive a binding with a null picker.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeDateTimePickerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker datePicker1;

  @NonNull
  public final TimePicker timePicker1;

  private LayoutIncludeDateTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker datePicker1, @NonNull TimePicker timePicker1) {
    this.rootView = rootView;
    this.datePicker1 = datePicker1;
    this.timePicker1 = timePicker1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only guides layout params; attachment happens below when requested, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_include_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeDateTimePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.datePicker1;
      DatePicker datePicker1 = (DatePicker) ViewBindings.findChildViewById(rootView, id);
      if (datePicker1 == null) {
        break missingId;
      }

      // Reached only when datePicker1 was found; id is overwritten so a failure from here reports
      // timePicker1.
      id = R.id.timePicker1;
      TimePicker timePicker1 = (TimePicker) ViewBindings.findChildViewById(rootView, id);
      if (timePicker1 == null) {
        break missingId;
      }

      // A root other than LinearLayout throws ClassCastException here.
      return new LayoutIncludeDateTimePickerBinding((LinearLayout) rootView, datePicker1,
          timePicker1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
