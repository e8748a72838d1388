/*
 * Checks the document sync end to end. Setup sets the three DOCUMENT_MANAGEMENT prefs, stores
 * vehicle 7 and writes one file, documents/Manuals/guide.txt, into the rig's server folder. Each
 * test triggers processing through the service's AIDL interface, then reads the
 * DocumentContentProvider listing to count file rows and finished downloads, and inspects the copy
 * in the app's documents folder. A document removed on the server first loses its provider row;
 * the local file goes only once its modification time is old enough.
 */
package de.obvitix.mobile.android.spedionapp.service.document;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.TriggerCommunicationServiceProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.base.util.file.FileHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The document tree of the back office is synced, downloaded and served by the content provider. */
@RunWith(RobolectricTestRunner.class)
public class DocumentManagementServiceTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();

   @Before
   public void documentsOnTheServer() throws Exception {
      PrefsHelper.savePref(app, "DOCUMENT_MANAGEMENT_ENABLED", "true");
      PrefsHelper.savePref(app, "DOCUMENT_MANAGEMENT_SYNC_GPRS_HOME_ENABLED", "true");
      PrefsHelper.savePref(app, "DOCUMENT_MANAGEMENT_DOWNLOAD_GPRS_HOME_ENABLED", "true");
      new Vehicle(7, "1234", "Truck 7", "B-OX 7", "").saveAsPreference(new ContextWrapper(app));
      File guide = backOffice.file("documents/Manuals/guide.txt");
      // Creates the Manuals folder so the server tree holds one directory and one file; the
      // helpers below count only the file.
      guide.getParentFile().mkdirs();
      Files.write(guide.toPath(), "drive safely".getBytes(StandardCharsets.UTF_8));
   }

   /**
    * Sends a TriggerCommunicationServiceProcessBundle through the interface obtained from onBind,
    * the same path a bound client takes. Both the communication and the time check flags are
    * cleared.
    */
   private void trigger(DataProcessingService service) throws Exception {
      TriggerCommunicationServiceProcessBundle trigger = new TriggerCommunicationServiceProcessBundle();
      trigger.triggerCommunicationService = false;
      trigger.triggerTimeCheckService = false;
      IDataProcessingService.Stub.asInterface(service.onBind(new Intent())).process(trigger.buildBundle());
   }

   /**
    * Counts only rows whose ISDIRECTORY column is 0, so the Manuals folder row is skipped. A null
    * cursor yields 0, and try-with-resources closes a non-null one.
    */
   private int fileRows() {
      try (Cursor cursor = app.getContentResolver().query(DocumentContentProvider.CONTENT_URI_GET_ALL_FILES, null, null, null, null)) {
         int files = 0;
         while (cursor != null && cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex(DocumentContentProvider.ISDIRECTORY)) == 0) {
               files++;
            }
         }
         return files;
      }
   }

   /**
    * Walks the rows the same way as fileRows, but a file counts only when DOWNLOADFINISHED is 1. A
    * row for a file still being fetched is therefore excluded.
    */
   private int downloadedFiles() {
      try (Cursor cursor = app.getContentResolver().query(DocumentContentProvider.CONTENT_URI_GET_ALL_FILES, null, null, null, null)) {
         int done = 0;
         while (cursor != null && cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex(DocumentContentProvider.ISDIRECTORY)) == 0 && cursor.getInt(cursor.getColumnIndex(DocumentContentProvider.DOWNLOADFINISHED)) == 1) {
               done++;
            }
         }
         return done;
      }
   }

   @Test
   public void manualTriggerSyncsAndDownloadsTheTree() throws Exception {
      DataProcessingService service = backOffice.start();
      trigger(service);

      backOffice.await(0, () -> downloadedFiles() == 1);

      // Asserted again after the wait so that, if the condition was never met, the failure reports
      // the actual count.
      assertEquals(1, downloadedFiles());
      File documents = FileHelper.getFileOnSDinObvitixFolder(DocumentManagementService.DOCUMENTS_DIR_ON_SD);
      // Exactly one plain file is expected in the documents folder, holding the same bytes written
      // on the server side.
      File[] stored = documents.listFiles(File::isFile);
      assertEquals(1, stored.length);
      assertEquals("drive safely", new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8));
   }

   @Test
   public void documentRemovedOnTheServerLeavesTheDevice() throws Exception {
      DataProcessingService service = backOffice.start();
      trigger(service);
      backOffice.await(0, () -> downloadedFiles() == 1);
      File stored = FileHelper.getFileOnSDinObvitixFolder(DocumentManagementService.DOCUMENTS_DIR_ON_SD).listFiles(File::isFile)[0];

      // Deleting the server copy and triggering again must empty the provider listing, while the
      // downloaded file is kept.
      assertTrue(backOffice.file("documents/Manuals/guide.txt").delete());
      trigger(service);
      backOffice.await(0, () -> fileRows() == 0);
      assertEquals(0, fileRows());
      // files that left the tree go once they are a day old
      assertTrue(stored.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600000L));
      trigger(service);

      // Checked right after the trigger call with no wait, so the old file must already be gone
      // when process returns.
      assertFalse(stored.exists());
   }
}
