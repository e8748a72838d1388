/*
 * Describes one inspection step, made of a provider and an optional intent action. It turns them
 * into a ParcelableIntentWithRequestCode for the vehicle stored in preferences.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.ui.camera.ParcelableIntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.ui.tour.ecmr.ECMRIntentInterface;
import de.obvitix.mobile.android.spedionapp.ui.tour.ecmr.ECMRIntentInterfaceFactory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ECMRInspectionConfigEntry", strict = false)
public class ECMRInspectionConfigEntry {

  /**
   * Because this is required, an entry without ECMRProvider fails deserialization, and the whole
   * ECMRInspectionConfig then fails to load.
   */
  @Element(name = "ECMRProvider", required = true)
  private ECMRProvider ecmrProvider;

  @Element(name = "Action", required = false)
  private String action;

  /**
   * Returns null when the factory has no interface for this provider, and the vehicle is loaded
   * only after an interface is found. A configured action replaces the intent's action.
   */
  public ParcelableIntentWithRequestCode createIntent(Context context, ECMRIntentInterfaceFactory ecmrIntentInterfactFactory){
    ECMRIntentInterface ecmrIntentInterface = ecmrIntentInterfactFactory.getIntentInterface(ecmrProvider);

    if (ecmrIntentInterface != null){
      Vehicle vehicle = Vehicle.loadFromPreference(context);
      ParcelableIntentWithRequestCode intent = ecmrIntentInterface.generateInspectionIntent(vehicle);
      if (action != null){
        intent.setAction(action);
      }
      return intent;
    }
    else {
      return null;
    }
  }

  public ECMRProvider getEcmrProvider() {
    return ecmrProvider;
  }
}
