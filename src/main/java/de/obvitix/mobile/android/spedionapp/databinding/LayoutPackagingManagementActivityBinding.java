/*
 * Holds typed references to eleven child views of the packaging management screen layout, whose
 * root is a LinearLayout. The children are two Buttons, a pair of AppCompat counter entry buttons,
 * four LinearLayout containers, two TextViews and a ScrollView. The inflate overloads build the
 * tree and pass its root to bind, which resolves every child in a fixed order and fails on the
 * first one that is absent. The holder keeps no state beyond these final references.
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
import androidx.appcompat.widget.AppCompatButton;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPackagingManagementActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button bttAddPackaging;

  /**
   * The field type is AppCompatButton, so the view found under this ID must be an AppCompatButton
   * or a subclass, otherwise the lookup's cast fails.
   */
  @NonNull
  public final AppCompatButton bttCounterEntryNegative;

  @NonNull
  public final AppCompatButton bttCounterEntryPositive;

  @NonNull
  public final LinearLayout counterEntryButtons;

  /**
   * This container has its own ID separate from counterEntryButtons, so the layout must contain
   * both for bind to succeed.
   */
  @NonNull
  public final LinearLayout counterEntryButtonsWithHeader;

  @NonNull
  public final LinearLayout packagingButtons;

  @NonNull
  public final LinearLayout packagingList;

  @NonNull
  public final TextView quickSelectionTitle;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvMandatoryPackagingWarning;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private LayoutPackagingManagementActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDone, @NonNull Button bttAddPackaging,
      @NonNull AppCompatButton bttCounterEntryNegative,
      @NonNull AppCompatButton bttCounterEntryPositive, @NonNull LinearLayout counterEntryButtons,
      @NonNull LinearLayout counterEntryButtonsWithHeader, @NonNull LinearLayout packagingButtons,
      @NonNull LinearLayout packagingList, @NonNull TextView quickSelectionTitle,
      @NonNull ScrollView scroll, @NonNull TextView tvMandatoryPackagingWarning) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.bttAddPackaging = bttAddPackaging;
    this.bttCounterEntryNegative = bttCounterEntryNegative;
    this.bttCounterEntryPositive = bttCounterEntryPositive;
    this.counterEntryButtons = counterEntryButtons;
    this.counterEntryButtonsWithHeader = counterEntryButtonsWithHeader;
    this.packagingButtons = packagingButtons;
    this.packagingList = packagingList;
    this.quickSelectionTitle = quickSelectionTitle;
    this.scroll = scroll;
    this.tvMandatoryPackagingWarning = tvMandatoryPackagingWarning;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPackagingManagementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPackagingManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding below keeps the parent's layout params on the root; with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_packaging_management_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPackagingManagementActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    missingId: {
      // Lookups run in declaration order. If btn_done and scroll are both missing, the exception
      // names btn_done, because the first break leaves id on it.
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btt_add_packaging;
      Button bttAddPackaging = ViewBindings.findChildViewById(rootView, id);
      if (bttAddPackaging == null) {
        break missingId;
      }

      // Each typed lookup casts the found view to the local's declared type, so a view of another
      // class under this ID throws ClassCastException instead of the missing-view error.
      id = R.id.btt_counter_entry_negative;
      AppCompatButton bttCounterEntryNegative = ViewBindings.findChildViewById(rootView, id);
      if (bttCounterEntryNegative == null) {
        break missingId;
      }

      id = R.id.btt_counter_entry_positive;
      AppCompatButton bttCounterEntryPositive = ViewBindings.findChildViewById(rootView, id);
      if (bttCounterEntryPositive == null) {
        break missingId;
      }

      id = R.id.counter_entry_buttons;
      LinearLayout counterEntryButtons = ViewBindings.findChildViewById(rootView, id);
      if (counterEntryButtons == null) {
        break missingId;
      }

      id = R.id.counter_entry_buttons_with_header;
      LinearLayout counterEntryButtonsWithHeader = ViewBindings.findChildViewById(rootView, id);
      if (counterEntryButtonsWithHeader == null) {
        break missingId;
      }

      id = R.id.packaging_buttons;
      LinearLayout packagingButtons = ViewBindings.findChildViewById(rootView, id);
      if (packagingButtons == null) {
        break missingId;
      }

      id = R.id.packaging_list;
      LinearLayout packagingList = ViewBindings.findChildViewById(rootView, id);
      if (packagingList == null) {
        break missingId;
      }

      id = R.id.quick_selection_title;
      TextView quickSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (quickSelectionTitle == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_mandatory_packaging_warning;
      TextView tvMandatoryPackagingWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvMandatoryPackagingWarning == null) {
        break missingId;
      }

      // All eleven children were found. The argument order must match the constructor's parameter
      // list, because several arguments share the LinearLayout or TextView type and a swap would
      // still compile.
      return new LayoutPackagingManagementActivityBinding((LinearLayout) rootView, btnDone,
          bttAddPackaging, bttCounterEntryNegative, bttCounterEntryPositive, counterEntryButtons,
          counterEntryButtonsWithHeader, packagingButtons, packagingList, quickSelectionTitle,
          scroll, tvMandatoryPackagingWarning);
    }
    // getResourceName turns the failing int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
