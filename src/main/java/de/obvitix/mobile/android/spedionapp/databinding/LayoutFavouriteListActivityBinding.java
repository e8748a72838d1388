/*
 * Binds a searchable list screen: a LinearLayout root with a search EditText, a search icon, a
 * ListView and a TextView for the empty state. bind resolves these four children by id in that
 * order and stops with a NullPointerException naming the first one not found. Otherwise it returns
 * a binding whose public fields give the views directly. Both inflate overloads delegate to bind,
 * so a layout change surfaces the same way whichever entry point is used.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFavouriteListActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Resolved by the app's own R.id.list, not the framework list id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final TextView tvNoEntriesDefined;

  private LayoutFavouriteListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivSearch, @NonNull ListView list,
      @NonNull TextView tvNoEntriesDefined) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.list = list;
    this.tvNoEntriesDefined = tvNoEntriesDefined;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFavouriteListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root's XML layout parameters are not applied and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFavouriteListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_favourite_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFavouriteListActivityBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id set to the failing view's id, and no binding is
    // built from a partial set.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tv_no_entries_defined;
      TextView tvNoEntriesDefined = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoEntriesDefined == null) {
        break missingId;
      }

      // The four views are final once stored, so inflating again means building a new binding.
      return new LayoutFavouriteListActivityBinding((LinearLayout) rootView, etSearch, ivSearch,
          list, tvNoEntriesDefined);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
