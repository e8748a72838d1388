/*
 * Inflates or binds the layout_ecmr_inspection_activity resource and exposes its root twice: once
 * through getRoot and once as the container field, which are the same LinearLayout object. bind
 * searches only for error_text_view beneath the root, so that is the only identifier the exception
 * can report.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so only bind creates instances.
 */
public final class LayoutEcmrInspectionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView errorTextView;

  private LayoutEcmrInspectionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView errorTextView) {
    this.rootView = rootView;
    this.container = container;
    this.errorTextView = errorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcmrInspectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcmrInspectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ecmr_inspection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's own root, because inflate is called with attachToRoot false.
    return bind(root);
  }

  @NonNull
  public static LayoutEcmrInspectionActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is made here: the root itself is cast and used as container, so this step needs
      // no null check. It throws ClassCastException if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.error_text_view;
      TextView errorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // The same object is passed as both rootView and container.
      return new LayoutEcmrInspectionActivityBinding((LinearLayout) rootView, container,
          errorTextView);
    }
    // Only error_text_view can be missing at this point, so the message always names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
