package de.obvitix.mobile.android.spedionapp.service.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.obvitix.mobile.android.spedionapp.model.bundle.BundleBuilder;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FinishCurrentEcoClusterProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.ParserErrorFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.ZeroTotalFuelIfAvailableFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FmsManager;

/** Vehicle data managers built by the service from FMS_MANAGER_TYPE, fed as the adapter would. */
@RunWith(RobolectricTestRunner.class)
public class FmsJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	/** One CANgine frame (start byte, 12-bit length and channel, data, 16-bit sum, end byte) on the given channel. */
	public static byte[] cangineFrame(int channel, String text) {
		byte[] data = text.getBytes(StandardCharsets.US_ASCII);
		int header = (data.length << 4) + channel;
		int sum = 0x02 + (header >> 8) + (header & 0xff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x02);
		out.write(header >> 8);
		out.write(header & 0xff);
		for (byte b : data) {
			sum += b & 0xff;
			out.write(b);
		}
		out.write((sum >> 8) & 0xff);
		out.write(sum & 0xff);
		out.write(0x03);
		return out.toByteArray();
	}

	static final String CANGINE_LINE = "CG2;0000;CANGINE2;1.2;3.4;$0356.5;1;0;0;0;$05123456.5;$071234.5;#11DE00000000000042;1;D;\r\n";

	/** The CANgine manager parses a frame from its Bluetooth link into the shared FmsData. */
	@Test
	public void cangineFrameBecomesVehicleData() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		DataProcessingService service = rig.start();
		Cangine2FmsManager manager = (Cangine2FmsManager) service.getFmsManger();

		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, CANGINE_LINE));

		assertEquals(56.5, manager.getFmsData().getVehicleSpeed(), 0.01);
		assertEquals(123456.5, manager.getFmsData().getTotalDistance(), 0.01);
		assertEquals("DE00000000000042", manager.getFmsData().D8_TCO_Driver1_ID);
		assertEquals("CANGINE2", manager.getFmsData().Fms_Adapter_Type);
		// the frame carries no service distance and no card presence
		assertNull(manager.getFmsData().getServiceDistance());
		assertNull(manager.getFmsData().isTCODriver1Present());
	}

	/** D8 tachograph records as the adapter sends them ('/'-joined driver values, three distances) give the card in slot 1 over the D8 link. */
	@Test
	public void d8RecordsGiveTheCardInSlot1() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		DataProcessingService service = rig.start();
		Cangine2FmsManager manager = (Cangine2FmsManager) service.getFmsManger();

		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100000.0;$0710000.0;"
				+ "#002014.10.20-13:43:26;#020;1;1/0/0;*/n/n;#04143705;171441;27736;#11DE00000000000042;1;D;\r\n"));

		assertTrue(manager.getFmsData().isConnectedToDTCOViaD8());
		assertEquals(143705.0, manager.getFmsData().getD8TotalDistance(), 0.01);
		assertEquals(Boolean.TRUE, manager.getFmsData().isDriverCardInSlot1());
		assertEquals("DE00000000000042", manager.getFmsData().getDriverCardNumberInSlot1());
	}

	/** With FMS_SEND_RAW_VALUES on, the raw adapter string goes to the server as FmsRohDaten. */
	@Test
	public void rawAdapterStringIsUploaded() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("FMS_SEND_RAW_VALUES", "true");
		DataProcessingService service = rig.start();
		AbstractBluetoothFmsManager manager = (AbstractBluetoothFmsManager) service.getFmsManger();

		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, CANGINE_LINE));

		ServiceRig.await(() -> !rawUploads().isEmpty());
		String posted = rawUploads().get(0);
		assertTrue(posted, posted.contains("$0356.5;1;0;0;0;") && !posted.contains("\r"));
	}

	/** FMS data feeds the eco cluster; the UI's finish request sends it as an eco message and the aggregate answers the UI. */
	@Test
	public void ecoClusterIsSentAndAggregated() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("ECO_MODUL_ENABLED", "true");
		DataProcessingService service = rig.start();
		new Vehicle(7, "4711", "Truck 7", "N-AB 7", "").saveAsPreference(service);
		new Driver(3, "0815", "Max", "Muster", "").saveAsPreference(service);
		AbstractBluetoothFmsManager manager = (AbstractBluetoothFmsManager) service.getFmsManger();

		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100000.0;$0710000.0;"));
		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100012.5;$0710004.0;"));
		rig.binder().process(new FinishCurrentEcoClusterProcessBundle().buildBundle());

		String eco = rig.awaitReceived("eco").get(0);
		assertTrue(eco, eco.contains("4711") && eco.contains("100012.5"));
		assertEquals(12.5, service.getAggregatedEcoFmsCluster().getDistance(), 0.01);
	}

	/** A frame with a wrong checksum is dropped; a line without any record reaches the screen as a parser error. */
	@Test
	public void corruptFramesAreDroppedAndUnreadableLinesReported() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		DataProcessingService service = rig.start();
		List<IFmsEvent> events = new CopyOnWriteArrayList<>();
		rig.binder().registriereCallback(new IDataProcessingCallback.Stub() {
			@Override
			public void processDataStorageChange(Bundle data) {
				try {
					events.add(((FmsEventProcessBundle) BundleBuilder.getObjectFromBundle(data)).getEvent());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void processGet(Bundle data) {
			}
		}, DataType.FMSEVENT.ordinal());
		Cangine2FmsManager manager = (Cangine2FmsManager) service.getFmsManger();
		byte[] corrupt = cangineFrame(1, CANGINE_LINE);
		corrupt[corrupt.length - 2]++;

		manager.getBluetoothManager().pushDataToReceivers(corrupt);
		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, "no records here"));

		assertEquals(0.0, manager.getFmsData() == null ? 0.0 : manager.getFmsData().getVehicleSpeed(), 0.0);
		assertEquals(1, events.size());
		assertTrue(events.get(0) instanceof ParserErrorFmsErrorEvent);
	}

	/** A cluster recorded for another vehicle than the one signed in now is not sent. */
	@Test
	public void ecoClusterOfAnotherVehicleIsDiscarded() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("ECO_MODUL_ENABLED", "true");
		DataProcessingService service = rig.start();
		new Vehicle(7, "4711", "Truck 7", "N-AB 7", "").saveAsPreference(service);
		AbstractBluetoothFmsManager manager = (AbstractBluetoothFmsManager) service.getFmsManger();
		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100000.0;$0710000.0;"));
		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100012.5;$0710004.0;"));
		new Vehicle(8, "4712", "Truck 8", "N-AB 8", "").saveAsPreference(service);

		rig.binder().process(new FinishCurrentEcoClusterProcessBundle().buildBundle());
		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100020.0;$0710006.0;"));
		manager.getBluetoothManager().pushDataToReceivers(cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100030.0;$0710008.0;"));
		rig.binder().process(new FinishCurrentEcoClusterProcessBundle().buildBundle());

		String eco = rig.awaitReceived("eco").get(0);
		assertTrue(eco, eco.contains("4712") && eco.contains("100030.0") && !eco.contains("100012.5"));
		assertEquals(1, rig.received("eco").size());
	}

	/** A missing reading leaves the current data in place, as with the other filters. */
	@Test
	public void zeroFuelIfAvailableFilterKeepsCurrentDataWithoutNewReading() {
		FmsData current = new FmsData();

		assertSame(current, new ZeroTotalFuelIfAvailableFmsDataFilter(null).filter(current, null));
	}

	private List<String> rawUploads() throws Exception {
		List<String> all = rig.received("");
		all.removeIf(xml -> !xml.contains("FmsRawData"));
		return all;
	}
}
