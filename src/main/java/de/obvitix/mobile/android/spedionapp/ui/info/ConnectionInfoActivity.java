/*
 * Shows the live state of the truck link, GPS and server connection. A self-reposting Runnable
 * asks the data service for a ConnectionStateBundle every 1500 ms, from onCreate until onDestroy.
 * Each answer comes back through the get visitor, and setConnectionState fills the three state
 * rows. The rows start hidden behind a loading text, which the first answer replaces. Tapping a
 * row opens the matching help screen.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTotalConnectionInfoActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionStateBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.util.List;
import java.util.Objects;

public class ConnectionInfoActivity extends AbstractDataServiceClient {
    private LayoutTotalConnectionInfoActivityBinding binding;
    private Handler handler;


    // Fragt den Verbindungsstatus periodisch ab
    private Runnable connectionStateCheckRunnable = new Runnable() {
        @Override
        public void run() {
            get(new ConnectionStateBundle().buildBundle());

            // Posting itself again keeps the poll going. The loop ends only when onDestroy removes
            // this Runnable from the handler.
            handler.postDelayed(this, 1500);
        }
    };

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.state);
    }


    /**
     * Only ConnectionStateBundle answers are handled, and each is passed straight to
     * setConnectionState.
     */
    private AbstractGetBundleVistor getBundleVistor = new AbstractGetBundleVistor() {
        @Override
        public void visit(ConnectionStateBundle bundle) {
            setConnectionState(bundle);
        }
    };

    /**
     * Runs once for every poll answer, so each call sets visibility and values again rather than
     * relying on the previous state.
     */
    private void setConnectionState(ConnectionStateBundle bundle) {
        binding.textViewLoadState.setVisibility(View.GONE);

        final boolean hasTruckConnection = bundle.hasTruckConnection();

        // Without a truck connection, both the FMS header and its row are hidden, so no stale
        // truck value stays on screen.
        if (hasTruckConnection) {
            binding.fmsState.getRoot().setVisibility(View.VISIBLE);
            binding.fmsHeader.getRoot().setVisibility(View.VISIBLE);
            binding.fmsState.getRoot().setValue(bundle.getFmsLabel(), bundle.getFmsIcon(this));
        } else {
            binding.fmsState.getRoot().setVisibility(View.GONE);
            binding.fmsHeader.getRoot().setVisibility(View.GONE);
        }

        // Objects.equals is null-safe. A type of D8 gives connection_info_d8_title, while null or
        // any other type falls back to connection_info_fms_title.
        if (Objects.equals(bundle.truckConnectionType, ConnectionStateBundle.TruckConnectionType.D8)) {
            binding.fmsHeader.getRoot().setTitle(R.string.connection_info_d8_title);
        } else {
            binding.fmsHeader.getRoot().setTitle(R.string.connection_info_fms_title);
        }

        // The GPS and server rows are shown on every answer, whatever the truck connection state.
        binding.gpsState.getRoot().setVisibility(View.VISIBLE);
        binding.gpsState.getRoot().setValue(bundle.getGpsLabel(), bundle.getGpsIcon(this));
        binding.serverState.getRoot().setVisibility(View.VISIBLE);
        binding.serverState.getRoot().setValue(bundle.getServerLabel(), bundle.getServerIcon(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutTotalConnectionInfoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The headers get their branded titles up front; the FMS header title may be replaced
        // later, on each answer.
        binding.fmsHeader.getRoot().setTitle(CompanyBrandingHelper.replaceAppName(this, R.string.connection_info_fms_title));
        // The help class set on each row decides which explanation screen opens when that row is
        // tapped.
        binding.fmsState.getRoot().setHelpClass(NoFmsConnectionInfoActivity.class);
        binding.fmsState.getRoot().setVisibility(View.GONE);
        binding.gpsHeader.getRoot().setTitle(CompanyBrandingHelper.replaceAppName(this, R.string.connection_info_gps_title));
        binding.gpsState.getRoot().setHelpClass(NoGpsConnectionInfoActivity.class);
        binding.gpsState.getRoot().setVisibility(View.GONE);
        binding.serverHeader.getRoot().setTitle(CompanyBrandingHelper.replaceAppName(this, R.string.connection_info_server_title));
        binding.serverState.getRoot().setHelpClass(NoObvitixConnectionInfoActivity.class);
        binding.serverState.getRoot().setVisibility(View.GONE);

        binding.textViewLoadState.setVisibility(View.VISIBLE);

        // The no-argument Handler binds to the looper of the thread running onCreate, so the poll
        // and its view updates run there. It must be assigned before the post, because the
        // Runnable reads this field each time it runs.
        handler = new Handler();
        handler.post(connectionStateCheckRunnable);
    }

    @Override
    public void onDestroy() {
        // The Runnable is removed before super.onDestroy so it stops posting itself and sends no
        // more requests once the screen is gone.
        handler.removeCallbacks(connectionStateCheckRunnable);
        super.onDestroy();
    }

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return getBundleVistor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public void onDataServiceConnected() {

    }

}
