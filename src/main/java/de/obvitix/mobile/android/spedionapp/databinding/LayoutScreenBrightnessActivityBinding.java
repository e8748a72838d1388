/*
 * Binds the screen brightness and theme settings layout, exposing its seek bar, switches,
 * dark-mode radio group and buttons, containers and text views as typed final fields. inflate
 * builds the layout from its resource and hands the root to bind, and bind may also be called on a
 * view tree that already exists. bind looks up seventeen views by id in a fixed order and stops at
 * the first one missing, throwing with that id's resource name. A binding therefore exists only
 * when the whole layout matches. The root must also be a LinearLayout, as the cast before
 * construction requires.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutScreenBrightnessActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name matches the id R.id.ScreenBrigthnessSeekbar exactly, including its capital
   * first letter, unlike the fields below, which are camel-cased from snake_case ids.
   */
  @NonNull
  public final SeekBar ScreenBrigthnessSeekbar;

  @NonNull
  public final LinearLayout darkmodeContainer;

  @NonNull
  public final RadioButton darkmodeFollowApp;

  @NonNull
  public final RadioButton darkmodeFollowOs;

  @NonNull
  public final RadioButton darkmodeOff;

  @NonNull
  public final RadioButton darkmodeOn;

  @NonNull
  public final RadioGroup darkmodeRadiogroup;

  /**
   * Declared as a RelativeLayout container, not a Switch, so checked-state methods are not
   * available through this field.
   */
  @NonNull
  public final RelativeLayout dayNightSwitch;

  /**
   * Uses the platform android.widget.Switch type, so the view inflated at this id must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Switch screenBrightnessAutoModeChange;

  @NonNull
  public final TextView screenBrightnessAutoModeChangeTimeHeader;

  @NonNull
  public final LinearLayout screenBrightnessAutoModeDescBox;

  @NonNull
  public final TextView screenBrightnessDesc;

  @NonNull
  public final Switch screenBrightnessNightModeToggle;

  @NonNull
  public final TextView screenBrightnessNightmodeOffTime;

  @NonNull
  public final TextView screenBrightnessNightmodeOnTime;

  @NonNull
  public final TextView screenBrightnessValue;

  @NonNull
  public final TextView selectThemeTextView;

  /**
   * Stores references only and sets no listeners or view state, so the views show what the layout
   * defines until a caller changes them.
   */
  private LayoutScreenBrightnessActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar ScreenBrigthnessSeekbar, @NonNull LinearLayout darkmodeContainer,
      @NonNull RadioButton darkmodeFollowApp, @NonNull RadioButton darkmodeFollowOs,
      @NonNull RadioButton darkmodeOff, @NonNull RadioButton darkmodeOn,
      @NonNull RadioGroup darkmodeRadiogroup, @NonNull RelativeLayout dayNightSwitch,
      @NonNull Switch screenBrightnessAutoModeChange,
      @NonNull TextView screenBrightnessAutoModeChangeTimeHeader,
      @NonNull LinearLayout screenBrightnessAutoModeDescBox,
      @NonNull TextView screenBrightnessDesc, @NonNull Switch screenBrightnessNightModeToggle,
      @NonNull TextView screenBrightnessNightmodeOffTime,
      @NonNull TextView screenBrightnessNightmodeOnTime, @NonNull TextView screenBrightnessValue,
      @NonNull TextView selectThemeTextView) {
    this.rootView = rootView;
    this.ScreenBrigthnessSeekbar = ScreenBrigthnessSeekbar;
    this.darkmodeContainer = darkmodeContainer;
    this.darkmodeFollowApp = darkmodeFollowApp;
    this.darkmodeFollowOs = darkmodeFollowOs;
    this.darkmodeOff = darkmodeOff;
    this.darkmodeOn = darkmodeOn;
    this.darkmodeRadiogroup = darkmodeRadiogroup;
    this.dayNightSwitch = dayNightSwitch;
    this.screenBrightnessAutoModeChange = screenBrightnessAutoModeChange;
    this.screenBrightnessAutoModeChangeTimeHeader = screenBrightnessAutoModeChangeTimeHeader;
    this.screenBrightnessAutoModeDescBox = screenBrightnessAutoModeDescBox;
    this.screenBrightnessDesc = screenBrightnessDesc;
    this.screenBrightnessNightModeToggle = screenBrightnessNightModeToggle;
    this.screenBrightnessNightmodeOffTime = screenBrightnessNightmodeOffTime;
    this.screenBrightnessNightmodeOnTime = screenBrightnessNightmodeOnTime;
    this.screenBrightnessValue = screenBrightnessValue;
    this.selectThemeTextView = selectThemeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to resolve
   * against, and nothing is attached.
   */
  @NonNull
  public static LayoutScreenBrightnessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScreenBrightnessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the returned View is this layout's
    // root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.layout_screen_brightness_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The reported id is the first missing one in the order below. Example: with darkmode_off and
   * screen_brightness_value both absent, the break happens at darkmode_off, so the message names
   * that id and the nine later lookups never run.
   */
  @NonNull
  public static LayoutScreenBrightnessActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ScreenBrigthnessSeekbar;
      // The generic lookup is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException rather than breaking out with a null.
      SeekBar ScreenBrigthnessSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (ScreenBrigthnessSeekbar == null) {
        break missingId;
      }

      id = R.id.darkmode_container;
      LinearLayout darkmodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeContainer == null) {
        break missingId;
      }

      id = R.id.darkmode_follow_app;
      RadioButton darkmodeFollowApp = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeFollowApp == null) {
        break missingId;
      }

      id = R.id.darkmode_follow_os;
      RadioButton darkmodeFollowOs = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeFollowOs == null) {
        break missingId;
      }

      id = R.id.darkmode_off;
      RadioButton darkmodeOff = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeOff == null) {
        break missingId;
      }

      id = R.id.darkmode_on;
      RadioButton darkmodeOn = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeOn == null) {
        break missingId;
      }

      id = R.id.darkmode_radiogroup;
      RadioGroup darkmodeRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeRadiogroup == null) {
        break missingId;
      }

      id = R.id.dayNightSwitch;
      RelativeLayout dayNightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dayNightSwitch == null) {
        break missingId;
      }

      id = R.id.screen_brightness_auto_mode_change;
      Switch screenBrightnessAutoModeChange = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessAutoModeChange == null) {
        break missingId;
      }

      id = R.id.screen_brightness_auto_mode_change_time_header;
      TextView screenBrightnessAutoModeChangeTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessAutoModeChangeTimeHeader == null) {
        break missingId;
      }

      id = R.id.screen_brightness_auto_mode_desc_box;
      LinearLayout screenBrightnessAutoModeDescBox = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessAutoModeDescBox == null) {
        break missingId;
      }

      id = R.id.screen_brightness_desc;
      TextView screenBrightnessDesc = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessDesc == null) {
        break missingId;
      }

      id = R.id.screen_brightness_night_mode_toggle;
      Switch screenBrightnessNightModeToggle = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessNightModeToggle == null) {
        break missingId;
      }

      id = R.id.screen_brightness_nightmode_off_time;
      TextView screenBrightnessNightmodeOffTime = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessNightmodeOffTime == null) {
        break missingId;
      }

      id = R.id.screen_brightness_nightmode_on_time;
      TextView screenBrightnessNightmodeOnTime = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessNightmodeOnTime == null) {
        break missingId;
      }

      id = R.id.screen_brightness_value;
      TextView screenBrightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessValue == null) {
        break missingId;
      }

      id = R.id.selectThemeTextView;
      TextView selectThemeTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectThemeTextView == null) {
        break missingId;
      }

      // This point is reached only after all seventeen lookups succeed, so a root of another
      // ViewGroup type passes every lookup and then fails here with ClassCastException.
      return new LayoutScreenBrightnessActivityBinding((LinearLayout) rootView,
          ScreenBrigthnessSeekbar, darkmodeContainer, darkmodeFollowApp, darkmodeFollowOs,
          darkmodeOff, darkmodeOn, darkmodeRadiogroup, dayNightSwitch, screenBrightnessAutoModeChange,
          screenBrightnessAutoModeChangeTimeHeader, screenBrightnessAutoModeDescBox,
          screenBrightnessDesc, screenBrightnessNightModeToggle, screenBrightnessNightmodeOffTime,
          screenBrightnessNightmodeOnTime, screenBrightnessValue, selectThemeTextView);
    }
    // id still holds the value assigned just before the failing lookup. getResourceName turns it
    // into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException at bind time, not later when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
