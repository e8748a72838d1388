/*
 * Gives typed access to the views of the countdown layout. The two inflate methods load it and
 * pass the root to bind, which finds ten children by id in a fixed order and only then calls the
 * private constructor. The child found under header_text is an included layout, so it is wrapped
 * by its own binding and stored as such; every other child is stored as the view found, cast to
 * the type its field declares. When a lookup returns null, bind throws instead of returning a
 * partial binding.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutCountdownBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind requires it to be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final Button btnDialogBack;

  public final Button btnDialogOk;

  public final TextView countDownTextView;

  public final TextView dateBeginTextView;

  public final TextView dateCurrentlyTextView;

  public final LayoutIncludeObvitixActionbarBinding headerText;

  public final TextView infoTextView;

  public final LinearLayout linearLayout;

  public final TextView minimumDurationTextView;

  public final ScrollView scrollInfoTextView;

  private LayoutCountdownBinding(LinearLayout rootView, Button btnDialogBack,
      Button btnDialogOk, TextView countDownTextView,
      TextView dateBeginTextView, TextView dateCurrentlyTextView,
      LayoutIncludeObvitixActionbarBinding headerText, TextView infoTextView,
      LinearLayout linearLayout, TextView minimumDurationTextView,
      ScrollView scrollInfoTextView) {
    this.rootView = rootView;
    this.btnDialogBack = btnDialogBack;
    this.btnDialogOk = btnDialogOk;
    this.countDownTextView = countDownTextView;
    this.dateBeginTextView = dateBeginTextView;
    this.dateCurrentlyTextView = dateCurrentlyTextView;
    this.headerText = headerText;
    this.infoTextView = infoTextView;
    this.linearLayout = linearLayout;
    this.minimumDurationTextView = minimumDurationTextView;
    this.scrollInfoTextView = scrollInfoTextView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is created without a container's layout parameters and
   * is left detached.
   */
  public static LayoutCountdownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutCountdownBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which is
    // what bind needs; attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.layout_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCountdownBinding bind(View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_dialog_back;
      // The cast assumes the layout declares this id as a Button; a view of another type under the
      // same id makes bind throw a ClassCastException instead of the NullPointerException below.
      Button btnDialogBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogBack == null) {
        break missingId;
      }

      id = R.id.btn_dialog_ok;
      Button btnDialogOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogOk == null) {
        break missingId;
      }

      id = R.id.countDownTextView;
      TextView countDownTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countDownTextView == null) {
        break missingId;
      }

      id = R.id.dateBeginTextView;
      TextView dateBeginTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateBeginTextView == null) {
        break missingId;
      }

      id = R.id.dateCurrentlyTextView;
      TextView dateCurrentlyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateCurrentlyTextView == null) {
        break missingId;
      }

      id = R.id.header_text;
      View headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }
      // Wraps the included header view in its own binding; the outer lookup only checks that the
      // include's root exists.
      LayoutIncludeObvitixActionbarBinding _header_text = LayoutIncludeObvitixActionbarBinding.bind(headerText);

      id = R.id.infoTextView;
      TextView infoTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.minimumDurationTextView;
      TextView minimumDurationTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minimumDurationTextView == null) {
        break missingId;
      }

      id = R.id.scrollInfoTextView;
      ScrollView scrollInfoTextView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollInfoTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded, so no field of the result is null.
      return new LayoutCountdownBinding((LinearLayout) rootView, btnDialogBack, btnDialogOk,
          countDownTextView, dateBeginTextView, dateCurrentlyTextView, _header_text, infoTextView,
          linearLayout, minimumDurationTextView, scrollInfoTextView);
    }
    // id still holds the value of the lookup that failed, which is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
