package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 * Bundle to tell the app that the max work time was reached.
 */
public class MaxWorkTimeReachedProcessBundle extends AbstractProcessBundle {

    /**
     * No payload; the INFO data type and identifier 1050 are all it carries.
     */
    public MaxWorkTimeReachedProcessBundle() {
        super();
        this.bundleIdentifyer = 1050;
        this.dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }
}
