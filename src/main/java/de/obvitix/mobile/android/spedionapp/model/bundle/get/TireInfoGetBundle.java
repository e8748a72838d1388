/*
 * Get bundle that carries a tire info result, a loading error and a Bluetooth state as extras of
 * an Android Bundle, not as serialized content. The tire info goes in as a Serializable and both
 * enums go in as their names. addAdditionalDataToBundle writes these values before the superclass
 * data. readAdditionalDataFromBundle restores the superclass data first.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.tire.TireInfoLoadingError;

public class TireInfoGetBundle extends AbstractGetBundle
{
    private static final String TIRE_INFO = "TIRE_INFO";

    private static final String ERROR = "ERROR";

    private static final String BLUETOOTH_STATE = "BLUETOOTH_STATE";

    private TireInfoForProcessing tireInfo;

    private TireInfoLoadingError error;

    private BluetoothState bluetoothState;

    public TireInfoGetBundle()
    {
        super();
        bundleIdentifyer = 1064;
        this.dataType = DataType.TIRE;
    }

    @Override
    public void addAdditionalDataToBundle(final Bundle bundle)
    {
        // Null values are skipped, so a field that was never set leaves its key absent.
        if (tireInfo != null)
        {
            bundle.putSerializable(TIRE_INFO, tireInfo);
        }
        if (error != null)
        {
            bundle.putString(ERROR, error.name());
        }
        if (bluetoothState != null)
        {
            bundle.putString(BLUETOOTH_STATE, bluetoothState.name());
        }

        super.addAdditionalDataToBundle(bundle);
    }

    @Override
    public void readAdditionalDataFromBundle(final Bundle bundle)
    {
        super.readAdditionalDataFromBundle(bundle);
        // Always assigned, so a missing key sets tireInfo to null.
        tireInfo = (TireInfoForProcessing) bundle.getSerializable(TIRE_INFO);

        final String errorString = bundle.getString(ERROR);
        // Assigned only when the key is present, so a missing key keeps whatever error this object
        // already held.
        if (errorString != null)
        {
            // valueOf throws IllegalArgumentException if the stored name does not match a
            // TireInfoLoadingError constant.
            error = TireInfoLoadingError.valueOf(errorString);
        }

        final String bluetoothStateString = bundle.getString(BLUETOOTH_STATE);
        if (bluetoothStateString != null)
        {
            // Uses the same name lookup as the error. An unknown name throws
            // IllegalArgumentException, and a missing key keeps the earlier state.
            bluetoothState = BluetoothState.valueOf(bluetoothStateString);
        }
    }

    @Override
    public void visit(final IGetBundleVisitor visitor)
    {
        visitor.visit(this);
    }

    public BluetoothState getBluetoothState()
    {
        return bluetoothState;
    }

    public TireInfoLoadingError getError()
    {
        return error;
    }

    public TireInfoForProcessing getTireInfo()
    {
        return tireInfo;
    }

    public void setBluetoothState(final BluetoothState _bluetoothState)
    {
        bluetoothState = _bluetoothState;
    }

    public void setError(final TireInfoLoadingError _error)
    {
        error = _error;
    }

    public void setTireInfo(final TireInfoForProcessing _tireInfo)
    {
        tireInfo = _tireInfo;
    }
}
