/*
 * Binds the tire layout, a RelativeLayout root, to typed final fields. The fields cover an
 * included action bar, an axle container, a back and an OK button in a button bar, several info
 * and warning texts, a Flow helper, a ConstraintLayout holding three toggle buttons, and the
 * toggles themselves. inflate inflates the layout and passes its root to bind. bind resolves
 * fifteen ids one after another, wraps the included action bar in its own binding, and constructs
 * the object only if every lookup succeeds. getRoot then gives the view to show, and the public
 * fields give direct, non-null access to its children.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutActivityTireBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding for the included action bar rather than a View; the action bar's own
   * children are reached through that object's fields.
   */
  @NonNull
  public final LayoutIncludeObvitixActionbarBinding actionBar;

  @NonNull
  public final LinearLayout axleContainer;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView demoDataWarning;

  /**
   * A ConstraintLayout helper that bind finds like any other child; the cast requires the element
   * with id flow1 to be a Flow.
   */
  @NonNull
  public final Flow flow1;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView noTireDataAvailable;

  /**
   * Parent of the three toggle buttons, exposed so callers can show or hide them as a group.
   */
  @NonNull
  public final ConstraintLayout pressureTemperatureSwitchContainer;

  @NonNull
  public final TextView tireInfoEvents;

  @NonNull
  public final TextView tireInfoTimestamp;

  @NonNull
  public final ToggleButton toggleButtonPressure;

  @NonNull
  public final ToggleButton toggleButtonPressureReal;

  @NonNull
  public final ToggleButton toggleButtonTemperature;

  /**
   * Private, so the only way to get an instance is through bind, which has already rejected any
   * null reference.
   */
  private LayoutActivityTireBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutIncludeObvitixActionbarBinding actionBar,
      @NonNull LinearLayout axleContainer, @NonNull Button buttonBack,
      @NonNull LinearLayout buttonBar, @NonNull Button buttonOk,
      @NonNull TextView demoDataWarning, @NonNull Flow flow1, @NonNull TextView infoText,
      @NonNull TextView noTireDataAvailable,
      @NonNull ConstraintLayout pressureTemperatureSwitchContainer,
      @NonNull TextView tireInfoEvents, @NonNull TextView tireInfoTimestamp,
      @NonNull ToggleButton toggleButtonPressure, @NonNull ToggleButton toggleButtonPressureReal,
      @NonNull ToggleButton toggleButtonTemperature) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.axleContainer = axleContainer;
    this.buttonBack = buttonBack;
    this.buttonBar = buttonBar;
    this.buttonOk = buttonOk;
    this.demoDataWarning = demoDataWarning;
    this.flow1 = flow1;
    this.infoText = infoText;
    this.noTireDataAvailable = noTireDataAvailable;
    this.pressureTemperatureSwitchContainer = pressureTemperatureSwitchContainer;
    this.tireInfoEvents = tireInfoEvents;
    this.tireInfoTimestamp = tireInfoTimestamp;
    this.toggleButtonPressure = toggleButtonPressure;
    this.toggleButtonPressureReal = toggleButtonPressureReal;
    this.toggleButtonTemperature = toggleButtonTemperature;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityTireBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityTireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attach false lets layout params come from the parent while the
    // inflater still returns the layout's own root, which bind requires; attaching is a separate
    // step below.
    View root = inflater.inflate(R.layout.layout_activity_tire, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityTireBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out leaves id set to the first missing view
    // and skips all later checks. Example: if the first nine views exist but
    // pressure_temperature_switch_container does not, the loop of checks stops there and id holds
    // R.id.pressure_temperature_switch_container.
    missingId: {
      id = R.id.action_bar;
      // The include is fetched as a plain View, since its concrete root type is left to the nested
      // binding's bind.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups; if a later id is missing, this
      // object is simply discarded along with the exception.
      LayoutIncludeObvitixActionbarBinding binding_actionBar = LayoutIncludeObvitixActionbarBinding.bind(actionBar);

      id = R.id.axle_container;
      LinearLayout axleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (axleContainer == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.demo_data_warning;
      TextView demoDataWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (demoDataWarning == null) {
        break missingId;
      }

      id = R.id.flow1;
      // The cast fails with a ClassCastException, not the missing-view error, if flow1 names a
      // view of another type.
      Flow flow1 = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flow1 == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.no_tire_data_available;
      TextView noTireDataAvailable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noTireDataAvailable == null) {
        break missingId;
      }

      id = R.id.pressure_temperature_switch_container;
      ConstraintLayout pressureTemperatureSwitchContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (pressureTemperatureSwitchContainer == null) {
        break missingId;
      }

      id = R.id.tire_info_events;
      TextView tireInfoEvents = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tireInfoEvents == null) {
        break missingId;
      }

      id = R.id.tire_info_timestamp;
      TextView tireInfoTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tireInfoTimestamp == null) {
        break missingId;
      }

      id = R.id.toggle_button_pressure;
      // The three toggles are found individually by id, not through their container, so moving one
      // out of pressure_temperature_switch_container does not break the lookup.
      ToggleButton toggleButtonPressure = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonPressure == null) {
        break missingId;
      }

      id = R.id.toggle_button_pressure_real;
      ToggleButton toggleButtonPressureReal = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonPressureReal == null) {
        break missingId;
      }

      id = R.id.toggle_button_temperature;
      ToggleButton toggleButtonTemperature = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTemperature == null) {
        break missingId;
      }

      // Reached only after all fifteen null checks passed; the root is cast once more here to fill
      // the typed rootView field.
      return new LayoutActivityTireBinding((RelativeLayout) rootView, binding_actionBar, axleContainer,
          buttonBack, buttonBar, buttonOk, demoDataWarning, flow1, infoText, noTireDataAvailable,
          pressureTemperatureSwitchContainer, tireInfoEvents, tireInfoTimestamp,
          toggleButtonPressure, toggleButtonPressureReal, toggleButtonTemperature);
    }
    // getResourceName yields package:type/entry, so the example above produces "Missing required
    // view with ID: <package>:id/pressure_temperature_switch_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
