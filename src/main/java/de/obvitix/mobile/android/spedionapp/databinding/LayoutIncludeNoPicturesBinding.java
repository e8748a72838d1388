/*
 * Wraps the empty-gallery layout, whose root is a single TextView. bind casts the root and stores
 * it both as the root and as galleryNoEntry, so the two references always point to one view.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutIncludeNoPicturesBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is identical to the root view and is not a separate child.
   */
  @NonNull
  public final TextView galleryNoEntry;

  private LayoutIncludeNoPicturesBinding(@NonNull TextView rootView,
      @NonNull TextView galleryNoEntry) {
    this.rootView = rootView;
    this.galleryNoEntry = galleryNoEntry;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeNoPicturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeNoPicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_no_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeNoPicturesBinding bind(@NonNull View rootView) {
    // This check comes before the cast, so a null root fails here with the message rootView and
    // not with a NullPointerException later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView view = (TextView) rootView;
    // Passing view twice is what makes galleryNoEntry and getRoot return the same TextView.
    return new LayoutIncludeNoPicturesBinding(view, view);
  }
}
