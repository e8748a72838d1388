/*
 * Wraps a header layout that consists of a single TextView, exposed both as the root and as
 * listHeaderTitle. inflate creates the view from the layout resource, optionally adds it to the
 * given parent, and passes it to bind. bind only casts the root and needs no id lookups.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * ViewBinding class for {@code R.layout.layout_include_separated_list_header}.
 */
public final class LayoutIncludeSeparatedListHeaderBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView listHeaderTitle;

  private LayoutIncludeSeparatedListHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView listHeaderTitle) {
    this.rootView = rootView;
    this.listHeaderTitle = listHeaderTitle;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeSeparatedListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeSeparatedListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_separated_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeSeparatedListHeaderBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts and yield a binding whose views are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not searched, so a root that is not a TextView fails with
    // ClassCastException.
    TextView listHeaderTitle = (TextView) rootView;

    return new LayoutIncludeSeparatedListHeaderBinding((TextView) rootView, listHeaderTitle);
  }
}
