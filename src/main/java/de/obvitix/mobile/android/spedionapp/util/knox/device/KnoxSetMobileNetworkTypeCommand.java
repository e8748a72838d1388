/*
 * Changes the mobile network type through the Knox SystemManager, using a number parsed from the
 * maintenance command's string extra. executeCommand only schedules the change on a Handler bound
 * to the calling thread's Looper, which must exist, and returns true at once. The real outcome,
 * either a non-zero result or a thrown exception, is only written to the Knox log file. The state
 * shown to users maps the current type ID to a network generation label.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.custom.SystemManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class KnoxSetMobileNetworkTypeCommand implements IKnoxCommand, IKnoxMaintenanceCommand, IKnoxCommandViewableByUser {

	/**
	 * Null until injected; while it is null, executeCommand schedules nothing but still returns
	 * true.
	 */
	private Integer mobileNetworkType;

	@Override
	public boolean executeCommand(final Context context) {
		if (mobileNetworkType != null) {
			// the network type is applied with a delay of 5 seconds
			Handler handler = new Handler();
			handler.postDelayed(() -> {
				try {
					SystemManager systemManager = CustomDeviceManager.getInstance().getSystemManager();								
					int result = systemManager.setMobileNetworkType(mobileNetworkType);
					if (result != 0)
						KnoxLogFileWriter.writeLogFile("Failed to setMobileNetworkType to " + mobileNetworkType + ". Error=" + result);
				} catch (Exception | Error e) {
					LogEx.e(e);
					KnoxLogFileWriter.writeLogFile("KnoxSetMobileNetworkTypeCommand failed to execute: " + e);
				}
			}, 5000);
		}
		return true;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(19);
	}

	@Override
	public String getMaintenanceCommandName() {
		return "KnoxSetMobileNetworkTypeCommand";
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_set_mobile_network_type;
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand mc, IBundlePublisher bundlePublisher) {
		// parseInt throws NumberFormatException for a null or non-numeric extra, so the failure
		// happens at injection time and the previous value is kept.
		mobileNetworkType = Integer.parseInt(mc.stringExtra);
	}

	@Override
	public void removeRestriction(Context context) {		
	}		

	@Override
	public String getCurrentStateRepresentation(Context context) {
		SystemManager systemManager = CustomDeviceManager.getInstance().getSystemManager();
		int mobType = systemManager.getMobileNetworkType();

		// Example: ID 9 gives "4G/3G/2G (ID = 9)", and any ID not listed, such as 3, gives
		// "Unknown".
		String type = 	(mobType == 1 ? "2G" : 
				(mobType == 0 ? "3G/2G" :
					(mobType == 2 ?	"3G" : 
						(mobType == 9 ? "4G/3G/2G" : 
							(mobType == 11 ? "4G" : "Unknown")))));

		// The ID is queried a second time here, so the label and the number come from separate
		// calls.
		return type + " (ID = " + systemManager.getMobileNetworkType() + ")";
	}		
	
}
