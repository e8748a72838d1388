/*
 * Binds a layout whose only referenced view is its LinearLayout root, so bind does no child
 * lookups and builds the instance directly.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutHelpDownloadActivityBinding {
  private final LinearLayout rootView;

  private LayoutHelpDownloadActivityBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutHelpDownloadActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutHelpDownloadActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_help_download_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutHelpDownloadActivityBinding bind(View rootView) {
    // With no child lookups there is no id to name, so a null root is reported under the name
    // rootView. A root that is not a LinearLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutHelpDownloadActivityBinding((LinearLayout) rootView);
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
