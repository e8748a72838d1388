/*
 * Builds or wraps one attachment row: a LinearLayout with name, size, download state and progress
 * views. Both inflate overloads hand the new tree to bind, which looks up eight required children
 * in a fixed order. If all are found, it builds the holder through the private constructor;
 * otherwise it throws NullPointerException naming the first missing id. Callers then update the
 * public fields directly.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutAttachmentItemViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final TextView attachmentSize;

  @NonNull
  public final TextView downloadBytesComplete;

  @NonNull
  public final LinearLayout downloadBytesContainer;

  @NonNull
  public final TextView downloadBytesDownloaded;

  @NonNull
  public final TextView downloadPercentage;

  @NonNull
  public final TextView downloadState;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Private, so bind is the only way in, and it passes only non-null views.
   */
  private LayoutAttachmentItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachmentName, @NonNull TextView attachmentSize,
      @NonNull TextView downloadBytesComplete, @NonNull LinearLayout downloadBytesContainer,
      @NonNull TextView downloadBytesDownloaded, @NonNull TextView downloadPercentage,
      @NonNull TextView downloadState, @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
    this.downloadBytesComplete = downloadBytesComplete;
    this.downloadBytesContainer = downloadBytesContainer;
    this.downloadBytesDownloaded = downloadBytesDownloaded;
    this.downloadPercentage = downloadPercentage;
    this.downloadState = downloadState;
    this.progressbar = progressbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent just provides layout parameters, and the row
    // is added below only when attachToParent is set, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_attachment_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run from attachment_name to progressbar. When several ids are missing, the error
    // names whichever comes first in this order. For example, with both download_state and
    // progressbar absent, it reports download_state.
    missingId: {
      id = R.id.attachment_name;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_size;
      TextView attachmentSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
        break missingId;
      }

      id = R.id.download_bytes_complete;
      TextView downloadBytesComplete = ViewBindings.findChildViewById(rootView, id);
      if (downloadBytesComplete == null) {
        break missingId;
      }

      id = R.id.download_bytes_container;
      // The found view is cast to LinearLayout when it is assigned, so a view of another type
      // under this id throws ClassCastException instead of being reported as missing.
      LinearLayout downloadBytesContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadBytesContainer == null) {
        break missingId;
      }

      id = R.id.download_bytes_downloaded;
      TextView downloadBytesDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (downloadBytesDownloaded == null) {
        break missingId;
      }

      id = R.id.download_percentage;
      TextView downloadPercentage = ViewBindings.findChildViewById(rootView, id);
      if (downloadPercentage == null) {
        break missingId;
      }

      id = R.id.download_state;
      TextView downloadState = ViewBindings.findChildViewById(rootView, id);
      if (downloadState == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // It must be a ProgressBar or a subclass, or the assignment fails the same way.
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type shows up only after all eight children were
      // found.
      return new LayoutAttachmentItemViewBinding((LinearLayout) rootView, attachmentName,
          attachmentSize, downloadBytesComplete, downloadBytesContainer, downloadBytesDownloaded,
          downloadPercentage, downloadState, progressbar);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
