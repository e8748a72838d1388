/*
 * Builds the workshop menu as a list of buttons, each added through extendedDashboardModulsManager
 * with a label, an icon and either a target activity or a click listener. Some buttons are added
 * only when a condition holds while the list is built: the Truckbox control center when
 * TruckboxControlCenterActivity.isEnabled is true, and the secure mode setup when secure mode is
 * enabled. Others carry a key string that is handed to the manager. Two listener buttons run
 * developer tools in place, plotting action definition graphs or generating translation files, and
 * confirm with a toast.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import android.view.View;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.le.BluetoothLEScanActivity;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.GeofenceControlActivity;
import de.obvitix.mobile.android.spedionapp.ui.tools.AbstractSwipeMenuActivty;
import de.obvitix.mobile.android.spedionapp.ui.tools.BluetoothScanActivity;
import de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.TruckboxControlCenterActivity;
import de.obvitix.mobile.android.spedionapp.util.graph.ActionDefinitionGraphPloter;
import de.obvitix.mobile.android.spedionapp.util.translation.TranslationFileGenerator;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;

public class WorkshopActivity extends AbstractSwipeMenuActivty {

    private void plotActionDefintionGraphs() {
        // The toast appears only after plot() returns, on the thread that delivered the click.
        ActionDefinitionGraphPloter ploter = new ActionDefinitionGraphPloter(this);
        ploter.plot();

        Toast.makeText(this, "Graphs finished", Toast.LENGTH_LONG).show();
    }

    private void generateTranlation() {
        TranslationFileGenerator ploter = new TranslationFileGenerator(this);
        ploter.translate();

        Toast.makeText(this, "Translation finished", Toast.LENGTH_LONG).show();
    }

    @Override
    protected MenuButtonValuesList getMenuButtons() {
        MenuButtonValuesList liste = new MenuButtonValuesList();
        extendedDashboardModulsManager.addBttWithDeveloperQuestion(liste, R.string.lbl_toolbox_bluetooth_scan, R.drawable.ic_bluetooth, BluetoothScanActivity.class, null);
        extendedDashboardModulsManager.addBtt(liste, R.string.lbl_workshop_diagnose_title, R.drawable.ic_network_check, WorkshopDiagnosticsActivity.class, "WORKSHOP_DIAGNOSTICS_MODUL_ENABLED", null);

        // Evaluated each time getMenuButtons runs, so the button follows the state at that moment.
        if (TruckboxControlCenterActivity.isEnabled(this)) {
            extendedDashboardModulsManager.addBtt(liste, R.string.truckbox_control_center_title, R.drawable.ic_truckbox, TruckboxControlCenterActivity.class, null);
        }
        if (this.getSecureModeManager().isSecureModeEnabled()) {
            extendedDashboardModulsManager.addBttWithDeveloperQuestion(liste, R.string.lbl_workshop_securemode_setup_activity_title, R.drawable.ic_secure_mode_safe, SecureModeInitialSetupActivity.class, null);
        }
        extendedDashboardModulsManager.addBtt(liste, R.string.lbl_plot_graph, R.drawable.ic_signature, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WorkshopActivity.this.plotActionDefintionGraphs();
            }
        }, "ACTION_DEFINITON_GRAPH_PLOT_ENABLED", null);
        // Passes the same key string as the graph plot button above.
        extendedDashboardModulsManager.addBtt(liste, R.string.generate_translation, R.drawable.ic_signature, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WorkshopActivity.this.generateTranlation();
            }
        }, "ACTION_DEFINITON_GRAPH_PLOT_ENABLED", null);

        extendedDashboardModulsManager.addBtt(liste, R.string.geofence_control, R.drawable.ic_poi, GeofenceControlActivity.class, "GEOFENCE_CONFIG_MODUL_ENABLED", null);

        // Here the key string comes last, after the null, whereas in the addBtt calls it comes
        // before the null.
        extendedDashboardModulsManager.addBttWithDeveloperQuestion(liste, R.string.lbl_ble_scanner_activity, R.drawable.ic_bluetooth, BluetoothLEScanActivity.class, null, "BLUETOOTH_LOW_ENERGY_SEARCH_UI_ENABLED");

        return liste;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_toolbox_workshop);
    }

}
