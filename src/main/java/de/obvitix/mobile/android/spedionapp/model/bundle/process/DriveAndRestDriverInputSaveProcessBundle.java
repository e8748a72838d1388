/*
 * Carries a DriveAndRestDriverInput to be saved, under identifier 1075. The input travels as a
 * Parcelable extra through the `addAdditionalDataToBundle` and `readAdditionalDataFromBundle`
 * hooks rather than through `content`.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.driverinput.DriveAndRestDriverInput;

public class DriveAndRestDriverInputSaveProcessBundle extends AbstractProcessBundle {

    private static final String EXTRA_INPUT = "EXTRA_INPUT";
    private DriveAndRestDriverInput input;

    public DriveAndRestDriverInputSaveProcessBundle() {
        super();
        // Only the one-argument constructor sets INFO, so a bundle made with this constructor
        // keeps the superclass's data type.
        bundleIdentifyer = 1075;
    }

    public DriveAndRestDriverInputSaveProcessBundle(DriveAndRestDriverInput input) {
        this();
        this.input = input;
        this.dataType = DataType.INFO;
    }

    public DriveAndRestDriverInput getInput() {
        return input;
    }

    @Override
    public void addAdditionalDataToBundle(Bundle bundle) {
        super.addAdditionalDataToBundle(bundle);
        // The superclass adds its data before the input is put under the key `EXTRA_INPUT`.
        bundle.putParcelable(EXTRA_INPUT, input);
    }

    @Override
    public void readAdditionalDataFromBundle(Bundle bundle) {
        super.readAdditionalDataFromBundle(bundle);
        // `getParcelable` returns null if the key is missing, so a bundle written without input
        // restores a null input.
        input = bundle.getParcelable(EXTRA_INPUT);
    }

    @Override
    public void visit(IProcessBundleVisitor visitor) {
        visitor.visit(this);
    }
}
