/*
 * Binds a small layout with a LinearLayout root and three required TextView descendants for
 * street, tel and title. Both inflate overloads inflate R.layout.layout_poi_info_window and pass
 * the view to bind. bind looks the three up by id, then casts the root and stores all four through
 * the private constructor.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPoiInfoWindowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView poiInfoStreet;

  @NonNull
  public final TextView poiInfoTel;

  @NonNull
  public final TextView poiInfoTitle;

  private LayoutPoiInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView poiInfoStreet, @NonNull TextView poiInfoTel,
      @NonNull TextView poiInfoTitle) {
    this.rootView = rootView;
    this.poiInfoStreet = poiInfoStreet;
    this.poiInfoTel = poiInfoTel;
    this.poiInfoTitle = poiInfoTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only gives layout params and addView attaches;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poi_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiInfoWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The order is street, then tel, then title. A layout missing several of them reports only
      // the earliest in that order.
      id = R.id.poi_info_street;
      TextView poiInfoStreet = ViewBindings.findChildViewById(rootView, id);
      if (poiInfoStreet == null) {
        break missingId;
      }

      id = R.id.poi_info_tel;
      TextView poiInfoTel = ViewBindings.findChildViewById(rootView, id);
      if (poiInfoTel == null) {
        break missingId;
      }

      id = R.id.poi_info_title;
      TextView poiInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (poiInfoTitle == null) {
        break missingId;
      }

      return new LayoutPoiInfoWindowBinding((LinearLayout) rootView, poiInfoStreet, poiInfoTel,
          poiInfoTitle);
    }
    // id holds the failed lookup's id. With poi_info_street absent, the message ends with its
    // resource name, and tel and title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
