/*
 * Binds the dialog layout for reading a text message. The holder has a button, an image and a text
 * under a LinearLayout root, and the root itself is also exposed as a named field. The inflate
 * overloads inflate the layout and pass the root to bind. bind resolves the three children, reuses
 * the root for the extra field, and throws a NullPointerException naming the first absent ID.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutReadTextmessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReadTextmessageDialogYes;

  @NonNull
  public final LinearLayout idViewReadMessageDialog;

  @NonNull
  public final ImageView ivReadTextmessageDialog;

  @NonNull
  public final TextView tvReadTextmessageDialog;

  private LayoutReadTextmessageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReadTextmessageDialogYes, @NonNull LinearLayout idViewReadMessageDialog,
      @NonNull ImageView ivReadTextmessageDialog, @NonNull TextView tvReadTextmessageDialog) {
    this.rootView = rootView;
    this.btnReadTextmessageDialogYes = btnReadTextmessageDialogYes;
    this.idViewReadMessageDialog = idViewReadMessageDialog;
    this.ivReadTextmessageDialog = ivReadTextmessageDialog;
    this.tvReadTextmessageDialog = tvReadTextmessageDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReadTextmessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReadTextmessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params. The view is attached
    // separately when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_read_textmessage_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReadTextmessageDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each child lookup breaks out on null, and id holds the failing ID. For example, a dialog
    // layout without iv_read_textmessage_dialog gets past the button lookup and the root cast,
    // then stops at the image with id set to that image's ID.
    missingId: {
      id = R.id.btn_read_textmessage_dialog_yes;
      Button btnReadTextmessageDialogYes = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReadTextmessageDialogYes == null) {
        break missingId;
      }

      // The root doubles as this field, so idViewReadMessageDialog and getRoot refer to the same
      // view. It sits between lookups but needs no null check, because it is not looked up. A root
      // that is not a LinearLayout fails here with a ClassCastException.
      LinearLayout idViewReadMessageDialog = (LinearLayout) rootView;

      id = R.id.iv_read_textmessage_dialog;
      ImageView ivReadTextmessageDialog = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivReadTextmessageDialog == null) {
        break missingId;
      }

      id = R.id.tv_read_textmessage_dialog;
      TextView tvReadTextmessageDialog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReadTextmessageDialog == null) {
        break missingId;
      }

      return new LayoutReadTextmessageDialogBinding((LinearLayout) rootView,
          btnReadTextmessageDialogYes, idViewReadMessageDialog, ivReadTextmessageDialog,
          tvReadTextmessageDialog);
    }
    // getResourceName maps the failing numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
