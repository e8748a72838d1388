/*
 * Binds R.layout.layout_text_view_activity, a LinearLayout root with an included action bar layout
 * and a TextView. The include is found by the ID ok and then bound by
 * LayoutIncludeObvitixActionbarBinding.bind, so the field ok holds a nested binding rather than a
 * view. The include is looked up first, then textView.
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

public final class LayoutTextViewActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutIncludeObvitixActionbarBinding ok;

  @NonNull
  public final TextView textView;

  private LayoutTextViewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutIncludeObvitixActionbarBinding ok, @NonNull TextView textView) {
    this.rootView = rootView;
    this.ok = ok;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextViewActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ok;
      // Kept as a plain View because the include's root type belongs to the nested binding; only
      // its presence is checked here.
      View ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }
      // If any view inside the include is missing, the nested bind throws its own exception, and
      // textView is never checked.
      LayoutIncludeObvitixActionbarBinding binding_ok = LayoutIncludeObvitixActionbarBinding.bind(ok);

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutTextViewActivityBinding((LinearLayout) rootView, binding_ok, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
