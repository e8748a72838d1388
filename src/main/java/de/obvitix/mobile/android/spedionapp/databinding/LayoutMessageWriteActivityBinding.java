/*
 * Binds the layout_message_write_activity layout. It holds two image buttons, two buttons, an edit
 * text, a linear layout, a text view, and an included header wrapped in its own
 * LayoutIncludeHeaderWithBorderAndAddButtonBinding. inflate delegates to bind, which looks the
 * views up in declaration order and throws on the first one missing. The included header is first
 * checked as a plain View and only then handed to the nested binding's bind, so a missing header
 * and a fault inside the header surface at different steps.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutMessageWriteActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnMessagewriteAddPos;

  @NonNull
  public final AppCompatImageButton btnMessagewriteAttachment;

  @NonNull
  public final Button btnMessagewriteDelete;

  @NonNull
  public final Button btnMessagewriteSend;

  @NonNull
  public final EditText etMessagewriteText;

  @NonNull
  public final LinearLayout messagewriteOriginalContainer;

  @NonNull
  public final TextView messagewriteOriginalMessage;

  /**
   * Unlike the other fields, this holds a binding rather than a view; the header's own views are
   * reached through it.
   */
  @NonNull
  public final LayoutIncludeHeaderWithBorderAndAddButtonBinding messagewriteRecieverHeader;

  private LayoutMessageWriteActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnMessagewriteAddPos,
      @NonNull AppCompatImageButton btnMessagewriteAttachment,
      @NonNull Button btnMessagewriteDelete, @NonNull Button btnMessagewriteSend,
      @NonNull EditText etMessagewriteText, @NonNull LinearLayout messagewriteOriginalContainer,
      @NonNull TextView messagewriteOriginalMessage,
      @NonNull LayoutIncludeHeaderWithBorderAndAddButtonBinding messagewriteRecieverHeader) {
    this.rootView = rootView;
    this.btnMessagewriteAddPos = btnMessagewriteAddPos;
    this.btnMessagewriteAttachment = btnMessagewriteAttachment;
    this.btnMessagewriteDelete = btnMessagewriteDelete;
    this.btnMessagewriteSend = btnMessagewriteSend;
    this.etMessagewriteText = etMessagewriteText;
    this.messagewriteOriginalContainer = messagewriteOriginalContainer;
    this.messagewriteOriginalMessage = messagewriteOriginalMessage;
    this.messagewriteRecieverHeader = messagewriteRecieverHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageWriteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageWriteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is this layout's root and the
    // cast in bind applies to it; attaching, if asked for, happens by hand.
    View root = inflater.inflate(R.layout.layout_message_write_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageWriteActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_messagewrite_add_pos;
      AppCompatImageButton btnMessagewriteAddPos = ViewBindings.findChildViewById(rootView, id);
      if (btnMessagewriteAddPos == null) {
        break missingId;
      }

      id = R.id.btn_messagewrite_attachment;
      AppCompatImageButton btnMessagewriteAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnMessagewriteAttachment == null) {
        break missingId;
      }

      id = R.id.btn_messagewrite_delete;
      Button btnMessagewriteDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnMessagewriteDelete == null) {
        break missingId;
      }

      id = R.id.btn_messagewrite_send;
      Button btnMessagewriteSend = ViewBindings.findChildViewById(rootView, id);
      if (btnMessagewriteSend == null) {
        break missingId;
      }

      id = R.id.et_messagewrite_text;
      EditText etMessagewriteText = ViewBindings.findChildViewById(rootView, id);
      if (etMessagewriteText == null) {
        break missingId;
      }

      id = R.id.messagewrite_original_container;
      LinearLayout messagewriteOriginalContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagewriteOriginalContainer == null) {
        break missingId;
      }

      id = R.id.messagewrite_original_message;
      TextView messagewriteOriginalMessage = ViewBindings.findChildViewById(rootView, id);
      if (messagewriteOriginalMessage == null) {
        break missingId;
      }

      id = R.id.messagewrite_reciever_header;
      // Typed as View because the id belongs to an included layout; here only its presence is
      // checked, and its children are checked by the nested bind on the next line.
      View messagewriteRecieverHeader = ViewBindings.findChildViewById(rootView, id);
      if (messagewriteRecieverHeader == null) {
        break missingId;
      }
      // Whatever the nested bind throws is not caught here and leaves this method as it is; no
      // instance of this class is built in that case.
      LayoutIncludeHeaderWithBorderAndAddButtonBinding binding_messagewriteRecieverHeader = LayoutIncludeHeaderWithBorderAndAddButtonBinding.bind(messagewriteRecieverHeader);

      // Reached only once all eight lookups and the nested bind have succeeded.
      return new LayoutMessageWriteActivityBinding((LinearLayout) rootView, btnMessagewriteAddPos,
          btnMessagewriteAttachment, btnMessagewriteDelete, btnMessagewriteSend, etMessagewriteText,
          messagewriteOriginalContainer, messagewriteOriginalMessage,
          binding_messagewriteRecieverHeader);
    }
    // id still holds the id of the failed lookup; for the header that is
    // messagewrite_reciever_header itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
