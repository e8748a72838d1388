/*
 * Gives typed access to one temperature_live_data_item row: a LinearLayout root holding a card
 * view, an icon image, a warning image, and a key and a value text. inflate builds the row,
 * optionally adds it to a parent, and passes it to bind. bind resolves the five children in
 * declaration order and constructs the binding only when all of them are present. A partial
 * binding never exists: any absent child ends bind with a NullPointerException before the
 * constructor runs.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class TemperatureLiveDataItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvTemperatureLiveData;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvValue;

  private TemperatureLiveDataItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvTemperatureLiveData, @NonNull ImageView ivIcon,
      @NonNull ImageView ivWarning, @NonNull TextView tvKey, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.cvTemperatureLiveData = cvTemperatureLiveData;
    this.ivIcon = ivIcon;
    this.ivWarning = ivWarning;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureLiveDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a row with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureLiveDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the row root rather than the parent.
    // The flag is honored by the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.temperature_live_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureLiveDataItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Five lookups in a row. For example, with ivWarning and tvValue both absent, the first two
      // lookups succeed, the third breaks out, and the message names ivWarning.
      id = R.id.cvTemperatureLiveData;
      CardView cvTemperatureLiveData = ViewBindings.findChildViewById(rootView, id);
      if (cvTemperatureLiveData == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivWarning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.tvKey;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the row root is a LinearLayout.
      return new TemperatureLiveDataItemBinding((LinearLayout) rootView, cvTemperatureLiveData,
          ivIcon, ivWarning, tvKey, tvValue);
    }
    // The message uses the full resource name in package:type/entry form, so it identifies the
    // exact id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
