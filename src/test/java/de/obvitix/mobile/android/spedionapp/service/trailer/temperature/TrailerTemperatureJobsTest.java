/*
 * One Robolectric test that enables the trailer management and temperature modules and saves a
 * truck with trailer TR-501 coupled. It also writes a temperature info list into the rig's
 * "temperature" folder, all before the service starts. It then sends a
 * TrailerTemperatureInfoGetBundle through the rig's binder, as a screen would. Finally it polls
 * the service until the list arrives holding the file's values.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.temperature;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.TrailerTemperatureInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;

/** The screen's request fetches the coupled trailer's temperatures from the server. */
@RunWith(RobolectricTestRunner.class)
public class TrailerTemperatureJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void temperaturesComeFromTheServer() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		rig.pref("TRAILER_MANAGMENT_MODUL_ENABLED", "true");
		rig.pref("TRAILER_TEMPERATURE_MODULE_ENABLED", "true");
		new Vehicle(7, "4711", "Truck 7", "N-AB 7", "").saveAsPreference(app);
		// Couples TR-501 before start, so the service has a trailer whose temperatures it can ask
		// for.
		VehicleManagementData coupled = new VehicleManagementData(app);
		Trailer reefer = new Trailer();
		reefer.setId(501);
		reefer.setName("TR-501");
		coupled.addTrailer(reefer, null);
		coupled.saveAsPreference(app);
		// The XML holds one TrailerTemperatureInfo with Temp1 -21.5 and SetPoint1 -20.0, the
		// values asserted below.
		File folder = rig.folder("temperature");
		Files.write(new File(folder, "info.xml").toPath(), ("<TrailerTemperatureInfoList><ListOfTrailerTemperatureInfo><TrailerTemperatureInfo>"
				+ "<Temp1>-21.5</Temp1><SetPoint1>-20.0</SetPoint1></TrailerTemperatureInfo></ListOfTrailerTemperatureInfo></TrailerTemperatureInfoList>")
				.getBytes(StandardCharsets.UTF_8));
		DataProcessingService service = rig.start();

		// The request goes through the rig's binder after start, the same call path a screen uses.
		rig.binder().get(new TrailerTemperatureInfoGetBundle().buildBundle());

		// The answer arrives asynchronously, so the test polls until the list is set. 0.001 is the
		// tolerance for the double comparisons.
		ServiceRig.await(() -> service.getTrailerTemperatureInfo().trailerTemperatureInfoList != null);
		assertEquals(-21.5, service.getTrailerTemperatureInfo().trailerTemperatureInfoList.get(0).Temp1, 0.001);
		assertEquals(-20.0, service.getTrailerTemperatureInfo().trailerTemperatureInfoList.get(0).SetPoint1, 0.001);
	}
}
