/*
 * Holds the inflated grade list-item layout, whose root is a single TextView that is also exposed
 * as ecoDesc. Inflation goes through inflate, which hands the new view to bind. bind rejects null
 * and casts the root, so a layout whose root is not a TextView fails with ClassCastException.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutEcoDetailsActivityGradeListItemBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ecoDesc;

  private LayoutEcoDetailsActivityGradeListItemBinding(@NonNull TextView rootView,
      @NonNull TextView ecoDesc) {
    this.rootView = rootView;
    this.ecoDesc = ecoDesc;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcoDetailsActivityGradeListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller adds the root to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcoDetailsActivityGradeListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_eco_details_activity_grade_list_item, parent, false);
    // The view was inflated with attach false, so adding it here attaches it exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcoDetailsActivityGradeListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView ecoDesc = (TextView) rootView;

    return new LayoutEcoDetailsActivityGradeListItemBinding((TextView) rootView, ecoDesc);
  }
}
