/*
 * Raises events on failed remote download sessions reported through the download manager's state
 * events. Each failure whose error name passes the config filter increments a counter, and once
 * the counter meets the configured threshold an event fires. A successful session resets the
 * counter. The generator registers itself with the manager on construction and unregisters in
 * stop, so stop must be called for it to stop receiving events.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.dtco;

import de.obvitix.mobile.android.spedionapp.service.dtoc.IRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEventListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;

public class RemoteDownloadFailureEventGenerator extends AbstractEventGenerator<RemoteDownloadFailureEventGeneratorConfig> implements IDtcoStateEventListener {

    private final IRemoteDownloadManager downloadManager;
    /**
     * Consecutive matching failures since creation or the last successful session.
     */
    private int errorCounter = 0;

    public RemoteDownloadFailureEventGenerator(RemoteDownloadFailureEventGeneratorConfig config, IRemoteDownloadManager downloadManager) {
        super(config);
        this.downloadManager = downloadManager;
        // A null manager is tolerated: the generator then simply never receives state events.
        if(this.downloadManager != null) {
            this.downloadManager.register(this);
        }
    }

    @Override
    public void onStateEvent(IDtcoStateEvent e) {
        if(e instanceof SessionFailureDtcoStateEvent){
            // Failures whose error name does not match are ignored and do not touch the counter.
            if(getConfig().isEventOnError(((SessionFailureDtcoStateEvent) e).getErrorMessage())){
                errorCounter++;
                // The check is "at least", so after the threshold each further failure fires
                // again: with nrOfFailures 3, failures 1 and 2 are silent, and 3 and 4 both raise
                // events.
                if(getConfig().isEventOnErrorCount(errorCounter)){
                    onEvent();
                }
            }
        } else if(e instanceof SessionOkDtcoStateEvent) {
            // All errors are gone. We should clear the counter.
            errorCounter = 0;
        }
    }

    @Override
    public void stop(){
        super.stop();
        if(this.downloadManager != null) {
            this.downloadManager.unRegister(this);
        }
    }

}
