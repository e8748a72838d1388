/*
 * Wraps the layout_message_activity layout in an object that holds typed references to its root
 * LinearLayout and nine descendant views. Both inflate overloads end in bind. bind looks up each
 * required view by id in a fixed order and either builds the instance or throws, naming the first
 * id it could not find. The references are final and set once, so the object reflects the
 * hierarchy as it was when bind ran.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutMessageActivityBinding implements ViewBinding {
  /**
   * Outermost view of the layout; getRoot returns it as the view to show or to add to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout homeBtnMsgIncoming;

  @NonNull
  public final TextView homeBtnMsgOutgoing;

  @NonNull
  public final RelativeLayout homeBtnMsgOutgoingContainer;

  @NonNull
  public final TextView homeBtnMsgSend;

  @NonNull
  public final RelativeLayout homeBtnMsgSendContainer;

  @NonNull
  public final TextView homeBtnMsgTempSend;

  @NonNull
  public final RelativeLayout homeBtnMsgTempSendContainer;

  @NonNull
  public final AppCompatImageView widgetIcon;

  @NonNull
  public final TextView widgetLabel;

  /**
   * Private, so instances come only from bind, which has already ensured that every argument is
   * non-null.
   */
  private LayoutMessageActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout homeBtnMsgIncoming, @NonNull TextView homeBtnMsgOutgoing,
      @NonNull RelativeLayout homeBtnMsgOutgoingContainer, @NonNull TextView homeBtnMsgSend,
      @NonNull RelativeLayout homeBtnMsgSendContainer, @NonNull TextView homeBtnMsgTempSend,
      @NonNull RelativeLayout homeBtnMsgTempSendContainer, @NonNull AppCompatImageView widgetIcon,
      @NonNull TextView widgetLabel) {
    this.rootView = rootView;
    this.homeBtnMsgIncoming = homeBtnMsgIncoming;
    this.homeBtnMsgOutgoing = homeBtnMsgOutgoing;
    this.homeBtnMsgOutgoingContainer = homeBtnMsgOutgoingContainer;
    this.homeBtnMsgSend = homeBtnMsgSend;
    this.homeBtnMsgSendContainer = homeBtnMsgSendContainer;
    this.homeBtnMsgTempSend = homeBtnMsgTempSend;
    this.homeBtnMsgTempSendContainer = homeBtnMsgTempSendContainer;
    this.widgetIcon = widgetIcon;
    this.widgetLabel = widgetLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes are not turned into layout params, and
    // the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs,
    // rather than parent; parent still supplies the layout params. Attaching is done by hand
    // below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_message_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup either continues or breaks out of this block, so reaching the return means all
    // nine views exist. Example: if home_btn_msg_incoming is found but home_btn_msg_outgoing is
    // not, the break leaves id set to R.id.home_btn_msg_outgoing. The remaining ids are never
    // looked up, and the exception names that one.
    missingId: {
      id = R.id.home_btn_msg_incoming;
      LinearLayout homeBtnMsgIncoming = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnMsgIncoming == null) {
        break missingId;
      }

      id = R.id.home_btn_msg_outgoing;
      TextView homeBtnMsgOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnMsgOutgoing == null) {
        break missingId;
      }

      id = R.id.home_btn_msg_outgoing_container;
      RelativeLayout homeBtnMsgOutgoingContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnMsgOutgoingContainer == null) {
        break missingId;
      }

      id = R.id.home_btn_msg_send;
      TextView homeBtnMsgSend = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnMsgSend == null) {
        break missingId;
      }

      id = R.id.home_btn_msg_send_container;
      RelativeLayout homeBtnMsgSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnMsgSendContainer == null) {
        break missingId;
      }

      id = R.id.home_btn_msg_temp_send;
      TextView homeBtnMsgTempSend = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnMsgTempSend == null) {
        break missingId;
      }

      id = R.id.home_btn_msg_temp_send_container;
      RelativeLayout homeBtnMsgTempSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnMsgTempSendContainer == null) {
        break missingId;
      }

      id = R.id.widgetIcon;
      AppCompatImageView widgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      id = R.id.widgetLabel;
      TextView widgetLabel = ViewBindings.findChildViewById(rootView, id);
      if (widgetLabel == null) {
        break missingId;
      }

      // The cast requires the layout's outermost element to be a LinearLayout; otherwise a
      // ClassCastException is thrown here, after every lookup has already passed.
      return new LayoutMessageActivityBinding((LinearLayout) rootView, homeBtnMsgIncoming,
          homeBtnMsgOutgoing, homeBtnMsgOutgoingContainer, homeBtnMsgSend,
          homeBtnMsgSendContainer, homeBtnMsgTempSend, homeBtnMsgTempSendContainer, widgetIcon,
          widgetLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
