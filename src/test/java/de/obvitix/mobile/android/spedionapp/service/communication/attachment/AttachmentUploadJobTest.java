/*
 * Sends a text message with an inline PDF through the running service and checks the back-office
 * server afterwards. The server must hold exactly one stored object under its attachments folder,
 * and that object must contain the PDF's bytes. The posted message must carry that object's URL
 * and must not carry the Base64 form of the bytes.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.model.data.Administrator;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PDFAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;

/** An inline attachment is uploaded to the presigned URL and the message goes out with the URL instead. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentUploadJobTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void inlineAttachmentIsUploadedAndReplacedByUrl() throws Exception {
		// The administrator and its customer are saved before rig.start(), so they are already in
		// the preferences when the service is created.
		new Administrator(1, "admin", null, new Customer("Spedition", 42)).saveAsPreference(RuntimeEnvironment.getApplication());
		DataProcessingService service = rig.start();
		byte[] pdf = "%PDF-1.4 delivery note".getBytes(StandardCharsets.US_ASCII);
		ExtendedTextMessage message = new ExtendedTextMessage();
		message.setMessageText("S04 note attached");
		message.addAttachmentToList(new PDFAttachment("note.pdf", pdf, service));

		service.getMainProcessingLogic().send(message);

		// Waits for the posted message first and only then lists the attachments folder, so the
		// test expects the upload to be finished by the time the message text has arrived.
		String posted = rig.awaitReceivedContaining("S04 note attached");
		File[] objects = rig.folder("attachments").listFiles();
		assertEquals(1, objects.length);
		assertArrayEquals(pdf, Files.readAllBytes(objects[0].toPath()));
		// The expected URL is built from the server's base URL and the stored file's own name, so
		// it matches whatever name the server gave the object.
		assertTrue(posted, posted.contains(rig.server.getBaseUrl() + "/attachments/object/" + objects[0].getName()));
		// The same bytes are encoded with the JDK encoder, so any inline Base64 copy of the PDF
		// left in the posted XML fails this check.
		assertTrue(posted, !posted.contains(java.util.Base64.getEncoder().encodeToString(pdf)));
	}
}
