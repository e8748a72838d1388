/*
 * Uploads attachment data in two steps: it asks the REST client for a presigned upload URL for the
 * attachment's name and size, then PUTs the stream to that URL and returns the download URL the
 * server supplied alongside it. Timeouts come from an upload config read from preferences once, in
 * the constructor. Each step is written to the service's log file, and the elapsed upload time
 * goes to a separate speed log. Failures surface as AttachmentUploadException, whose temporary
 * flag tells callers whether a retry makes sense.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.HTTPSConnectionHelper;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PresignedUploadUrl;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.config.AttachmentUploadConfig;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream.StreamCopyProgressPrinter;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream.StreamCopyer;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import lombok.SneakyThrows;

public class PresignedUrlAttachmentService extends AbstractExternalAttachmentService 
{
	/**
	 * Defaults stay in use when no stored config exists or it cannot be parsed.
	 */
	private AttachmentUploadConfig attachmentUploadConfig = new AttachmentUploadConfig();
	
	public PresignedUrlAttachmentService() 
	{
		super();
		
		// The base class reads context for preferences, paths and the REST client, so it must be
		// set before anything else here.
		context = new ContextWrapper(ExtendedObvitixApplication.getAppContext());

		String rawUploadConfig = PrefsHelper.loadPref(context, "ATTACHMENT_UPLOAD_CONFIG");

		try 
		{
			if (rawUploadConfig != null && rawUploadConfig.length() > 0) 
			{
				attachmentUploadConfig = (AttachmentUploadConfig) SimpleXMLSerializer.deserializeFromString(AttachmentUploadConfig.class, rawUploadConfig);
			}
		}
		catch (Exception e) 
		{
			// A broken stored config is only logged; the defaults from the field initializer
			// remain.
			LogEx.e(e);			
		}		
	}


    /**
     * Elapsed time is turned into seconds as a double, e.g. 2500 ms is written as 2.5 Seconds.
     */
    private void WriteUploadSpeedInfoInLog(int attachmentSize, double elapsedMilliseconds) {
        LogFileWriter.write("Uploaded Attachment Size : " +
                        AttachmentHelper.getReadableFileSize(attachmentSize)  +

                        " Uploaded in : " + elapsedMilliseconds / 1000 +" Seconds",

                "/Logs/", "InternetUploadSpeedLog.txt");
    }




    /**
     * Sends exactly size bytes from in as the body of one PUT request; fixed-length streaming
     * means the stream must supply that many bytes. Every failure in the try block, including a
     * non-2xx status, is rethrown as a new temporary AttachmentUploadException built from the
     * cause's text.
     */
    private void uploadFile(String uploadUrl, String mimeType, InputStream in, int size) throws AttachmentUploadException
	{
		HttpURLConnection conn = null;
		try
		{
			// create and open connection
			URL url;
			url = new URL(uploadUrl);
			LogEx.v("Attachment Url: " + url.toExternalForm());
			conn = HTTPSConnectionHelper.getConnection(url);
			// disable caches
			conn.setUseCaches(false);
			conn.setDefaultUseCaches(false);
			
			// set timeouts
			conn.setConnectTimeout(this.attachmentUploadConfig.getHttpConnectTimeout());
			conn.setReadTimeout(this.attachmentUploadConfig.getHttpReadTimeout());

			// allow upload
			conn.setDoOutput(true);
			// fixed length streaming mode
			conn.setFixedLengthStreamingMode(size);
			// set PUT
			conn.setRequestMethod("PUT");
			// out mime type, use generic binary if not provided
			if (mimeType == null)
				mimeType = "application/octet-stream";
			conn.setRequestProperty("Content-Type", mimeType);
			conn.setRequestProperty("Connection", "close");

			writeLogEntry(" -start Upload");
			
			// Reading the response code only after the body has been copied completes the request
			// and yields the server's verdict.
			StreamCopyer.copy(in, conn.getOutputStream(), size, new StreamCopyProgressPrinter());
			int responseCode = conn.getResponseCode();
			
			writeLogEntry(" -File Upload done " + responseCode);
			
			// Any 2xx counts as success, e.g. 200 or 204; a 403 or 500 fails.
			if (responseCode < 200 || responseCode >= 300) 
			{
				// expecting a 2xx status
				throw new AttachmentUploadException(String.format(Locale.GERMAN, "AttachmentUploadException ! HTTP Response-Code: %d. Inhalt: %s",
						responseCode, conn.getResponseMessage()));
			}		
		}
		catch (Exception e)
		{
			writeLogEntry(" -File Upload failed " + e.getMessage());
			LogEx.e("AttachmentUploadException", e);
		    throw new AttachmentUploadException("Attachment Upload failed. Exception : " + e.toString());
		}
		finally
		{
			if(conn != null)
				conn.disconnect();
		}
	}
	

	/**
	 * SneakyThrows lets the checked AttachmentUploadException and a rethrown
	 * RestfulSimpexException leave a method declared without throws.
	 */
	@Override
	@SneakyThrows
	protected String upload(InputStream stream, int size, String remoteFileName, IAttachment attachment) 
	{
		writeLogEntry("Start Upload of File " + remoteFileName + " ,size: " + size);
		
		// An empty attachment is rejected as permanent before any server call, since a retry would
		// not change it.
		if(size == 0)
		{
			throw new AttachmentUploadException("Cannot upload files with length 0", false);
		}
		RestfulSimpexClient client = RestfulSimpexClient.createClient(context);
		
		try
		{
			writeLogEntry(" -generate PresignedAttachmentUploadUrl" );
			PresignedUploadUrl presignedAttachmentUploadUrl = client.getPresignedAttachmentUploadUrl(attachment.getName(), size, context);
			// A refused URL request is a permanent failure carrying the server's error text.
			if(!presignedAttachmentUploadUrl.isResponseSuccessful())
			{
				throw new AttachmentUploadException(presignedAttachmentUploadUrl.getError(), false);
			}			
			
			writeLogEntry(" -PresignedAttachmentUploadUrl is " + presignedAttachmentUploadUrl.getUploadUrl());
			writeLogEntry(" -Download Url is " + presignedAttachmentUploadUrl.getDownloadUrl());
			writeLogEntry(" -MimeType is " + presignedAttachmentUploadUrl.getMIMEType());
			
			Stopwatch watch = new Stopwatch();
			watch.Start();
			this.uploadFile(presignedAttachmentUploadUrl.getUploadUrl(), presignedAttachmentUploadUrl.getMIMEType(),  stream, size);
			watch.Stop();
            WriteUploadSpeedInfoInLog(size, watch.getElapsedMilliseconds());
			
			// This download URL is what uploadAndGetUrl hands back to its caller.
			return presignedAttachmentUploadUrl.getDownloadUrl();
			
		}
		catch (RestfulSimpexException e) 
		{
			writeLogEntry(" -RestfulSimpexException: " + e.getMessage() );
			LogEx.e(e);
			// Temporary REST failures are rewrapped so callers see an AttachmentUploadException;
			// permanent ones propagate unchanged.
			if(e.isTemporaryFailure())
			{
				throw new AttachmentUploadException(e.getMessage(), e.isTemporaryFailure());
			}
			else
			{
				throw e;
			}
		}
		
	}

}
