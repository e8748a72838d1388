/*
 * Inflates the custom dialog title layout and holds typed references to its message text, logo
 * image, title text and wrapping ConstraintLayout. Both inflate overloads end in bind, which looks
 * each child up by id in a fixed order and throws if one is absent, so a returned instance has
 * every field set. The root view doubles as titleWrapperCl, so getRoot and that field return the
 * same ConstraintLayout.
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

public final class CustomDialogTitleViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogMessageTv;

  @NonNull
  public final ImageView obvitixLogoIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ConstraintLayout titleWrapperCl;

  private CustomDialogTitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogMessageTv, @NonNull ImageView obvitixLogoIv,
      @NonNull TextView titleTv, @NonNull ConstraintLayout titleWrapperCl) {
    this.rootView = rootView;
    this.dialogMessageTv = dialogMessageTv;
    this.obvitixLogoIv = obvitixLogoIv;
    this.titleTv = titleTv;
    this.titleWrapperCl = titleWrapperCl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new layout itself rather than the parent,
    // while a non-null parent still supplies layout params; the view is then added by hand below.
    View root = inflater.inflate(R.layout.custom_dialog_title_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException, so
      // callers must pass a parent whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after a break it names the first missing view; with
    // only title_tv absent, the message ends in id/title_tv.
    missingId: {
      id = R.id.dialog_message_tv;
      TextView dialogMessageTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageTv == null) {
        break missingId;
      }

      id = R.id.obvitix_logo_iv;
      ImageView obvitixLogoIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (obvitixLogoIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root itself carries the wrapper id, so no child lookup is made; a root that is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-id error.
      ConstraintLayout titleWrapperCl = (ConstraintLayout) rootView;

      return new CustomDialogTitleViewBinding((ConstraintLayout) rootView, dialogMessageTv,
          obvitixLogoIv, titleTv, titleWrapperCl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
