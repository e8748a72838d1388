/*
 * Gives typed access to the close and snooze buttons, the task list and the reminder container of
 * the task overview layout. It also exposes root, the same LinearLayout that getRoot returns.
 * inflate inflates the layout and hands its root to bind. bind looks up the four children in field
 * order and throws a NullPointerException naming the first missing one. The root is cast only
 * after all four lookups succeed.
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

public final class LayoutTaskOverviewActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button to close task overview
   */
  @NonNull
  public final Button buttonClose;

  /**
   * The button to snooze (postpone) a task
   */
  @NonNull
  public final Button buttonSnooze;

  /**
   * The ListView to display tasks
   */
  @NonNull
  public final ListView list;

  /**
   * A LinearLayout found by the reminder_container id inside the root.
   */
  @NonNull
  public final LinearLayout reminderContainer;

  /**
   * Holds the same LinearLayout object as rootView.
   */
  @NonNull
  public final LinearLayout root;

  private LayoutTaskOverviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonClose, @NonNull Button buttonSnooze, @NonNull ListView list,
      @NonNull LinearLayout reminderContainer, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonSnooze = buttonSnooze;
    this.list = list;
    this.reminderContainer = reminderContainer;
    this.root = root;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskOverviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent only when attachToParent is true; in that case
   * parent must be non-null or addView throws.
   */
  @NonNull
  public static LayoutTaskOverviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_task_overview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskOverviewActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonSnooze;
      Button buttonSnooze = ViewBindings.findChildViewById(rootView, id);
      if (buttonSnooze == null) {
        break missingId;
      }

      // The list is looked up under the platform's android.R.id.list id, not an id from the app's
      // own R class.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.reminder_container;
      LinearLayout reminderContainer = ViewBindings.findChildViewById(rootView, id);
      if (reminderContainer == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing view is always reported
      // before any ClassCastException for a wrong root type.
      LinearLayout root = (LinearLayout) rootView;

      return new LayoutTaskOverviewActivityBinding((LinearLayout) rootView, buttonClose,
          buttonSnooze, list, reminderContainer, root);
    }
    // id holds the id of the failed lookup, which getResourceName turns into its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
