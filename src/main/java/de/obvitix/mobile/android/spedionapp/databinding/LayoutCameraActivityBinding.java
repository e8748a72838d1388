/*
 * Binds the layout_camera_activity layout, a RelativeLayout root with two text views, an image
 * button, a SurfaceView and an included action bar. bind looks up the views in order. For the
 * included part it hands the found view to the nested binding's own bind and stores that holder in
 * actionbar instead of a raw view. The first missing ID ends bind with a NullPointerException that
 * names it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutCameraActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView CameraLoadTxt;

  @NonNull
  public final AppCompatImageButton ImageCameraButton;

  /**
   * A holder, not a view: the action bar's own views are reached through its fields.
   */
  @NonNull
  public final LayoutIncludeObvitixActionbarBinding actionbar;

  @NonNull
  public final SurfaceView surfaceViewCamera;

  @NonNull
  public final TextView tvCameraError;

  private LayoutCameraActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView CameraLoadTxt, @NonNull AppCompatImageButton ImageCameraButton,
      @NonNull LayoutIncludeObvitixActionbarBinding actionbar,
      @NonNull SurfaceView surfaceViewCamera, @NonNull TextView tvCameraError) {
    this.rootView = rootView;
    this.CameraLoadTxt = CameraLoadTxt;
    this.ImageCameraButton = ImageCameraButton;
    this.actionbar = actionbar;
    this.surfaceViewCamera = surfaceViewCamera;
    this.tvCameraError = tvCameraError;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not parent, because attachToRoot is false; bind then requires that
    // root to be a RelativeLayout.
    View root = inflater.inflate(R.layout.layout_camera_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // id tracks the lookup in progress, so after a break the message names the first missing view
    // in the order CameraLoadTxt, ImageCameraButton, actionbar, surfaceViewCamera,
    // tv_camera_error.
    missingId: {
      id = R.id.CameraLoadTxt;
      TextView CameraLoadTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (CameraLoadTxt == null) {
        break missingId;
      }

      id = R.id.ImageCameraButton;
      AppCompatImageButton ImageCameraButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ImageCameraButton == null) {
        break missingId;
      }

      id = R.id.actionbar;
      // Looked up as a plain View because its children are bound by
      // LayoutIncludeObvitixActionbarBinding, not here.
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups and is not caught, so an exception from the nested bind
      // escapes here, bypassing the missing-ID message, even if surfaceViewCamera or
      // tv_camera_error is also missing.
      LayoutIncludeObvitixActionbarBinding actionbarBinding = LayoutIncludeObvitixActionbarBinding.bind(actionbar);

      id = R.id.surfaceViewCamera;
      SurfaceView surfaceViewCamera = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewCamera == null) {
        break missingId;
      }

      id = R.id.tv_camera_error;
      TextView tvCameraError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCameraError == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout, unlike the LinearLayout roots of the
      // other bindings here.
      return new LayoutCameraActivityBinding((RelativeLayout) rootView, CameraLoadTxt,
          ImageCameraButton, actionbarBinding, surfaceViewCamera, tvCameraError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
