/*
 * Carries no data beyond a fixed identifier and the INFO data type. visit routes it to the visitor
 * overload written for this class.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class ResetDriverAndVehiclePrefsProcessBundle extends AbstractProcessBundle {

    public ResetDriverAndVehiclePrefsProcessBundle() {
        super();
        this.bundleIdentifyer = 1032;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
