/*
 * Binds the roaming warning screen, whose LinearLayout root holds an included action bar and a
 * warning TextView. inflate builds the layout and passes its root to bind. bind finds both views,
 * wraps the action bar view in its own LayoutIncludeObvitixActionbarBinding, and throws with the
 * resource name of the first id it cannot find.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutRoamingWarningActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding object rather than a View, built by passing the view with id actionbar
   * to that class's bind.
   */
  @NonNull
  public final LayoutIncludeObvitixActionbarBinding actionbar;

  @NonNull
  public final TextView warning;

  private LayoutRoamingWarningActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutIncludeObvitixActionbarBinding actionbar, @NonNull TextView warning) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.warning = warning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoamingWarningActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoamingWarningActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind always gets this layout's root; the parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.layout_roaming_warning_activity, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoamingWarningActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // This runs only after the actionbar view was found, so the nested bind never gets null.
      // Anything it throws propagates before warning is looked up.
      LayoutIncludeObvitixActionbarBinding binding_actionbar = LayoutIncludeObvitixActionbarBinding.bind(actionbar);

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new LayoutRoamingWarningActivityBinding((LinearLayout) rootView, binding_actionbar,
          warning);
    }
    // id holds whichever of actionbar or warning failed first. A missing actionbar is reported
    // even when warning is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
