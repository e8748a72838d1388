/*
 * Wraps an AbstractMessage so a visitor can handle it as a tour event. The message constructor
 * hands the message to the inherited putMsg, and visit dispatches to the matching visitor
 * overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import java.io.IOException;

/**
 * Bundle to send a message as tour event.
 */
public class SendActionAsTourEventProcessBundle extends AbstractProcessBundle {

    public SendActionAsTourEventProcessBundle() {
        // Sets only the identifier. The data type stays whatever the superclass constructor left.
        super();
        bundleIdentifyer = 1073;
    }

    public SendActionAsTourEventProcessBundle(AbstractMessage msg) throws IOException {
        // Sets the data type before putMsg. An IOException escapes the constructor, so the caller
        // never gets a half-filled bundle.
        dataType = DataType.INFO;
        putMsg(msg);
        bundleIdentifyer = 1073;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
