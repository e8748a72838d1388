/*
 * The contract each eCMR provider implements: it builds inspection and signing intents, keeps its
 * listeners, interprets results for its own request codes, and translates error codes. Request
 * code ranges let callers route a result to the provider that owns it.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.ui.camera.ParcelableIntentWithRequestCode;

import java.util.List;

public interface ECMRIntentInterface {
    ParcelableIntentWithRequestCode generateInspectionIntent(Vehicle openTour);
    List<ParcelableIntentWithRequestCode> generateSigningIntents(PlaceActivityBundle bundle);
    void registerListener(IECMRInterfaceListener listener);
    void unregisterListener(IECMRInterfaceListener listener);
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    String translateErrorCode(int requestCode, ContextWrapper fragment);
    /**
     * The factory returns the first provider, in list order, whose range contains the code.
     */
    boolean isInRequestCodeRange(int requestCode);
}
