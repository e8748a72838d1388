/*
 * Binds the grade table layout, whose root is a TableLayout exposed both through getRoot and as
 * ecoDesc. inflate passes the new root to bind, which throws NullPointerException on null and
 * casts the root, so any other root type raises ClassCastException. The finished binding never
 * changes its references.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutEcoDetailsActivityGradeTableItemBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableLayout ecoDesc;

  private LayoutEcoDetailsActivityGradeTableItemBinding(@NonNull TableLayout rootView,
      @NonNull TableLayout ecoDesc) {
    this.rootView = rootView;
    this.ecoDesc = ecoDesc;
  }

  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcoDetailsActivityGradeTableItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcoDetailsActivityGradeTableItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout parameters sized for that parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.layout_eco_details_activity_grade_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcoDetailsActivityGradeTableItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made: the table itself is the only view bound.
    TableLayout ecoDesc = (TableLayout) rootView;

    return new LayoutEcoDetailsActivityGradeTableItemBinding((TableLayout) rootView, ecoDesc);
  }
}
