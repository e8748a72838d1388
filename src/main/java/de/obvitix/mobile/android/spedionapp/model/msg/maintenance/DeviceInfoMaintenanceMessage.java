/*
 * Builds a maintenance message that carries one DeviceInfoMaintenanceCommand holding a snapshot of
 * the device. The snapshot covers software, hardware, identity and networking details, read
 * through the helper classes. generate assembles the snapshot and attaches it to a new message.
 * hasSignificantChanges compares this message's command with the command of an earlier message, so
 * a caller holding the last message can tell whether a fresh one differs in a way the command
 * treats as significant.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.DeviceInfoMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.HardwareDeviceInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.IdentityDeviceInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.NetworkingDeviceInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.SoftwareDeviceInfo;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class DeviceInfoMaintenanceMessage extends MaintenanceMessage
{
	private static final long serialVersionUID = 224681264702270751L;
	
	public DeviceInfoMaintenanceMessage(DeviceInfoMaintenanceCommand command)
	{
		// A null command leaves the message without any command rather than adding a null entry.
		if (command != null)
		{
			this.addCommand(command);
		}
	}
	
	/**
	 * Generates a new DeviceInfoMaintenanceMessage with up-to-date DeviceInfoMaintenanceCommand and
	 * returns it
	 * 
	 */
	public static DeviceInfoMaintenanceMessage generate(ContextWrapper context)
	{
		// generate software info
		SoftwareDeviceInfo sw = SoftwareDeviceInfo.generate(context);
		
		// generate hardware info
		HardwareDeviceInfo hwinfo = new HardwareDeviceInfo();
		hwinfo.bluetoothAvailable = DeviceEnvironmentHelper.hasBluetooth();
		hwinfo.cameraAvailable = DeviceEnvironmentHelper.hasCamera(context);
		hwinfo.internalFlashSizeInMb = DeviceEnvironmentHelper.getInternalFlashSize();
		hwinfo.freeInternalFlashInMb = DeviceEnvironmentHelper.getFreeInternalFlashSize();
		// Width and height come from the display metrics in pixels; the metrics are fetched once
		// for each value.
		hwinfo.resolutionX = DeviceEnvironmentHelper.getDisplayMetrics(context).widthPixels;
		hwinfo.resolutionY = DeviceEnvironmentHelper.getDisplayMetrics(context).heightPixels;
		hwinfo.vendorName = DeviceEnvironmentHelper.getVendorName();
		hwinfo.model = DeviceEnvironmentHelper.getModelName();
		hwinfo.deviceName = DeviceEnvironmentHelper.getDeviceName();
		
		// generate identity info
		IdentityDeviceInfo dinfo = new IdentityDeviceInfo();
		dinfo.mobileNumber = DeviceInfoHelper.getPhoneNumber(context);
		dinfo.imsi = DeviceInfoHelper.getIMSI(context);
		
		// generate networking info
		NetworkingDeviceInfo ni = NetworkingDeviceInfo.generate(context);
		
		// generate the command
		DeviceInfoMaintenanceCommand command = new DeviceInfoMaintenanceCommand();
		command.software = sw;
		command.hardware = hwinfo;
		command.identity = dinfo;
		command.networking = ni;
		
		// insert it to a message
		DeviceInfoMaintenanceMessage info = new DeviceInfoMaintenanceMessage(command);
		// The UID is assigned last, once the command has been added to the message.
		info.generateUIDForMessage();
		return info;
	}
	
	public boolean hasSignificantChanges(DeviceInfoMaintenanceMessage olderVersion)
	{
		// A missing earlier version counts as no change, so the caller gets false rather than an
		// exception.
		if (olderVersion == null)
		{
			// there need to be a non-null reference!
			return false;
		}
		try
		{
			DeviceInfoMaintenanceCommand cmd = (DeviceInfoMaintenanceCommand) this.getSingleCommand();
			DeviceInfoMaintenanceCommand olderCmd = (DeviceInfoMaintenanceCommand) olderVersion
					.getSingleCommand();
			return cmd.hasSignificantChanges(olderCmd);
		} catch (Exception e)
		{
			LogEx.e(e);
			return true;
		}
	}
}
