/*
 * Builds and binds the views of the activity_protected_document layout. inflate creates the layout
 * from the inflater and hands its root to bind. bind looks up every required child by id and keeps
 * the found views in public final fields, or throws a NullPointerException naming the first id it
 * could not find. getRoot returns the LinearLayout that bind was given.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * Binding for activity_protected_document: the progress container shown while the protected
 * document downloads, with its state text, progress bar and downloaded-bytes text.
 */
public final class ActivityProtectedDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerProgress;

  @NonNull
  public final ProgressBar progressBarAuthentication;

  @NonNull
  public final TextView textViewDownloadedBytes;

  @NonNull
  public final TextView textViewProgress;

  private ActivityProtectedDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerProgress, @NonNull ProgressBar progressBarAuthentication,
      @NonNull TextView textViewDownloadedBytes, @NonNull TextView textViewProgress) {
    this.rootView = rootView;
    this.containerProgress = containerProgress;
    this.progressBarAuthentication = progressBarAuthentication;
    this.textViewDownloadedBytes = textViewDownloadedBytes;
    this.textViewProgress = textViewProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProtectedDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProtectedDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach false and the root is added by hand afterwards, so
    // the root handed to bind is the layout's own LinearLayout and not the parent; attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_protected_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProtectedDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labeled block
    // leaves id at the first missing view, and the lines after the block turn it into a resource
    // name for the exception message.
    missingId: {
      id = R.id.container_progress;
      LinearLayout containerProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar_authentication;
      ProgressBar progressBarAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAuthentication == null) {
        break missingId;
      }

      id = R.id.text_view_downloaded_bytes;
      TextView textViewDownloadedBytes = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloadedBytes == null) {
        break missingId;
      }

      id = R.id.text_view_progress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; binding a view of another type
      // throws ClassCastException here.
      return new ActivityProtectedDocumentBinding((LinearLayout) rootView, containerProgress,
          progressBarAuthentication, textViewDownloadedBytes, textViewProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
