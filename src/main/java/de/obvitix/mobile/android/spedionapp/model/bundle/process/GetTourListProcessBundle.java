/*
 * Bundle with no payload. Its fixed identifier and INFO data type are its only data, and visit
 * dispatches it to the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class GetTourListProcessBundle extends AbstractProcessBundle {

    public GetTourListProcessBundle() {
        super();
        this.bundleIdentifyer = 1013;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }
}
