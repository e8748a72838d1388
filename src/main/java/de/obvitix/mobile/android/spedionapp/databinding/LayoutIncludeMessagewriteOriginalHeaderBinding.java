/*
 * Binds the header layout shown above an original message, a LinearLayout root with one TextView.
 * inflate creates it and passes it to bind. bind finds the TextView by ID and throws a
 * NullPointerException naming that ID when it is absent.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeMessagewriteOriginalHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child exposed. The root has no field of its own beyond getRoot.
   */
  @NonNull
  public final TextView msgOriginalHeader;

  private LayoutIncludeMessagewriteOriginalHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView msgOriginalHeader) {
    this.rootView = rootView;
    this.msgOriginalHeader = msgOriginalHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeMessagewriteOriginalHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeMessagewriteOriginalHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_messagewrite_original_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeMessagewriteOriginalHeaderBinding bind(@NonNull View rootView) {
    // If the lookup fails, id is R.id.msg_original_header, and that name goes into the exception
    // message.
    int id;
    missingId: {
      id = R.id.msg_original_header;
      TextView msgOriginalHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (msgOriginalHeader == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after the lookup succeeds, so a wrong root type
      // surfaces as ClassCastException at this point.
      return new LayoutIncludeMessagewriteOriginalHeaderBinding((LinearLayout) rootView,
          msgOriginalHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
