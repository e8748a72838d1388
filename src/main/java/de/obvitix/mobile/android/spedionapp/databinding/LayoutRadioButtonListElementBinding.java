/*
 * Binds one element of the radio button list. Its root is a RadioButtonListItem rather than a
 * standard layout, so getRoot and the test field are both typed to that class. The root holds an
 * edit field, two radio buttons, their RadioGroup and a title text. The inflate overloads inflate
 * the element and pass its root to bind. bind resolves the five children by ID, takes the root
 * itself for the last field, and throws a NullPointerException naming the first ID it cannot find.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListItem;

import androidx.viewbinding.ViewBindings;

public final class LayoutRadioButtonListElementBinding implements ViewBinding {
  /**
   * Typed as RadioButtonListItem, so getRoot gives callers that type directly without a cast.
   */
  @NonNull
  private final RadioButtonListItem rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RadioButton multipleChoiceElementFalse;

  @NonNull
  public final RadioGroup multipleChoiceElementStateGroup;

  @NonNull
  public final TextView multipleChoiceElementTitle;

  @NonNull
  public final RadioButton multipleChoiceElementTrue;

  /**
   * This field holds the same object as rootView, because bind assigns the root view to both.
   */
  @NonNull
  public final RadioButtonListItem test;

  private LayoutRadioButtonListElementBinding(@NonNull RadioButtonListItem rootView,
      @NonNull EditText editText, @NonNull RadioButton multipleChoiceElementFalse,
      @NonNull RadioGroup multipleChoiceElementStateGroup,
      @NonNull TextView multipleChoiceElementTitle, @NonNull RadioButton multipleChoiceElementTrue,
      @NonNull RadioButtonListItem test) {
    this.rootView = rootView;
    this.editText = editText;
    this.multipleChoiceElementFalse = multipleChoiceElementFalse;
    this.multipleChoiceElementStateGroup = multipleChoiceElementStateGroup;
    this.multipleChoiceElementTitle = multipleChoiceElementTitle;
    this.multipleChoiceElementTrue = multipleChoiceElementTrue;
    this.test = test;
  }

  @Override
  @NonNull
  public RadioButtonListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRadioButtonListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRadioButtonListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params only. The element is added to the parent just
    // when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_radio_button_list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRadioButtonListElementBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that the error after the block can name it. The order
    // matters when several children are absent: missing both the false and true radio buttons
    // reports multiple_choice_element_false, since it is looked up first.
    missingId: {
      id = R.id.editText;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.multiple_choice_element_false;
      RadioButton multipleChoiceElementFalse = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceElementFalse == null) {
        break missingId;
      }

      id = R.id.multiple_choice_element_state_group;
      RadioGroup multipleChoiceElementStateGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceElementStateGroup == null) {
        break missingId;
      }

      id = R.id.multiple_choice_element_title;
      TextView multipleChoiceElementTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceElementTitle == null) {
        break missingId;
      }

      id = R.id.multiple_choice_element_true;
      RadioButton multipleChoiceElementTrue = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceElementTrue == null) {
        break missingId;
      }

      // The root is used as is rather than found by ID, so no null check applies here. If the root
      // is some other view class, this cast throws a ClassCastException.
      RadioButtonListItem test = (RadioButtonListItem) rootView;

      return new LayoutRadioButtonListElementBinding((RadioButtonListItem) rootView, editText,
          multipleChoiceElementFalse, multipleChoiceElementStateGroup, multipleChoiceElementTitle,
          multipleChoiceElementTrue, test);
    }
    // Reached only by a break. id then holds the first child ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
