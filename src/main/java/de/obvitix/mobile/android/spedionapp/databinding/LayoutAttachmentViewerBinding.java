/*
 * Wraps the attachment viewer layout, whose root is a LinearLayout with no named children. inflate
 * builds the view, and bind checks it for null and casts it. getRoot then returns that one view.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutAttachmentViewerBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutAttachmentViewerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters. Attaching happens through addView, and only when
    // requested, so true with a null parent throws.
    View root = inflater.inflate(R.layout.layout_attachment_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentViewerBinding bind(@NonNull View rootView) {
    // The cast below would let null through, so null is rejected here with a NullPointerException
    // labelled "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the layout's root is not a LinearLayout.
    return new LayoutAttachmentViewerBinding((LinearLayout) rootView);
  }
}
