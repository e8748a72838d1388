/*
 * Binds the small number-info dashboard widget layout, built from
 * R.layout.layout_dashboard_widget_number_info_small. It has the same root class,
 * DashboardWidgetNumberInfo, as the regular number-info layout. bind checks for null, casts the
 * root and stores it as both rootView and homeBtnMsgIncomingCnt; no child ids are required.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardWidgetNumberInfo;

public final class LayoutDashboardWidgetNumberInfoSmallBinding {
    @NonNull
    private final DashboardWidgetNumberInfo rootView;

    @NonNull
    public final DashboardWidgetNumberInfo homeBtnMsgIncomingCnt;

    private LayoutDashboardWidgetNumberInfoSmallBinding(@NonNull
    DashboardWidgetNumberInfo rootView, @NonNull
    DashboardWidgetNumberInfo homeBtnMsgIncomingCnt) {
        this.rootView = rootView;
        this.homeBtnMsgIncomingCnt = homeBtnMsgIncomingCnt;
    }

    @NonNull
    public DashboardWidgetNumberInfo getRoot() {
        return rootView;
    }

    // Same root, typed as a plain View.
    @NonNull
    public View getRootView() {
        return getRoot();
    }

    @NonNull
    public static LayoutDashboardWidgetNumberInfoSmallBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDashboardWidgetNumberInfoSmallBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the new root, not parent; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_dashboard_widget_number_info_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDashboardWidgetNumberInfoSmallBinding bind(@NonNull
    View rootView) {
        // Without this check a null root would survive the cast and produce a binding whose
        // getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException for a root that is not a DashboardWidgetNumberInfo; both
        // fields then reference the same view.
        DashboardWidgetNumberInfo homeBtnMsgIncomingCnt = (DashboardWidgetNumberInfo) rootView;

        return new LayoutDashboardWidgetNumberInfoSmallBinding((DashboardWidgetNumberInfo) rootView, homeBtnMsgIncomingCnt);
    }
}
