/*
 * Periodically deletes old files from the bundle data directory on a background helper thread.
 * start creates the helper and schedules cleanUpRunnable, and the runnable re-schedules itself at
 * the end of every run, which keeps the cleanup repeating until stop cancels it and destroys the
 * helper. isEnabled reads the same preference key that BundleDataPrefLoader caches, so the worker
 * only runs when a minimum bundle size has been configured.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;

import java.io.File;

public class BundleDataCleanUpServiceWorker implements IServiceWorker {
	/**
	 * Wrapper used only to read the preference in isEnabled.
	 */
	private ContextWrapper context;
	/**
	 * Created fresh on every start call and shared with cleanUpRunnable, which needs it to re-arm
	 * itself.
	 */
	private SeparateThreadTimeoutHelper separateThreadTimeoutHelper;
	
	public static String BUNDLE_DATA_DIR="BundleData";

	public BundleDataCleanUpServiceWorker(ContextWrapper context) {
		this.context=context;
	}
	
	@Override
	public boolean isEnabled() {
		// Enabled only when loadIntPref returns a non-null value for the key.
		return PrefsHelper.loadIntPref(context, "BUNDLE_DATA_MIN_SIZE_IN_BYTE_TO_SAVE_ON_DISK")!=null;
	}

	@Override
	public void start() {
		separateThreadTimeoutHelper=new SeparateThreadTimeoutHelper("BundleDataCleanUpServiceWorker");
		separateThreadTimeoutHelper.init();
		
		// Passes 1 * 60 * 1000 = 60000 together with the runnable, the same value the runnable
		// uses when it re-arms itself.
		separateThreadTimeoutHelper.setTimeout(1 * 60 * 1000, cleanUpRunnable);
	}

	@Override
	public void stop() {
		// The null check lets stop run safely when start was never called.
		if(separateThreadTimeoutHelper!=null){
			separateThreadTimeoutHelper.stopTimeout(cleanUpRunnable);
			separateThreadTimeoutHelper.destroy();
		}
	}

	@Override
	public void dispose() {
	}
	
	
	private final Runnable cleanUpRunnable=new Runnable(){

		@Override
		public void run() {
			LogEx.v("Do cleanup");
			
			try{
				File bundleDataDir = FileHelper
						.getDirInObvitixFolder(BUNDLE_DATA_DIR);
				// A missing directory is skipped quietly, so nothing fails before any bundle data
				// has been written.
				if (bundleDataDir != null && bundleDataDir.exists()) {
					// Uses the same 60000 value as the schedule to decide which files count as
					// old.
					FileHelper.deleteFilesOlderThan(bundleDataDir, 1 * 60
					      * 1000);
				}
			} catch (Exception e) {
				LogEx.e("Error while cleaning bundle data", e);
			}
			
			// Runs after the try/catch, so a failed cleanup still schedules the next run.
			separateThreadTimeoutHelper.setTimeout(1 * 60 * 1000, cleanUpRunnable);
		}
		
	};

}
