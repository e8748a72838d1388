/*
 * Checks that a get request for tire info, sent through the service binder, is answered with a
 * TireInfoGetBundle built from the server XML of the current vehicle. The test enables the tire
 * module, saves vehicle 7, writes tires/7.xml into the rig's server folder, starts the service,
 * registers a callback for the bundle's data type, and only then sends the request, so the answer
 * cannot arrive before anyone listens.
 */
package de.obvitix.mobile.android.spedionapp.service.tire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.obvitix.mobile.android.spedionapp.model.bundle.BundleBuilder;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TireInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;

/** The tire screen's request loads the vehicle's tire pressures from the server. */
@RunWith(RobolectricTestRunner.class)
public class TireJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void tirePressuresComeFromTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		rig.pref("TIRE_INFO_MODUL_ENABLED", "true");
		// Vehicle id 7 matches the 7.xml file name below.
		new Vehicle(7, "4711", "Truck 7", "N-AB 7", "").saveAsPreference(app);
		// Two tires on axle 1; sensor S-12 reads 640.0 against a target of 900.0.
		Files.write(new File(rig.folder("tires"), "7.xml").toPath(), ("<TireInfo Source=\"Backend\"><TireStates>"
				+ "<TireState axle=\"1\" tire=\"1\" sensorId=\"S-11\" pressure=\"850.0\" targetPressure=\"900.0\" temp=\"21.0\" vehicleId=\"7\"/>"
				+ "<TireState axle=\"1\" tire=\"2\" sensorId=\"S-12\" pressure=\"640.0\" targetPressure=\"900.0\" temp=\"22.0\" vehicleId=\"7\"/>"
				+ "</TireStates></TireInfo>").getBytes(StandardCharsets.UTF_8));
		rig.start();
		// Filled by the callback and read by the await predicate on the test thread, hence a
		// copy-on-write list.
		List<TireInfoGetBundle> answers = new CopyOnWriteArrayList<>();
		rig.binder().registriereCallback(new IDataProcessingCallback.Stub() {
			@Override
			public void processDataStorageChange(Bundle data) {
			}

			@Override
			public void processGet(Bundle data) {
				try {
					IBuildableBundle bundle = BundleBuilder.getObjectFromBundle(data);
					// Keeps only TireInfoGetBundle answers and drops anything else delivered on
					// the same data type.
					if (bundle instanceof TireInfoGetBundle) {
						answers.add((TireInfoGetBundle) bundle);
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}, new TireInfoGetBundle().dataType.ordinal());

		// Sends an empty TireInfoGetBundle as the request. The answer arrives asynchronously
		// through processGet.
		rig.binder().get(new TireInfoGetBundle().buildBundle());

		ServiceRig.await(() -> !answers.isEmpty());
		// The first answer must carry no error, S-12's pressure read back as 640.0 kPa, and both
		// tire states counted on axle 1.
		assertNull(answers.get(0).getError());
		TireStateForProcessing right = answers.get(0).getTireInfo().getTireStateBySensorID("S-12");
		assertEquals(640.0, right.getPressureInKiloPascal(), 0.01);
		assertEquals(2, answers.get(0).getTireInfo().getTireCountOnAxle(1));
	}
}
