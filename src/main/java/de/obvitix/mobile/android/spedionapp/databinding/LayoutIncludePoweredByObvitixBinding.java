/*
 * Wraps a layout whose single view is a TextView. The root itself is exposed both through getRoot
 * and as txtPoweredByObvitix, so the two always refer to the same object. inflate builds the view
 * from the layout resource and hands it to bind, which does no child lookup and so never reports a
 * missing id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * ViewBinding class for {@code R.layout.layout_include_powered_by_obvitix}.
 */
public final class LayoutIncludePoweredByObvitixBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView txtPoweredByObvitix;

  private LayoutIncludePoweredByObvitixBinding(@NonNull TextView rootView,
      @NonNull TextView txtPoweredByObvitix) {
    this.rootView = rootView;
    this.txtPoweredByObvitix = txtPoweredByObvitix;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludePoweredByObvitixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludePoweredByObvitixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_powered_by_obvitix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludePoweredByObvitixBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts and yield a binding whose views are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not searched, so a root that is not a TextView fails here with
    // ClassCastException.
    TextView txtPoweredByObvitix = (TextView) rootView;

    return new LayoutIncludePoweredByObvitixBinding((TextView) rootView, txtPoweredByObvitix);
  }
}
