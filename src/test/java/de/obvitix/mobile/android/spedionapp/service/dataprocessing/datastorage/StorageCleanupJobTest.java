/*
 * Puts two one-byte files into the bundle-data folder and backdates one of them by five minutes.
 * It then starts the service and advances the simulated main-looper clock by 61 s. The test
 * expects the backdated file to be deleted and the newly written one to remain.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;

/** The bundle data clean-up deletes bundle files older than a minute and keeps newer ones. */
@RunWith(RobolectricTestRunner.class)
public class StorageCleanupJobTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void bundleFilesOlderThanAMinuteAreDeleted() throws Exception {
		// The preference is saved before rig.start(), so the service sees it from creation.
		rig.pref("BUNDLE_DATA_MIN_SIZE_IN_BYTE_TO_SAVE_ON_DISK", "1000");
		File dir = FileHelper.getDirInObvitixFolder(BundleDataCleanUpServiceWorker.BUNDLE_DATA_DIR);
		dir.mkdirs();
		File old = new File(dir, "old.bundle");
		File fresh = new File(dir, "fresh.bundle");
		Files.write(old.toPath(), new byte[] { 1 });
		Files.write(fresh.toPath(), new byte[] { 2 });
		// setLastModified returns false when the file system refuses, so the assert makes sure the
		// old file really looks 5 min (300 000 ms) old.
		assertTrue(old.setLastModified(System.currentTimeMillis() - 5 * 60 * 1000));
		rig.start();

		// Runs the delayed main-looper posts due within the first 61 s of simulated time after
		// start.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);

		// The fresh file is checked only after the old one has gone, so a clean-up pass has run by
		// then and kept it.
		ServiceRig.await(() -> !old.exists());
		assertTrue(fresh.exists());
	}
}
