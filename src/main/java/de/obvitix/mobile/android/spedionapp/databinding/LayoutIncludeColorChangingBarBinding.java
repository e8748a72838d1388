/*
 * Binds the layout_include_color_changing_bar layout, rooted in a ColorChangingProgressbar, to its
 * green, orange and red ProgressBar children. bind checks the three IDs in that order and returns
 * a binding only when all are found; otherwise the first missing one is named in a
 * NullPointerException.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.ColorChangingProgressbar;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeColorChangingBarBinding {
  @NonNull
  private final ColorChangingProgressbar rootView;

  @NonNull
  public final ProgressBar progressBarGreen;

  @NonNull
  public final ProgressBar progressBarOrange;

  @NonNull
  public final ProgressBar progressBarRed;

  private LayoutIncludeColorChangingBarBinding(@NonNull ColorChangingProgressbar rootView,
      @NonNull ProgressBar progressBarGreen, @NonNull ProgressBar progressBarOrange,
      @NonNull ProgressBar progressBarRed) {
    this.rootView = rootView;
    this.progressBarGreen = progressBarGreen;
    this.progressBarOrange = progressBarOrange;
    this.progressBarRed = progressBarRed;
  }

  @NonNull
  public ColorChangingProgressbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeColorChangingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeColorChangingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params here; a caller asking for attachment must also supply a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_include_color_changing_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeColorChangingBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides the reported ID: if both orange and red are missing, only
      // progressBarOrange is named.
      id = R.id.progressBarGreen;
      ProgressBar progressBarGreen = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarGreen == null) {
        break missingId;
      }

      id = R.id.progressBarOrange;
      ProgressBar progressBarOrange = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarOrange == null) {
        break missingId;
      }

      id = R.id.progressBarRed;
      ProgressBar progressBarRed = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarRed == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a
      // ColorChangingProgressbar; it runs only after all three children were found.
      return new LayoutIncludeColorChangingBarBinding((ColorChangingProgressbar) rootView,
          progressBarGreen, progressBarOrange, progressBarRed);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
