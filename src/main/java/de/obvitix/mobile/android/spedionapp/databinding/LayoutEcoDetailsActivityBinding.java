/*
 * Inflates or binds the layout_eco_details_activity resource, holding a BarWithValues, two
 * TextViews, an ImageView and a ListView found beneath a LinearLayout root. ecoBase is not looked
 * up: it is the root itself, so ecoBase and getRoot return the same object. bind throws
 * NullPointerException naming the first required view that is absent, which can include the
 * framework's android list id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.BarWithValues;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private; only bind creates instances.
 */
public final class LayoutEcoDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarWithValues ecoBar;

  @NonNull
  public final LinearLayout ecoBase;

  @NonNull
  public final TextView ecoDetailsTitle;

  @NonNull
  public final TextView ecoDetailsValue;

  @NonNull
  public final ImageView ecoIcon;

  @NonNull
  public final ListView list;

  private LayoutEcoDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BarWithValues ecoBar, @NonNull LinearLayout ecoBase,
      @NonNull TextView ecoDetailsTitle, @NonNull TextView ecoDetailsValue,
      @NonNull ImageView ecoIcon, @NonNull ListView list) {
    this.rootView = rootView;
    this.ecoBar = ecoBar;
    this.ecoBase = ecoBase;
    this.ecoDetailsTitle = ecoDetailsTitle;
    this.ecoDetailsValue = ecoDetailsValue;
    this.ecoIcon = ecoIcon;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcoDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcoDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for LayoutParams, and attachToRoot stays false so that
    // bind receives the layout's root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_eco_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcoDetailsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.eco_bar;
      BarWithValues ecoBar = (BarWithValues) ViewBindings.findChildViewById(rootView, id);
      if (ecoBar == null) {
        break missingId;
      }

      // ecoBase is the root cast directly, so it needs no null check. It throws ClassCastException
      // when the root is not a LinearLayout, even before the remaining lookups run.
      LinearLayout ecoBase = (LinearLayout) rootView;

      id = R.id.eco_details_title;
      TextView ecoDetailsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ecoDetailsTitle == null) {
        break missingId;
      }

      id = R.id.eco_details_value;
      TextView ecoDetailsValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ecoDetailsValue == null) {
        break missingId;
      }

      id = R.id.eco_icon;
      ImageView ecoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ecoIcon == null) {
        break missingId;
      }

      // This identifier is from the platform's android.R rather than the app's R. If it is
      // missing, getResourceName reports it as android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // ecoBase is passed twice, as the root and as the ecoBase field, so both refer to one
      // LinearLayout.
      return new LayoutEcoDetailsActivityBinding(ecoBase, ecoBar, ecoBase,
          ecoDetailsTitle, ecoDetailsValue, ecoIcon, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
