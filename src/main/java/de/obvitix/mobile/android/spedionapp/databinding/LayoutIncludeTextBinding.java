/*
 * Wraps a layout made of one TextView that serves both as the root and as listComplexCaption.
 * inflate creates the view from the layout resource and optionally adds it to the given parent.
 * bind then casts the root without any id lookup, so the only failures are a null root or a root
 * that is not a TextView.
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
 * ViewBinding class for {@code R.layout.layout_include_text}.
 */
public final class LayoutIncludeTextBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView listComplexCaption;

  private LayoutIncludeTextBinding(@NonNull TextView rootView,
      @NonNull TextView listComplexCaption) {
    this.rootView = rootView;
    this.listComplexCaption = listComplexCaption;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTextBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and produce a binding with null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView listComplexCaption = (TextView) rootView;

    return new LayoutIncludeTextBinding((TextView) rootView, listComplexCaption);
  }
}
