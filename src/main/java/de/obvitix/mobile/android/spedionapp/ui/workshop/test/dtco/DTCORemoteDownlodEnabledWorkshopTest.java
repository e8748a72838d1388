/*
 * Reports whether DTCO remote download is enabled, from DtcoRemoteDownloadStateInfo updates, and
 * shows its current state name and any error descriptions as values. Each non-null update rebuilds
 * the value map from scratch, notifies listeners, then sets Ok or Failure from isEnabled. A null
 * update sets Failure. FMS summaries and data-service connects are ignored.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.LinkedHashMap;

public class DTCORemoteDownlodEnabledWorkshopTest extends AbstractServiceBasedWorkshopTest {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public DTCORemoteDownlodEnabledWorkshopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper context) {
        super(R.string.workshop_test_dtc_remote_download_enabled_title, serviceDataPublisher, context);
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        return values;
    }

    @Override
    public void onDtcoRemoteDownloadStateInfo(DtcoRemoteDownloadStateInfo dtcoStateInfo) {
        if (dtcoStateInfo != null) {
            // Cleared first so fields missing from this update don't keep entries from the last
            // one.
            values.clear();

            if (dtcoStateInfo.currentStateName != null) {
                // The "" + prefix turns the field into a String by concatenation; the state name
                // is also logged at verbose level.
                values.put(getContext().getString(R.string.lbl_info_dtco_download_current_state), "" + dtcoStateInfo.currentStateName);
                LogEx.v("CurrentDownloadState=" + dtcoStateInfo.currentStateName);
            }
            // Error descriptions are added only when non-empty, so an empty string produces no
            // row.
            if (dtcoStateInfo.stateMachineErrorDescription != null && dtcoStateInfo.stateMachineErrorDescription.length() > 0) {
                values.put(getContext().getString(R.string.lbl_info_dtco_download_error_desc), "" + dtcoStateInfo.stateMachineErrorDescription);
            }
            if (dtcoStateInfo.dtcoErrorDescription != null && dtcoStateInfo.dtcoErrorDescription.length() > 0) {
                values.put(getContext().getString(R.string.lbl_info_dtco_download_dtco_error_desc), "" + dtcoStateInfo.dtcoErrorDescription);
            }

            // Listeners hear about the new values here, separately from and before the state
            // update below.
            notifyTestChangeListeners();

            if (dtcoStateInfo.isEnabled) {
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
            } else {
                setStateAndNotifyOnChange(WorkshopTestState.Failure);
            }
        } else {
            // A null update keeps the previous values in the map and only sets Failure.
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        }
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher bundlepublisher) {
    }

    @Override
    public void onFMSSummary(FmsSummary fmsSummary) {
    }
}
