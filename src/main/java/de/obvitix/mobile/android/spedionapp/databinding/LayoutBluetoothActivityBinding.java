/*
 * Holds direct references to the views of the layout_bluetooth_activity layout: six buttons, a
 * text field, a spinner, a scroll view, two toggle buttons and two text views under a LinearLayout
 * root. Either inflate variant builds the view tree and hands its root to bind. bind finds each
 * child by ID and passes them all to the private constructor, so every instance has every field
 * set. A missing child stops bind with a NullPointerException naming that ID, and the final fields
 * never change after construction.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * Only bind creates instances, since the constructor is private; callers reach the views through
 * the public final fields.
 */
public final class LayoutBluetoothActivityBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bttSend;

  @NonNull
  public final Button bttSendDefaultConfig;

  @NonNull
  public final Button bttSendDtcoConfig;

  @NonNull
  public final Button bttShowConfig;

  @NonNull
  public final Button bttStart;

  @NonNull
  public final Button bttStop;

  @NonNull
  public final EditText etSendText;

  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final ScrollView svScrollview;

  @NonNull
  public final ToggleButton tbttAutoScroll;

  @NonNull
  public final ToggleButton tbttMode;

  @NonNull
  public final TextView txtRecieved;

  @NonNull
  public final TextView txtState;

  /**
   * Stores the references as given; bind is the only caller and passes only lookups it has checked
   * for null, which keeps the NonNull annotations true.
   */
  private LayoutBluetoothActivityBinding(@NonNull LinearLayout rootView, @NonNull Button bttSend,
                                         @NonNull Button bttSendDefaultConfig,
                                         @NonNull Button bttSendDtcoConfig, @NonNull Button bttShowConfig,
                                         @NonNull Button bttStart, @NonNull Button bttStop, @NonNull EditText etSendText,
                                         @NonNull Spinner spinner1, @NonNull ScrollView svScrollview,
                                         @NonNull ToggleButton tbttAutoScroll, @NonNull ToggleButton tbttMode,
                                         @NonNull TextView txtRecieved, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.bttSend = bttSend;
    this.bttSendDefaultConfig = bttSendDefaultConfig;
    this.bttSendDtcoConfig = bttSendDtcoConfig;
    this.bttShowConfig = bttShowConfig;
    this.bttStart = bttStart;
    this.bttStop = bttStop;
    this.etSendText = etSendText;
    this.spinner1 = spinner1;
    this.svScrollview = svScrollview;
    this.tbttAutoScroll = tbttAutoScroll;
    this.tbttMode = tbttMode;
    this.txtRecieved = txtRecieved;
    this.txtState = txtState;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters have nothing to resolve against, so the
   * caller must place getRoot itself.
   */
  @NonNull
  public static LayoutBluetoothActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBluetoothActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater then returns the layout's
    // own root rather than the parent, and bind needs that root; parent is still passed so the
    // root gets matching layout parameters.
    View root = inflater.inflate(R.layout.layout_bluetooth_activity, parent, false);
    // Attaching is done by hand afterwards; parent must then be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBluetoothActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried, and
    // lookups run in field order; if btt_start and txt_state are both missing, only btt_start is
    // named.
    missingId: {
      id = R.id.btt_send;
      // A view with this ID that is not a Button makes the cast throw ClassCastException instead
      // of the missing-view error.
      Button bttSend = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttSend == null) {
        break missingId;
      }

      id = R.id.btt_send_default_config;
      Button bttSendDefaultConfig = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttSendDefaultConfig == null) {
        break missingId;
      }

      id = R.id.btt_send_dtco_config;
      Button bttSendDtcoConfig = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttSendDtcoConfig == null) {
        break missingId;
      }

      id = R.id.btt_show_config;
      Button bttShowConfig = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttShowConfig == null) {
        break missingId;
      }

      id = R.id.btt_start;
      Button bttStart = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttStart == null) {
        break missingId;
      }

      id = R.id.btt_stop;
      Button bttStop = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttStop == null) {
        break missingId;
      }

      id = R.id.et_send_text;
      EditText etSendText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSendText == null) {
        break missingId;
      }

      id = R.id.spinner1;
      Spinner spinner1 = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      id = R.id.sv_scrollview;
      ScrollView svScrollview = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svScrollview == null) {
        break missingId;
      }

      id = R.id.tbtt_auto_scroll;
      ToggleButton tbttAutoScroll = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (tbttAutoScroll == null) {
        break missingId;
      }

      id = R.id.tbtt_mode;
      ToggleButton tbttMode = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (tbttMode == null) {
        break missingId;
      }

      id = R.id.txt_recieved;
      TextView txtRecieved = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRecieved == null) {
        break missingId;
      }

      id = R.id.txt_state;
      TextView txtState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast requires rootView itself to be a
      // LinearLayout.
      return new LayoutBluetoothActivityBinding((LinearLayout) rootView, bttSend,
          bttSendDefaultConfig, bttSendDtcoConfig, bttShowConfig, bttStart, bttStop, etSendText,
          spinner1, svScrollview, tbttAutoScroll, tbttMode, txtRecieved, txtState);
    }
    // getResourceName gives the package:type/entry form, ending in id/btt_send_dtco_config when
    // that button is missing, and throws Resources.NotFoundException for an ID the resources do
    // not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
