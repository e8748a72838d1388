/*
 * Binds the message history layout, a LinearLayout root holding one history TextView. inflate
 * creates the hierarchy and delegates to bind. bind takes the container from the root and finds
 * the text view by ID, throwing a NullPointerException that names the ID if it is missing. Callers
 * write the history text into the TextView and use the container for the surrounding layout.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeMessagehistoryViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the root LinearLayout itself, assigned by the cast in bind and not found by ID.
   */
  @NonNull
  public final LinearLayout messagewriteHistoryContainer;

  @NonNull
  public final TextView messagewriteHistoryText;

  private LayoutIncludeMessagehistoryViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messagewriteHistoryContainer,
      @NonNull TextView messagewriteHistoryText) {
    this.rootView = rootView;
    this.messagewriteHistoryContainer = messagewriteHistoryContainer;
    this.messagewriteHistoryText = messagewriteHistoryText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeMessagehistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeMessagehistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here, and attaching happens in the next step when
    // requested. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_include_messagehistory_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeMessagehistoryViewBinding bind(@NonNull View rootView) {
    // Only one lookup can fail, so when the exception is thrown id is always
    // R.id.messagewrite_history_text.
    int id;
    missingId: {
      LinearLayout messagewriteHistoryContainer = (LinearLayout) rootView;

      id = R.id.messagewrite_history_text;
      TextView messagewriteHistoryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messagewriteHistoryText == null) {
        break missingId;
      }

      // The root is cast twice, once for the container above and once for rootView, and both casts
      // produce the same object.
      return new LayoutIncludeMessagehistoryViewBinding((LinearLayout) rootView,
          messagewriteHistoryContainer, messagewriteHistoryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
