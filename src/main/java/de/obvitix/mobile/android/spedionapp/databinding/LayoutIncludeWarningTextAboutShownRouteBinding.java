/*
 * Binds layout_include_warning_text_about_shown_route. inflate builds a ConstraintLayout tree from
 * the layout and passes it to bind. bind locates a warning ImageView and a warning TextView below
 * the root by id. The binding keeps the root and the two children and never reassigns them.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeWarningTextAboutShownRouteBinding {

  /**
   * The root {@link ConstraintLayout view}.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView warningImageView;

  @NonNull
  public final TextView warningTextView;

  private LayoutIncludeWarningTextAboutShownRouteBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView warningImageView, @NonNull final TextView warningTextView) {
    this.rootView = rootView;
    this.warningImageView = warningImageView;
    this.warningTextView = warningTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeWarningTextAboutShownRouteBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeWarningTextAboutShownRouteBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot is always false in this call, so the addView below decides attachment, and a
    // true attachToParent needs a non-null parent.
    final View root = inflater.inflate(R.layout.layout_include_warning_text_about_shown_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeWarningTextAboutShownRouteBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The image view is looked up first, so if both children are missing the exception names
      // warning_image_view.
      id = R.id.warning_image_view;
      final ImageView warningImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      id = R.id.warning_text_view;
      final TextView warningTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a ConstraintLayout
      // but has both children therefore throws ClassCastException here.
      return new LayoutIncludeWarningTextAboutShownRouteBinding((ConstraintLayout) rootView,
          warningImageView, warningTextView);
    }
    // Converts the id of the failed lookup to its resource name for the message.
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
