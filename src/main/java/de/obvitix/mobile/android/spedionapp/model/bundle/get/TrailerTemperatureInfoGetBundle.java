/*
 * Get bundle that carries one TrailerTemperatureInfoResponse as a Serializable extra of an Android
 * Bundle, with getInfo and setInfo as plain accessors. The write side adds the extra before the
 * superclass data. The read side restores the superclass data first, then the response.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;

public class TrailerTemperatureInfoGetBundle extends AbstractGetBundle
{

    private static final String TRAILER_INFO = "TRAILER_INFO";

    private TrailerTemperatureInfoResponse trailerTemperatureInfo;

    public TrailerTemperatureInfoGetBundle()
    {
        super();
        bundleIdentifyer = 1071;
        this.dataType = DataType.TRAILER_TEMPERATURE;
    }

    @Override
    public void addAdditionalDataToBundle(final Bundle bundle)
    {
        // A null response is not written, which leaves the TRAILER_INFO key absent.
        if (trailerTemperatureInfo != null)
        {
            bundle.putSerializable(TRAILER_INFO, trailerTemperatureInfo);
        }

        super.addAdditionalDataToBundle(bundle);
    }

    @Override
    public void readAdditionalDataFromBundle(final Bundle bundle)
    {
        super.readAdditionalDataFromBundle(bundle);
        // getSerializable returns null for an absent key, so a response that was null when written
        // reads back as null.
        trailerTemperatureInfo = (TrailerTemperatureInfoResponse) bundle.getSerializable(TRAILER_INFO);
    }

    @Override
    public void visit(final IGetBundleVisitor visitor)
    {
        visitor.visit(this);
    }

    public TrailerTemperatureInfoResponse getInfo()
    {
        return trailerTemperatureInfo;
    }

    public void setInfo(final TrailerTemperatureInfoResponse _trailerTemperatureInfo)
    {
        trailerTemperatureInfo = _trailerTemperatureInfo;
    }
}
