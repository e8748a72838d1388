/*
 * Carries an FMS event as Java-serialized bytes in the inherited content field. The event
 * constructor stores it through putEvent, getEvent turns the bytes back into an event, and visit
 * hands the bundle to the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventWithDataTypeOverride;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class FmsEventProcessBundle extends AbstractProcessBundle {

    public FmsEventProcessBundle(IFmsEvent event) {
        this();
        try {
            putEvent(event);
            // An event that implements the override interface replaces the FMSEVENT data type that
            // this() set, so this check must come after this().
            if(event instanceof IFmsEventWithDataTypeOverride)
                dataType = ((IFmsEventWithDataTypeOverride) event).getDataType();
        } catch (IOException e) {
            // The failure is only logged, and the override check is skipped too, so the bundle
            // keeps FMSEVENT.
            LogEx.e(e);
        }
    }

    public FmsEventProcessBundle() {
        super();
        this.bundleIdentifyer = 1036;
        dataType = DataType.FMSEVENT;
    }

    public IFmsEvent getEvent() throws IOException, ClassNotFoundException {
        return (IFmsEvent) GenericJavaObjectSerializer.deserializeFromByte(content);
    }

    public void putEvent(IFmsEvent event) throws IOException {
        content = GenericJavaObjectSerializer.serializeToByte(event);
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
