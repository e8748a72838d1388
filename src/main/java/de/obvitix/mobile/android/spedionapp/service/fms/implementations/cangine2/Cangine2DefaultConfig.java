package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Fixed default settings for the Cangine2 adapter, as key/value strings.
 */
public class Cangine2DefaultConfig implements
		IBluetoothFmsApapterDefaultConfig {

	/**
	 * LinkedHashMap keeps insertion order, so getConfigSet yields the entries in the order written
	 * here.
	 */
	private static final Map<String, String> config = new LinkedHashMap<String, String>() {
		{
			put("a", 			"3"); // CoM: Check CoM Config, only sync
			put("br", 			"5"); // CoM: 19200 Baud
			
			put("cm", 			"2"); // CoM: CoM mode = FMS-Standard
			put("cu", 			"s"); // Control Unit = DTCO == ChipCard + Vauo1071+D8
			put("cv", 			"1"); // Controll Unit Variant  - Std
			put("do", 			"0"); // DTCO Variant not used = Std
			put("dss", 			"7"); // DTCO CoM Buffer Size
			put("spe", 			"dion");
			put("dse", 			"0"); // Disable Speed
			
			put("fio", 			"1");
			
			put("p", 			"t"); // Position Source GPS
			
			put("md", 			"0x1FFF"); // Message Disable Filter - CangineVO, CangineTT, OriginalAdapterID
			put("mf", 			"0x3FF23FFF"); // Message Filter - First Level Filter im Adapter
			put("oc", 			"0"); // Passenger Occupation State - 0=unknown / 1=empty / 2=ocupied
			
			put("pi", 			"d"); // Position Selection = disabled = not used
			put("rdid", 		"0x18DAEEF0"); // RD ID
			put("rdg", 			"d"); // Redegock = disabled = not used
			put("tt", 			"v"); // TankTrigger = FMS 0x222
			put("vo", 			"1"); // Vehicle Occupation = DTCO Sync Output
			
		}
	};

	@Override
	public Set<java.util.Map.Entry<String, String>> getConfigSet() {
		// The set is backed by the shared static map; changing an entry through it changes the
		// defaults for every caller.
		return config.entrySet();
	}

}
