/*
 * Wraps a layout whose root is itself the TextView shown when no element is available. bind casts
 * that root once and uses it for both the root and the public field, so no search by ID takes
 * place.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutIncludeNoElementAvailableTvBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This holds the same TextView instance as rootView, so changing its text changes what getRoot
   * shows.
   */
  @NonNull
  public final TextView noElementAvailableTextView;

  private LayoutIncludeNoElementAvailableTvBinding(@NonNull TextView rootView,
      @NonNull TextView noElementAvailableTextView) {
    this.rootView = rootView;
    this.noElementAvailableTextView = noElementAvailableTextView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeNoElementAvailableTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeNoElementAvailableTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_no_element_available_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root gets the explicit exception below, and a root that is not a TextView fails the
   * cast with ClassCastException.
   */
  @NonNull
  public static LayoutIncludeNoElementAvailableTvBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A single cast serves both constructor arguments, because the layout consists of this one
    // view.
    TextView view = (TextView) rootView;
    return new LayoutIncludeNoElementAvailableTvBinding(view, view);
  }
}
