/*
 * Binds a progress layout whose LinearLayout root also serves as the poiProgressContainer field,
 * with a TextView and a ProgressBar as required descendants. Both inflate overloads inflate
 * R.layout.layout_poi_progress_container and hand the view to bind. bind casts the root first,
 * then finds the two children by id before the private constructor stores them.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPoiProgressContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout poiProgressContainer;

  @NonNull
  public final TextView poiProgressDesc;

  @NonNull
  public final ProgressBar poiProgressLarge;

  private LayoutPoiProgressContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout poiProgressContainer, @NonNull TextView poiProgressDesc,
      @NonNull ProgressBar poiProgressLarge) {
    this.rootView = rootView;
    this.poiProgressContainer = poiProgressContainer;
    this.poiProgressDesc = poiProgressDesc;
    this.poiProgressLarge = poiProgressLarge;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiProgressContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiProgressContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only gives layout params and addView attaches;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poi_progress_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiProgressContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayout poiProgressContainer = (LinearLayout) rootView;

    // Because the root was cast above, a non-LinearLayout root throws ClassCastException before
    // either lookup.
    int id;
    missingId: {
      id = R.id.poi_progress_desc;
      TextView poiProgressDesc = ViewBindings.findChildViewById(rootView, id);
      if (poiProgressDesc == null) {
        break missingId;
      }

      id = R.id.poi_progress_large;
      ProgressBar poiProgressLarge = ViewBindings.findChildViewById(rootView, id);
      if (poiProgressLarge == null) {
        break missingId;
      }

      return new LayoutPoiProgressContainerBinding((LinearLayout) rootView, poiProgressContainer,
          poiProgressDesc, poiProgressLarge);
    }
    // id holds the failed lookup's id. If poi_progress_desc exists but poi_progress_large does
    // not, the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
