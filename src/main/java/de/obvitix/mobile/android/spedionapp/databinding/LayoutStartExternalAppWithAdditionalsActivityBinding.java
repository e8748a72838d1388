/*
 * Exposes the button6 button and the textView7 text view of the external-app-with-additionals
 * layout, whose root is a LinearLayout. inflate creates the view tree and passes its root to bind.
 * bind looks up both children and throws a NullPointerException naming the first one absent.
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

public final class LayoutStartExternalAppWithAdditionalsActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button6;

  @NonNull
  public final TextView textView7;

  private LayoutStartExternalAppWithAdditionalsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button button6, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.button6 = button6;
    this.textView7 = textView7;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStartExternalAppWithAdditionalsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then calls parent.addView itself when attachToParent is true.
   * parent must be non-null in that case, and the returned root is the layout root, not the
   * parent.
   */
  @NonNull
  public static LayoutStartExternalAppWithAdditionalsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_start_external_app_with_additionals_activity,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStartExternalAppWithAdditionalsActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // button6 is checked before textView7. If both are missing, the message names only button6,
    // since id still holds its value when the block breaks.
    missingId: {
      id = R.id.button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after both lookups succeed and throws
      // ClassCastException for any other root type.
      return new LayoutStartExternalAppWithAdditionalsActivityBinding((LinearLayout) rootView,
          button6, textView7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
