/*
 * Wraps layout_notification_activity_list_item: two image views and a text view under a
 * LinearLayout root, which is also exposed a second time as notificationContentView. inflate
 * builds the tree and bind resolves the children in order, throwing with the name of the first
 * missing id. The private constructor is reached only when all lookups succeed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutNotificationActivityListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout notificationContentView;

  @NonNull
  public final ImageView onClickIndicator;

  @NonNull
  public final TextView textView1;

  /**
   * Receives the root twice, once as rootView and once as notificationContentView.
   */
  private LayoutNotificationActivityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView1, @NonNull LinearLayout notificationContentView,
      @NonNull ImageView onClickIndicator, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.notificationContentView = notificationContentView;
    this.onClickIndicator = onClickIndicator;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationActivityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notification_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationActivityListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast and used, so notificationContentView and getRoot()
      // are the same view. The cast runs after the imageView1 lookup, so a non-LinearLayout root
      // with imageView1 missing reports the missing id rather than a ClassCastException.
      LinearLayout notificationContentView = (LinearLayout) rootView;

      id = R.id.onClickIndicator;
      ImageView onClickIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onClickIndicator == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new LayoutNotificationActivityListItemBinding((LinearLayout) rootView, imageView1,
          notificationContentView, onClickIndicator, textView1);
    }
    // Reached only through break, with id naming the first of the three looked-up views that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
