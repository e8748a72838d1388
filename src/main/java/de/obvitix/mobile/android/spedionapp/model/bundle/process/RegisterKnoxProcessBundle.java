/*
 * Bundle with no payload, defined only by its fixed identifier and INFO data type. visit sends it
 * to the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class RegisterKnoxProcessBundle extends AbstractProcessBundle {

    public RegisterKnoxProcessBundle() {
        super();
        this.bundleIdentifyer = 1060;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
