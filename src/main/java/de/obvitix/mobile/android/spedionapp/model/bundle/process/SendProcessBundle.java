/*
 * Wraps an AbstractMessage through the inherited putMsg and dispatches itself to the visitor's
 * SendProcessBundle overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import java.io.IOException;

public class SendProcessBundle extends AbstractProcessBundle {

    public SendProcessBundle() {
        // Does not set dataType, so it keeps whatever the superclass constructor assigned.
        super();
        this.bundleIdentifyer = 1019;
    }

    public SendProcessBundle(AbstractMessage msg) throws IOException {
        // An IOException from putMsg escapes the constructor, so no bundle is returned.
        dataType = DataType.INFO;
        putMsg(msg);
        bundleIdentifyer = 1019;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
