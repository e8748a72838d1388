/*
 * Binds a status list item: a LinearLayout root with text views for the command name, the current
 * state and the usable flag. bind looks the three up in order and returns only when all exist;
 * otherwise it throws, naming the first absent one. Both inflate paths funnel into bind, so every
 * instance has all fields non-null.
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

public final class KnoxStatusListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewCommandName;

  @NonNull
  public final TextView tvCurrentState;

  @NonNull
  public final TextView tvUsable;

  private KnoxStatusListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewCommandName, @NonNull TextView tvCurrentState,
      @NonNull TextView tvUsable) {
    this.rootView = rootView;
    this.textViewCommandName = textViewCommandName;
    this.tvCurrentState = tvCurrentState;
    this.tvUsable = tvUsable;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnoxStatusListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnoxStatusListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout params are applied, but attaching is done separately, so the inflated
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.knox_status_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnoxStatusListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; if both tv_current_state and tv_usable are missing, the break
    // happens at tv_current_state and only that id is reported.
    missingId: {
      id = R.id.textViewCommandName;
      TextView textViewCommandName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewCommandName == null) {
        break missingId;
      }

      id = R.id.tv_current_state;
      TextView tvCurrentState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentState == null) {
        break missingId;
      }

      id = R.id.tv_usable;
      TextView tvUsable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUsable == null) {
        break missingId;
      }

      return new KnoxStatusListItemBinding((LinearLayout) rootView, textViewCommandName,
          tvCurrentState, tvUsable);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message is
    // readable; the exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
