/*
 * Holds the views of the flashlight layout, found once by id so callers skip repeated lookups.
 * inflate builds the layout and hands the root to bind. bind looks up each required view in turn
 * and fails with a NullPointerException naming the first id it cannot find. getRoot returns the
 * root LinearLayout.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * Binding for activity_flashlight: the on/off toggle, the text shown when no flash can be used and
 * the camera preview surface that the flash needs on some devices.
 */
public final class ActivityFlashlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SurfaceView surfaceViewFlash;

  @NonNull
  public final TextView textViewFlashNotAvailable;

  @NonNull
  public final ToggleButton toggleButtonFlashlightOnOff;

  private ActivityFlashlightBinding(@NonNull LinearLayout rootView,
      @NonNull SurfaceView surfaceViewFlash, @NonNull TextView textViewFlashNotAvailable,
      @NonNull ToggleButton toggleButtonFlashlightOnOff) {
    this.rootView = rootView;
    this.surfaceViewFlash = surfaceViewFlash;
    this.textViewFlashNotAvailable = textViewFlashNotAvailable;
    this.toggleButtonFlashlightOnOff = toggleButtonFlashlightOnOff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashlightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_flashlight, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashlightBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // message below names the missing view.
    missingId: {
      id = R.id.surfaceViewFlash;
      SurfaceView surfaceViewFlash = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewFlash == null) {
        break missingId;
      }

      id = R.id.text_view_flash_not_available;
      TextView textViewFlashNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewFlashNotAvailable == null) {
        break missingId;
      }

      id = R.id.toggle_button_flashlight_on_off;
      ToggleButton toggleButtonFlashlightOnOff = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonFlashlightOnOff == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityFlashlightBinding((LinearLayout) rootView, surfaceViewFlash,
          textViewFlashNotAvailable, toggleButtonFlashlightOnOff);
    }
    // Turns the numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
