package de.obvitix.mobile.android.spedionapp.service.communication.attachment;

import de.obvitix.mobile.android.spedionapp.model.data.Administrator;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithStreamData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.helpers.SupportInfoMessageHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

import lombok.SneakyThrows;

/**
 * Abstract implementation of {@link IExternalAttachmentService}.
 * Administrator, Vehicle and current date are used to construct the "path" in the external attachment storage.
 * @see IExternalAttachmentService
 * 
 */
abstract public class AbstractExternalAttachmentService extends VeryAbstractExternalAttachmentService 
{
	
	/**
	 * Always returns null here.
	 */
	@Override
	public IAttachmentWithData download(UrlBasedAttachment attachment) 
	{
		return null;
	}

	/**
	 * Constructs the "path" for the {@link IAttachmentWithData}. This is basically a sub path in the blob storage.
	 * Customer id, current year and quarter, vehicle id, the MD5 hash and the name of the attachment are used.
	 * @param attachment the attachment data
	 * @return the path to upload the data to
	 */
	private String getPath(IAttachmentWithData attachment)
	{
		Vehicle vehicle = Vehicle.loadFromPreference(context);
		Administrator administrator = Administrator.loadFromPreference(context);
		// The administrator and its customer must be present. Only the vehicle has a fallback.
		int customerId = administrator.Customer.Id;
		
		// Example, where File.separator is "/": customer 42, quarter 3, vehicle 7 and name "my
		// file.pdf" give "42/<year>/Q3/7/<md5>/my_file.pdf". Only spaces in the name are replaced.
		String path = customerId + File.separator +  DateUtilities.getCurrentYear()+File.separator+"Q"+DateUtilities.getCurrentQuarter()+File.separator + 
				getVehicleID(vehicle) + File.separator + attachment.getHashMD5(context) + File.separator + attachment.getName().replace(" ", "_");
		
		return path;
	}
	
	protected String getVehicleID(Vehicle vehicle)
	{
		// Used when no vehicle is stored, so the path keeps the same number of segments.
		String vehicleId = "Unkown";
		if (vehicle != null)
		{
			vehicleId = vehicle.Id + "";
		}
		
		return vehicleId;
	}
	
	@Override
	public String uploadAndGetUrl(IAttachmentWithData attachment) 
	{
		// The whole attachment is held in memory. getSize must equal the byte count, because
		// implementations may stream a fixed length.
		InputStream stream = new ByteArrayInputStream(attachment.getData(context));
		String path = getPath(attachment);
		
		return upload(stream, attachment.getSize(context), path, attachment);
	}

	/**
	 * Always returns null here.
	 */
	@Override
	public IAttachmentWithData download(String id) 
	{
		return null;
	}
	
	@Override
	@SneakyThrows
	public String uploadAndGetUrl(IAttachmentWithStreamData attachment)
	{
		InputStream dataStream = attachment.getDataStream(context);
		// A missing file is reported with the move log as context. It then fails as a
		// non-temporary AttachmentUploadException, which @SneakyThrows lets through undeclared.
		if(dataStream == null)
		{
			CrashHandler.getInstance().addBreadcrumb("missing attachment: " + attachment.getName());
			
			String log = SupportInfoMessageHelper.loadCombinedLogFileAsString("/Logs/AttachmentMoveLog.txt");
			CrashHandler.getInstance().addBreadcrumb(log);
			CrashHandler.getInstance().logException(new RuntimeException("AttachmentUpload failed. File missing " + new Date().getTime()));
			throw new AttachmentUploadException("Attachment file is missing: " + attachment.getName(), false);
		}
		
		return upload(dataStream, attachment.getSize(context), getPath(attachment), attachment);
	}
	
	/**
	 * Sends exactly size bytes from stream to remoteFileName and returns the URL of the stored
	 * data.
	 */
	protected abstract String upload(InputStream stream, int size, String remoteFileName, IAttachment attachment);

	
	
}
