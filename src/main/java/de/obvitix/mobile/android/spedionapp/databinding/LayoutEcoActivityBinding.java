/*
 * Inflates or binds the layout_eco_activity resource and holds final references to four required
 * child views, including a RecyclerView and a Button, beneath a LinearLayout root. Both inflate
 * overloads pass the inflated root to bind. bind fills the fields only after every lookup
 * succeeds. Otherwise it throws NullPointerException naming the first identifier, in lookup order,
 * that was not found.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so every instance has passed bind's checks.
 */
public final class LayoutEcoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cont2;

  @NonNull
  public final RecyclerView ecoRecyclerView;

  @NonNull
  public final Button showEcoTestData;

  @NonNull
  public final TextView tvEcoActivityNoDataAvailable;

  private LayoutEcoActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cont2,
      @NonNull RecyclerView ecoRecyclerView, @NonNull Button showEcoTestData,
      @NonNull TextView tvEcoActivityNoDataAvailable) {
    this.rootView = rootView;
    this.cont2 = cont2;
    this.ecoRecyclerView = ecoRecyclerView;
    this.showEcoTestData = showEcoTestData;
    this.tvEcoActivityNoDataAvailable = tvEcoActivityNoDataAvailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; the root is attached by the addView below,
    // and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_eco_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcoActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the checks decides which view the error message names. If cont2 and
      // eco_recycler_view are both absent, only cont2 is reported.
      id = R.id.cont2;
      LinearLayout cont2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cont2 == null) {
        break missingId;
      }

      id = R.id.eco_recycler_view;
      RecyclerView ecoRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ecoRecyclerView == null) {
        break missingId;
      }

      // This identifier is written in camel case, unlike the others, so its entry name in the
      // exception text reads showEcoTestData.
      id = R.id.showEcoTestData;
      Button showEcoTestData = (Button) ViewBindings.findChildViewById(rootView, id);
      if (showEcoTestData == null) {
        break missingId;
      }

      id = R.id.tv_eco_activity_no_data_available;
      TextView tvEcoActivityNoDataAvailable = (TextView) ViewBindings.findChildViewById(rootView,
          id);
      if (tvEcoActivityNoDataAvailable == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four views have been found.
      return new LayoutEcoActivityBinding((LinearLayout) rootView, cont2, ecoRecyclerView,
          showEcoTestData, tvEcoActivityNoDataAvailable);
    }
    // This line is reached only through a break, so id holds the identifier whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
