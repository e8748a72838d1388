/*
 * Binds the photo-list screen: a LinearLayout root with cancel, OK and take-photo buttons, a
 * ListView, and two TextViews for the header and the photos-to-take text. inflate loads the layout
 * without attaching it and adds it to the parent only when attachToParent is true. It then passes
 * the root to bind, which resolves the six children in a fixed order and builds the object only if
 * all are found. getRoot and getRootAsView return the same root.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFotoListActivityBinding {
  private final LinearLayout rootView;

  public final Button btnFotoListActivityCancel;

  public final Button btnFotoListActivityOk;

  public final Button btnFotoListActivityTakeFoto;

  public final ListView fotoList;

  public final TextView fotoListFotosToTake;

  public final TextView fotoListHeader;

  /**
   * The constructor is private, so bind is the only way to create a binding, and every instance
   * has passed all six null checks.
   */
  private LayoutFotoListActivityBinding(LinearLayout rootView,
      Button btnFotoListActivityCancel, Button btnFotoListActivityOk,
      Button btnFotoListActivityTakeFoto, ListView fotoList,
      TextView fotoListFotosToTake, TextView fotoListHeader) {
    this.rootView = rootView;
    this.btnFotoListActivityCancel = btnFotoListActivityCancel;
    this.btnFotoListActivityOk = btnFotoListActivityOk;
    this.btnFotoListActivityTakeFoto = btnFotoListActivityTakeFoto;
    this.fotoList = fotoList;
    this.fotoListFotosToTake = fotoListFotosToTake;
    this.fotoListHeader = fotoListHeader;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutFotoListActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutFotoListActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_foto_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFotoListActivityBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field declaration order, and only the first absent view is reported. With
    // every button present but foto_list absent, id ends as foto_list and the two TextViews are
    // never searched.
    missingId: {
      id = R.id.btn_foto_list_activity_cancel;
      Button btnFotoListActivityCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnFotoListActivityCancel == null) {
        break missingId;
      }

      id = R.id.btn_foto_list_activity_ok;
      Button btnFotoListActivityOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnFotoListActivityOk == null) {
        break missingId;
      }

      id = R.id.btn_foto_list_activity_take_foto;
      // Each cast assumes the layout gives this ID the expected widget class. A view of another
      // class under the same ID raises a ClassCastException instead of the missing-view error.
      Button btnFotoListActivityTakeFoto = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnFotoListActivityTakeFoto == null) {
        break missingId;
      }

      id = R.id.foto_list;
      ListView fotoList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (fotoList == null) {
        break missingId;
      }

      id = R.id.foto_list_fotos_to_take;
      TextView fotoListFotosToTake = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fotoListFotosToTake == null) {
        break missingId;
      }

      id = R.id.foto_list_header;
      TextView fotoListHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fotoListHeader == null) {
        break missingId;
      }

      return new LayoutFotoListActivityBinding((LinearLayout) rootView, btnFotoListActivityCancel,
          btnFotoListActivityOk, btnFotoListActivityTakeFoto, fotoList, fotoListFotosToTake,
          fotoListHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootAsView() {
    return getRoot();
  }
}
