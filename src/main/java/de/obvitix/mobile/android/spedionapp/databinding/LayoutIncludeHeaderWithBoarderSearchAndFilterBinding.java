/*
 * Binds the header layout that has a search box, filter buttons, a title and a count to typed
 * fields, with the root cast to HeaderViewWithSearchAndFilter. inflate creates the hierarchy and
 * passes it to bind. bind looks up all seven child IDs in a fixed order and stops at the first one
 * that is absent. Every field is therefore non-null once construction succeeds, and no binding is
 * returned for a layout that is missing one of them.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderViewWithSearchAndFilter;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeHeaderWithBoarderSearchAndFilterBinding {
  /**
   * The root is kept as the custom header type so that getRoot hands callers the header's own API
   * without a cast.
   */
  @NonNull
  private final HeaderViewWithSearchAndFilter rootView;

  @NonNull
  public final ImageButton buttonFilter;

  @NonNull
  public final ImageButton buttonGroupfilter;

  @NonNull
  public final ImageButton buttonSearch;

  /**
   * This is an EditText because the search text is typed here. The buttons around it are
   * ImageButtons.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ivSearchDone;

  @NonNull
  public final TextView listHeaderCount;

  @NonNull
  public final TextView listHeaderTitle;

  private LayoutIncludeHeaderWithBoarderSearchAndFilterBinding(
      @NonNull HeaderViewWithSearchAndFilter rootView, @NonNull ImageButton buttonFilter,
      @NonNull ImageButton buttonGroupfilter, @NonNull ImageButton buttonSearch,
      @NonNull EditText etSearch, @NonNull ImageButton ivSearchDone,
      @NonNull TextView listHeaderCount, @NonNull TextView listHeaderTitle) {
    this.rootView = rootView;
    this.buttonFilter = buttonFilter;
    this.buttonGroupfilter = buttonGroupfilter;
    this.buttonSearch = buttonSearch;
    this.etSearch = etSearch;
    this.ivSearchDone = ivSearchDone;
    this.listHeaderCount = listHeaderCount;
    this.listHeaderTitle = listHeaderTitle;
  }

  @NonNull
  public HeaderViewWithSearchAndFilter getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeHeaderWithBoarderSearchAndFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true with a null parent, the addView call below fails, so callers pass a
   * parent whenever they ask for attaching.
   */
  @NonNull
  public static LayoutIncludeHeaderWithBoarderSearchAndFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters. Attaching is done separately so
    // that root is always the layout's own top view, which bind then casts.
    View root = inflater.inflate(R.layout.layout_include_header_with_boarder_search_and_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeHeaderWithBoarderSearchAndFilterBinding bind(@NonNull View rootView) {
    // The lookups run in the order button_filter, button_groupfilter, button_search, et_search,
    // iv_search_done, list_header_count, list_header_title. If both button_search and
    // list_header_title are missing, the message names button_search only, because the first
    // failure breaks out.
    int id;
    missingId: {
      id = R.id.button_filter;
      // ViewBindings.findChildViewById searches the root's descendants for the ID and returns null
      // when none matches. That null is what sends control to the exception below.
      ImageButton buttonFilter = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.button_groupfilter;
      ImageButton buttonGroupfilter = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonGroupfilter == null) {
        break missingId;
      }

      id = R.id.button_search;
      ImageButton buttonSearch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_done;
      ImageButton ivSearchDone = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivSearchDone == null) {
        break missingId;
      }

      id = R.id.list_header_count;
      TextView listHeaderCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderCount == null) {
        break missingId;
      }

      id = R.id.list_header_title;
      TextView listHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type surfaces as
      // a ClassCastException here and not earlier.
      return new LayoutIncludeHeaderWithBoarderSearchAndFilterBinding((HeaderViewWithSearchAndFilter) rootView,
          buttonFilter, buttonGroupfilter, buttonSearch, etSearch, ivSearchDone, listHeaderCount,
          listHeaderTitle);
    }
    // This is reached only by a break, with id left at the failed lookup, so the message carries a
    // readable resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
