/*
 * Binds layout_include_textview_tour, whose root is itself a TextView. No child lookup is done, so
 * the root and the tvTourlistValue1 field refer to the same view.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutIncludeTextviewTourBinding {

  /**
   * The root {@link TextView view}.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTourlistValue1;

  private LayoutIncludeTextviewTourBinding(@NonNull final TextView rootView,
      @NonNull final TextView tvTourlistValue1) {
    this.rootView = rootView;
    this.tvTourlistValue1 = tvTourlistValue1;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTextviewTourBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTextviewTourBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.layout_include_textview_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTextviewTourBinding bind(@NonNull final View rootView) {
    // With no child to search, the only check is this explicit null test. The word rootView in the
    // message names the argument, not a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    final TextView textView = (TextView) rootView;
    // The same TextView fills both constructor slots, so text set through tvTourlistValue1 shows
    // up on getRoot() and the other way round. A root that is not a TextView fails the cast above
    // with ClassCastException.
    return new LayoutIncludeTextviewTourBinding(textView, textView);
  }

  /**
   * Returns the root as a plain {@link View}.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }
}
