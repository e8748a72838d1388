/*
 * Wraps the layout_include_colorstrip layout, which exposes no child views, so the binding only
 * holds and returns its root View.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutIncludeColorstripBinding {
  @NonNull
  private final View rootView;

  private LayoutIncludeColorstripBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeColorstripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeColorstripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment is left to the check below.
    View root = inflater.inflate(R.layout.layout_include_colorstrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeColorstripBinding bind(@NonNull View rootView) {
    // Only a null root is rejected here, with a NullPointerException naming rootView; any view
    // type is accepted because the root is kept as a plain View.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutIncludeColorstripBinding(rootView);
  }
}
