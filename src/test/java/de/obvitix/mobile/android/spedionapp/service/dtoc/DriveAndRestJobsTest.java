/*
 * Builds a driver card image byte by byte and hands it to the drive and rest analysis service as a
 * finished download. It checks three outputs: the result pushed to a registered DTCO callback, the
 * dtcoactivitymsg at the server, and the text a TextToSpeech warning speaks. Bytes writes
 * big-endian numbers and space-padded fixed-width text, and change, dailyRecord and block assemble
 * the card blocks from them. driverCard is public and static so the TruckBox test can send the
 * same card.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import de.obvitix.mobile.android.spedionapp.model.bundle.BundleBuilder;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoAnalysisResultGetBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;

/**
 * A freshly downloaded driver card is analysed for drive and rest times; the result goes to the
 * screen and the activities go to the server as dtcoactivitymsg.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveAndRestJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	/**
	 * A ByteArrayOutputStream whose writers return this, so a card block is built in one chained
	 * expression.
	 */
	static class Bytes extends ByteArrayOutputStream {
		/**
		 * Writes value as size bytes, most significant first. write keeps only the low 8 bits of
		 * each shifted int, so n(350, 2) writes 0x01 0x5E.
		 */
		Bytes n(long value, int size) {
			for (int i = size - 1; i >= 0; i--) {
				write((int) (value >> (8 * i)));
			}
			return this;
		}

		/**
		 * Pads to size with spaces. Characters outside ISO-8859-1 become '?'. A text longer than
		 * size makes arraycopy throw an IndexOutOfBoundsException.
		 */
		Bytes ascii(String text, int size) {
			byte[] b = new byte[size];
			Arrays.fill(b, (byte) ' ');
			byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(t, 0, b, 0, t.length);
			write(b, 0, size);
			return this;
		}

		/**
		 * Puts one byte of value 1 before the padded text, so text("KBA", 36) takes 1 + 35 = 36
		 * bytes.
		 */
		Bytes text(String text, int size) {
			return n(1, 1).ascii(text, size - 1);
		}

		Bytes raw(byte[] b) {
			write(b, 0, b.length);
			return this;
		}
	}

	/** Driver slot, single, card inserted: activity code (0 break, 2 work, 3 driving) from the given minute. */
	static int change(int activity, int minutes) {
		// The activity code goes above bit 11 and the minutes into the low 11 bits, which allows
		// up to 2047. For example, change(3, 360) is 6144 | 360 = 6504.
		return (activity << 11) | minutes;
	}

	static byte[] dailyRecord(int previousLength, long date, int... changes) {
		// The header is 12 bytes: previous and own record length (2 bytes each), the 4-byte date,
		// then the fields 1 and 350. A 2-byte entry follows per change, so four changes give 12 +
		// 8 = 20 bytes.
		Bytes r = new Bytes().n(previousLength, 2).n(12 + 2 * changes.length, 2).n(date, 4).n(1, 2).n(350, 2);
		for (int c : changes) {
			r.n(c, 2);
		}
		return r.toByteArray();
	}

	static byte[] block(int id, byte[] data) {
		// The layout is a 2-byte id, one zero byte, a 2-byte data length and the data, so a
		// block's data must stay below 65536 bytes.
		return new Bytes().n(id, 2).n(0, 1).n(data.length, 2).raw(data).toByteArray();
	}

	/** A driver card (identification and activities) with yesterday's 4 h of driving and rest since. */
	public static byte[] driverCard() {
		// Today's UTC midnight in seconds: dividing the millis by 86400000 drops the time of day,
		// and multiplying by 86400 gives seconds.
		long today = System.currentTimeMillis() / 86400000L * 86400L;
		long yesterday = today - 86400;
		// Yesterday's changes are at minutes 0, 360, 600 and 660. That gives 240 minutes of code 3
		// from 360 to 600, then 60 minutes of code 2, then code 0 for the rest of the day.
		byte[] day1 = dailyRecord(0, yesterday, change(0, 0), change(3, 360), change(2, 600), change(0, 660));
		byte[] day2 = dailyRecord(day1.length, today, change(0, 0));
		Bytes activity = new Bytes().n(0, 2).n(day1.length, 2).raw(day1).raw(day2);
		// The combined length of both daily records, day1.length + day2.length, goes into this
		// block.
		Bytes appId = new Bytes().n(1, 1).n(0, 2).n(12, 1).n(24, 1).n(day1.length + day2.length, 2).n(84, 2).n(112, 1);
		// DF00001234567800 is the card number later expected in dtcoactivitymsg and in the
		// TruckBox test's rdl message. The three 4-byte dates are 400 days back, 400 days back and
		// 1000 days ahead of today.
		Bytes ident = new Bytes().n(13, 1).ascii("DF00001234567800", 16).text("KBA", 36)
				.n(today - 86400 * 400, 4).n(today - 86400 * 400, 4).n(today + 86400 * 1000, 4)
				.text("Mustermann", 36).text("Erika", 36).raw(new byte[] { 0x19, (byte) 0x80, 0x01, 0x15 }).ascii("de", 2);
		return new Bytes().raw(block(0x0501, appId.toByteArray())).raw(block(0x0520, ident.toByteArray()))
				.raw(block(0x0504, activity.toByteArray())).toByteArray();
	}

	@Test
	public void downloadedCardIsAnalysedShownAndSent() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("DRIVE_AND_REST_TIMES_MODUL_ENABLED", "true");
		rig.pref("DRIVE_AND_REST_SEND_ACTIVITY_MSGS", "true");
		rig.pref("DRIVE_AND_REST_TIMES_TEXT_TO_SPEACH_ENABLED", "true");
		DataProcessingService service = rig.start();
		List<IDtcoAnalysisResult> shown = new CopyOnWriteArrayList<>();
		// The callback is registered for DataType.DTCO by ordinal and keeps only
		// DtcoAnalysisResultGetBundle results. The copy-on-write list lets the callback and the
		// polling test thread use it from different threads.
		rig.binder().registriereCallback(new IDataProcessingCallback.Stub() {
			@Override
			public void processDataStorageChange(Bundle data) {
			}

			@Override
			public void processGet(Bundle data) {
				try {
					IBuildableBundle bundle = BundleBuilder.getObjectFromBundle(data);
					if (bundle instanceof DtcoAnalysisResultGetBundle) {
						shown.add(((DtcoAnalysisResultGetBundle) bundle).getResult());
					}
				} catch (Exception e) {
					// Rethrowing as IllegalStateException surfaces a bundle parse failure instead
					// of silently dropping the result.
					throw new IllegalStateException(e);
				}
			}
		}, DataType.DTCO.ordinal());
		DriverDtcoFile card = new DriverDtcoFile(driverCard());
		card.downloadDateXASL = new Date();

		service.getDtcoDriveAndRestTimesAnalysisService().onDownloadFinished(card, null);

		ServiceRig.await(() -> !shown.isEmpty());
		assertEquals("Mustermann", shown.get(0).getDriverLastName());
		String sent = rig.awaitReceived("dtcoactivitymsg").get(0);
		assertTrue(sent, sent.contains("DF00001234567800"));

		// The spoken warning joins numbers and words with spaces
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		DtcoTextToSpechWarningService speech = new DtcoTextToSpechWarningService(service, service.getDtcoDriveAndRestTimesAnalysisService());
		speech.start();
		speech.speakWarning(shown.get(0));
		ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The init listener is called by hand with SUCCESS only after speakWarning.
		// getLastSpokenText is therefore expected to be set once init reports success; a null
		// would fail the matches call.
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		String spoken = engine.getLastSpokenText();
		// The pattern catches a letter directly followed by a digit, or a lowercase letter
		// directly followed by an uppercase one. For example, "h4" or "hR" would fail, while "4h"
		// passes. (?s) lets . span line breaks.
		assertFalse(spoken, spoken.matches("(?s).*(\\p{L}\\d|\\p{Ll}\\p{Lu}).*"));
	}
}
