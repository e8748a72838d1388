package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.xmodem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.CangineFirmwareUpdateUtility;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.IFirmwareUpdateListener;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;

/**
 * The firmware image goes to the CANgine adapter by XMODEM. The adapter side is a receiver
 * stand-in that checks block numbers and the CRC-16 or additive checksum of every block.
 */
@RunWith(RobolectricTestRunner.class)
public class XModemTest {

	static final int SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18;

	/** CRC-16/XMODEM computed independently: polynomial 0x1021, start 0. */
	static int crc(byte[] data, int offset, int length) {
		int crc = 0;
		for (int i = offset; i < offset + length; i++) {
			for (int bit = 7; bit >= 0; bit--) {
				boolean c15 = (crc & 0x8000) != 0;
				boolean in = ((data[i] >> bit) & 1) != 0;
				crc = (crc << 1) & 0xFFFF;
				if (c15 ^ in) {
					crc ^= 0x1021;
				}
			}
		}
		return crc;
	}

	/** The adapter: asks for CRC or checksum mode, checks and acknowledges every block, and returns what it received. */
	static byte[] receive(DataInputStream fromApp, PipedOutputStream toApp, boolean crcMode) throws IOException {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		toApp.write(crcMode ? 'C' : NAK);
		toApp.flush();
		int expected = 1;
		while (true) {
			int start = fromApp.read();
			if (start == EOT) {
				toApp.write(ACK);
				toApp.flush();
				return image.toByteArray();
			}
			int size = start == STX ? 1024 : 128;
			byte[] block = new byte[2 + size + (crcMode ? 2 : 1)];
			fromApp.readFully(block);
			assertEquals(expected & 0xFF, block[0] & 0xFF);
			assertEquals(~expected & 0xFF, block[1] & 0xFF);
			if (crcMode) {
				assertEquals(crc(block, 2, size), ((block[2 + size] & 0xFF) << 8) | (block[3 + size] & 0xFF));
			} else {
				int sum = 0;
				for (int i = 2; i < 2 + size; i++) {
					sum += block[i];
				}
				assertEquals(sum & 0xFF, block[2 + size] & 0xFF);
			}
			image.write(block, 2, size);
			expected++;
			toApp.write(ACK);
			toApp.flush();
		}
	}

	static int[] transmit(byte[] firmware, boolean use1k, boolean crcMode, byte[][] received) throws Exception {
		PipedOutputStream appOut = new PipedOutputStream();
		DataInputStream adapterIn = new DataInputStream(new PipedInputStream(appOut, 4096));
		PipedOutputStream adapterOut = new PipedOutputStream();
		PipedInputStream appIn = new PipedInputStream(adapterOut, 4096);
		ExecutorService adapter = Executors.newSingleThreadExecutor();
		try {
			Future<byte[]> image = adapter.submit(() -> receive(adapterIn, adapterOut, crcMode));
			int result = new XModem(appIn, appOut).transmit(firmware, firmware.length, use1k, null);
			received[0] = image.get(10, TimeUnit.SECONDS);
			return new int[] { result };
		} finally {
			adapter.shutdownNow();
		}
	}

	@Test
	public void firmwareArrivesInCrcCheckedBlocksPaddedWithCtrlZ() throws Exception {
		byte[] firmware = new byte[2500];
		new Random(22).nextBytes(firmware);
		byte[][] received = new byte[1][];

		assertEquals(3072, transmit(firmware, true, true, received)[0]);

		assertArrayEquals(firmware, Arrays.copyOf(received[0], 2500));
		for (int i = 2500; i < 3072; i++) {
			assertEquals(0x1A, received[0][i]);
		}
	}

	@Test
	public void checksumModeAndShortBlocksWhenTheAdapterAsksWithNak() throws Exception {
		byte[] firmware = new byte[300];
		new Random(23).nextBytes(firmware);
		byte[][] received = new byte[1][];

		assertEquals(384, transmit(firmware, false, false, received)[0]);

		assertArrayEquals(firmware, Arrays.copyOf(received[0], 300));
	}

	@Test
	public void adapterCancelStopsTheTransfer() throws Exception {
		PipedOutputStream adapterOut = new PipedOutputStream();
		PipedInputStream appIn = new PipedInputStream(adapterOut);
		adapterOut.write(new byte[] { CAN, CAN });

		assertEquals(-1, new XModem(appIn, new ByteArrayOutputStream()).transmit(new byte[10], 10, true, null));
	}

	@Test
	public void leavingTheUpdateScreenEndsATransferTheAdapterNoLongerAnswers() throws Exception {
		CangineFirmwareUpdateUtility update = new CangineFirmwareUpdateUtility(RuntimeEnvironment.getApplication(), null, "00:11:22:CC:DD:EE", "Cg2BT");
		Thread thread = transferWaitingForTheAdapter(update).getHandler().getLooper().getThread();

		update.stop();

		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void anAdapterCancelIsNotReportedAsInstalled() throws Exception {
		StringBuilder progress = new StringBuilder();
		CangineFirmwareUpdateUtility update = new CangineFirmwareUpdateUtility(RuntimeEnvironment.getApplication(), new IFirmwareUpdateListener() {
			public void onProgressChange(int percent, String what) { progress.append(what).append('\n'); }
			public void onUpdateStarted() {}
			public void onUpdateFinished() {}
		}, "00:11:22:CC:DD:EE", "Cg2BT");
		SeperateThreadHandler updateThread = transferWaitingForTheAdapter(update);

		((BluetoothManager) field("btManager").get(update)).pushDataToReceivers(new byte[] { CAN, CAN });
		CountDownLatch transferDone = new CountDownLatch(1);
		updateThread.getHandler().post(transferDone::countDown);
		transferDone.await(5, TimeUnit.SECONDS);

		assertFalse(progress.toString(), progress.toString().contains("erfolgreich"));
		update.stop();
	}

	/** Sends an empty image on the utility's own update thread and waits until that thread reads the adapter's answer. */
	private static SeperateThreadHandler transferWaitingForTheAdapter(CangineFirmwareUpdateUtility update) throws Exception {
		SeperateThreadHandler updateThread = new SeperateThreadHandler("FirmwareUpdateThread");
		updateThread.init();
		field("seperateThreadHandler").set(update, updateThread);
		field("firmware").set(update, File.createTempFile("firmware", ".bin"));
		Thread thread = updateThread.getHandler().getLooper().getThread();

		update.sendFirmware();
		long end = System.currentTimeMillis() + 10000;
		while (!Arrays.toString(thread.getStackTrace()).contains("BluetoothInputStream.read") && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return updateThread;
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field field = CangineFirmwareUpdateUtility.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
