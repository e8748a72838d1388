/*
 * Inflates or binds the layout_eco_activity_arrow_list_item resource, whose root must be an
 * EcoArrowItem, and holds the three required child views beneath it. Both inflate overloads pass
 * the inflated root to bind. bind checks the views in order and throws NullPointerException naming
 * the first one that is absent, so a returned instance always has all three fields set.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.ArrowView;
import de.obvitix.mobile.android.spedionapp.util.ui.eco.EcoArrowItem;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private; instances come only from bind.
 */
public final class LayoutEcoActivityArrowListItemBinding implements ViewBinding {
  @NonNull
  private final EcoArrowItem rootView;

  @NonNull
  public final ArrowView ecoArrow;

  @NonNull
  public final TextView ecoTitle;

  @NonNull
  public final TextView ecoValue;

  private LayoutEcoActivityArrowListItemBinding(@NonNull EcoArrowItem rootView,
      @NonNull ArrowView ecoArrow, @NonNull TextView ecoTitle, @NonNull TextView ecoValue) {
    this.rootView = rootView;
    this.ecoArrow = ecoArrow;
    this.ecoTitle = ecoTitle;
    this.ecoValue = ecoValue;
  }

  /**
   * getRoot is typed as EcoArrowItem, so callers can reach that class's own methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public EcoArrowItem getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcoActivityArrowListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcoActivityArrowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root, which bind then casts. A
    // true attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_eco_activity_arrow_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcoActivityArrowListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.eco_arrow;
      // ecoArrow is cast to ArrowView, so a view with this id of another type throws
      // ClassCastException rather than the missing-view message.
      ArrowView ecoArrow = (ArrowView) ViewBindings.findChildViewById(rootView, id);
      if (ecoArrow == null) {
        break missingId;
      }

      id = R.id.eco_title;
      TextView ecoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ecoTitle == null) {
        break missingId;
      }

      id = R.id.eco_value;
      TextView ecoValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ecoValue == null) {
        break missingId;
      }

      // This cast needs the root element of the layout to be an EcoArrowItem; it runs only after
      // all three lookups succeed.
      return new LayoutEcoActivityArrowListItemBinding((EcoArrowItem) rootView, ecoArrow, ecoTitle,
          ecoValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
