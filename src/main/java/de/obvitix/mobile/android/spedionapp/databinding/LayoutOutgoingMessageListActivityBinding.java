/*
 * Holds a typed reference to the single ListView of the outgoing message list layout, whose root
 * is a LinearLayout. inflate builds the view tree and passes its root to bind, which finds the
 * list by ID and wraps it together with the root.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutOutgoingMessageListActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  private LayoutOutgoingMessageListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOutgoingMessageListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no container layout params and stays detached, so
    // the caller must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOutgoingMessageListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_outgoing_message_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOutgoingMessageListActivityBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, the exception below is thrown.
    int id;
    missingId: {
      // The list uses the platform ID android.R.id.list rather than an app ID, so a failed lookup
      // makes the message name the framework resource android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new LayoutOutgoingMessageListActivityBinding((LinearLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
