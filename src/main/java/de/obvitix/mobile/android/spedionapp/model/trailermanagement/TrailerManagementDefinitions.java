/*
 * Trailer-management configuration parsed from XML with the Simple framework and kept
 * Serializable. It holds which input modes are allowed for trailers, load carriers and online PIN
 * entry, and the catalogues of load carrier, trailer and vehicle types. It also holds the
 * automatic-attach settings, customer label overrides, and display and event flags.
 * getLoadCarrier, getTrailer and getVehicle each return the first catalogue entry whose type
 * equals the argument. getLabel prefers a customer override, keyed by a CustomerSpecificLabelKeys
 * name and passed through LanguageTranslator, over an Android string resource.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import android.content.ContextWrapper;
import android.text.InputType;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TrailerManagementDefinitions", strict = false)
public class TrailerManagementDefinitions implements Serializable {

	private static final long serialVersionUID = -6955377249392561289L;

	/**
	 * Ways of adding a trailer or load carrier. Each constant maps to a customer label key and to
	 * a default string resource, the two values getLabel takes after the context.
	 */
	public enum TrailerManagementInputMode {
		
		PreloadedList,
		OnlinePinCheck,
		FreeText;
		
		public  CustomerSpecificLabelKeys getCustomerSpecificLabelKey() {
			switch (this) {
			case PreloadedList:
				return CustomerSpecificLabelKeys.TrailerManagementInputMode_PreloadedList;
			case OnlinePinCheck:
				return CustomerSpecificLabelKeys.TrailerManagementInputMode_OnlinePinCheck;
			case FreeText:
				return CustomerSpecificLabelKeys.TrailerManagementInputMode_FreeText;
			}
			// Unreachable for any constant, because the switch covers all three; Java still
			// requires a return after a switch without a default.
			return CustomerSpecificLabelKeys.TrailerManagementInputMode_PreloadedList;
		}
		
		public int getLabelId() {
	        switch (this) {
	        case PreloadedList:
	            return R.string.choose_in_list;
	        case OnlinePinCheck:
	            return R.string.trailer_management_via_pin_load_carrier;
	        case FreeText:
	            return R.string.trailer_management_manual;
	        }
	        // Also unreachable for any constant; it exists only because the switch has no default
	        // branch.
	        return R.string.error;
	    }
	}
	
	/**
	 * Ways of entering an online PIN, with the same pair of label mappings as
	 * TrailerManagementInputMode.
	 */
	public enum TrailerManagementOnlinePinInputMode {
		BarcodeScan, FreeText, NFC;
		
		public  CustomerSpecificLabelKeys getCustomerSpecificLabelKey() {
			switch (this) {
			case FreeText:
				return CustomerSpecificLabelKeys.TrailerManagementOnlinePinInputMode_FreeText;
			case BarcodeScan:
				return CustomerSpecificLabelKeys.TrailerManagementOnlinePinInputMode_BarcodeScan;
			case NFC:
				return CustomerSpecificLabelKeys.TrailerManagementOnlinePinInputMode_NFC;
			}
			// Unreachable, since all three constants are handled above; it satisfies the
			// compiler's need for a return.
			return CustomerSpecificLabelKeys.TrailerManagementOnlinePinInputMode_FreeText;
		}
		
		
		public int getLabelId() {
	        switch (this) {
	        case FreeText:
	            return R.string.trailer_management_via_text_input;
	        case BarcodeScan:
	            return R.string.trailer_management_via_barcode;
	        case NFC:
	        	return R.string.trailer_management_via_nfc;
	        }
	        return R.string.error;
	    }
	}


	/**
	 * Modes for adding trailers; a non-empty list also enables load carrier addition, as
	 * isManualLoadCarrierAdditionAllowed shows.
	 */
	@ElementList(name = "TrailerManagementInputModes", required = false, entry = "InputMode")
	private ArrayList<TrailerManagementInputMode> allowedInputModes;

	/**
	 * Extra modes for load carriers only; they never enable trailer addition.
	 */
	@ElementList(name = "LoadCarrierInputModes", required = false, entry = "InputMode")
	private ArrayList<TrailerManagementInputMode> allowedLoadCarrierInputModes;

	/**
	 * Enabled PIN entry modes; a null list means that no mode is enabled.
	 */
	@ElementList(name = "TrailerManagementOnlinePinInputModes", required = false, entry = "InputMode")
	private ArrayList<TrailerManagementOnlinePinInputMode> trailerManagementOnlinePinInputMode;

	/**
	 * Catalogue of load carrier types; getLoadCarrier returns null while it is absent.
	 */
	@ElementList(name = "LoadCarrierList", required = false)
	private List<TrailerManagementLoadCarrier> loadCarriers;

	/**
	 * Catalogue of trailer types, searched by getTrailer and merged into
	 * getAllIHaveAllowedLoadCarriers.
	 */
	@ElementList(name = "TrailerList", required = false)
	private List<TrailerManagementTrailer> trailers;

	/**
	 * Catalogue of vehicle types, searched by getVehicle and placed first in
	 * getAllIHaveAllowedLoadCarriers.
	 */
	@ElementList(name = "VehicleList", required = false)
	private List<TrailerManagementVehicle> vehicles;

	/**
	 * Initialised to a new instance, which is the value kept unless parsing or the setter replaces
	 * it.
	 */
	@Element(name = "AutomaticAttachSettings", required = false)
	private AutomaticAttachSettings automaticAttachSettings = new AutomaticAttachSettings();

	@Element(name = "CustomerSpecificLabels", required = false)
	private CustomerSpecificLabels customerSpecificLabels;

	/**
	 * Android InputType flags for name entry; defaults to the plain text class.
	 */
	@Attribute(name = "inputType", required = false)
	private int nameInputType = InputType.TYPE_CLASS_TEXT;

	@Attribute(name = "preloadedListGroupName", required = false)
	private String preloadedListGroupName;

	@Attribute(name = "showVehicleTypeInPreloadList", required = false)
	private boolean showVehicleTypeInPreloadList = false;

	/**
	 * When true and a non-empty number plate exists, TrailerLabelFormatter shows the plate instead
	 * of the name.
	 */
	@Attribute(name = "useNumberplateAsIdentifier", required = false)
	private boolean useNumberplateAsIdentifier = false;

	@Attribute(name = "sendTrailerStatusEvent", required = false)
	private boolean sendTrailerStatusEvent = false;

	@Attribute(name = "sendTrailerEventsAsTourEvents", required = false)
	private boolean sendTrailerEventsAsTourEvents = false;

	/**
	 * Defaults to true, unlike the other boolean flags here, which default to false.
	 */
	@Attribute(name = "showTrailerManagementOnAutomaticTrailerChange", required = false)
	private boolean showTrailerManagementOnAutomaticTrailerChange = true;

	/**
	 * Each call builds a fresh LinkedList with all vehicles first, then all trailers, so editing
	 * the result leaves the stored lists unchanged. Both lists must be present, because
	 * LinkedList.addAll throws NullPointerException for a null collection.
	 */
	public List<IHaveAllowedLoadCarriers> getAllIHaveAllowedLoadCarriers() {
		List<IHaveAllowedLoadCarriers> allItems = new LinkedList<IHaveAllowedLoadCarriers>();
		allItems.addAll(vehicles);
		allItems.addAll(trailers);
		return allItems;
	}

	/**
	 * An override applies only when the map is non-null, non-empty and holds key.name(); e.g. an
	 * entry with key "trailer_management_trailer" is returned translated, while any other case
	 * falls back to ctx.getString(resourceId).
	 */
	public String getLabel(ContextWrapper ctx, int resourceId, CustomerSpecificLabelKeys key) {
		if (customerSpecificLabels != null && customerSpecificLabels.labels != null && customerSpecificLabels.labels.size() > 0) {
			String label = customerSpecificLabels.labels.get(key.name());
			if (label != null)
				return new LanguageTranslator(ctx).translate(label);
		}	
		return ctx.getString(resourceId);
	}

	/**
	 * Returns the first load carrier whose type equals the argument exactly, or null if none
	 * matches or no load carrier list was sent.
	 */
	public TrailerManagementLoadCarrier getLoadCarrier(String type) {
		if (loadCarriers == null)
			return null;
		for (TrailerManagementLoadCarrier loadCarrier : loadCarriers) {
			if (loadCarrier.getType().equals(type))
				return loadCarrier;
		}

		return null;
	}

	/**
	 * Same first-match lookup as getLoadCarrier, over the trailer catalogue; it returns null when
	 * the list is absent or no type matches.
	 */
	public TrailerManagementTrailer getTrailer(String type) {
		if (getTrailers() == null)
			return null;
		for (TrailerManagementTrailer trailer : getTrailers()) {
			if (trailer.getType().equals(type))
				return trailer;
		}

		return null;
	}

	/**
	 * Same first-match lookup over the vehicle catalogue; it returns null when the list is absent
	 * or no type matches.
	 */
	public TrailerManagementVehicle getVehicle(String type) {
		if (getVehicles() != null) {
			for (TrailerManagementVehicle vehicle : getVehicles()) {
				if (vehicle.getType().equals(type))
					return vehicle;
			}
		}
		return null;
	}

	/**
	 * Trailer permission implies load carrier permission, so this always equals
	 * isManualLoadCarrierAdditionAllowed.
	 */
	public boolean isAnyManualAdditionAllowed() {
		return isManualTrailerAdditionAllowed() || isManualLoadCarrierAdditionAllowed();
	}

	/**
	 * Either list is enough; e.g. an empty allowedInputModes with allowedLoadCarrierInputModes
	 * [FreeText] gives true here but false for trailers.
	 */
	public boolean isManualLoadCarrierAdditionAllowed() {
		return (allowedInputModes != null && allowedInputModes.size() > 0)
				|| (allowedLoadCarrierInputModes != null && allowedLoadCarrierInputModes.size() > 0);
	}

	/**
	 * Only the general mode list counts; null and empty both mean that no manual trailer addition
	 * is allowed.
	 */
	public boolean isManualTrailerAdditionAllowed() {
		return (allowedInputModes != null && allowedInputModes.size() > 0);
	}
	
	/**
	 * A plain contains check on the configured list; a null list disables every mode.
	 */
	public boolean isTrailerManagementOnlinePinInputModeEnabled(TrailerManagementOnlinePinInputMode trailerManagementOnlinePinInputModes) {
		return trailerManagementOnlinePinInputMode != null && trailerManagementOnlinePinInputMode.contains(trailerManagementOnlinePinInputModes);
				
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this configuration.
	 */
	public ArrayList<TrailerManagementInputMode> getAllowedInputModes() {
		return allowedInputModes;
	}

	public ArrayList<TrailerManagementInputMode> getAllowedLoadCarrierInputModes() {
		return allowedLoadCarrierInputModes;
	}


	public AutomaticAttachSettings getAutomaticAttachSettings() {
		return automaticAttachSettings;
	}

	public List<TrailerManagementLoadCarrier> getLoadCarriers() {
		return loadCarriers;
	}

	public int getNameInputType() {
		return nameInputType;
	}

	public String getPreloadedListGroupName() {
		return preloadedListGroupName;
	}

	public ArrayList<TrailerManagementOnlinePinInputMode> getTrailerManagementOnlinePinInputMode() {
		return trailerManagementOnlinePinInputMode;
	}

	public List<TrailerManagementTrailer> getTrailers() {
		return trailers;
	}

	public List<TrailerManagementVehicle> getVehicles() {
		return vehicles;
	}

	public boolean isSendTrailerEventsAsTourEvents() {
		return sendTrailerEventsAsTourEvents;
	}

	public boolean isSendTrailerStatusEvent() {
		return sendTrailerStatusEvent;
	}

	public boolean isShowTrailerManagementOnAutomaticTrailerChange() {
		return showTrailerManagementOnAutomaticTrailerChange;
	}

	public boolean isShowVehicleTypeInPreloadList() {
		return showVehicleTypeInPreloadList;
	}

	public boolean isUseNumberplateAsIdentifier() {
		return useNumberplateAsIdentifier;
	}

	/**
	 * Replaces the stored reference; passing an empty list disables manual trailer addition just
	 * as null does.
	 */
	public void setAllowedInputModes(ArrayList<TrailerManagementInputMode> allowedInputModes) {
		this.allowedInputModes = allowedInputModes;
	}

	public void setAllowedLoadCarrierInputModes(ArrayList<TrailerManagementInputMode> allowedLoadCarrierInputModes) {
		this.allowedLoadCarrierInputModes = allowedLoadCarrierInputModes;
	}

	public void setAutomaticAttachSettings(AutomaticAttachSettings automaticAttachSettings) {
		this.automaticAttachSettings = automaticAttachSettings;
	}

	public void setPreloadedListGroupName(String preloadedListGroupName) {
		this.preloadedListGroupName = preloadedListGroupName;
	}

	public void setSendTrailerStatusEvent(boolean sendTrailerStatusEvent) {
		this.sendTrailerStatusEvent = sendTrailerStatusEvent;
	}

	public void setShowVehicleTypeInPreloadList(boolean showVehicleTypeInPreloadList) {
		this.showVehicleTypeInPreloadList = showVehicleTypeInPreloadList;
	}

	public void setTrailerManagementOnlinePinInputMode(ArrayList<TrailerManagementOnlinePinInputMode> trailerManagementOnlinePinInputMode) {
		this.trailerManagementOnlinePinInputMode = trailerManagementOnlinePinInputMode;
	}

	public void setUseNumberplateAsIdentifier(boolean useNumberplateAsIdentifier) {
		this.useNumberplateAsIdentifier = useNumberplateAsIdentifier;
	}



}
