/*
 * Marker bundle without content. The constructor sets a fixed identifier and the INFO type, and
 * visit calls the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class SendAndroidLogProcessBundle extends AbstractProcessBundle {

    public SendAndroidLogProcessBundle() {
        super();
        this.bundleIdentifyer = 1038;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
