/*
 * Binds the layout_camera_document_scan_preview_activity layout: three buttons, an image view and
 * four text views under a LinearLayout root. Either inflate method builds the tree and passes its
 * root to bind. bind finds the eight children one at a time, in field declaration order, and gives
 * them to the private constructor. A missing child ends bind with a NullPointerException carrying
 * the resource name of the first ID not found, so no instance has a null field.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutCameraDocumentScanPreviewActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final TextView numberPagesText;

  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final TextView textViewFileCreationTime;

  @NonNull
  public final TextView textViewFileName;

  @NonNull
  public final TextView textViewFileSize;

  /**
   * Private, so the only way to get an instance is bind on a tree that has all eight views.
   */
  private LayoutCameraDocumentScanPreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonNext, @NonNull Button buttonRetry,
      @NonNull TextView numberPagesText, @NonNull ImageView previewImageView,
      @NonNull TextView textViewFileCreationTime, @NonNull TextView textViewFileName,
      @NonNull TextView textViewFileSize) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonNext = buttonNext;
    this.buttonRetry = buttonRetry;
    this.numberPagesText = numberPagesText;
    this.previewImageView = previewImageView;
    this.textViewFileCreationTime = textViewFileCreationTime;
    this.textViewFileName = textViewFileName;
    this.textViewFileSize = textViewFileSize;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraDocumentScanPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraDocumentScanPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller asked to attach, so inflate returns the layout's
    // own root; parent only supplies the layout parameters.
    View root = inflater.inflate(R.layout.layout_camera_document_scan_preview_activity, parent, false);
    // Attaches by hand instead; with attachToParent true and parent null, this throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraDocumentScanPreviewActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // When a lookup returns null, break leaves id at that view's ID; if buttonBack and buttonNext
    // are present but buttonRetry is not, id is R.id.buttonRetry when control reaches the message.
    missingId: {
      id = R.id.buttonBack;
      Button buttonBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonRetry;
      Button buttonRetry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.numberPagesText;
      TextView numberPagesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberPagesText == null) {
        break missingId;
      }

      id = R.id.previewImageView;
      // If a view with this ID is not an ImageView, the cast throws ClassCastException instead of
      // the missing-view message.
      ImageView previewImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.textViewFileCreationTime;
      TextView textViewFileCreationTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFileCreationTime == null) {
        break missingId;
      }

      id = R.id.textViewFileName;
      TextView textViewFileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFileName == null) {
        break missingId;
      }

      id = R.id.textViewFileSize;
      TextView textViewFileSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFileSize == null) {
        break missingId;
      }

      return new LayoutCameraDocumentScanPreviewActivityBinding((LinearLayout) rootView, buttonBack,
          buttonNext, buttonRetry, numberPagesText, previewImageView, textViewFileCreationTime,
          textViewFileName, textViewFileSize);
    }
    // Resolved only on failure, so binding that succeeds does no name lookup; the name comes out
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
