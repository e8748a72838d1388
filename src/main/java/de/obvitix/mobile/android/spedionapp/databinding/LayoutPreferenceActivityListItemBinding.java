/*
 * Binds one row of the preference list: an icon, a title text and a value text under a
 * LinearLayout root. The inflate overloads inflate the row and pass its root to bind. bind
 * resolves the three children in a fixed order and builds the holder only once all of them are
 * found. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPreferenceActivityListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView prefIcon;

  @NonNull
  public final TextView prefTitle;

  @NonNull
  public final TextView prefValue;

  private LayoutPreferenceActivityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView prefIcon, @NonNull TextView prefTitle, @NonNull TextView prefValue) {
    this.rootView = rootView;
    this.prefIcon = prefIcon;
    this.prefTitle = prefTitle;
    this.prefValue = prefValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreferenceActivityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreferenceActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params while attachToRoot stays false. Adding the row to the
    // parent happens separately, only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_preference_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreferenceActivityListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup breaks to the shared error path on null, and id records which one failed. For
    // example, a row layout with an icon and a title but no pref_value element reaches the throw
    // with id set to pref_value.
    missingId: {
      id = R.id.pref_icon;
      ImageView prefIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (prefIcon == null) {
        break missingId;
      }

      id = R.id.pref_title;
      TextView prefTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prefTitle == null) {
        break missingId;
      }

      id = R.id.pref_value;
      TextView prefValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prefValue == null) {
        break missingId;
      }

      // Constructed only after all three lookups succeed. The root must be a LinearLayout for the
      // cast to pass.
      return new LayoutPreferenceActivityListItemBinding((LinearLayout) rootView, prefIcon,
          prefTitle, prefValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
