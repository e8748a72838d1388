/*
 * Binds layout_include_warning_text, whose root is a lone TextView. That root is used directly as
 * the warning field, with no lookup by id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutIncludeWarningTextBinding {

  /**
   * The root {@link TextView view}.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView warning;

  private LayoutIncludeWarningTextBinding(@NonNull final TextView rootView,
      @NonNull final TextView warning) {
    this.rootView = rootView;
    this.warning = warning;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeWarningTextBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeWarningTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.layout_include_warning_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeWarningTextBinding bind(@NonNull final View rootView) {
    // There is no child search that could report a missing id, so a null root is rejected here
    // with a fixed message instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    final TextView warning = (TextView) rootView;
    // Passing the same view twice makes warning and getRoot() one object. A root of any other type
    // fails at the cast above with ClassCastException.
    return new LayoutIncludeWarningTextBinding(warning, warning);
  }

  /**
   * Returns the root as a plain {@link View}.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }
}
