/*
 * Binds the progress layout rooted at a RelativeLayout: two text views plus a nested
 * color-changing bar, whose own binding is built from the child found under progressBar1. bind
 * looks up endText, progressBar1 and startText in that order and stops at the first missing one.
 * It then throws a NullPointerException with that view's resource name. inflate only creates the
 * view tree and delegates to bind.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for {@code R.layout.layout_include_progressbar}.
 */
public final class LayoutIncludeProgressbarBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout as the root, not a child found by id.
   */
  @NonNull
  public final RelativeLayout LinearLayout1;

  @NonNull
  public final TextView endText;

  @NonNull
  public final LayoutIncludeColorChangingBarBinding progressBar1;

  @NonNull
  public final TextView startText;

  private LayoutIncludeProgressbarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout LinearLayout1, @NonNull TextView endText,
      @NonNull LayoutIncludeColorChangingBarBinding progressBar1, @NonNull TextView startText) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.endText = endText;
    this.progressBar1 = progressBar1;
    this.startText = startText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, because the parent is used only for
    // layout params during inflation.
    View root = inflater.inflate(R.layout.layout_include_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeProgressbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RelativeLayout LinearLayout1 = (RelativeLayout) rootView;

      id = R.id.endText;
      TextView endText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      // Looked up as a plain View and handed to the nested binding's bind as the included layout's
      // root.
      View progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }
      // The nested binding is built before startText is checked, so it is dropped if that later
      // lookup fails.
      LayoutIncludeColorChangingBarBinding binding_progressBar1 = LayoutIncludeColorChangingBarBinding.bind(progressBar1);

      id = R.id.startText;
      TextView startText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field is non-null.
      return new LayoutIncludeProgressbarBinding((RelativeLayout) rootView, LinearLayout1, endText,
          binding_progressBar1, startText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
