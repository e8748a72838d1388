/*
 * Binds one row of the file dialog list: a RelativeLayout root with an icon and a text label. bind
 * finds the icon, then the text, by id and throws a NullPointerException naming whichever id is
 * missing first. Otherwise it returns a binding over the two children and the root.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFileDialogRowBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The cast in bind needs this view to be an AppCompatImageView at runtime; a plain ImageView
   * would raise ClassCastException.
   */
  @NonNull
  public final AppCompatImageView fdrowimage;

  @NonNull
  public final TextView fdrowtext;

  private LayoutFileDialogRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView fdrowimage, @NonNull TextView fdrowtext) {
    this.rootView = rootView;
    this.fdrowimage = fdrowimage;
    this.fdrowtext = fdrowtext;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileDialogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileDialogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; attach false keeps the inflater from
    // adding it, so the addView below is the only attach.
    View root = inflater.inflate(R.layout.layout_file_dialog_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileDialogRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fdrowimage;
      AppCompatImageView fdrowimage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (fdrowimage == null) {
        break missingId;
      }

      id = R.id.fdrowtext;
      TextView fdrowtext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fdrowtext == null) {
        break missingId;
      }

      // The root cast fails unless the layout's root is a RelativeLayout.
      return new LayoutFileDialogRowBinding((RelativeLayout) rootView, fdrowimage, fdrowtext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
