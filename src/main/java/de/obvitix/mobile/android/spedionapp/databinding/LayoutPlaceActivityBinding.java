/*
 * Binds the place screen layout: a LinearLayout root with a status button, order add and edit
 * controls, the place list, a scan text field and a RelativeLayout container. bind takes the
 * output of both inflate paths, finds each child by id, and throws a NullPointerException naming
 * the first required id that is missing. orderEditButtonsCont and placeListTwo are optional: their
 * lookups assign no id and never abort, so the fields are null when those views are absent.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutPlaceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPlaceStatus;

  /**
   * Typed as a plain View, so without a cast only View methods such as setOnClickListener or
   * setVisibility are available on it.
   */
  @NonNull
  public final View bttOrderAdd;

  @NonNull
  public final AppCompatButton bttOrderEdit;

  @NonNull
  public final LinearLayout orderEditButtons;

  /**
   * Null whenever the inflated layout has no such child. Callers must check it before use, as they
   * must for placeListTwo.
   */
  @Nullable
  public final LinearLayout orderEditButtonsCont;

  @NonNull
  public final ListView placeList;

  @Nullable
  public final ListView placeListTwo;

  @NonNull
  public final EditText scanField;

  @NonNull
  public final RelativeLayout scanditContainer;

  private LayoutPlaceActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPlaceStatus, @NonNull View bttOrderAdd,
      @NonNull AppCompatButton bttOrderEdit, @NonNull LinearLayout orderEditButtons,
      @Nullable LinearLayout orderEditButtonsCont, @NonNull ListView placeList,
      @Nullable ListView placeListTwo, @NonNull EditText scanField,
      @NonNull RelativeLayout scanditContainer) {
    this.rootView = rootView;
    this.btnPlaceStatus = btnPlaceStatus;
    this.bttOrderAdd = bttOrderAdd;
    this.bttOrderEdit = bttOrderEdit;
    this.orderEditButtons = orderEditButtons;
    this.orderEditButtonsCont = orderEditButtonsCont;
    this.placeList = placeList;
    this.placeListTwo = placeListTwo;
    this.scanField = scanField;
    this.scanditContainer = scanditContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params; adding happens below. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_place_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is updated before every required lookup so that the exception after the block names the
      // one that failed. If place_list is missing, the four required views before it are found,
      // the order_edit_buttons_cont lookup leaves id untouched, and the message names place_list.
      id = R.id.btn_place_status;
      Button btnPlaceStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceStatus == null) {
        break missingId;
      }

      id = R.id.btt_order_add;
      View bttOrderAdd = ViewBindings.findChildViewById(rootView, id);
      if (bttOrderAdd == null) {
        break missingId;
      }

      id = R.id.btt_order_edit;
      AppCompatButton bttOrderEdit = ViewBindings.findChildViewById(rootView, id);
      if (bttOrderEdit == null) {
        break missingId;
      }

      id = R.id.order_edit_buttons;
      LinearLayout orderEditButtons = ViewBindings.findChildViewById(rootView, id);
      if (orderEditButtons == null) {
        break missingId;
      }

      // Optional view, absent in some layout variants.
      LinearLayout orderEditButtonsCont = ViewBindings.findChildViewById(rootView, R.id.order_edit_buttons_cont);

      id = R.id.place_list;
      ListView placeList = ViewBindings.findChildViewById(rootView, id);
      if (placeList == null) {
        break missingId;
      }

      // Optional view, absent in some layout variants.
      ListView placeListTwo = ViewBindings.findChildViewById(rootView, R.id.place_list_two);

      id = R.id.scanField;
      EditText scanField = ViewBindings.findChildViewById(rootView, id);
      if (scanField == null) {
        break missingId;
      }

      id = R.id.scandit_container;
      RelativeLayout scanditContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanditContainer == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a wrong root type gives a ClassCastException only
      // after all required children have been found.
      return new LayoutPlaceActivityBinding((LinearLayout) rootView, btnPlaceStatus, bttOrderAdd,
          bttOrderEdit, orderEditButtons, orderEditButtonsCont, placeList, placeListTwo, scanField,
          scanditContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
