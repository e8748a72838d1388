/*
 * Shows truck, GPS and server connection icons taken from a ConnectionStateBundle. The view
 * binding is created in onFinishInflate, so update may only be called after inflation. Each update
 * picks the icons from the bundle and toggles their visibility.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.databinding.LayoutDashboardWidgetConnectionStateBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionStateBundle;

public class DashboardWidgetConnectionState extends LinearLayout {
    /**
     * Null until onFinishInflate binds it.
     */
    private LayoutDashboardWidgetConnectionStateBinding binding;

    public DashboardWidgetConnectionState(Context context) {
        super(context);
    }

    public DashboardWidgetConnectionState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardWidgetConnectionState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        binding = LayoutDashboardWidgetConnectionStateBinding.bind(this);
    }

    public void update(ConnectionStateBundle connectionState) {
        // The truck icon is shown only while the bundle reports a truck connection; otherwise GONE
        // makes it take no space.
        if (connectionState.hasTruckConnection()) {
            binding.widgetConnectionTruck.setVisibility(VISIBLE);
            binding.widgetConnectionTruck.setImageResource(connectionState.getFmsIcon(new ContextWrapper(getContext())));
        } else {
            binding.widgetConnectionTruck.setVisibility(GONE);

        }

        // The GPS and server icons are always made visible; only their images change with the
        // state.
        binding.widgetConnectionGps.setImageResource(connectionState.getGpsIcon(new ContextWrapper(getContext())));
        binding.widgetConnectionGps.setVisibility(VISIBLE);

        binding.widgetConnectionServer.setImageResource(connectionState.getServerIcon(new ContextWrapper(getContext())));
        binding.widgetConnectionServer.setVisibility(VISIBLE);

    }
}
