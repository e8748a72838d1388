/*
 * Immutable pair of an already localized error text and the trailer id it belongs to, so that
 * observers can ignore errors meant for other trailers.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata;

public class TemperatureLiveDataError {

    private String errorDescription;
    private int trailerId;
    
    public TemperatureLiveDataError(String errorDescription, int trailerId)
    {
        this.errorDescription = errorDescription;
        this.trailerId = trailerId;
    }
    
    public String getErrorDescription() {
        return errorDescription;
    }
    
    public int getTrailerId() {
        return trailerId;
    }
}
