/*
 * Exercises file copying, zipping and age-based deletion on a JUnit temporary folder, and the
 * rotating log writer together with its reader. A test application class replaces the real one so
 * that no crash handler is installed during the run. External storage is reported as mounted
 * before each test. The log test writes enough entries to force rotation into numbered parts, then
 * reads all parts back as one stream.
 */
package de.obvitix.mobile.android.base.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import de.obvitix.mobile.android.base.ObvitixApplication;
import de.obvitix.mobile.android.base.util.log.ICrashHandler;
import de.obvitix.mobile.android.base.util.log.LogFileReader;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** File copy, zip and clean-up on a temporary folder; rotating log files written and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FileHelperTest.App.class)
public class FileHelperTest {

    public static class App extends ObvitixApplication {
        @Override
        protected ICrashHandler initCrashHandling() {
            return null;
        }
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void mountStorage() {
        // Reports external storage as mounted so code that checks the storage state finds it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void copyZipAndDeleteOldest() throws Exception {
        File source = temp.newFolder("source");
        Files.write(new File(source, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        new File(source, "sub").mkdir();
        Files.write(new File(source, "sub/b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));

        File copy = new File(temp.getRoot(), "copy");
        // The source has one file at the top and one in a subfolder, so copy must recurse; a count
        // of 2 shows dirCountFiles counts files inside subfolders and not the folders themselves.
        FileHelper.copy(source, copy);
        assertArrayEquals("beta".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(copy, "sub/b.txt").toPath()));
        assertEquals(2, FileHelper.dirCountFiles(copy));

        File zip = new File(temp.getRoot(), "out.zip");
        FileHelper.zipDir(zip, copy);
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // Only the base name of each entry is kept, so the assert does not depend on how
                // zipDir builds entry paths; sorting removes any dependence on entry order.
                names.add(new File(entry.getName()).getName());
            }
        }
        names.sort(null);
        assertEquals(List.of("a.txt", "b.txt"), names);

        File logs = temp.newFolder("old");
        for (int i = 0; i < 4; i++) {
            File f = new File(logs, "f" + i);
            Files.write(f.toPath(), new byte[] { (byte) i });
            // Modification times 1,000,000 ms apart make f0 the oldest and f3 the newest.
            f.setLastModified(1_000_000L * (i + 1));
        }
        List<String> deleted = new ArrayList<>();
        // With four files and the value 2, f0 and f1 are expected to be removed oldest first and
        // each passed to the callback, while f3 must remain.
        FileHelper.deleteOldestFiles(logs, 2, file -> deleted.add(file.getName()));
        assertEquals(List.of("f0", "f1"), deleted);
        assertFalse(new File(logs, "f1").exists());
        assertTrue(new File(logs, "f3").exists());
    }

    @Test
    public void rotatedLogIsReadBackOldestFirst() throws Exception {
        for (int i = 0; i < 200; i++) {
            // 200 entries of about fifty characters each make roughly 10 KB, more than one 5 KB
            // part, so the writer must roll over at least once.
            LogFileWriter.writeLargeLog("entry " + i + " ..........................................", "/Logs/", "Test.txt");
        }
        File dir = LogFileWriter.getLogFileDirectory("/Logs/");
        // The log directory must lie under the app's internal files directory, not on external
        // storage.
        assertTrue(dir.getAbsolutePath().startsWith(ObvitixApplication.getAppContext().getFilesDir().getAbsolutePath()));
        assertTrue(new File(dir, "Test.txt.1").exists()); // more than one 5 KB part

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(LogFileReader.loadCombinedLogFile(out, dir, "Test.txt"));
        String text = out.toString(StandardCharsets.UTF_8.name());
        // Entry 199 appearing after entry 100 shows the parts are joined oldest first; the stream
        // must also end with the CRLF of the last entry.
        assertTrue(text.indexOf("entry 199 ") > text.indexOf("entry 100 "));
        assertTrue(text.endsWith("\r\n"));

        // A base name with no file on disk gives false rather than an exception.
        assertFalse(LogFileReader.loadCombinedLogFile(new ByteArrayOutputStream(), dir, "Missing.txt"));
    }
}
