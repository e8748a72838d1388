/*
 * Enables the ETA module with a 300000 ms interval through prefs, then starts the service. It
 * hands an ETAInfo to the navigation starter service, the same way the navigation's callback
 * connection would deliver it, and fires alarm 111 through the binder. The message awaited at the
 * server must hold the distance exactly as given and some ETA time.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.eta;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;

/**
 * While the navigation reports an ETA, the ETA alarm sends NavigationETAUpdate carrying it. The
 * navigation app is not there; its ETA is handed over as its callback connection hands it over.
 */
@RunWith(RobolectricTestRunner.class)
public class EtaReportingJobTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void etaAlarmSendsTheNavigationEta() throws Exception {
		rig.pref("NAVIGATION_ETA_MODUL_ENABLED", "true");
		rig.pref("NAVIGATION_ETA_INTERVALL_MSG_TIMESPAN", "300000");
		DataProcessingService service = rig.start();
		ParcelableNavigationDestination destination = new ParcelableNavigationDestination();
		destination.setCity("Hamburg");
		destination.setLatitude(53.55);
		destination.setLongitude(9.99);
		// The ETA lies one hour ahead (3600 * 1000 ms after now). The distance 123.5 is the value
		// later expected verbatim as ETADistance="123.5".
		service.getNavigationStarterService().setETAInfo(new ETAInfo(destination, new Date(System.currentTimeMillis() + 3600 * 1000), 123.5, 0));

		// Calls the alarm directly instead of waiting through the 300000 ms timespan set above.
		rig.binder().alarmRecieved(111);

		String update = rig.awaitReceivedContaining("C=\"8104\"");
		assertTrue(update, update.contains("ETADistance=\"123.5\"") && update.contains("ETATime="));
	}
}
