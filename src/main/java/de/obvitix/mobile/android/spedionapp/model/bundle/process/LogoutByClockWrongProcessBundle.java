/*
 * Marker bundle with no content. The constructor sets a fixed identifier and the INFO type, and
 * visit calls the visitor overload for this class.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class LogoutByClockWrongProcessBundle extends AbstractProcessBundle {

    public LogoutByClockWrongProcessBundle() {
        super();
        this.bundleIdentifyer = 1043;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
