/*
 * Payload-free bundle: the constructor sets a fixed identifier and the INFO type, and visit calls
 * the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class ResetEcoFmsManagerProcessBundle extends AbstractProcessBundle {

    public ResetEcoFmsManagerProcessBundle() {
        super();
        this.bundleIdentifyer = 1021;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
