/*
 * Wraps the signature-buttons layout by exposing only its LinearLayout root; no child view has a
 * field here. inflate creates the tree from the layout resource, optionally attaches it, and
 * passes it to bind.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * ViewBinding class for {@code R.layout.layout_include_signature_buttons}.
 */
public final class LayoutIncludeSignatureButtonsBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutIncludeSignatureButtonsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeSignatureButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeSignatureButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding manually lets the parent supply layout params, while
    // the returned root stays this layout's own view.
    View root = inflater.inflate(R.layout.layout_include_signature_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeSignatureButtonsBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this null check and the LinearLayout cast are the only error paths.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutIncludeSignatureButtonsBinding((LinearLayout) rootView);
  }
}
