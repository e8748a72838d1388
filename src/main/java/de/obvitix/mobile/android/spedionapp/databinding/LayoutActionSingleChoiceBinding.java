/*
 * Binds a layout made of a single AppCompatCheckedTextView, exposing it both as the root and as
 * txtActionSingleChoice. Both inflate overloads call bind, which rejects a null view and casts the
 * root; there are no child ids to resolve, so no missing-id error can occur.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutActionSingleChoiceBinding {
  @NonNull
  private final AppCompatCheckedTextView rootView;

  @NonNull
  public final AppCompatCheckedTextView txtActionSingleChoice;

  private LayoutActionSingleChoiceBinding(@NonNull AppCompatCheckedTextView rootView,
      @NonNull AppCompatCheckedTextView txtActionSingleChoice) {
    this.rootView = rootView;
    this.txtActionSingleChoice = txtActionSingleChoice;
  }

  @NonNull
  public AppCompatCheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the checked text view, not the parent; a
    // requested attach then calls addView on the parent.
    View root = inflater.inflate(R.layout.layout_action_single_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionSingleChoiceBinding bind(@NonNull View rootView) {
    // Without child lookups this is the only guard; a null view throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view fills both fields, so changing its checked state through either reference
    // affects one widget.
    AppCompatCheckedTextView txtActionSingleChoice = (AppCompatCheckedTextView) rootView;

    return new LayoutActionSingleChoiceBinding((AppCompatCheckedTextView) rootView,
        txtActionSingleChoice);
  }
}
