/*
 * Binds the layout_video_activity layout, whose root LinearLayout is itself the only bound view.
 * bind does no id lookups: it rejects a null root and stores the same LinearLayout both as
 * rootView and as layoutResultMapActivity.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutVideoActivityBinding {
  private final LinearLayout rootView;

  /**
   * Refers to the same object that getRoot returns.
   */
  public final LinearLayout layoutResultMapActivity;

  private LayoutVideoActivityBinding(LinearLayout rootView,
      LinearLayout layoutResultMapActivity) {
    this.rootView = rootView;
    this.layoutResultMapActivity = layoutResultMapActivity;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutVideoActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout parameters, then adds the root only when attachToParent is
   * true, which needs a non-null parent.
   */
  public static LayoutVideoActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_video_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutVideoActivityBinding bind(View rootView) {
    // This explicit check replaces the failure that an id lookup would give; the message is just
    // the parameter name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout layoutResultMapActivity = (LinearLayout) rootView;

    return new LayoutVideoActivityBinding((LinearLayout) rootView, layoutResultMapActivity);
  }

  public View getRootView() {
    return getRoot();
  }
}
