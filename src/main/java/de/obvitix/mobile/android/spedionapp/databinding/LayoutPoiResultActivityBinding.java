/*
 * Binds the POI result screen layout, whose root is a LinearLayout, to a holder with typed
 * references to its five child views. Callers use one of the inflate overloads, which inflate the
 * layout and pass its root to bind, or call bind directly on a view that is already inflated. bind
 * looks up every child by ID before the constructor runs. If any lookup comes back empty, binding
 * stops with a NullPointerException that names the ID, so a holder that is returned never has a
 * null field.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPoiResultActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPoiResultOnMap;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ListView poiResultList;

  @NonNull
  public final TextView tvPoiResultAddress;

  private LayoutPoiResultActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPoiResultOnMap, @NonNull EditText etSearch,
      @NonNull ImageView ivSearch, @NonNull ListView poiResultList,
      @NonNull TextView tvPoiResultAddress) {
    this.rootView = rootView;
    this.btnPoiResultOnMap = btnPoiResultOnMap;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.poiResultList = poiResultList;
    this.tvPoiResultAddress = tvPoiResultAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in, but attachToRoot is forced to false. This lets the inflater build
    // layout params from the parent without adding the view to it; the view is then added by hand
    // only when the caller asks. A call with attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_poi_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiResultActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below, with id
    // still holding the ID that was not found. The lookups run in a fixed order, so if both
    // et_search and iv_search were absent, the message would name et_search, because it is checked
    // first.
    missingId: {
      id = R.id.btn_poi_result_on_map;
      AppCompatButton btnPoiResultOnMap = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPoiResultOnMap == null) {
        break missingId;
      }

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

      id = R.id.poi_result_list;
      ListView poiResultList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (poiResultList == null) {
        break missingId;
      }

      id = R.id.tv_poi_result_address;
      TextView tvPoiResultAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPoiResultAddress == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a LinearLayout fails here with a
      // ClassCastException rather than the missing-view message.
      return new LayoutPoiResultActivityBinding((LinearLayout) rootView, btnPoiResultOnMap,
          etSearch, ivSearch, poiResultList, tvPoiResultAddress);
    }
    // getResourceName turns the numeric ID into its full resource name, so the error reads as the
    // ID written in the layout rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
