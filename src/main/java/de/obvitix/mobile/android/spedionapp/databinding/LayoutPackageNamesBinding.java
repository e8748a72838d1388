/*
 * Holds typed references to the ListView and the send and sort Buttons of the package names
 * layout, whose root is a LinearLayout. inflate builds the tree and passes its root to bind. bind
 * looks up each child by app ID and stores all three with the root in an immutable holder.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPackageNamesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final Button sortButton;

  private LayoutPackageNamesBinding(@NonNull LinearLayout rootView, @NonNull ListView list,
      @NonNull Button sendButton, @NonNull Button sortButton) {
    this.rootView = rootView;
    this.list = list;
    this.sendButton = sendButton;
    this.sortButton = sortButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPackageNamesBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and leaves the root detached, so the root gets
    // no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPackageNamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_package_names, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPackageNamesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    missingId: {
      // This list uses the app's own R.id.list, not the platform android.R.id.list that the
      // outgoing message layout uses.
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sortButton;
      Button sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      // Reaching here means all three lookups returned non-null; the root cast still requires a
      // LinearLayout.
      return new LayoutPackageNamesBinding((LinearLayout) rootView, list, sendButton, sortButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
