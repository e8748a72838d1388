/*
 * Binds R.layout.layout_test_app, whose LinearLayout root holds a Button and a TextView. bind
 * checks the button, reuses the root as testContainer and then checks the TextView. It returns a
 * binding whose getRoot and testContainer are the same object.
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

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTestAppBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout testContainer;

  @NonNull
  public final TextView textView;

  private LayoutTestAppBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull LinearLayout testContainer, @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.testContainer = testContainer;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTestAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTestAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the addView below is the only attach, and parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_test_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTestAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // testContainer is not looked up but taken from the root itself, so it cannot be missing and
      // needs no null check. A root that is not a LinearLayout therefore throws ClassCastException
      // here, before the TextView is checked.
      LinearLayout testContainer = (LinearLayout) rootView;

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutTestAppBinding((LinearLayout) rootView, button, testContainer, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
