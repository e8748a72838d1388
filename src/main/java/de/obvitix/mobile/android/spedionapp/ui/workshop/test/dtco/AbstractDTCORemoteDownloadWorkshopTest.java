/*
 * Base for remote-download tests: once the data service connects, it queues a download task built
 * from the RemoteDownloadTaskJob given at construction, and subclasses judge the resulting state
 * events.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddRemoteDownloadTaskProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public abstract class AbstractDTCORemoteDownloadWorkshopTest extends AbstractServiceBasedWorkshopTest {

    private RemoteDownloadTaskJob job;

    public AbstractDTCORemoteDownloadWorkshopTest(int titleId, IServiceDataPublisher serviceDataPublisher, ContextWrapper context, RemoteDownloadTaskJob job) {
        super(titleId, serviceDataPublisher, context);
        this.job = job;
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher bundlepublisher) {
        if (bundlepublisher != null) {
            // A null publisher sends nothing; otherwise the task is built with the current
            // date-time as first argument and null as second, wrapped in a process bundle and
            // sent.
            bundlepublisher.sendProcessBundle(new AddRemoteDownloadTaskProcessBundle(job.getDownloadTask(DateUtilities.getActDateTime(), null)).buildBundle());
        }
    }
}
