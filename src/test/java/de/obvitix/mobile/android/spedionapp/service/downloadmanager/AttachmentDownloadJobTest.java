package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.SimpleDownloadableAttachment;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;

/** A URL attachment of an incoming message is downloaded in the background into the app's attachment folder. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentDownloadJobTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	private UrlBasedAttachment storedAttachment() throws Exception {
		for (IMessage m : DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).getAll()) {
			if (m instanceof ExtendedTextMessage && "S05 see attachment".equals(((ExtendedTextMessage) m).getMessageText())) {
				return (UrlBasedAttachment) ((ExtendedTextMessage) m).getAttachments().attachments.get(0);
			}
		}
		return null;
	}

	@Test
	public void urlAttachmentOfIncomingMessageIsDownloaded() throws Exception {
		byte[] content = "route sheet".getBytes(StandardCharsets.US_ASCII);
		Files.write(new File(rig.folder("attachments"), "77-sheet.txt").toPath(), content);
		ExtendedTextMessage message = new ExtendedTextMessage();
		message.setMessageText("S05 see attachment");
		UrlBasedAttachment attachment = new UrlBasedAttachment();
		attachment.setName("sheet.txt");
		attachment.setUrl(rig.server.getBaseUrl() + "/attachments/object/77-sheet.txt");
		message.addAttachmentToList(attachment);
		rig.serve("withattachment", message);
		rig.pref("IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");
		// the system DownloadManager is a device service; the app's own HTTP download manager is chosen
		rig.pref("ATTACHMENT_DOWNLOAD_MANAGER", "ThinDownloadManager");
		rig.start();

		rig.binder().alarmRecieved(20);

		ServiceRig.await(() -> storedAttachment() != null && storedAttachment().getLocalUrl() != null
				&& new File(storedAttachment().getLocalUrl()).length() == content.length);
		assertArrayEquals(content, Files.readAllBytes(new File(storedAttachment().getLocalUrl()).toPath()));
	}

	@Test
	public void fileAlreadyInTheFolderIsReportedAsDownloaded() throws Exception {
		rig.pref("ATTACHMENT_DOWNLOAD_MANAGER", "ThinDownloadManager");
		List<HttpDownloadState> states = new ArrayList<>();
		AttachmentDownloadServiceWorker worker = new AttachmentDownloadServiceWorker((a, info) -> states.add(info.getStatus()), rig.start());
		worker.start();
		File file = rig.tmp.newFile("sheet.txt");

		worker.initDownload(new SimpleDownloadableAttachment("sheet.txt", file.getAbsolutePath()), rig.server.getBaseUrl() + "/attachments/object/77-sheet.txt");

		assertEquals(HttpDownloadState.SUCCESSFUL, states.get(states.size() - 1));
	}
}
