/*
 * Binds the layout_include_dialog_title layout, a LinearLayout root holding a title TextView and
 * an ImageView stored as tvDialogTitleLogo. bind finds the text first and the image second by ID,
 * and throws a NullPointerException naming the first one missing; only when both exist is the
 * binding built around the cast root.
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

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeDialogTitleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final ImageView tvDialogTitleLogo;

  private LayoutIncludeDialogTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDialogTitle, @NonNull ImageView tvDialogTitleLogo) {
    this.rootView = rootView;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDialogTitleLogo = tvDialogTitleLogo;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the explicit addView below runs when attachToParent is true
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_include_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeDialogTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // This lookup runs only after tv_dialog_title was found, because a missing title has already
      // jumped to the error path.
      id = R.id.tv_dialog_title_logo;
      ImageView tvDialogTitleLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitleLogo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutIncludeDialogTitleBinding((LinearLayout) rootView, tvDialogTitle,
          tvDialogTitleLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
