/*
 * Callback that receives the uuid and PackagingManagementState picked in a packaging state
 * selection.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingManagementState;

public interface IOnPackagingManagementStateSelectedListener {
    void onSelected(String uuid, PackagingManagementState state);
}
