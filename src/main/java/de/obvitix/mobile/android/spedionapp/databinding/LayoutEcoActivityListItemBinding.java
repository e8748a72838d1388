/*
 * Inflates or binds the layout_eco_activity_list_item resource, whose root must be an
 * EcoOverviewItem, and holds five required child views such as a BarWithValues and a CardView.
 * Both inflate overloads pass the inflated root to bind. bind searches for the views beneath that
 * root in a fixed order and throws NullPointerException naming the first one that is absent. A
 * returned instance therefore has every field set, and getRoot returns the EcoOverviewItem itself.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.BarWithValues;
import de.obvitix.mobile.android.spedionapp.util.ui.eco.EcoOverviewItem;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so only bind creates instances.
 */
public final class LayoutEcoActivityListItemBinding implements ViewBinding {
  @NonNull
  private final EcoOverviewItem rootView;

  @NonNull
  public final BarWithValues ecoBar;

  @NonNull
  public final CardView ecoCardView;

  @NonNull
  public final ImageView ecoIcon;

  @NonNull
  public final TextView ecoKey;

  @NonNull
  public final TextView ecoValue;

  private LayoutEcoActivityListItemBinding(@NonNull EcoOverviewItem rootView,
      @NonNull BarWithValues ecoBar, @NonNull CardView ecoCardView, @NonNull ImageView ecoIcon,
      @NonNull TextView ecoKey, @NonNull TextView ecoValue) {
    this.rootView = rootView;
    this.ecoBar = ecoBar;
    this.ecoCardView = ecoCardView;
    this.ecoIcon = ecoIcon;
    this.ecoKey = ecoKey;
    this.ecoValue = ecoValue;
  }

  /**
   * getRoot is typed as EcoOverviewItem, so callers can use that class's own methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public EcoOverviewItem getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcoActivityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcoActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout's root and not the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_eco_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcoActivityListItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order eco_bar, eco_card_view, eco_icon, eco_key, eco_value, and the
    // first null ends the block with id still set to that entry.
    missingId: {
      id = R.id.eco_bar;
      BarWithValues ecoBar = (BarWithValues) ViewBindings.findChildViewById(rootView, id);
      if (ecoBar == null) {
        break missingId;
      }

      id = R.id.eco_card_view;
      CardView ecoCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (ecoCardView == null) {
        break missingId;
      }

      id = R.id.eco_icon;
      ImageView ecoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ecoIcon == null) {
        break missingId;
      }

      id = R.id.eco_key;
      TextView ecoKey = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ecoKey == null) {
        break missingId;
      }

      id = R.id.eco_value;
      TextView ecoValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ecoValue == null) {
        break missingId;
      }

      // The cast to EcoOverviewItem runs only after all five lookups succeed, so a root of another
      // type fails here with ClassCastException.
      return new LayoutEcoActivityListItemBinding((EcoOverviewItem) rootView, ecoBar, ecoCardView,
          ecoIcon, ecoKey, ecoValue);
    }
    // id holds the identifier of the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
