/*
 * Marker bundle with no content, identified only by its fixed identifier and INFO type. visit
 * dispatches it to the visitor overload for this class.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class RestartServicesAfterLoginBundle extends AbstractProcessBundle {

    public RestartServicesAfterLoginBundle() {
        super();
        this.bundleIdentifyer = 1061;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
