/*
 * Binds a LinearLayout root and one custom AttachmentItemView child, and exposes the root twice:
 * through getRoot() and as attachmentContainer. bind needs only one lookup, so the only
 * missing-view failure it can report is for attachment_item.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentItemView;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeAttachmentViewBinding {
  private final LinearLayout rootView;

  /**
   * Assigned from the root in bind rather than looked up, so it is the same object as rootView.
   */
  public final LinearLayout attachmentContainer;

  public final AttachmentItemView attachmentItem;

  private LayoutIncludeAttachmentViewBinding(LinearLayout rootView,
      LinearLayout attachmentContainer, AttachmentItemView attachmentItem) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.attachmentItem = attachmentItem;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutIncludeAttachmentViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutIncludeAttachmentViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_attachment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutIncludeAttachmentViewBinding bind(View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws a ClassCastException
      // before attachment_item is checked.
      LinearLayout attachmentContainer = (LinearLayout) rootView;

      id = R.id.attachment_item;
      // The cast requires the view under attachment_item to be an AttachmentItemView or a subclass
      // of it; any other class throws a ClassCastException, not the missing-view error.
      AttachmentItemView attachmentItem = (AttachmentItemView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentItem == null) {
        break missingId;
      }

      return new LayoutIncludeAttachmentViewBinding((LinearLayout) rootView, attachmentContainer,
          attachmentItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
