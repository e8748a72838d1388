/*
 * Represents a message attachment that is known by a remote URL and must be downloaded to a local
 * file before it can be shown. initDownload starts an InitDownloadTask. The task picks a local
 * path under Attachments/Incoming when none is set, guesses the view type from the name, converts
 * the URL through the REST client and passes the result to the download initiator. The localUrl
 * and downloadState fields are shared by these steps and by view, which either opens the finished
 * file through a wrapped SD-card attachment or shows a still-running or not-available dialog.
 * delete removes the file, any folders it leaves empty and the .part file, then marks the download
 * failed.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.AttachmentDownloadClient;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.DownloadManagerLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.IAttachmentDownloadInitiator;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import java.io.File;
import java.io.IOException;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "UrlBasedAttachment")
public class UrlBasedAttachment extends AbstractAttachment implements IDownloadableAttachment, IAttachmentWithData
{

	public static final String EXTRA_ATTACHMENT = "EXTRA_ATTACHMENT";
	/**
	 * Tag of the not-available dialog; when the host is a dialog listener, that dialog's arguments
	 * carry this attachment under EXTRA_ATTACHMENT so the host can reload it.
	 */
	public static final String FRAGMENT_ATT_NOT_AVAILABLE = "fragment_att_not_available";
	private static final String FRAGMENT_ATT_DL_RUNNING = "fragment_att_dl_running";
	private static final long serialVersionUID = 1683587604668550340L;
	/**
	 * Only this field carries a Simple XML annotation; type, localUrl and downloadState are set at
	 * runtime by the download steps.
	 */
	@Attribute
	private String url;
	private AttachmentViewAction type = AttachmentViewAction.unknown;
	/**
	 * Absolute path of the downloaded file; a sibling with the suffix ".part" stands for a
	 * download still in progress.
	 */
	private String localUrl;
	private HttpDownloadState downloadState = HttpDownloadState.UNKNOWN;
	/**
	 * Kapselt die heruntergeladene lokale Datei, um sie anzuzeigen
	 */
	protected SDCardBasedAttachment sdCardBasedAttachment;

	private static String convertUrl(String url, ContextWrapper cw) throws RestfulSimpexException
	{
		LogEx.v("ADownloadInit: before Conversion: " + url);
		// Asks the REST client for a presigned download URL; a RestfulSimpexException propagates
		// to InitDownloadTask, which logs it and yields null.
		PresignedDownloadUrl ret = RestfulSimpexClient.createClient(cw).getAmazonUrlFromAttachmentUrl(url);
		if( ret != null )
			return ret.getUrl();
		return null;
	}

	/**
	 * @return MD5 hash of the concatenated url and name
	 */
	public static String getHashFromUrlAndName(String url, String name)
	{
		// Plain concatenation, so the call in onPreExecute, which passes the name first, hashes
		// the name followed by the url.
		String text = url + name;
		String hash = HashBuilder.getHashMD5(text);
		return hash;
	}

	private File getPartFile()
	{
		if( localUrl != null )
		{
			File file = new File(localUrl + ".part");
			return file;
		}
		else
			return null;
	}

	private static String getFileNameWithoutPath(String name)
	{
		if( name == null )
			return null;
		// Keeps only the last path segment, so a name such as "docs/report.pdf" gives
		// "report.pdf".
		return new File(name).getName();
	}

	private AttachmentViewAction guessAttachmentTypeFromFileName()
	{
		return AttachmentHelper.getAttachmentViewActionFromFileName(getName());
	}

	private void showDownloadStillRunningDialog(AbstractDataServiceClient context)
	{
		// info dialog box
		final String title = context.getString(R.string.attachment_dl_title);
		final String msg = context.getString(R.string.attachment_dl_text);
		final String labelOK = context.getString(R.string.lbl_ok);
		ObvitixTextDialogFragment newInstance = ObvitixTextDialogFragment.newInstance(title, msg, labelOK, null);
		newInstance.show(context.getSupportFragmentManager(), FRAGMENT_ATT_DL_RUNNING);
	}

	private void showNotAvailableDialog(AbstractDataServiceClient context)
	{
		// Only a host that implements the listener gets reload and cancel buttons, because the
		// listener must handle the reload answer and read the attachment back from the arguments;
		// other hosts get a plain OK dialog.
		if( context instanceof ObvitixTextDialogFragment.DialogFragmentListener )
		{
			Bundle arguments = new Bundle(1);
			arguments.putSerializable(EXTRA_ATTACHMENT, this);
			// attachment deleted dialog box
			final String title = context.getString(R.string.attachment_deleted_title);
			final String msg = context.getString(R.string.attachment_deleted_text);
			final String posText = context.getString(R.string.reload);
			final String negText = context.getString(R.string.cancel);
			ObvitixTextDialogFragment newInstance = ObvitixTextDialogFragment.newInstance(title, msg, posText, negText, arguments);
			newInstance.show(context.getSupportFragmentManager(), FRAGMENT_ATT_NOT_AVAILABLE);
		}
		else
		{
			// attachment deleted dialog box
			final String title = context.getString(R.string.attachment_deleted_title);
			final String msg = context.getString(R.string.attachment_deleted_text);
			final String labelOK = context.getString(R.string.lbl_ok);
			ObvitixTextDialogFragment newInstance = ObvitixTextDialogFragment.newInstance(title, msg, labelOK, null);
			newInstance.show(context.getSupportFragmentManager(), FRAGMENT_ATT_NOT_AVAILABLE);
		}
	}

	@Override
	public void delete(final Context ctx)
	{
		DownloadManagerLogFileWriter.writeLogFile("deleteAttachment: " + getLocalPath());

		// delete attachment
		File attachmentFile = getFile();
		if( attachmentFile != null )
		{
			File attachmentDirectory = attachmentFile.getParentFile();
			File parentDir = attachmentDirectory.getParentFile();
			File parentParentDirr = parentDir.getParentFile();

			// File.delete on a directory only succeeds when it is empty, so the folders are
			// removed only if this file was their last entry.
			attachmentFile.delete();
			attachmentDirectory.delete();
			// For a grandparent folder named "Sent", the two levels above the attachment folder
			// are also deleted, again only if they are empty.
			if( parentParentDirr.getName().equals("Sent") )
			{
				parentDir.delete();
				parentParentDirr.delete();
			}
		}
		// delete its part file
		if( getPartFile() != null )
			getPartFile().delete();
		// FAILED together with a missing file makes view fall through to the not-available dialog.
		setDownloadState(HttpDownloadState.FAILED);
	}

	public File getFile()
	{
		if( localUrl != null )
		{
			File file = new File(localUrl);
			return file;
		}
		else
			return null;
	}

	@Override
	public String getHashMD5(ContextWrapper cw)
	{
		// With no local path, or when hashing yields null, the fallback adds the current time, so
		// two calls seldom give the same value.
		String hashMD5 = localUrl == null ? null : HashBuilder.getHashMD5(getLocalFile(null));
		return hashMD5 == null ? "hash_NULL_" + System.currentTimeMillis() : hashMD5;
	}

	@Override
	public File getLocalFile(String orAttName)
	{
		// Ignores its argument and always wraps localUrl, which must be set here because a null
		// path makes the File constructor throw.
		return new File(localUrl);
	}

	@Override
	public int getSize(ContextWrapper cw)
	{
		if( localUrl != null )
		{
			File file = new File(localUrl);
			// Lengths of Integer.MAX_VALUE or more are capped; for example, a 3 GB file reports
			// Integer.MAX_VALUE instead of a wrapped negative int.
			if( file.length() < Integer.MAX_VALUE )
				return (int) file.length();
			else
				return Integer.MAX_VALUE;
		}
		// Without a local path the size comes from the superclass.
		return super.getSize(cw);
	}

	public void initDownload(ContextWrapper cw, IAttachmentDownloadInitiator dlm, AttachmentDownloadClient.DownloadUpdateListener downloadUpdateListener)
	{
		InitDownloadTask task = new InitDownloadTask(cw, dlm);
		if( downloadUpdateListener != null )
			downloadUpdateListener.onUrlAttachmentUpdate(this, new HttpDownloadInformation(HttpDownloadState.PENDING, null, null));
		task.executeOnThreadPool(getUrl());
	}

	public void moveLocalFile(File destFile)
	{
		AttachmentLogger.writeAttachmentMoveLog("Move " + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + " from " + getLocalPath() + " to " + destFile.getAbsolutePath());
		try
		{
			// A failed pre-creation is only logged; the rename below still decides the outcome.
			destFile.createNewFile();
		}
		catch (IOException e)
		{
			LogEx.e(e);
		}
		// localUrl follows the file only when the rename succeeds; otherwise it keeps the old
		// path.
		if( getLocalFile(null).renameTo(destFile) )
		{
			localUrl = destFile.getAbsolutePath();
		}
	}

	public void setLocalUrl(String localUrl)
	{
		LogEx.v("UrlBased: set local to " + localUrl + ";  " + super.toString());
		this.localUrl = localUrl;
	}

	@Override
	public void view(final AbstractDataServiceClient context)
	{
		LogEx.v("UrlBased: load local: " + localUrl + ";  " + super.toString());
		if( localUrl != null )
		{

			final File localFile = getFile();
			final File localFileTemp = new File(localUrl + ".part");

			final HttpDownloadState downloadState = getDownloadState();
			LogEx.v("UrlBased: state: " + downloadState);
			// local file exists and download is finished (successful or failed)
			if( localFile != null && localFile.exists() && (HttpDownloadState.SUCCESSFUL.equals(downloadState) || HttpDownloadState.FAILED.equals(downloadState)) )
			{
				if( sdCardBasedAttachment == null )
					sdCardBasedAttachment = SDCardBasedAttachment.createSDCardBasedAttachment(this, false, false);
				sdCardBasedAttachment.view(context);
				return;
			}
			// PAUSE, PENDING or RUNNING with either the target or the .part file present counts as
			// in progress; for example, RUNNING with only "x.pdf.part" on disk shows the
			// still-running dialog.
			if( (HttpDownloadState.PAUSE.equals(downloadState) || HttpDownloadState.PENDING.equals(downloadState) || HttpDownloadState.RUNNING.equals(downloadState))
					&& (localFile != null && localFile.exists() || localFileTemp.exists()) )
			{
				// download still in progress
				LogEx.v("Attachment not shown, current downloadState: " + downloadState);
				showDownloadStillRunningDialog(context);
				return;
			}

		}
		// Reached when localUrl is null or neither branch above matched; PENDING alone still
		// counts as running even without any file, as set right after initDownload.
		if( getDownloadState() == HttpDownloadState.PENDING )
		{
			LogEx.v("Attachment not shown, current downloadState PENDING ");
			showDownloadStillRunningDialog(context);
			return;
		}

		// there is no local file and state isn't pending
		showNotAvailableDialog(context);
	}

	@Override
	public AttachmentViewAction getAttachmentViewAction()
	{
		return type;
	}

	@Override
	public byte[] getData(Context context)
	{
		// Always returns an empty array; the content is read through the local file instead.
		return new byte[0];
	}

	public HttpDownloadState getDownloadState()
	{
		return downloadState;
	}

	@Override
	public void setDownloadState(HttpDownloadState downloadState)
	{
		this.downloadState = downloadState;
	}

	@Override
	public String getLocalPath()
	{
		return localUrl;
	}

	public String getLocalUrl()
	{
		return localUrl;
	}

	public String getUrl()
	{
		return url;
	}

	@Override
	public void setData(byte[] binary, ContextWrapper cw)
	{
	}

	public void setType(AttachmentViewAction type)
	{
		this.type = type;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public String toString()
	{
		// Returns only the remote URL, which is null until set.
		return url;
	}

	public class InitDownloadTask extends ThreadPoolAsyncTask<String, Integer, String>
	{
		private final ContextWrapper c;
		private final IAttachmentDownloadInitiator dlm;
		/**
		 * Set in onPreExecute when the local file already exists, and read in doInBackground and
		 * onPostExecute to skip conversion and log the reason.
		 */
		boolean alreadyDownloaded = false;

		/**
		 * @param c
		 *            context
		 * @param dlm
		 *            manager
		 */
		public InitDownloadTask(ContextWrapper c, IAttachmentDownloadInitiator dlm)
		{
			this.c = c;
			this.dlm = dlm;
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// An existing local file makes this step return null without contacting the
				// server.
				if( alreadyDownloaded )
					return null;
				String s = convertUrl(params[0], c);
				DownloadManagerLogFileWriter.writeLogFile("Url => AmazonUrl: " + getUrl() + "  =>  " + s);
				return s;
			}
			catch (RestfulSimpexException e)
			{
				DownloadManagerLogFileWriter.writeLogFile("Fehler beim Konvertieren der Url " + getUrl() + " \n Error:" + e.getMessage());
				LogEx.e(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String amazonUrl)
		{
			super.onPostExecute(amazonUrl);
			// Null covers both an already present file and a failed conversion; only the log
			// message tells them apart.
			if( amazonUrl == null )
			{
				if( alreadyDownloaded )
					DownloadManagerLogFileWriter.writeLogFile("File already downloaded: local:" + getLocalUrl() + " url:" + getUrl());
				else
				{
					LogEx.e("AmazonUrl konnte nicht konvertiert werden." + getUrl());
					DownloadManagerLogFileWriter.writeLogFile("AmazonUrl konnte nicht konvertiert werden." + getUrl());
				}
			}
			// The initiator is called even with a null URL whenever a local path exists; a null
			// localUrl here means delete or another path cleared it, so nothing is started.
			if( getLocalUrl() != null )
				dlm.initDownload(UrlBasedAttachment.this, amazonUrl);
			else
				DownloadManagerLogFileWriter.writeLogFile("Download not started, localfilename = null . Attachment has been deleted: " + getUrl());
		}

		@Override
		protected void onPreExecute()
		{
			if( localUrl == null )
			{
				// The folder name is the MD5 of name plus url, which keeps same-named attachments
				// from different URLs apart; the file keeps the bare file name.
				File file = FileHelper.getFileInObvitixFolder("Attachments/Incoming/" + getHashFromUrlAndName(getName(), getUrl()), getFileNameWithoutPath(getName()));
				setLocalUrl(file.getAbsolutePath());
			}
			// Runs after the path is chosen so that a file from an earlier download is detected.
			if( new File(localUrl).exists() )
				alreadyDownloaded = true;
			LogEx.v("guessAttachmentType " + getName());
			// The view type is guessed again from the file name on every download start.
			setType(guessAttachmentTypeFromFileName());
			super.onPreExecute();
		}
	}
}
