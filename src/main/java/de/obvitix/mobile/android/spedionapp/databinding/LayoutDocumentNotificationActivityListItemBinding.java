/*
 * Binds one row of the document notification list: an image, an indicator image, and labels for
 * the document name and its read confirmation. inflate creates the row from
 * R.layout.layout_document_notification_activity_list_item, and bind resolves four children by id,
 * stopping at the first one that is missing. The root LinearLayout is kept twice, as rootView and
 * as notificationContentView.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDocumentNotificationActivityListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as AppCompatImageView, so if the layout gave a plain ImageView for this
   * id, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageView1;

  /**
   * This is the same object as rootView; it is taken from the root, not looked up.
   */
  @NonNull
  public final LinearLayout notificationContentView;

  /**
   * The indicator is required like every other child, so bind fails if the layout drops it.
   */
  @NonNull
  public final ImageView onClickIndicator;

  @NonNull
  public final TextView textViewDocumentName;

  @NonNull
  public final TextView textViewReadConfirmation;

  private LayoutDocumentNotificationActivityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageView1, @NonNull LinearLayout notificationContentView,
      @NonNull ImageView onClickIndicator, @NonNull TextView textViewDocumentName,
      @NonNull TextView textViewReadConfirmation) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.notificationContentView = notificationContentView;
    this.onClickIndicator = onClickIndicator;
    this.textViewDocumentName = textViewDocumentName;
    this.textViewReadConfirmation = textViewReadConfirmation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentNotificationActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView. List rows are
   * normally inflated with the list as parent and false.
   */
  @NonNull
  public static LayoutDocumentNotificationActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_document_notification_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast right after imageView1 is found. So a root that is not a LinearLayout throws
   * ClassCastException, unless imageView1 is missing first and the NullPointerException comes
   * before it.
   */
  @NonNull
  public static LayoutDocumentNotificationActivityListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.imageView1;
      AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      LinearLayout notificationContentView = (LinearLayout) rootView;

      id = R.id.onClickIndicator;
      ImageView onClickIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onClickIndicator == null) {
        break missingId;
      }

      id = R.id.textViewDocumentName;
      TextView textViewDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDocumentName == null) {
        break missingId;
      }

      id = R.id.textViewReadConfirmation;
      TextView textViewReadConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (textViewReadConfirmation == null) {
        break missingId;
      }

      return new LayoutDocumentNotificationActivityListItemBinding((LinearLayout) rootView,
          imageView1, notificationContentView, onClickIndicator, textViewDocumentName,
          textViewReadConfirmation);
    }
    // For example, a row without the read-confirmation label gives a name ending in
    // id/textViewReadConfirmation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
