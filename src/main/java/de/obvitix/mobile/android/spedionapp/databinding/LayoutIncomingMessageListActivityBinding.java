/*
 * Binds the layout_incoming_message_list_activity layout, a LinearLayout root holding a ListView,
 * to typed fields. inflate inflates the layout and passes its root to bind. bind finds the
 * ListView and wraps both views, or throws NullPointerException naming the id it could not find.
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

public final class LayoutIncomingMessageListActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  private LayoutIncomingMessageListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static LayoutIncomingMessageListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncomingMessageListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches; calling with attachToParent true and a null parent fails
    // at parent.addView.
    View root = inflater.inflate(R.layout.layout_incoming_message_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncomingMessageListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the platform's android.R.id.list, not an app id, so a failure message would name
      // android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutIncomingMessageListActivityBinding((LinearLayout) rootView, list);
    }
    // Only reached by the break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
