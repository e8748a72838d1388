/*
 * Binds the radio button list screen: a LinearLayout root holding two buttons, their LinearLayout
 * container, an element container, a description text and a ScrollView. The inflate overloads
 * inflate the layout and pass the root to bind. bind looks up all six children by ID before
 * building the holder. The first one it cannot find ends binding with a NullPointerException that
 * names its ID, so callers can use every field without null checks.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutRadioButtonListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMultipleChoiceBack;

  @NonNull
  public final Button btnMultipleChoiceOk;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout elementContainer;

  @NonNull
  public final TextView radioButtonListDialogDesc;

  @NonNull
  public final ScrollView scrollView1;

  private LayoutRadioButtonListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMultipleChoiceBack, @NonNull Button btnMultipleChoiceOk,
      @NonNull LinearLayout buttons, @NonNull LinearLayout elementContainer,
      @NonNull TextView radioButtonListDialogDesc, @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.btnMultipleChoiceBack = btnMultipleChoiceBack;
    this.btnMultipleChoiceOk = btnMultipleChoiceOk;
    this.buttons = buttons;
    this.elementContainer = elementContainer;
    this.radioButtonListDialogDesc = radioButtonListDialogDesc;
    this.scrollView1 = scrollView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRadioButtonListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRadioButtonListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, since attachToRoot is false. The
    // view is attached afterwards only if attachToParent is true, in which case parent must not be
    // null.
    View root = inflater.inflate(R.layout.layout_radio_button_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRadioButtonListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in a fixed order, each breaking out of this block on null while id keeps the
    // failing ID. If the two buttons are found but neither buttons nor element_container exists,
    // the message names buttons, because it is checked first.
    missingId: {
      id = R.id.btn_multiple_choice_back;
      Button btnMultipleChoiceBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMultipleChoiceBack == null) {
        break missingId;
      }

      id = R.id.btn_multiple_choice_ok;
      Button btnMultipleChoiceOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMultipleChoiceOk == null) {
        break missingId;
      }

      // The button container is typed as a LinearLayout. If the view with this ID is some other
      // type, the cast throws a ClassCastException instead of a missing-view error.
      id = R.id.buttons;
      LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.element_container;
      LinearLayout elementContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (elementContainer == null) {
        break missingId;
      }

      id = R.id.radio_button_list_dialog_desc;
      TextView radioButtonListDialogDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (radioButtonListDialogDesc == null) {
        break missingId;
      }

      // The ID is scrollView1 exactly as written in the layout. Renaming it there changes this
      // constant and the field name together.
      id = R.id.scrollView1;
      ScrollView scrollView1 = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root must be a LinearLayout.
      return new LayoutRadioButtonListActivityBinding((LinearLayout) rootView, btnMultipleChoiceBack,
          btnMultipleChoiceOk, buttons, elementContainer, radioButtonListDialogDesc, scrollView1);
    }
    // Runs only after a break. getResourceName expands the stored id into the full resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
