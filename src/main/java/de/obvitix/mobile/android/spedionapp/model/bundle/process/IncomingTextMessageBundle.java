/*
 * Bundle without a payload. The constructor gives it a fixed identifier and the INCOMINGTEXTMSG
 * data type, and visit routes it to the visitor overload for this class.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 * ProcessBundle to mark incoming messages as text messages (dataType).
 */
public class IncomingTextMessageBundle extends AbstractProcessBundle {

    public IncomingTextMessageBundle() {
        super();
        bundleIdentifyer = 1024;
        dataType = DataType.INCOMINGTEXTMSG;
    }

    @Override
    public void visit(IProcessBundleVisitor v) {
        v.visit(this);
    }

}
