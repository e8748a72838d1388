/*
 * Connects the views of the connection-info layout to typed fields. inflate loads the layout and
 * hands its root to bind, which looks up five children by id and builds the binding, or throws
 * when one is absent. Four of the five children are included layouts, so bind passes each found
 * view to the bind method of its nested binding type and stores that object rather than the raw
 * view. Every field is final and set once in the private constructor, so a binding cannot exist
 * unless all children were found.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutConnectionInfoActivityBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the given view to LinearLayout, so a root
   * of another type fails with a ClassCastException.
   */
  private final LinearLayout rootView;

  public final LayoutIncludeConnectionInfoBinding connectionInfoError;

  public final LayoutIncludeConnectionInfoBinding connectionInfoOk;

  public final LinearLayout description;

  public final LayoutIncludeTextWithHeaderBinding info;

  public final LayoutIncludeTextWithHeaderBinding solution;

  private LayoutConnectionInfoActivityBinding(LinearLayout rootView,
      LayoutIncludeConnectionInfoBinding connectionInfoError,
      LayoutIncludeConnectionInfoBinding connectionInfoOk,
      LinearLayout description, LayoutIncludeTextWithHeaderBinding info,
      LayoutIncludeTextWithHeaderBinding solution) {
    this.rootView = rootView;
    this.connectionInfoError = connectionInfoError;
    this.connectionInfoOk = connectionInfoOk;
    this.description = description;
    this.info = info;
    this.solution = solution;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutConnectionInfoActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater even when not attaching, so the root's layout parameters
   * can be built from it; attachToParent true with a null parent fails at addView.
   */
  public static LayoutConnectionInfoActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_connection_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutConnectionInfoActivityBinding bind(View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below, so the exception names the
    // first missing id in lookup order.
    missingId: {
      id = R.id.connection_info_error;
      View connectionInfoError = ViewBindings.findChildViewById(rootView, id);
      if (connectionInfoError == null) {
        break missingId;
      }
      // The included view's root becomes a nested binding, and the field keeps that object, not
      // the view itself.
      LayoutIncludeConnectionInfoBinding _connection_info_error = LayoutIncludeConnectionInfoBinding.bind(connectionInfoError);

      id = R.id.connection_info_ok;
      View connectionInfoOk = ViewBindings.findChildViewById(rootView, id);
      if (connectionInfoOk == null) {
        break missingId;
      }
      LayoutIncludeConnectionInfoBinding _connection_info_ok = LayoutIncludeConnectionInfoBinding.bind(connectionInfoOk);

      id = R.id.description;
      LinearLayout description = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      LayoutIncludeTextWithHeaderBinding _info = LayoutIncludeTextWithHeaderBinding.bind(info);

      id = R.id.solution;
      View solution = ViewBindings.findChildViewById(rootView, id);
      if (solution == null) {
        break missingId;
      }
      LayoutIncludeTextWithHeaderBinding _solution = LayoutIncludeTextWithHeaderBinding.bind(solution);

      return new LayoutConnectionInfoActivityBinding((LinearLayout) rootView,
          _connection_info_error, _connection_info_ok, description, _info, _solution);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
