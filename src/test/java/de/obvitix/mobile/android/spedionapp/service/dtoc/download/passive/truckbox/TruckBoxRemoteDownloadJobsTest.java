/*
 * Connects a TruckBoxStandIn to the rig, logs it in, waits for its time-update, then adds a
 * Driver1 card download task dated one minute back. After 15 s of main-looper time, the box must
 * be asked for rdl-status. Its reply lists one Card1 dataset stamped now in UTC. The box must then
 * be asked for the ddd file and answers with DriveAndRestJobsTest's card bytes, Base64 coded. The
 * server must finally receive an rdl message holding the card number.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.truckbox;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DriveAndRestJobsTest;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver.SingletonDriverCardDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxStandIn;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

/**
 * A driver-card download task is served by the TruckBox's remote download: the app polls the box's
 * RDL status, asks for the newest card file and sends it to the server as an rdl message.
 */
@RunWith(RobolectricTestRunner.class)
public class TruckBoxRemoteDownloadJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void cardFileFromTheBoxIsSentForTheTask() throws Exception {
		rig.pref("DTCO_REMOTE_DOWNLOAD_ENABLED", "true");
		TruckBoxStandIn box = new TruckBoxStandIn().connect(rig);
		box.login();
		box.receives("time-update");
		box.service.getDtcoRemoteDownloadManager().addNewTask(
				new SingletonDriverCardDownloadTask(new Date(System.currentTimeMillis() - 60000), DtcoDriverSlot.Driver1, true, null));
		// One UTC timestamp of now is used in both the status entry and the file reply, so the
		// offered dataset is later than the task's date.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String entry = "\"Name\":\"C_DF00001234567800.ddd\",\"Timestamp\":\"" + format.format(new Date()) + "\",\"Type\":\"Card1\"";

		// Advances the main looper's clock by 15 s before the rdl-status request is expected.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		box.receives("rdl-status");
		box.sends("{\"datatype\":\"rdl-status\",\"err_code\":0,\"err_msg\":\"OK\",\"stat\":0,\"datasets\":[[{" + entry + "}]]}");
		String request = box.receives("ddd");
		box.sends("{\"datatype\":\"ddd\"," + entry + ",\"Data\":\"" + Base64.getEncoder().encodeToString(DriveAndRestJobsTest.driverCard()) + "\"}");

		String rdl = rig.awaitReceived("rdl").get(0);
		// The request was captured earlier and is checked only now; it must name card1 in
		// lowercase.
		assertTrue(request, request.contains("card1"));
		assertTrue(rdl, rdl.contains("DF00001234567800"));
	}
}
