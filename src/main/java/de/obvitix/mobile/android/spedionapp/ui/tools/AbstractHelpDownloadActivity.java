/*
 * Downloads a help PDF through ObvitixDownloadManager and lets the user open it from a single
 * button. In onCreate the local target is built and CheckIfAlreadyAvailable compares an existing
 * copy's hash with the download URL; on a match the button switches to "show" mode. A button click
 * shows the file, warns that a download is running, or runs VerifyDownloadTask, which deletes an
 * outdated copy and starts a new download. Download-manager listener callbacks for the matching
 * file name update the progress bar and, on finish, mark the file available and open it.
 * Subclasses supply the URL, layout and button texts; the file field must be set in onCreate
 * before any other method runs.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.obvitix.mobile.android.base.util.download.DownloadManagerHelper;
import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.download.SimpleDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.ObvitixDownloadManager;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.io.File;
import java.util.List;

/**
 * Downloads the help document via the obvitix downloadmanager.
 */

public abstract class AbstractHelpDownloadActivity extends AbstractDataServiceClient implements DownloadManagerHelper.DownloadListener {
	
	private ObvitixDownloadManager	downloadManager	  = new ObvitixDownloadManager(this);
	/**
	 * Assigned in onCreate; every method that builds the local path or asks for the download state
	 * dereferences it.
	 */
	private SimpleDownloadableAttachment			file;
	private String									lang;
	/**
	 * Set to true only by onFileAvailable and reset by deleteManual or a download started from
	 * clickToShow; onClickDownloadFile uses it to choose between showing and downloading.
	 */
	private boolean									fileIsUpToDate	= false;
	
	Button											downloadButton;
	ProgressBar										progressBar;
	
	private void deleteDownloadFile() {
		getDownloadFile().delete();
	}
	
	private File getDownloadFile() {
		// The attachment name (for example "Help/<manual label>.pdf") is appended directly to the
		// download path string, with no separator inserted.
		return new File(this.downloadManager.getDownloadPath() + file.getName());
	}
	
	/**
	 * Returns false when there is no local copy or when the hash check throws; the exception is
	 * only logged, so a failed check counts as outdated.
	 */
	private boolean isFileAlreadyDownloadedAndUpToDate(String url) {
		File downloadFile = getDownloadFile();
		if (downloadFile.exists()) {
			try {
				return DownloadManagerHelper.checkHash(downloadFile, url);
			} catch (Exception e) {
				LogEx.e(e);
			}
		}
		return false;
	}
	
	/**
	 * Just show the file when it is there.
	 * 
	 * Flow:
	 * 1) If the file exists: show
	 * 2) If the file does not exist: Initiate the process that gets the hash and starts the download if needed
	 */
	public void clickToShow() {
		// Any exception from the viewer or from starting the download is logged and reported
		// through the error dialog.
		try {
			// If DOWNLOAD_FILE exists then show it
			if (getDownloadFile().exists()) {
				DownloadManagerHelper.showFileInDefaultViewer(this, "de.obvitix.mobile.android.spedionapp.fileprovider", getDownloadFile());
			} else {
				// Start download job that will do the following:
				// 1. Check hash. If up-to-date(2), else (3)
				// 2. Show fulfilled Button
				// 3. Trigger download
				fileIsUpToDate = false;
				startDownload();
			}
		} catch (Exception e) {
			LogEx.e(e);
			showErrorToast(getString(R.string.cannot_display_help));
		}
	}
	
	public void deleteManual() {
		// Resets the button text, flag and progress so the next click goes through
		// VerifyDownloadTask again.
		deleteDownloadFile();
		downloadButton.setText(getDownloadButtonString());
		fileIsUpToDate = false;
		progressBar.setProgress(0);
	}

	
	public abstract String getDownloadUrl();
	
	/**
	 * return the Value to Display the Download String
	 * 
	 * @return text of Button
	 */
	public abstract String getDownloadButtonString();
	
	/**
	 * return the text for Download in progress string
	 * @return text of Button when download in progress
	 */
	public abstract String getDownloadingString();
	
	/**
	 * text for fulfilled Button
	 * @return text for show Document
	 */
	public abstract String getShowDownloadedFileString();
	
	/**
	 * text for error actions
	 * @return text for try again
	 */
	public abstract String getTryAgainString();
	
	public abstract int getLayoutId();
	
	public boolean isDownloadRunning() {
		return HttpDownloadState.RUNNING.equals(downloadManager.getDownloadState(file, this));
	}
	
	public void onClickDownloadFile(View view) {
		// The up-to-date check comes first, so a finished file is opened; a running download only
		// produces a toast instead of starting a second task.
		if (isFileIsUpToDate()) {
			clickToShow();
		} else if (isDownloadRunning()) {
			Toast.makeText(this, "Download läuft bereits. Bitte warten", Toast.LENGTH_SHORT).show();
		} else {
			startDownload();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views are looked up before super.onCreate, so the button already has its download
		// text.
		setContentView(getLayoutId());
		downloadButton = (Button) findViewById(R.id.btn_download);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		downloadButton.setText(getDownloadButtonString());
		super.onCreate(savedInstanceState);
		
		String fileName = "Help/" + getString(R.string.lbl_toolbox_manual) + ".pdf";
		
		// The name is the relative "Help/….pdf" path; the local path is the download path followed
		// by that same name.
		this.file = new SimpleDownloadableAttachment("Help/" + getString(R.string.lbl_toolbox_manual) + ".pdf", this.downloadManager.getDownloadPath() + fileName);
		this.lang = getResources().getConfiguration().locale.getLanguage();
		
		// The activity registers as listener before the check task runs, so callbacks for a
		// download already in progress reach it.
		this.downloadManager.addDownloadListener(this);
		new CheckIfAlreadyAvailable().execute();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_help_download_activity, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.login_delete_manual) {
			deleteManual();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDataServiceConnected() {
		// Intentionally left empty: Nothing to do.
	}
	
	private void onFileAvailable() {
		// Called from onPostExecute and from onUrlAttachmentFinished; after it, button clicks open
		// the file.
		fileIsUpToDate = true;
		downloadButton.setText(getShowDownloadedFileString());
	}
	
	/**
	 * Shows an Error toast
	 * @param errormessage is a debug message for debugging the error
	 */
	private void showErrorToast(String errormessage) {
		LogEx.e(errormessage);
		// The error dialog is skipped once the activity is finishing, but the button still gets
		// the try-again text.
		if(!isFinishing()) {
			ObvitixTextDialogFragment.newInstance(getString(R.string.error),
					MessageFormatWithQuoteEscaping.format(getString(R.string.download_error_support), errormessage),
					getString(R.string.ok), null)
				.show(getSupportFragmentManager(), "HelpDownloadError");
		}
		downloadButton.setText(getTryAgainString());
	}

	@Override
	public void onUrlAttachmentFailed(IDownloadableAttachment attachment, String errorMessage) {
		// Unlike the finished and update callbacks, this one does not filter by attachment name.
		showErrorToast(getString(R.string.download_failed));
		LogEx.v("Help download failed: " + errorMessage);
	}
	
	@Override
	public void onUrlAttachmentFinished(IDownloadableAttachment attachment) {
		// The name comparison ignores callbacks for other downloads handled by the same manager.
		if (attachment.getName() != null && this.file != null && attachment.getName().equals(this.file.getName())) {
			onFileAvailable();
			clickToShow();
			LogEx.v("Help download finished");
		}
	}
	
	@Override
	public void onUrlAttachmentStarted(IDownloadableAttachment attachment) {
		// Intentionally left blank: not interested
		
	}
	
	@Override
	public void onUrlAttachmentUpdate(final IDownloadableAttachment attachment, final HttpDownloadInformation info) {
		if (attachment.getName() != null && this.file != null && attachment.getName().equals(this.file.getName())) {
			LogEx.v("Help DownloadProgress: " + info.getDownloadProgressInPercent());
			// The views are updated through runOnUiThread because the listener callback is not
			// guaranteed to run on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(info.getDownloadProgressInPercent());
					downloadButton.setText(getDownloadingString());
				}
			});
		}
	}

	public void startDownload() {
		// doInBackground ignores the array and reads the file field directly.
		new VerifyDownloadTask().execute(new SimpleDownloadableAttachment[]{file});
	}

	@SuppressLint("StaticFieldLeak")
	public class CheckIfAlreadyAvailable extends AsyncTask<SimpleDownloadableAttachment, Void, Boolean> {

		String errorMessage;

		@Override
		protected Boolean doInBackground(SimpleDownloadableAttachment... params) {

			// Get URL
			String url = getDownloadUrl();
			if(url == null) {
				LogEx.e("No Help url specified!");
				errorMessage = "No Help url specified!";
				return false;
			}

			// Registration happens before the hash check, so progress reaches the bar even when
			// the file turns out to be outdated.
			downloadManager.registerForProgressUpdates(AbstractHelpDownloadActivity.this, file, url);

			if (isFileAlreadyDownloadedAndUpToDate(url)) {
				return true;
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Error?
			if (errorMessage != null) {
				showErrorToast(errorMessage);
				return;
			}

			// FileIsUpToDate?
			if (result) {
				onFileAvailable();
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
	public class VerifyDownloadTask extends AsyncTask<SimpleDownloadableAttachment, Void, Boolean> {

		String errorMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work, so the button shows the
			// downloading text immediately.
			downloadButton.setText(getDownloadingString());
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(SimpleDownloadableAttachment... params) {
			// The task is recreated on each start; clearing here keeps a stale message out of
			// onPostExecute.
			errorMessage = null;

			// Get URL
			String url = getDownloadUrl();
			if(url == null) {
				errorMessage = "No Help url specified!";
				return false;
			}

			LogEx.v("Url=" + url + "- Lang=" + lang);
			// Check Update status of Document
			HttpDownloadState state = downloadManager.getDownloadState(file, AbstractHelpDownloadActivity.this);

			// Hash check: Is there a file, but is it outdated ?

			if (isFileAlreadyDownloadedAndUpToDate(url)) {
				return true;
			}

			// Delete old file and trigger download
			deleteDownloadFile();
			downloadManager.initDownload(AbstractHelpDownloadActivity.this, file, url, true);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean fileIsUpToDate) {
			// Error?
			if (errorMessage != null) {
				showErrorToast(errorMessage);
			}

			// FileIsUpToDate?
			if (fileIsUpToDate) {
				LogEx.v("clickToShow: " + file.getName());
				onFileAvailable();
				clickToShow();
			}
			super.onPostExecute(fileIsUpToDate);
		}
	}

	// Getters / Setters

	@Override
	public List<DataType> getDataTypes() {
		return null;
	}
	

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}
	
	public boolean isFileIsUpToDate() {
		return fileIsUpToDate;
	}
	
	public String getLang() {
		return lang;
	}
	
}
