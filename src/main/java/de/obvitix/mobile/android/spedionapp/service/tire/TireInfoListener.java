package de.obvitix.mobile.android.spedionapp.service.tire;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;

/**
 * Callback for receiving each newly produced tire info for processing.
 */
public interface TireInfoListener {
    void onTireInfoUpdate(TireInfoForProcessing tireInfo);
}
