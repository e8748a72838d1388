/*
 * Wraps the attachment list row layout, whose root is an AttachmentItemView. No child views are
 * exposed. inflate creates the view and bind simply casts it, so getRoot is the only access the
 * holder gives.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentItemView;

public final class LayoutAttachmentListItemBinding {
  @NonNull
  private final AttachmentItemView rootView;

  private LayoutAttachmentListItemBinding(@NonNull AttachmentItemView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public AttachmentItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. addView does that only when attachToParent is true,
    // which fails if parent is null.
    View root = inflater.inflate(R.layout.layout_attachment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentListItemBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null root would be stored
    // quietly. Here it fails at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AttachmentItemView throws ClassCastException.
    return new LayoutAttachmentListItemBinding((AttachmentItemView) rootView);
  }
}
