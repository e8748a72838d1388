/*
 * Binds the layout_include_text_with_header layout. inflate builds the view tree and passes its
 * root to bind, which finds the single TextView with id text below a TextWithHeaderView root. The
 * result keeps that root and the text view, and neither field changes after construction.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.TextWithHeaderView;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeTextWithHeaderBinding {

  /**
   * The root {@link TextWithHeaderView view}.
   */
  @NonNull
  private final TextWithHeaderView rootView;

  @NonNull
  public final TextView text;

  private LayoutIncludeTextWithHeaderBinding(@NonNull final TextWithHeaderView rootView,
      @NonNull final TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public TextWithHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTextWithHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTextWithHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.layout_include_text_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTextWithHeaderBinding bind(@NonNull final View rootView) {
    int id;
    // Only one child is required here. If it is missing, id still holds R.id.text and the
    // exception below names it.
    missingId: {
      id = R.id.text;
      final TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after the child lookup succeeds. A root of the wrong type that also
      // lacks the child therefore fails with the missing-id NullPointerException, not a
      // ClassCastException.
      return new LayoutIncludeTextWithHeaderBinding((TextWithHeaderView) rootView, text);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root as a plain {@link View}.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }
}
