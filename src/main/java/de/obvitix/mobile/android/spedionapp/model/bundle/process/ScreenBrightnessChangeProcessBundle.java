/*
 * Bundle with no payload. The constructor sets only its fixed identifier and INFO data type, and
 * visit routes it to the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class ScreenBrightnessChangeProcessBundle extends AbstractProcessBundle {

    public ScreenBrightnessChangeProcessBundle() {
        super();
        this.bundleIdentifyer = 1016;
        dataType = DataType.INFO;
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
