/*
 * Models a complete vehicle data download over a date range, on top of AbstractRemoteDownloadTask.
 * The range is passed to the download as a pair of timestamps in seconds, and the downloaded bytes
 * are wrapped in a VehicleDtcoFile. The range is also appended to the parent's info string, which
 * toString prints. A task is valid only when both dates are set, start is not after end, and the
 * parent check passes.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.AbstractRemoteDownloadTask;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.file.IDtcoFile;
import de.obvitix.mobile.dtco.file.vehicle.VehicleDtcoFile;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDownloadType;

import java.util.Date;

public class VehicleRemoteDownloadTask extends AbstractRemoteDownloadTask
{
	public VehicleRemoteDownloadTask(Date scheduledTime, Date startDateOfFile, Date endDateOfFile, boolean sendFile)
	{
		super(scheduledTime, sendFile);
		this.startDateOfFile = startDateOfFile;
		this.endDateOfFile = endDateOfFile;
	}

	private static final long serialVersionUID = 2218652301553519807L;

	private Date startDateOfFile;
	private Date endDateOfFile;

	@Override
	public Object getDownloadParameters()
	{
		// Each date is first passed through DateUtilities.toDateAt235959, and its millisecond time
		// is then divided by 1000 to give whole seconds since the epoch. Example: 1700000000123 ms
		// becomes 1700000000.
		long[] dfd = new long[] {	
				DateUtilities.toDateAt235959(startDateOfFile).getTime() / 1000,
				DateUtilities.toDateAt235959(endDateOfFile).getTime() / 1000 };
		return dfd;
	}
	
	@Override
	public IDtcoFile getDownloadedDtcoFile()
	{
		return new VehicleDtcoFile(getFileData());
	}
	
	@Override
	protected String getInfoString() {
		return super.getInfoString() +
				";StartDateOfFile=" + DateUtilities.toString(startDateOfFile) + 
				";EndDateOfFile=" + DateUtilities.toString(endDateOfFile); 
	}
	
	@Override
	public boolean isValid()
	{
		// The null checks come first, so an unset date makes the task invalid before getTime could
		// throw.
		return	startDateOfFile != null &&  
				endDateOfFile != null &&  
				startDateOfFile.getTime() <= endDateOfFile.getTime() &&
				super.isValid();
	}
	
	@Override
	public String toString()
	{
		// getSimpleName lets each subclass print its own class name with the same date range info.
		return getClass().getSimpleName() + "(" + getInfoString() + ")";
	}
	
	@Override
	public int getDownloadType() { return DtcoDownloadType.DownloadCompleteVehicleData; }

	public Date getEndDateOfFile() {
		return endDateOfFile;
	}

	public Date getStartDateOfFile() {
		return startDateOfFile;
	}	
}
