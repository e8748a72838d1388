/*
 * Binds the remote maintenance screen, whose root is a ConstraintLayout. The holder has two
 * buttons, an info text and an included action bar, which it exposes as a nested binding object
 * rather than as a bare view. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up the three direct views, then finds the include by ID and hands it to the nested
 * binding class's bind. Any absent ID at this level ends binding with a NullPointerException that
 * names it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutRemoteMaintenanceActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDialogOk;

  @NonNull
  public final Button btnDialogRestartRemoteMaintenance;

  @NonNull
  public final TextView infoTextView;

  /**
   * Holds the included action bar as its own binding. Its views are reached through this object's
   * fields rather than through fields on this class.
   */
  @NonNull
  public final LayoutIncludeObvitixActionbarBinding layoutObvitixActionbar;

  private LayoutRemoteMaintenanceActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDialogOk, @NonNull Button btnDialogRestartRemoteMaintenance,
      @NonNull TextView infoTextView,
      @NonNull LayoutIncludeObvitixActionbarBinding layoutObvitixActionbar) {
    this.rootView = rootView;
    this.btnDialogOk = btnDialogOk;
    this.btnDialogRestartRemoteMaintenance = btnDialogRestartRemoteMaintenance;
    this.infoTextView = infoTextView;
    this.layoutObvitixActionbar = layoutObvitixActionbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoteMaintenanceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoteMaintenanceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attachToRoot is false. The explicit addView
    // runs only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_remote_maintenance_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemoteMaintenanceActivityBinding bind(@NonNull View rootView) {
    int id;
    // The lookups share one error path: each null result breaks out of the block with id naming
    // the view that was not found. If both the info text and the action bar include are absent,
    // the message names infoTextView, because it is checked first.
    missingId: {
      id = R.id.btn_dialog_ok;
      Button btnDialogOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogOk == null) {
        break missingId;
      }

      id = R.id.btn_dialog_restart_remote_maintenance;
      Button btnDialogRestartRemoteMaintenance = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRestartRemoteMaintenance == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.layout_obvitix_actionbar;
      // The include is first found as a plain View. It is null-checked here like every other child
      // before it is passed on to be bound.
      View layoutObvitixActionbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutObvitixActionbar == null) {
        break missingId;
      }
      // Binding the include is delegated to the nested binding's bind, which receives the
      // include's root view. What that call requires of the included layout is decided there, not
      // in this method.
      LayoutIncludeObvitixActionbarBinding binding_layoutObvitixActionbar = LayoutIncludeObvitixActionbarBinding.bind(layoutObvitixActionbar);

      // Built only after all lookups and the nested bind return. The root must be a
      // ConstraintLayout, or this cast throws a ClassCastException.
      return new LayoutRemoteMaintenanceActivityBinding((ConstraintLayout) rootView, btnDialogOk,
          btnDialogRestartRemoteMaintenance, infoTextView, binding_layoutObvitixActionbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
