/*
 * Binds the layout_include_empty_list_view layout, rooted in an EmptyListView, to its single
 * TextView named text. inflate creates the views and bind finds that child by ID, returning a
 * binding only when it exists and otherwise throwing a NullPointerException with the resource
 * name.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.EmptyListView;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeEmptyListViewBinding {
  @NonNull
  private final EmptyListView rootView;

  @NonNull
  public final TextView text;

  private LayoutIncludeEmptyListViewBinding(@NonNull EmptyListView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public EmptyListView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeEmptyListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeEmptyListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only determines layout params; a true attachToParent adds the root below and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_include_empty_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeEmptyListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not an EmptyListView.
      return new LayoutIncludeEmptyListViewBinding((EmptyListView) rootView, text);
    }
    // id can only be R.id.text at this point, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
