/*
 * Bundle with no payload, marked only by a fixed identifier and the INFO type. visit routes it to
 * the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class LoginFinishedProcessBundle extends AbstractProcessBundle {

    public LoginFinishedProcessBundle() {
        super();
        this.bundleIdentifyer = 1048;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
