/*
 * Binds a layout whose whole content is one AppCompatCheckedTextView, so the root and
 * txtActionSingleChoice are the same view. inflate passes the new view to bind, which only checks
 * it for null and casts it; no child lookup takes place.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutActionMultibleChoiceBinding {
  @NonNull
  private final AppCompatCheckedTextView rootView;

  @NonNull
  public final AppCompatCheckedTextView txtActionSingleChoice;

  private LayoutActionMultibleChoiceBinding(@NonNull AppCompatCheckedTextView rootView,
      @NonNull AppCompatCheckedTextView txtActionSingleChoice) {
    this.rootView = rootView;
    this.txtActionSingleChoice = txtActionSingleChoice;
  }

  @NonNull
  public AppCompatCheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionMultibleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionMultibleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the checked text view itself is returned; with attachToParent true the
    // parent must not be null.
    View root = inflater.inflate(R.layout.layout_action_multible_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionMultibleChoiceBinding bind(@NonNull View rootView) {
    // Explicit null check, since no child lookup would otherwise fail first; the message is just
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the checked text view; a root of another class throws ClassCastException.
    AppCompatCheckedTextView txtActionSingleChoice = (AppCompatCheckedTextView) rootView;

    return new LayoutActionMultibleChoiceBinding((AppCompatCheckedTextView) rootView,
        txtActionSingleChoice);
  }
}
