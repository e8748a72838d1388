/*
 * Binds a layout that is a single TextView with no child views to look up; ecoDesc and getRoot
 * both return that same TextView.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutTableTextBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ecoDesc;

  private LayoutTableTextBinding(@NonNull TextView rootView, @NonNull TextView ecoDesc) {
    this.rootView = rootView;
    this.ecoDesc = ecoDesc;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTableTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the view to parent only on request, so attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static LayoutTableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_table_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root throws a NullPointerException with the message "rootView". A root that is not a
   * TextView throws ClassCastException at the cast instead.
   */
  @NonNull
  public static LayoutTableTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView ecoDesc = (TextView) rootView;

    return new LayoutTableTextBinding((TextView) rootView, ecoDesc);
  }
}
