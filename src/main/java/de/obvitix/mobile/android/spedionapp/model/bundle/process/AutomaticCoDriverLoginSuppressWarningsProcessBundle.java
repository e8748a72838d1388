/*
 * Signals that warnings for an automatic co-driver login are to be suppressed; it carries no
 * payload, only identifier 1040 and data type INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class AutomaticCoDriverLoginSuppressWarningsProcessBundle extends AbstractProcessBundle{

    public AutomaticCoDriverLoginSuppressWarningsProcessBundle() {
        super();
        bundleIdentifyer = 1040;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor visitor) {
        visitor.visit(this);
    }
}
