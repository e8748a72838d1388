/*
 * Wraps a list-item layout whose root is one TextView, giving typed access to it. Both inflate
 * overloads end in bind, which checks the root for null, casts it and stores it in an immutable
 * holder. bind can also be called directly on a view inflated elsewhere.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutEcoDetailsActivityDescritionListItemBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, since bind passes the root for both arguments.
   */
  @NonNull
  public final TextView ecoDesc;

  private LayoutEcoDetailsActivityDescritionListItemBinding(@NonNull TextView rootView,
      @NonNull TextView ecoDesc) {
    this.rootView = rootView;
    this.ecoDesc = ecoDesc;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcoDetailsActivityDescritionListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcoDetailsActivityDescritionListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here and attaching happens below, so setting
    // attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_eco_details_activity_descrition_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcoDetailsActivityDescritionListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView ecoDesc = (TextView) rootView;

    return new LayoutEcoDetailsActivityDescritionListItemBinding((TextView) rootView, ecoDesc);
  }
}
