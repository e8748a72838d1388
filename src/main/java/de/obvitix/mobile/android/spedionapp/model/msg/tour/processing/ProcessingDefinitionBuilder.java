/*
 * Loads the app's XML configuration definitions from stored preferences and keeps them in one
 * shared instance reached through getInstance. The constructor and reload both run build, which
 * reads each preference, deserializes it and stores the result in a field. The getters return
 * those fields as they stood after the last build. The tour view and tour processing definitions
 * fall back from a list preference to a single-definition preference wrapped in a list. Fields
 * whose preference is absent may be null, so callers check before use.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.additionalTimestamp.TourAdditionalTimestampConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderEditDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.OrderProcessingDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.AutomaticPlaceProcessingDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.OrderViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.OrderViewDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.PlaceViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.PlaceViewDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.TourViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.TourViewDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.tour.TourSectionHeaderList;
import de.obvitix.mobile.android.spedionapp.model.signature.PlaceSignatureDefintion;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

public class ProcessingDefinitionBuilder {

	/**
	 * Created lazily by getInstance; the Context passed on later calls is ignored.
	 */
	private static ProcessingDefinitionBuilder instance;

	private PlaceProcessingDefintion placeProcessingDefintion;

	private OrderViewDefinitionList orderViewDefinition;

	private PlaceViewDefinitionList placeViewDefintion;

	private PlaceSignatureDefintion placeSignatureDefintion;

	/**
	 * After the fallback in build runs, this is a list built from the single TOUR_VIEW_DEFINITION
	 * preference even when that preference gave null.
	 */
	private TourViewDefinitionList tourViewDefinitionList;

	private TourSectionHeaderList tourSectionHeaderList;

	/**
	 * Stays null when neither the list preference nor the single-definition preference yields a
	 * value.
	 */
	private TourProcessingDefinitionList tourProcessingDefinitionList;

	private OrderEditDefinition orderEditDefinition;

	private OrderProcessingDefinition orderProcessingDefinition;

	/**
	 * Filled through the public static loader, which logs a parse failure and yields null instead
	 * of throwing.
	 */
	private AutomaticPlaceProcessingDefinition automaticPlaceProcessingDefinition;

	private TourAdditionalTimestampConfig tourAdditionalTimestampConfig;

	/**
	 * Exceptions from build are logged rather than thrown, so construction succeeds with whatever
	 * fields were set before the failure.
	 */
	public ProcessingDefinitionBuilder(Context appContext) {
		try {
			build(appContext);
		} catch (Exception e) {
			LogEx.e("ActionDefinitionBuilder Exception:", e);
		}
	}

	/**
	 * Each definition is loaded on its own: one whose preference is empty or fails to parse is
	 * null, and the others still load.
	 */
	private void build(Context applicationContext) {
		try {
			placeProcessingDefintion =
				PrefsHelper.loadXmlPref(applicationContext, "PLACE_PROCESSING_DEFINITION", PlaceProcessingDefintion.class);
			orderViewDefinition =
				PrefsHelper.loadXmlPref(applicationContext, "ORDER_VIEW_DEFINITION", OrderViewDefinitionList.class);
			placeViewDefintion =
				PrefsHelper.loadXmlPref(applicationContext, "PLACE_VIEW_DEFINITION", PlaceViewDefinitionList.class);
			placeSignatureDefintion =
				PrefsHelper.loadXmlPref(applicationContext, "PLACE_SIGNATURE_DEFINITION", PlaceSignatureDefintion.class);
			tourViewDefinitionList = PrefsHelper.loadXmlPref(applicationContext, "TOUR_VIEW_DEFINITION_LIST", TourViewDefinitionList.class);

			// No list stored: wrap the single definition instead, without checking it for null, so
			// this field is non-null from here on.
			if (tourViewDefinitionList == null) {
				TourViewDefinition tourViewDefinition = PrefsHelper.loadXmlPref(applicationContext, "TOUR_VIEW_DEFINITION", TourViewDefinition.class);
				tourViewDefinitionList = new TourViewDefinitionList(tourViewDefinition);
			}

			// Section headers are read by TourSectionHeaderList itself rather than through
			// loadXmlPref here.
			tourSectionHeaderList = TourSectionHeaderList.loadFromPrefs(applicationContext);

			tourProcessingDefinitionList = PrefsHelper.loadXmlPref(applicationContext, "TOUR_PROCESSING_DEFINITION_LIST", TourProcessingDefinitionList.class);

			if (tourProcessingDefinitionList == null) {

				TourProcessingDefinition tourProcessingDefinition = PrefsHelper.loadXmlPref(applicationContext, "TOUR_PROCESSING_DEFINITION", TourProcessingDefinition.class);
				// Only a non-null single definition is wrapped, so unlike the tour view list this
				// field can stay null.
				if (tourProcessingDefinition != null) {
					tourProcessingDefinitionList = new TourProcessingDefinitionList();
					tourProcessingDefinitionList.tourProcessingDefinitionList = new ArrayList<>();
					tourProcessingDefinitionList.tourProcessingDefinitionList.add(tourProcessingDefinition);
				}
			}

			orderEditDefinition = loadOrderEditDefintion(applicationContext);

			orderProcessingDefinition = loadOrderProcessingDefinition(applicationContext);

			automaticPlaceProcessingDefinition = loadAutomaticPlaceProcessingDefinition(applicationContext);

			tourAdditionalTimestampConfig = PrefsHelper.loadXmlPref(applicationContext, "TOUR_ADDITIONAL_TIMESTAMP_CONFIG", TourAdditionalTimestampConfig.class);

		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	/**
	 * Synchronized so concurrent first calls create only one instance. Later calls return it
	 * without rebuilding, so reload is needed to pick up changed preferences.
	 */
	public static synchronized ProcessingDefinitionBuilder getInstance(Context appContext) {
		if (instance == null) {
			instance = new ProcessingDefinitionBuilder(appContext);
		}

		return instance;
	}

	/**
	 * Reads the raw string itself. A null or empty string yields null, a parse error is logged and
	 * yields null, and otherwise the deserialized definition is returned. Being static, it needs
	 * no builder instance.
	 */
	public static AutomaticPlaceProcessingDefinition loadAutomaticPlaceProcessingDefinition(Context applicationContext) {
		try {
			String s = PrefsHelper.loadPref(applicationContext, "AUTOMATIC_PLACE_PROCESSING_DEFINITION");

			if (!(s == null || s.equals(""))) {

				return (AutomaticPlaceProcessingDefinition) SimpleXMLSerializer.deserializeFromString(AutomaticPlaceProcessingDefinition.class, s);
			}
		} catch (Exception e) {
			LogEx.e(e);
			return null;
		}

		return null;
	}

	/**
	 * Unlike the two public loaders, this one relies on loadXmlPref to handle empty or unparsable
	 * preferences.
	 */
	private static OrderEditDefinition loadOrderEditDefintion(Context applicationContext) {
		return PrefsHelper.loadXmlPref(applicationContext, "ORDER_EDIT_DEFINITION", OrderEditDefinition.class);
	}

	/**
	 * Same pattern as loadAutomaticPlaceProcessingDefinition, applied to the
	 * ORDER_PROCESSING_DEFINITION preference.
	 */
	public static OrderProcessingDefinition loadOrderProcessingDefinition(Context applicationContext) {
		try {
			String s = PrefsHelper.loadPref(applicationContext, "ORDER_PROCESSING_DEFINITION");

			if (!(s == null || s.equals(""))) {

				return (OrderProcessingDefinition) SimpleXMLSerializer.deserializeFromString(OrderProcessingDefinition.class, s);
			}
		} catch (Exception e) {
			LogEx.e(e);
			return null;
		}

		return null;
	}

	/**
	 * Collects entries from the order, place and tour view definitions in that order. The order
	 * lists are dereferenced directly, while null place and tour entry lists are skipped.
	 */
	public List<ViewDefinitionEntry> getAllViewDefinitionEntries() {
		// Each call returns a new list. addAll copies references, so the entry objects are shared
		// with the definitions.
		List<ViewDefinitionEntry> entryList = new ArrayList<>();

		for (OrderViewDefinition def : orderViewDefinition.getOrderViewDefinitionList()) {
			entryList.addAll(def.entrysToShow);
		}

		for (PlaceViewDefinition def : placeViewDefintion.getPlaceViewDefinitions()) {
			if (def.additionalAddressEntrys != null) {
				entryList.addAll(def.additionalAddressEntrys);
			}
		}

		for (TourViewDefinition def : tourViewDefinitionList.tourViewDefinitionList) {
			if (def.entriesToShow != null) {
				entryList.addAll(def.entriesToShow);
			}
		}

		return entryList;
	}

	/**
	 * Delegates workflow selection to the list. Returns null when no tour processing definition
	 * was loaded.
	 */
	public TourProcessingDefinition getTourProcessingDefinition(String onWorkflow) {
		if (tourProcessingDefinitionList != null) {
			return tourProcessingDefinitionList.getTourProcessingDefinition(onWorkflow);
		}

		return null;
	}

	/**
	 * Rebuilds in place on the same shared instance, overwriting each field. A ContextWrapper is a
	 * Context, so build accepts it.
	 */
	public void reload(ContextWrapper contextWrapper) {
		try {
			build(contextWrapper);
		} catch (Exception e) {
			LogEx.e("ActionDefinitionBuilder Exception:", e);
		}
	}

	public AutomaticPlaceProcessingDefinition getAutomaticPlaceProcessingDefinition() {
		return automaticPlaceProcessingDefinition;
	}

	public OrderEditDefinition getOrderEditDefinition() {
		return orderEditDefinition;
	}

	public OrderProcessingDefinition getOrderProcessingDefinition() {
		return orderProcessingDefinition;
	}

	public OrderViewDefinitionList getOrderViewDefinition() {
		return orderViewDefinition;
	}

	public PlaceProcessingDefintion getPlaceProcessingDefintion() {
		return placeProcessingDefintion;
	}

	public PlaceSignatureDefintion getPlaceSignatureDefintion() {
		return placeSignatureDefintion;
	}

	public PlaceViewDefinitionList getPlaceViewDefintion() {
		return placeViewDefintion;
	}

	public TourAdditionalTimestampConfig getTourAdditionalTimestampConfig() {
		return tourAdditionalTimestampConfig;
	}

	public TourProcessingDefinitionList getTourProcessingDefinitionList() {
		return tourProcessingDefinitionList;
	}

	public TourSectionHeaderList getTourSectionHeaderList() {
		return tourSectionHeaderList;
	}

	public TourViewDefinitionList getTourViewDefintionList() {
		return tourViewDefinitionList;
	}

}
