package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 
 * This class reads the available cangine firmware updates and provides them for the engine.
 *
 */
@Root(name = "CangineFirmwareUpdateDefintion", strict = false)
public class CangineFirmwareUpdateDefintion {
	/**
	 * map for faster search of the update by the cangine type
	 */
	private HashMap<CangineVersionInfo.CangineType, CangineFirmwareUpdate> updateMap;

	@ElementList(inline = true, required = false)
	public List<CangineFirmwareUpdate> getFirmwareUpdates() {
		// HashMap order applies here, so the entries are not in document order.
		return (updateMap != null) ? new ArrayList<CangineFirmwareUpdate>(updateMap.values()) : null;
	}
	
	/**
	 * This method searches the firmware update for a provided cangine type.
	 * 
	 * @param type
	 * 		The cangine type which is used as key for the map lookup.
	 * 
	 * @return
	 * 		The firmware update which match the provided key. Otherwise null.
	 */
	public CangineFirmwareUpdate searchFirmware(CangineVersionInfo.CangineType type) {
		// Returns null when no list was set or when no entry has this type.
		if (updateMap != null && updateMap.containsKey(type)) {
			return updateMap.get(type);
		} else {
			return null;
		}
	}

	@ElementList(inline = true, required = false)
	public void setFirmwareUpdates(List<CangineFirmwareUpdate> firmwareUpdates) {
		if (firmwareUpdates != null) {
			// An empty list gives an empty map, not null.
			this.updateMap = new HashMap<CangineVersionInfo.CangineType, CangineFirmwareUpdate>();
			
			for (CangineFirmwareUpdate firmwareUpdate : firmwareUpdates) {
				// Entries with the same type overwrite each other, so the last one wins.
				updateMap.put(firmwareUpdate.getType(), firmwareUpdate);
			}
		} else {
			this.updateMap = null;
		}
	}
}
