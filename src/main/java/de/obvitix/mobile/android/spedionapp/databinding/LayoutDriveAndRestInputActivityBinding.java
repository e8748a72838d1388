/*
 * Binds the drive-and-rest input screen, whose root is a ConstraintLayout. Besides buttons, text
 * views, a reason field and a destination radio group with its two buttons, it holds a nested
 * binding for an included action bar. bind resolves the included action bar first and builds its
 * nested binding at once, then looks up the remaining views one by one. A missing view is reported
 * by its resource name, and a binding exists only when every lookup has succeeded.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDriveAndRestInputActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding, not a View; it is built from the view found under R.id.action_bar
   * during bind.
   */
  @NonNull
  public final LayoutIncludeObvitixActionbarBinding actionBar;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final EditText editTextReason;

  @NonNull
  public final RadioButton radioButtonDriversResidence;

  @NonNull
  public final RadioButton radioButtonOperationalCentre;

  @NonNull
  public final RadioGroup radioButtonsDestination;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Private; bind supplies the nested action bar binding plus nine views, all checked for null
   * first.
   */
  private LayoutDriveAndRestInputActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutIncludeObvitixActionbarBinding actionBar, @NonNull Button buttonCancel,
      @NonNull Button buttonSave, @NonNull TextView driverName, @NonNull EditText editTextReason,
      @NonNull RadioButton radioButtonDriversResidence,
      @NonNull RadioButton radioButtonOperationalCentre, @NonNull RadioGroup radioButtonsDestination,
      @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.driverName = driverName;
    this.editTextReason = editTextReason;
    this.radioButtonDriversResidence = radioButtonDriversResidence;
    this.radioButtonOperationalCentre = radioButtonOperationalCentre;
    this.radioButtonsDestination = radioButtonsDestination;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriveAndRestInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriveAndRestInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params without attaching;
    // attachment, if asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_drive_and_rest_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriveAndRestInputActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Each break below jumps to the throw after this block, leaving id set to the id of the view
    // that was not found.
    missingId: {
      // The included action bar is looked up as a plain View first, so its own binding can be
      // built from it.
      View actionBar = ViewBindings.findChildViewById(rootView, id = R.id.action_bar);
      if (actionBar == null) {
        break missingId;
      }
      // The nested bind runs before any other lookup here; if it throws, buttonCancel and the
      // later views are never searched.
      LayoutIncludeObvitixActionbarBinding actionBarBinding = LayoutIncludeObvitixActionbarBinding.bind(actionBar);

      Button buttonCancel = ViewBindings.findChildViewById(rootView, id = R.id.button_cancel);
      if (buttonCancel == null) {
        break missingId;
      }

      Button buttonSave = ViewBindings.findChildViewById(rootView, id = R.id.button_save);
      if (buttonSave == null) {
        break missingId;
      }

      TextView driverName = ViewBindings.findChildViewById(rootView, id = R.id.driver_name);
      if (driverName == null) {
        break missingId;
      }

      EditText editTextReason = ViewBindings.findChildViewById(rootView, id = R.id.editTextReason);
      if (editTextReason == null) {
        break missingId;
      }

      RadioButton radioButtonDriversResidence = ViewBindings.findChildViewById(rootView, id = R.id.radioButtonDriversResidence);
      if (radioButtonDriversResidence == null) {
        break missingId;
      }

      RadioButton radioButtonOperationalCentre = ViewBindings.findChildViewById(rootView, id = R.id.radioButtonOperationalCentre);
      if (radioButtonOperationalCentre == null) {
        break missingId;
      }

      // The group and its two radio buttons are each looked up from rootView like every other
      // view, not from one another.
      RadioGroup radioButtonsDestination = ViewBindings.findChildViewById(rootView, id = R.id.radio_buttons_destination);
      if (radioButtonsDestination == null) {
        break missingId;
      }

      TextView textView8 = ViewBindings.findChildViewById(rootView, id = R.id.textView8);
      if (textView8 == null) {
        break missingId;
      }

      TextView textView9 = ViewBindings.findChildViewById(rootView, id = R.id.textView9);
      if (textView9 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new LayoutDriveAndRestInputActivityBinding((ConstraintLayout) rootView, actionBarBinding,
          buttonCancel, buttonSave, driverName, editTextReason, radioButtonDriversResidence,
          radioButtonOperationalCentre, radioButtonsDestination, textView8, textView9);
    }
    // For example, if editTextReason is absent, id is R.id.editTextReason and the message ends
    // with its "<package>:id/editTextReason" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
