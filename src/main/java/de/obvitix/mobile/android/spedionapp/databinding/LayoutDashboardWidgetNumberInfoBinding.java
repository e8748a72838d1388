/*
 * Binds the number-info dashboard widget layout, which has no required child views. bind only
 * casts the root to DashboardWidgetNumberInfo and stores it twice, as rootView and as
 * homeBtnMsgIncomingCnt. inflate builds R.layout.layout_dashboard_widget_number_info, adds it to
 * parent when asked, and returns bind's result.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardWidgetNumberInfo;

public final class LayoutDashboardWidgetNumberInfoBinding {
    @NonNull
    private final DashboardWidgetNumberInfo rootView;

    @NonNull
    public final DashboardWidgetNumberInfo homeBtnMsgIncomingCnt;

    private LayoutDashboardWidgetNumberInfoBinding(@NonNull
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
    public static LayoutDashboardWidgetNumberInfoBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDashboardWidgetNumberInfoBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the new root; when attachToParent is true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.layout_dashboard_widget_number_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDashboardWidgetNumberInfoBinding bind(@NonNull
    View rootView) {
        // There are no child lookups, so nothing else would touch rootView before the cast, and a
        // null would pass the cast and be stored without this check.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another class throws ClassCastException here.
        DashboardWidgetNumberInfo homeBtnMsgIncomingCnt = (DashboardWidgetNumberInfo) rootView;

        return new LayoutDashboardWidgetNumberInfoBinding((DashboardWidgetNumberInfo) rootView, homeBtnMsgIncomingCnt);
    }
}
