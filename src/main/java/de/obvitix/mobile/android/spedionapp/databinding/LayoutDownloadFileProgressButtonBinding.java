/*
 * Binds the download button and progress bar of an inflated layout into typed fields. Inflation
 * always ends in bind, which resolves btn_download and then progressBar. It throws, naming the
 * first id not found, before any binding is built. The root must be a LinearLayout, since bind
 * casts it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDownloadFileProgressButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind is the only caller and supplies views already checked for null.
   */
  private LayoutDownloadFileProgressButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDownload, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadFileProgressButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadFileProgressButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so bind always receives the layout's own root, whether or
    // not a parent is given.
    View root = inflater.inflate(R.layout.layout_download_file_progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadFileProgressButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // If btn_download is absent, id still equals R.id.btn_download when the block is left, and
    // progressBar is never looked up.
    missingId: {
      Button btnDownload = ViewBindings.findChildViewById(rootView, id = R.id.btn_download);
      if (btnDownload == null) {
        break missingId;
      }

      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id = R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      return new LayoutDownloadFileProgressButtonBinding((LinearLayout) rootView, btnDownload,
          progressBar);
    }
    // getResourceName turns the numeric id into "package:type/entry" text so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
