package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware;

import de.obvitix.mobile.android.spedionapp.util.regex.RegExHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.MatchResult;

/**
 * 
 * This class holds the information of the Cangine configuration backup. It parses all required information 
 * from the backup text.
 *
 */
public class CangineConfigInfo {
	/**
	 * The Remote DL Gateway type.
	 */
	private String remoteDLGateway = null;
	/**
	 * The pulse input type.
	 */
	private String pulseInput = null;
	/**
	 * The tachograph type.
	 */
	private String tachographType = null;
	
	/**
	 * Default Constructor
	 * 
	 * @param configText
	 * 		The configuration backup text.
	 */
	public CangineConfigInfo(String configText) {
		// The value must end in a newline and hold only word characters and whitespace. A value
		// with other characters, or on a last line with no newline, leaves the field null, so
		// hasValidConfig returns false.
		MatchResult matchRdlGatewayResult = RegExHelper.findPatternInTextWithGroups("RDL Gateway:\\s*([\\w\\s]+)\n", configText);
		// The pattern has exactly one group, so group(1) is the text after the label and may
		// include trailing spaces.
		if (matchRdlGatewayResult != null && matchRdlGatewayResult.groupCount() == 1) {
			remoteDLGateway = matchRdlGatewayResult.group(1);
		}
		
		MatchResult matchPulseInputResult = RegExHelper.findPatternInTextWithGroups("PulseInput:\\s*([\\w\\s]+)\n", configText);
		if (matchPulseInputResult != null && matchPulseInputResult.groupCount() == 1) {
			pulseInput = matchPulseInputResult.group(1);
		}
		
		MatchResult matchTachnoTypeResult = RegExHelper.findPatternInTextWithGroups("TachographData Type:\\s*([\\w\\s]+)\n", configText);
		if (matchTachnoTypeResult != null && matchTachnoTypeResult.groupCount() == 1) {
			tachographType = matchTachnoTypeResult.group(1);
		}
	} 
	
	/**
	 * This method adds the pulse input config to a map.
	 * 
	 * @param configParams
	 * 		The map to take the pulse input config.
	 */
	private void addPulseInputConfig(LinkedHashMap<String, String> configParams) {
		// Throws NullPointerException when pulseInput is null, so call this only after
		// hasValidConfig returns true. A value with none of these prefixes adds no "pi" entry.
		if (pulseInput.startsWith("D8")) {
			configParams.put("pi", "d");
		} else if (pulseInput.startsWith("B8")) {
			configParams.put("pi", "b");
		} else if (pulseInput.startsWith("Error Input")) {
			configParams.put("pi", "e");
		}
	}
	
	/**
	 * This method adds the Remote DL Gateway config to a map.
	 * 
	 * @param configParams
	 * 		The map to take the Remote DL Gateway config.
	 */
	private void addRemoteDLGatewayConfig(LinkedHashMap<String, String> configParams) {
		// Needs a non-null remoteDLGateway. Any other value adds no "rdg" entry.
		if (remoteDLGateway.startsWith("FMS CAN")) {
			configParams.put("rdg", "f");
		} else if (remoteDLGateway.startsWith("DTCO CAN")) {
			configParams.put("rdg", "d");
		}
	}
	
	/**
	 * This method adds the tachograph type config to a map.
	 * 
	 * @param configParams
	 * 		The map to take the tachograph type config.
	 */
	private void addTachographTypeConfig(LinkedHashMap<String, String> configParams) {
		// Needs a non-null tachographType. Any other value adds no "tt" entry.
		if (tachographType.startsWith("VDO")) {
			configParams.put("tt", "v");
		} else if (tachographType.startsWith("Stoneridge")) {
			configParams.put("tt", "s");
		}
	}
	
	/**
	 * This method creates a LinkedHashMap (keeps order of entries) which keeps all required configuration
	 * parameters for the cangine.
	 * 
	 * @return
	 * 		A list of configuration parameters applicable for the cangine itself.
	 */
	public Set<Map.Entry<String, String>> getConfigBackup() {
		// Insertion order sets the entry order to pi, rdg, tt. The result can have anywhere from
		// zero to three entries.
		LinkedHashMap<String, String> readCangineConfig = new LinkedHashMap<>();
		addPulseInputConfig(readCangineConfig);
		addRemoteDLGatewayConfig(readCangineConfig);
		addTachographTypeConfig(readCangineConfig);
		
	    return readCangineConfig.entrySet();
	}
	
	/**
	 * This method checks if the class holds a valid configuration or not. The verification depends on
	 * the filled value of 3 main configuration variables.
	 * 
	 * @return
	 * 		True in case of a complete fillment of the configuration parameter. Else false.
	 */
	public boolean hasValidConfig() {
		return !(remoteDLGateway == null || pulseInput == null || tachographType == null);
	}
 }
