/*
 * Wraps the bordered header layout, which exposes no child views, only its HeaderView root.
 * inflate creates the view and bind casts it, so the binding is just a typed handle to the header.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderView;

public final class LayoutIncludeHeaderWithBorderBinding {
  @NonNull
  private final HeaderView rootView;

  private LayoutIncludeHeaderWithBorderBinding(@NonNull HeaderView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public HeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeHeaderWithBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeHeaderWithBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_header_with_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to look up, the only checks here are the explicit null test and the cast. A
   * root that is not a HeaderView fails with ClassCastException.
   */
  @NonNull
  public static LayoutIncludeHeaderWithBorderBinding bind(@NonNull View rootView) {
    // This explicit test gives a null root a NullPointerException with the message rootView,
    // instead of a cast that would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutIncludeHeaderWithBorderBinding((HeaderView) rootView);
  }
}
