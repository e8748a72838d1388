/*
 * Inflates or binds the layout_ecmr_activity resource and holds final references to its three
 * Buttons and two TextViews, all of them required. Both inflate overloads pass the inflated root
 * to bind. bind looks up each view beneath that root and throws NullPointerException naming the
 * first one missing, so every field of a returned instance is set. The root must be a
 * LinearLayout.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class LayoutEcmrActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final TextView errorRemainingIntents;

  @NonNull
  public final TextView errorTextView;

  private LayoutEcmrActivityBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonContinue, @NonNull Button buttonRetry,
      @NonNull TextView errorRemainingIntents, @NonNull TextView errorTextView) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonContinue = buttonContinue;
    this.buttonRetry = buttonRetry;
    this.errorRemainingIntents = errorRemainingIntents;
    this.errorTextView = errorTextView;
  }

  /**
   * getRoot returns the same object that was passed to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcmrActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcmrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attachToRoot stays false so bind receives the
    // layout's root rather than the parent. Passing attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.layout_ecmr_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcmrActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_back;
      Button buttonBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_continue;
      Button buttonContinue = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_retry;
      Button buttonRetry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.error_remaining_intents;
      TextView errorRemainingIntents = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorRemainingIntents == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      TextView errorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed, so a wrong root type
      // raises ClassCastException here.
      return new LayoutEcmrActivityBinding((LinearLayout) rootView, buttonBack, buttonContinue,
          buttonRetry, errorRemainingIntents, errorTextView);
    }
    // This line runs only after a break, when id holds the view that was just found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
