package de.obvitix.mobile.android.spedionapp.service.event;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;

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
}
