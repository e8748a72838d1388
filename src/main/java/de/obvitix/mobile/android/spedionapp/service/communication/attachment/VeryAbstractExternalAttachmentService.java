package de.obvitix.mobile.android.spedionapp.service.communication.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithStreamData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.SentAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base implementation of {@link IExternalAttachmentService}.
 * Optionally keeps a local copy of uploaded attachments.
 * @see IExternalAttachmentService
 * 
 */
abstract public class VeryAbstractExternalAttachmentService implements IExternalAttachmentService 
{
	protected ContextWrapper context;
	public static final String LOG_FILE_NAME = "ExternalAttachmentService.txt";
	public static final String LOG_DIR_NAME = "/Logs/";



    /**
	 * Saves the given attachment to the local phone cache at a location that is marked the given message and returns the local URL 
	 * or null if an error occurred.
	 * If the attachment is SDBasedAttachment already data is already there so we do not need to save it anymore. In this case we return its URL.
	 * @param attachment the attachment to save
	 * @param message the message the attachment belongs to
	 * @return the absolute path of the local copy, the URL of an SD card based attachment, or null on error
	 */
	private String saveInLocalCacheAndGetUrl(IAttachmentWithData attachment, IMessage message)
	{
		try
		{
			
			LogEx.v("AttachmentLocal start writing local");
			// SD card based attachments are already on disk, so their own URL is returned without
			// copying.
			if(!(attachment instanceof SDCardBasedAttachment))
			{
				File file = SentAttachmentFileStorage.getPathForAttachment(message, attachment, context);
				FileOutputStream out;
				out = new FileOutputStream(file);
				out = SentryFileOutputStream.Factory.create(out,file);
							
				InputStream stream;
				if(attachment instanceof IAttachmentWithStreamData)
				{
					stream = ((IAttachmentWithStreamData) attachment).getDataStream(context);
				}
				else
				{
					stream = new ByteArrayInputStream(attachment.getData(context));
				}
				
				int bytesRead;
				byte[] buffer = new byte[1024];
					
				// Copies in 1024-byte chunks until read returns no bytes.
				while( (bytesRead = stream.read(buffer)) > 0 )
				{
					out.write(buffer, 0, bytesRead);
				}
				
				out.close();
				LogEx.v("AttachmentLocal end writing local");
				return file.getAbsolutePath();
			}
			else
			{
				return ((SDCardBasedAttachment) attachment).getUrl();
			}
		}
		catch (IOException e) 
		{
			LogEx.e(e);
		}
		finally
		{
			// Trims the cache after every call, including SD card attachments and failures.
			SentAttachmentFileStorage.deleteOldestFiles(context);
		}
		
		// Reached only after an IOException. The caller then stores a null local URL.
		return null;		
	}

	@Override
	public UrlBasedAttachment upload(IAttachmentWithData attachment, IMessage message, boolean saveLocally) 
	{
		String url;
		// Stream attachments use the stream overload. All others are uploaded from their byte
		// data.
		if( attachment instanceof IAttachmentWithStreamData)
		{
			url = uploadAndGetUrl( (IAttachmentWithStreamData) attachment);
		}
		else
		{
			url = uploadAndGetUrl( attachment);
		}
		
		// Without a URL no attachment is built and no local copy is made.
		if(url == null)
		{
			return null;
		}
		
		UrlBasedAttachment urlBasedAttachment = new UrlBasedAttachment();
		urlBasedAttachment.setName(attachment.getName());
		urlBasedAttachment.setUrl(url);
		
		// The local copy is made only after a successful upload. If it fails, the uploaded
		// attachment is still returned, with a null local URL.
		if(saveLocally)
		{
			// Saves the attachment to a local cache
			String urlLocal = saveInLocalCacheAndGetUrl(attachment, message);

			// sets the local url to the UrlBasedAttachment
			urlBasedAttachment.setLocalUrl(urlLocal);
		}
		
		LogEx.v("UrlLocal: " + urlBasedAttachment.getLocalUrl());

		return urlBasedAttachment;
	}

    /**
     * Writes each entry both to the log and to the log file.
     */
    public void writeLogEntry(String logEntry) {

        LogEx.i(logEntry);
        LogFileWriter.write(logEntry, LOG_DIR_NAME, LOG_FILE_NAME);
    }

	/**
	 * Always returns null here.
	 */
	@Override
	public IAttachmentWithData download(UrlBasedAttachment attachment)
	{
		return null;
	}
}
