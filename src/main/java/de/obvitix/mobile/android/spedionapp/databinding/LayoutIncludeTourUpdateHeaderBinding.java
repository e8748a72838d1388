/*
 * Binds layout_include_tour_update_header to typed fields: a TourUpdateHeader root, and an image
 * view, a LinearLayout and a text view beneath it. inflate creates the tree from the layout and
 * passes the root to bind. bind resolves each child by id and stops at the first missing one. The
 * root appears twice in the result, as the private root and as tvTourUpdateHeader.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.TourUpdateHeader;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeTourUpdateHeaderBinding {

  /**
   * The root {@link TourUpdateHeader view}.
   */
  @NonNull
  private final TourUpdateHeader rootView;

  @NonNull
  public final ImageView imageView1;

  /**
   * Holds the TourUpdateHeader root itself; bind fills it from a cast of the same view as
   * rootView.
   */
  @NonNull
  public final TourUpdateHeader tvTourUpdateHeader;

  @NonNull
  public final LinearLayout tvTourUpdateHeaderContent;

  @NonNull
  public final TextView tvTourUpdateHeaderText;

  private LayoutIncludeTourUpdateHeaderBinding(@NonNull final TourUpdateHeader rootView,
      @NonNull final ImageView imageView1, @NonNull final TourUpdateHeader tvTourUpdateHeader,
      @NonNull final LinearLayout tvTourUpdateHeaderContent,
      @NonNull final TextView tvTourUpdateHeaderText) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.tvTourUpdateHeader = tvTourUpdateHeader;
    this.tvTourUpdateHeaderContent = tvTourUpdateHeaderContent;
    this.tvTourUpdateHeaderText = tvTourUpdateHeaderText;
  }

  @NonNull
  public TourUpdateHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTourUpdateHeaderBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTourUpdateHeaderBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.layout_include_tour_update_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTourUpdateHeaderBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // imageView1 is checked first, so when it is missing the NullPointerException is thrown
      // before the root is ever cast.
      id = R.id.imageView1;
      final ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // This cast sits between lookups. With imageView1 present, a root that is not a
      // TourUpdateHeader throws ClassCastException here, before the two remaining ids are checked.
      final TourUpdateHeader tvTourUpdateHeader = (TourUpdateHeader) rootView;
      id = R.id.tv_tour_update_header_content;
      final LinearLayout tvTourUpdateHeaderContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvTourUpdateHeaderContent == null) {
        break missingId;
      }

      id = R.id.tv_tour_update_header_text;
      final TextView tvTourUpdateHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTourUpdateHeaderText == null) {
        break missingId;
      }

      // All three children were found. The root is cast again for the rootView slot, which yields
      // the same object as tvTourUpdateHeader.
      return new LayoutIncludeTourUpdateHeaderBinding((TourUpdateHeader) rootView, imageView1,
          tvTourUpdateHeader, tvTourUpdateHeaderContent, tvTourUpdateHeaderText);
    }
    // For example, if only tv_tour_update_header_text is missing, id was last set at that step and
    // its resource name ends up in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root as a plain {@link View}.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }
}
