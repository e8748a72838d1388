/*
 * Wraps the list divider layout, whose root is a plain View with no children to bind. inflate
 * creates it and bind only rejects a null root, so getRoot returns the divider exactly as
 * inflated, without any cast.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutIncludeListDeviderBinding {
  @NonNull
  private final View rootView;

  private LayoutIncludeListDeviderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeListDeviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeListDeviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_list_devider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No cast happens, because the root is stored as a View, so any non-null view is accepted here.
   */
  @NonNull
  public static LayoutIncludeListDeviderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutIncludeListDeviderBinding(rootView);
  }
}
