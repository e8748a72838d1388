/*
 * Binds the layout_navigation_by_uri_starter_actitivty layout, whose only exposed view is its
 * root. bind performs no id lookups: it casts the root to LinearLayout and stores that same object
 * both as the root and as testContainer, so the two fields always refer to one view.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutNavigationByUriStarterActitivtyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, set from the same cast in bind.
   */
  @NonNull
  public final LinearLayout testContainer;

  private LayoutNavigationByUriStarterActitivtyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout testContainer) {
    this.rootView = rootView;
    this.testContainer = testContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationByUriStarterActitivtyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationByUriStarterActitivtyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_navigation_by_uri_starter_actitivty, parent, false
        );
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationByUriStarterActitivtyBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below and produce an instance with null
    // fields; the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout testContainer = (LinearLayout) rootView;

    return new LayoutNavigationByUriStarterActitivtyBinding((LinearLayout) rootView,
        testContainer);
  }
}
