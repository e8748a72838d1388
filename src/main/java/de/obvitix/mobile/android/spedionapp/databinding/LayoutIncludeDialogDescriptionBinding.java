/*
 * Binds the layout_include_dialog_description layout, a ScrollView root around one description
 * TextView. bind finds that TextView by ID and wraps both views; if it is missing, a
 * NullPointerException names the ID instead of returning a partial binding.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeDialogDescriptionBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvDialogDesc;

  private LayoutIncludeDialogDescriptionBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvDialogDesc) {
    this.rootView = rootView;
    this.tvDialogDesc = tvDialogDesc;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeDialogDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeDialogDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; when attachToParent is true the root is added by hand
    // and parent must not be null.
    View root = inflater.inflate(R.layout.layout_include_dialog_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeDialogDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_dialog_desc;
      TextView tvDialogDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView and throws ClassCastException
      // otherwise.
      return new LayoutIncludeDialogDescriptionBinding((ScrollView) rootView, tvDialogDesc);
    }
    // With one lookup, id here can only be R.id.tv_dialog_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
