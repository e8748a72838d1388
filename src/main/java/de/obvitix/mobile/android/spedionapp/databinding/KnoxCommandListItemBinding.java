/*
 * Wraps a list item layout whose LinearLayout root holds one command name text view. inflate
 * builds the view and passes it to bind, which finds that text view by id and fails fast when it
 * is absent, so callers never receive a null field.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class KnoxCommandListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewCommandName;

  private KnoxCommandListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewCommandName) {
    this.rootView = rootView;
    this.textViewCommandName = textViewCommandName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnoxCommandListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnoxCommandListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root rather than the parent; when
    // attachToParent is true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.knox_command_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnoxCommandListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup returns null, id still holds this value, and the exception below names it.
      id = R.id.textViewCommandName;
      TextView textViewCommandName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewCommandName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new KnoxCommandListItemBinding((LinearLayout) rootView, textViewCommandName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
