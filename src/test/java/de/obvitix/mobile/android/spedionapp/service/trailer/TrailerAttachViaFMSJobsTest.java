/*
 * Robolectric tests that set up a tractor unit with trailer definitions, start the data service
 * through the ServiceRig rule, and feed it Cangine frames over the Bluetooth FMS manager.
 * truckAndCanTrailer must run before startAndSendCanTrailerId, because the preferences, the saved
 * vehicle and the trailer file exist only so the started service can find them. Results are read
 * back through VehicleManagementData reloaded from preferences. The reads are polled, because the
 * coupling shows up only after the service has handled the frames.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsJobsTest;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;

/** The trailer id on the CAN bus is resolved at the server and the trailer is coupled to the vehicle. */
@RunWith(RobolectricTestRunner.class)
public class TrailerAttachViaFMSJobsTest {

	/**
	 * JUnit builds a new test instance for every test method, so each test gets its own rig.
	 */
	@Rule
	public ServiceRig rig = new ServiceRig();

	/** A truck with the given trailer places; the back office knows trailer TR-501 by its CAN id CANTRL9. */
	private void truckAndCanTrailer(int trailerCapacity) throws Exception {
		// Selects the Cangine2 manager, which startAndSendCanTrailerId casts to
		// AbstractBluetoothFmsManager so it can push frames into it.
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("TRAILER_MANAGEMENT_AUTOMATIC_FMS_TRAILER_DETECTION_NORMAL_VERSION_ENABLED", "true");
		// The tractor type "Zugmaschine" allows "Auflieger" trailers, and each Auflieger uses 1
		// place, so trailerCapacity 1 holds exactly one trailer and 3 holds three.
		rig.pref("TRAILER_MANAGEMENT_DEFINITIONS", "<TrailerManagementDefinitions><VehicleList>"
				+ "<TrailerManagementVehicle type=\"Zugmaschine\" trailerCapacity=\"" + trailerCapacity + "\"><allowedTrailers><TrailerManagementTrailer type=\"Auflieger\"/></allowedTrailers></TrailerManagementVehicle>"
				+ "</VehicleList><TrailerList><TrailerManagementTrailer type=\"Auflieger\" consumptionOfTrailerCapacity=\"1\"/></TrailerList></TrailerManagementDefinitions>");
		Vehicle truck = new Vehicle(7, "4711", "Truck 7", "N-AB 7", "");
		// Same value as the TrailerManagementVehicle type in the definitions above.
		truck.setSubCategory("Zugmaschine");
		truck.saveAsPreference(RuntimeEnvironment.getApplication());
		// hardware_tag CANTRL9 is the id carried by the frames pushed later, and sub_category
		// Auflieger is the trailer type the definitions allow.
		Files.write(new File(rig.folder("trailers"), "t501.xml").toPath(),
				"<vehicle id=\"501\" name=\"TR-501\" hardware_tag=\"CANTRL9\" sub_category=\"Auflieger\"/>".getBytes(StandardCharsets.UTF_8));
	}

	private DataProcessingService startAndSendCanTrailerId() {
		DataProcessingService service = rig.start();
		AbstractBluetoothFmsManager manager = (AbstractBluetoothFmsManager) service.getFmsManger();
		// The same frame is pushed twelve times, so the service sees the CAN trailer id repeatedly
		// rather than once.
		for (int i = 0; i < 12; i++) {
			// The frames enter through the Bluetooth manager's receivers, the same way device data
			// would. The frame text contains CANTRL9.
			manager.getBluetoothManager().pushDataToReceivers(FmsJobsTest.cangineFrame(1,
					"CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100000.0;$0710000.0;#14CANTRL9;"));
		}
		return service;
	}

	@Test
	public void stableCanTrailerIdAttachesTheTrailer() throws Exception {
		truckAndCanTrailer(1);
		DataProcessingService service = startAndSendCanTrailerId();

		// The test polls the reloaded preference data until an FMS-coupled trailer appears, and
		// only then reads it.
		ServiceRig.await(() -> !VehicleManagementData.loadFromPreference(service).getTrailersLoggedInByFms().isEmpty());
		List<Trailer> coupled = VehicleManagementData.loadFromPreference(service).getTrailersLoggedInByFms();
		assertEquals("TR-501", coupled.get(0).getName());
		ServiceRig.await(() -> rig.received("").stream().anyMatch(xml -> xml.contains("TR-501")));
	}

	/** The truck is full of old, manually coupled trailers: the CAN trailer takes the place of one, the others stay. */
	@Test
	public void canTrailerDetachesOnlyAsManyOldManualTrailersAsNeeded() throws Exception {
		truckAndCanTrailer(3);
		// 60000 ms is one minute. The manual trailers below were attached 3600000 ms (one hour)
		// ago, so all three are old enough to be replaced.
		rig.pref("TRAILER_MANAGEMENT_MINIMAL_AGE_TO_OVERRIDE_MANUALLY_ADDED_TRAILERS_AUTOMATICALLY", "60000");
		VehicleManagementData data = new VehicleManagementData(RuntimeEnvironment.getApplication());
		// Ids 601 to 603 fill all three places of the truck, which leaves no free place for the
		// CAN trailer.
		for (int id = 601; id <= 603; id++) {
			Trailer trailer = new Trailer();
			trailer.setId(id);
			trailer.setName("M-" + id);
			trailer.setType("Auflieger");
			trailer.setAttachedTimestamp(new Date(System.currentTimeMillis() - 3600000));
			data.addTrailer(trailer, null);
		}
		// Saved before start, so the service begins with a full truck.
		data.saveAsPreference(RuntimeEnvironment.getApplication());
		DataProcessingService service = startAndSendCanTrailerId();

		ServiceRig.await(() -> !VehicleManagementData.loadFromPreference(service).getTrailersLoggedInByFms().isEmpty());
		List<String> coupled = new ArrayList<>();
		for (Trailer trailer : VehicleManagementData.loadFromPreference(service).getTrailers()) {
			coupled.add(trailer.getName());
		}
		// Only M-601, the first trailer added, is dropped. M-602 and M-603 keep their order, and
		// TR-501 is appended last.
		assertEquals(Arrays.asList("M-602", "M-603", "TR-501"), coupled);
	}
}
