/*
 * Keys for labels that a customer may override. getLabel in TrailerManagementDefinitions looks
 * each key up by its constant name. The exact spelling and case of each constant must therefore
 * match the key attribute in the received label XML. Renaming a constant makes its override stop
 * being found.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

public enum CustomerSpecificLabelKeys {
	trailer_management_trailer,
	trailer_management_load_carrier,
	
	TrailerManagementInputMode_PreloadedList,
	TrailerManagementInputMode_OnlinePinCheck,
	
	
	TrailerManagementInputMode_FreeText,
	TrailerManagementOnlinePinInputMode_BarcodeScan,
	TrailerManagementOnlinePinInputMode_NFC,
	TrailerManagementOnlinePinInputMode_FreeText,
	
	
	trailer_management_title_choose_load_carrier_type,
	
	
	trailer_management_choose_trailer_label,
	trailer_management_choose_loadcarrier_label,
	trailer_management_title_choose_capacity,
	trailer_management_towing_vehicle,
	trailer_management_title_choose_trailer_type,
	
	trailer_management_nfc_scan_desc,
	trailer_management_nfc_scan_not_possible_seletion_of_type_required;
}
