package de.obvitix.mobile.android.spedionapp.service.event;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsJobsTest;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;

/** S15: a configured condition (driver signed in) raises an event whose listener publishes an action. */
@RunWith(RobolectricTestRunner.class)
public class EventEngineJobTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void signedInConditionPublishesConfiguredAction() throws Exception {
		rig.pref("EVENT_ENGINE_CONFIG", "<EventEngineConfigList><EventEngineConfig>"
				+ "<Generators><UserSignedInEventGeneratorConfig enabled=\"true\" id=\"1\" intervall=\"200\" eventOnSignedIn=\"true\"/></Generators>"
				+ "<Listeners><PublishEventListenerConfig description=\"DriverOnDuty\" onEventForm=\"4711\"/></Listeners>"
				+ "</EventEngineConfig></EventEngineConfigList>");
		rig.pref("SIGNEDIN", "true");
		new Driver(7, "1234", "Erika", "Muster", null).saveAsPreference(RuntimeEnvironment.getApplication());

		rig.start();

		String action = rig.awaitReceivedContaining("C=\"4711\"");
		assertTrue(action, action.startsWith("<ev"));
	}

	/** A speed condition with only an upper bound holds for a standing vehicle. */
	@Test
	public void speedConditionWithoutLowerBoundHoldsAtStandstill() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("EVENT_ENGINE_CONFIG", "<EventEngineConfigList><EventEngineConfig>"
				+ "<Generators><VehicleSpeedEventGeneratorConfig enabled=\"true\" id=\"2\" maxVehicleSpeed=\"5\"/></Generators>"
				+ "<Listeners><PublishEventListenerConfig description=\"Standing\" onEventForm=\"4712\"/></Listeners>"
				+ "</EventEngineConfig></EventEngineConfigList>");
		rig.pref("SIGNEDIN", "true");
		new Driver(7, "1234", "Erika", "Muster", null).saveAsPreference(RuntimeEnvironment.getApplication());
		DataProcessingService service = rig.start();

		((AbstractBluetoothFmsManager) service.getFmsManger()).getBluetoothManager().pushDataToReceivers(
				FmsJobsTest.cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$030.0;0;0;0;0;$05100000.0;$0710000.0;"));

		String action = rig.awaitReceivedContaining("C=\"4712\"");
		assertTrue(action, action.startsWith("<ev"));
	}
}
