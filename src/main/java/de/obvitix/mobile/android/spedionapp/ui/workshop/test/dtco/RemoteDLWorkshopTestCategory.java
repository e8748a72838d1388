/*
 * Builds the tachograph remote-download test category: three fixed checks (download enabled,
 * connection, authentication) come first, then the download tests. When a manual config has at
 * least one job, each job's download type picks a vehicle, driver 1 or driver 2 test, in job
 * order. Otherwise a default pair of driver 1 and vehicle tests is added. The title and
 * description resource ids come from static helpers, since they are needed in the super call
 * before the instance exists.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskType;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;
import de.obvitix.mobile.android.spedionapp.ui.workshop.ManualRemoteDownloadConfig;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkShopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestMode;
import de.obvitix.mobile.base.utils.datetime.Duration;

public class RemoteDLWorkshopTestCategory extends AbstractWorkShopTestCategory {

    public RemoteDLWorkshopTestCategory(ContextWrapper contextWrapper, IServiceDataPublisher serviceDataPublisher, ManualRemoteDownloadConfig manualRemoteDownloadConfig, WorkshopTestMode testMode) {
        super(getTitle(testMode), getDesc(testMode), contextWrapper);
        addTest(new DTCORemoteDownlodEnabledWorkshopTest(serviceDataPublisher, contextWrapper));
        addTest(new DTCOConnectionWorkshopTest(serviceDataPublisher, contextWrapper));
        addTest(new DTCOAuthenticationWorkshopTest(serviceDataPublisher, contextWrapper));
        // A null config, a null job list or an empty list all fall back to the default jobs built
        // in addDefault.
        if (manualRemoteDownloadConfig != null && manualRemoteDownloadConfig.jobs != null && manualRemoteDownloadConfig.jobs.size() > 0) {
            for (RemoteDownloadTaskJob j : manualRemoteDownloadConfig.jobs) {
                // Duplicate job types are not merged: two vehicle jobs give two vehicle tests.
                switch (j.getDownloadType()) {
                    case DownloadVehicleDTCOData:
                        addTest(new DTCORemoteDownlodVehicleDataWorkshopTest(serviceDataPublisher, contextWrapper, j));
                        break;
                    case DownloadDriver1CardData:
                        addTest(new DTCORemoteDownlodDriver1DataWorkshopTest(serviceDataPublisher, contextWrapper, j));
                        break;
                    case DownloadDriver2CardData:
                        addTest(new DTCORemoteDownlodDriver2DataWorkshopTest(serviceDataPublisher, contextWrapper, j));
                        break;
                    // Download types other than these three add no test.
                    default:
                        break;
                }
            }
        } else {
            addDefault(contextWrapper, serviceDataPublisher);
        }
    }

    /**
     * Builds the fallback jobs, driver 1 card data first and then vehicle data, both with the same
     * Duration, and adds a test for each in that order.
     */
    private void addDefault(ContextWrapper contextWrapper, IServiceDataPublisher serviceDataPublisher) {
        RemoteDownloadTaskJob job_driver1 = new RemoteDownloadTaskJob(
                DtcoRemoteDownloadTaskType.DownloadDriver1CardData, new Duration(7L));
        RemoteDownloadTaskJob job_vehicle = new RemoteDownloadTaskJob(
                DtcoRemoteDownloadTaskType.DownloadVehicleDTCOData, new Duration(7L));

        addTest(new DTCORemoteDownlodDriver1DataWorkshopTest(serviceDataPublisher, contextWrapper, job_driver1));
        addTest(new DTCORemoteDownlodVehicleDataWorkshopTest(serviceDataPublisher, contextWrapper, job_vehicle));
    }

    /**
     * Only Diagnosis mode shows the category description; every other mode, including null, gets
     * the empty string resource.
     */
    public static int getDesc(WorkshopTestMode testMode) {
        if (testMode == WorkshopTestMode.Diagnosis) {
            return R.string.workshop_test_dtco_category_desc;
        } else {
            return R.string.empty;
        }
    }

    /**
     * Returns the same title resource for every mode.
     */
    public static int getTitle(WorkshopTestMode testMode) {
        return R.string.workshop_test_dtco_category_title;
    }
}
