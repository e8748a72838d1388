/*
 * Binds the layout_message_read_activity layout and exposes its root LinearLayout, three buttons
 * and three text views as final fields. The inflate overloads inflate the layout detached and hand
 * its root to bind. bind fetches the six views in declaration order. It either returns a filled
 * instance or throws a NullPointerException that carries the resource name of the first view it
 * could not find.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutMessageReadActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonReply;

  @NonNull
  public final Button buttonTranslate;

  @NonNull
  public final TextView tvMessageReadDatetime;

  @NonNull
  public final TextView tvMessageReadMessagetext;

  @NonNull
  public final TextView tvMessageReadSender;

  private LayoutMessageReadActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDelete, @NonNull Button buttonReply, @NonNull Button buttonTranslate,
      @NonNull TextView tvMessageReadDatetime, @NonNull TextView tvMessageReadMessagetext,
      @NonNull TextView tvMessageReadSender) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonReply = buttonReply;
    this.buttonTranslate = buttonTranslate;
    this.tvMessageReadDatetime = tvMessageReadDatetime;
    this.tvMessageReadMessagetext = tvMessageReadMessagetext;
    this.tvMessageReadSender = tvMessageReadSender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageReadActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageReadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's root rather than the parent. When
    // attachToParent is true, the root is added as the parent's last child, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.layout_message_read_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageReadActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a failed lookup it is the only record of which
    // view was missing.
    int id;
    // The order of lookups decides which id is reported: with both button_reply and
    // tv_message_read_sender absent, only button_reply is named.
    missingId: {
      id = R.id.button_delete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_reply;
      Button buttonReply = ViewBindings.findChildViewById(rootView, id);
      if (buttonReply == null) {
        break missingId;
      }

      id = R.id.button_translate;
      Button buttonTranslate = ViewBindings.findChildViewById(rootView, id);
      if (buttonTranslate == null) {
        break missingId;
      }

      id = R.id.tv_message_read_datetime;
      TextView tvMessageReadDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageReadDatetime == null) {
        break missingId;
      }

      id = R.id.tv_message_read_messagetext;
      TextView tvMessageReadMessagetext = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageReadMessagetext == null) {
        break missingId;
      }

      id = R.id.tv_message_read_sender;
      TextView tvMessageReadSender = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageReadSender == null) {
        break missingId;
      }

      return new LayoutMessageReadActivityBinding((LinearLayout) rootView, buttonDelete,
          buttonReply, buttonTranslate, tvMessageReadDatetime, tvMessageReadMessagetext,
          tvMessageReadSender);
    }
    // getResourceName renders the numeric id as its package:type/entry name, so the message shows
    // a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
