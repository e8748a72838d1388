/*
 * Base for workshop tests fed by a service data publisher. Each constructor registers the test as
 * a listener on the publisher it is given, and finish unregisters it, so the test receives service
 * callbacks from construction until finish. The four event callbacks here do nothing, so a
 * subclass overrides only the ones it reacts to.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;

public abstract class AbstractServiceBasedWorkshopTest extends AbstractWorkshopTest implements IServiceDataListener {
    private final IServiceDataPublisher serviceDataPublisher;

    public AbstractServiceBasedWorkshopTest(String name, IServiceDataPublisher serviceDataPublisher, ContextWrapper context) {
        super(name, context);
        this.serviceDataPublisher = serviceDataPublisher;
        // Registration runs in the base constructor, before any subclass constructor body, so
        // subclass fields are not yet set at this point.
        getServiceDataPublisher().addListener(this);
    }

    public AbstractServiceBasedWorkshopTest(int nameId, IServiceDataPublisher serviceDataPublisher, ContextWrapper context) {
        super(nameId, context);
        this.serviceDataPublisher = serviceDataPublisher;
        getServiceDataPublisher().addListener(this);
    }

    @Override
    public void finish() {
        // Ends delivery from the publisher; undoing the listener registration is the only cleanup
        // done here.
        getServiceDataPublisher().removeListener(this);
    }

    protected IServiceDataPublisher getServiceDataPublisher() {
        return serviceDataPublisher;
    }

    @Override
    public void onDtcoRemoteDownloadStateEvent(IDtcoStateEvent event) {
    }

    @Override
    public void onDtcoRemoteDownloadStateInfo(DtcoRemoteDownloadStateInfo remoteDownloadStateInfo) {
    }

    @Override
    public void onFMSSummary(FmsSummary summary) {
    }

    @Override
    public void onFmsErrorEvent(IFmsEvent errorEvent) {
    }
}
