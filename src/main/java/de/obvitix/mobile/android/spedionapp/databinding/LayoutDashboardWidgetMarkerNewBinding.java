/*
 * Binds the new marker dashboard widget layout, whose root is a DashboardWidgetMarker exposed both
 * by getRoot and by the homeBtnMsgIncomingCnt field. inflate builds
 * R.layout.layout_dashboard_widget_marker_new and passes its root to bind. bind needs one child
 * with id widget_marker and throws naming that id when it is absent.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardWidgetMarker;

import androidx.viewbinding.ViewBindings;

public final class LayoutDashboardWidgetMarkerNewBinding {
    @NonNull
    private final DashboardWidgetMarker rootView;

    @NonNull
    public final DashboardWidgetMarker homeBtnMsgIncomingCnt;

    @NonNull
    public final View widgetMarker;

    private LayoutDashboardWidgetMarkerNewBinding(@NonNull
    DashboardWidgetMarker rootView, @NonNull
    DashboardWidgetMarker homeBtnMsgIncomingCnt, @NonNull
    View widgetMarker) {
        this.rootView = rootView;
        this.homeBtnMsgIncomingCnt = homeBtnMsgIncomingCnt;
        this.widgetMarker = widgetMarker;
    }

    @NonNull
    public DashboardWidgetMarker getRoot() {
        return rootView;
    }

    // Same root, typed as a plain View.
    @NonNull
    public View getRootView() {
        return getRoot();
    }

    @NonNull
    public static LayoutDashboardWidgetMarkerNewBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDashboardWidgetMarkerNewBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the new root; with attachToParent true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.layout_dashboard_widget_marker_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDashboardWidgetMarkerNewBinding bind(@NonNull
    View rootView) {
        // The cast comes before any lookup, so a root of the wrong class fails with
        // ClassCastException even when widget_marker exists; this field and rootView end up as the
        // same object.
        DashboardWidgetMarker homeBtnMsgIncomingCnt = (DashboardWidgetMarker) rootView;

        int id;
        missingId: {
            id = R.id.widget_marker;
            // The child is kept as a plain View, so the layout may use any view class for this id.
            View widgetMarker = ViewBindings.findChildViewById(rootView, id);
            if (widgetMarker == null) {
                break missingId;
            }

            return new LayoutDashboardWidgetMarkerNewBinding((DashboardWidgetMarker) rootView, homeBtnMsgIncomingCnt, widgetMarker);
        }
        // Only the widget_marker lookup can break to here, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
