/*
 * Models a remote download of driver card data from one tachograph driver slot, using the shared
 * scheduling and validity logic of AbstractRemoteDownloadTask. The slot is passed to the download
 * as its enum ordinal. The received bytes are wrapped in a DriverDtcoFile that is stamped with the
 * current time. Each task also keeps a mutable noCardInSlotCounter, which callers read and set
 * through its accessors.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.AbstractRemoteDownloadTask;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.file.IDtcoFile;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDownloadType;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

import java.util.Date;

public class DriverCardRemoteDownloadTask extends AbstractRemoteDownloadTask
{
	public DriverCardRemoteDownloadTask(Date scheduledTime, DtcoDriverSlot driverSlot, boolean sendFile)
	{
		super(scheduledTime, sendFile);
		this.driverSlot = driverSlot;
	}

	private static final long serialVersionUID = -8804793227172779938L;

	private final DtcoDriverSlot driverSlot;
	
	private int noCardInSlotCounter;

	@Override
	public Object getDownloadParameters()
	{
		// The ordinal depends on the declaration order of DtcoDriverSlot, so reordering that enum
		// changes the parameter the download receives.
		return driverSlot.ordinal();
	}
	
	@Override
	public IDtcoFile getDownloadedDtcoFile()
	{
		DriverDtcoFile driverDtcoFile = new DriverDtcoFile(getFileData());
		// downloadDateXASL gets the time of this call rather than a stored value, so two calls
		// give two files with different dates.
		driverDtcoFile.downloadDateXASL = DateUtilities.getActDateTime();
		return driverDtcoFile;
	}
	
	@Override
	public boolean isValid()
	{
		// A null slot makes the task invalid before the parent's checks run. Without this check,
		// getDownloadParameters would throw.
		return driverSlot != null && super.isValid();
	}
	
	@Override
	public String toString()
	{
		return "DriverCardDownloadTask(" + getInfoString() + 
				";Slot=" + getDriverSlot() + ")";
	}
	
	@Override
	public int getDownloadType() { return DtcoDownloadType.DownloadDriverCardDataWithVehicleOverview; }

	public DtcoDriverSlot getDriverSlot() {
		return driverSlot;
	}

	public int getNoCardInSlotCounter() {
		return noCardInSlotCounter;
	}

	public void setNoCardInSlotCounter(int noCardInSlotCounter) {
		this.noCardInSlotCounter = noCardInSlotCounter;
	}

}
