package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 * Bundle to tell the app that a login has failed.
 */
public class LoginFailedProcessBundle extends AbstractProcessBundle {

    /**
     * No payload; the INFO data type and identifier 1076 are all it carries.
     */
    public LoginFailedProcessBundle() {
        super();
        this.bundleIdentifyer = 1076;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
