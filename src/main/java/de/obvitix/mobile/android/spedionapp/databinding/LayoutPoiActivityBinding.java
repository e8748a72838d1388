/*
 * Binds a screen layout with a LinearLayout root and eight required descendants: three Buttons, a
 * ListView, two TextViews, a LinearLayout and a ProgressBar. Both inflate overloads inflate
 * R.layout.layout_poi_activity and pass the view to bind. bind looks up each child by id in field
 * order, stops at the first one missing, and builds the binding only when all eight are found.
 * Callers then use the public final fields and getRoot to reach the views.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPoiActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPoiActivityMylocationSearch;

  @NonNull
  public final Button btnPoiActivityPlaceSearch;

  @NonNull
  public final Button btnPoiActivityShowAll;

  @NonNull
  public final ListView poiList;

  @NonNull
  public final TextView poiLoading;

  @NonNull
  public final TextView poiNoPoisDefined;

  @NonNull
  public final LinearLayout poiSpinnerContainer;

  @NonNull
  public final ProgressBar progressBarLoadPoiGroup;

  private LayoutPoiActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPoiActivityMylocationSearch, @NonNull Button btnPoiActivityPlaceSearch,
      @NonNull Button btnPoiActivityShowAll, @NonNull ListView poiList,
      @NonNull TextView poiLoading, @NonNull TextView poiNoPoisDefined,
      @NonNull LinearLayout poiSpinnerContainer, @NonNull ProgressBar progressBarLoadPoiGroup) {
    this.rootView = rootView;
    this.btnPoiActivityMylocationSearch = btnPoiActivityMylocationSearch;
    this.btnPoiActivityPlaceSearch = btnPoiActivityPlaceSearch;
    this.btnPoiActivityShowAll = btnPoiActivityShowAll;
    this.poiList = poiList;
    this.poiLoading = poiLoading;
    this.poiNoPoisDefined = poiNoPoisDefined;
    this.poiSpinnerContainer = poiSpinnerContainer;
    this.progressBarLoadPoiGroup = progressBarLoadPoiGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params and addView does the attaching;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_poi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Eight lookups in field order. The first null jumps past the constructor, so later ids are
      // never checked or reported.
      id = R.id.btn_poi_activity_mylocation_search;
      Button btnPoiActivityMylocationSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnPoiActivityMylocationSearch == null) {
        break missingId;
      }

      id = R.id.btn_poi_activity_place_search;
      Button btnPoiActivityPlaceSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnPoiActivityPlaceSearch == null) {
        break missingId;
      }

      id = R.id.btn_poi_activity_show_all;
      Button btnPoiActivityShowAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPoiActivityShowAll == null) {
        break missingId;
      }

      id = R.id.poi_list;
      // The typed local fixes the expected class, so a view with this id that is not a ListView
      // fails with ClassCastException, not the missing-view error.
      ListView poiList = ViewBindings.findChildViewById(rootView, id);
      if (poiList == null) {
        break missingId;
      }

      id = R.id.poi_loading;
      TextView poiLoading = ViewBindings.findChildViewById(rootView, id);
      if (poiLoading == null) {
        break missingId;
      }

      id = R.id.poi_no_pois_defined;
      TextView poiNoPoisDefined = ViewBindings.findChildViewById(rootView, id);
      if (poiNoPoisDefined == null) {
        break missingId;
      }

      id = R.id.poi_spinner_container;
      LinearLayout poiSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (poiSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar_load_poi_group;
      ProgressBar progressBarLoadPoiGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadPoiGroup == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found, so a root of the wrong type with
      // every child present fails here.
      return new LayoutPoiActivityBinding((LinearLayout) rootView, btnPoiActivityMylocationSearch,
          btnPoiActivityPlaceSearch, btnPoiActivityShowAll, poiList, poiLoading, poiNoPoisDefined,
          poiSpinnerContainer, progressBarLoadPoiGroup);
    }
    // id holds the id of the failed lookup. If poi_loading is absent but the three buttons and the
    // list exist, the message ends with the resource name of poi_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
