/*
 * Models one stop of a tour, read from a PLACE XML element, that owns the orders handled there and
 * derives addresses, coordinates, colours, icons and next states from its own fields. The place
 * type is computed from the order types and, together with the workflow name, selects a processing
 * definition entry from the shared ProcessingDefinitionBuilder; most context-taking methods go
 * through that lookup. compare, getAllValuesWithFieldNameKey and updateValues are used when a
 * newer copy of the same place arrives: compare builds a diff object holding only changed fields,
 * and updateValues copies the fields that may change. initWorkflowActions must run before
 * getWorkflowActionAttachments or getWorkflowActionByLabel can return anything, because it fills
 * workflowActions and numbers the order actions after the place's own. getValueByXmlAttributeName
 * serves computed keys and order totals first, then falls back to reflection and additionalValues.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.maps.model.LatLng;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IMessageWithDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IEasyComparable;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelectorWithCacheSupport;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.LazyLoadingReflectionCache;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.OrderProcessingDefinitionGroup;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging.PackagingInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.PlaceProcessingDefintion;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.AutomaticPlaceProcessingDefinitionGroup;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.AutomaticPlaceProcessingTriggerPoint;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.OrderGrouping;
import de.obvitix.mobile.android.spedionapp.model.workflow.Workflow;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowBuilder;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.IAttachmentDownloadInitiator;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourUpdateUtility;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.geocoding.INavigationDestinationWithAdressGeocodable;
import de.obvitix.mobile.android.spedionapp.util.object.ObjectUtils;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.android.spedionapp.util.reflection.IEasyCompareListener;
import de.obvitix.mobile.android.spedionapp.util.reflection.IReflectionOverwrite;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionResult;
import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.base.utils.serializer.IAnyAttributes;
import de.obvitix.mobile.navigation.base.destination.DestinationHashTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple XML skips elements and attributes that have no mapped member
 * instead of failing the parse.
 */
@Root(name = "PLACE", strict = false)
public class Place implements Serializable, Comparable<Place>, ITourEntry,INavigationDestinationWithAdressGeocodable, IValueByXmlAttributeNameSelectorWithCacheSupport, IAnyAttributes, IEasyComparable<Place>, Cloneable, IEasyCompareListener, IMessageWithDownloadableAttachment, IReflectionOverwrite
{
	/**
	 * Held fixed so Java serialization of stored places stays readable;
	 * getAllValuesWithFieldNameKey also reports it, with no XML name.
	 */
	private static final long serialVersionUID = -7969779799978042350L;

	/**
	 * Each inline ORDER child element becomes one entry. Most methods here iterate this list
	 * without a null check, so a live place keeps it non-null; only the diff object returned by
	 * compare may hold null here.
	 */
	@ElementList(inline = true, name = "ORDER", required = false)
	public List<Order> orderList = new ArrayList<Order>();

	/**
	 * Required attribute; used as the fallback key in getIndex and compareTo, and widened to Long
	 * by getID.
	 */
	@Attribute(name = "ID")
	public Integer ID;

	@Attribute(name = "NAME", required = false)
	public String NAME;

	@Attribute(name = "CITY", required = false)
	public String CITY;

	@Attribute(name = "ADRS", required = false)
	public String ADDRESS;

	@Attribute(name = "ZIP", required = false)
	public String ZIP;

	/**
	 * Printed before the ZIP with a hyphen in getNationZipAndCity when present.
	 */
	@Attribute(name = "NC", required = false)
	public String NC;

	/**
	 * Coordinates stay as strings and are parsed on every call of getLatLng, getLocation,
	 * getLatitude and getLongitude; an unparsable value makes those return null.
	 */
	@Attribute(name = "LON", required = false)
	public String LON;

	@Attribute(name = "LAT", required = false)
	public String LAT;

	/**
	 * Primary ordering key when both compared places have one; null or 0 makes getIndex use ID
	 * instead.
	 */
	@Attribute(name = "SORT", required = false)
	public Integer SORT;

	/**
	 * Read from attribute "S"; setValueByXmlAttributeName parses that key separately, and colours
	 * and finished checks compare it against TourState thresholds.
	 */
	@Attribute(name = "S", required = false)
	public Integer STATUS;

	@Attribute(name = "TYP", required = false)
	public String TYP;

	/**
	 * BEGIN and END stay as text; getBegin and getEnd convert them with DateUtilities and treat
	 * null or empty as no date.
	 */
	@Attribute(name = "BEGIN", required = false)
	public String BEGIN;

	@Attribute(name = "END", required = false)
	public String END;

	@Attribute(name = "CMT", required = false)
	public String COMMENT;

	@Attribute(name = "HNR", required = false)
	public String HNR;

	@Attribute(name = "GW", required = false)
	public String GW;

	@Attribute(name = "AddData", required = false)
	public String AddData;

	/**
	 * An explicit workflow for this place; null or empty makes getWorkflowName fall back to the
	 * default workflow of the place type.
	 */
	@Attribute(name = "Workflow", required = false)
	public String workflowName;

	/**
	 * Name of the workflow whose actions are currently in workflowActions, compared with the
	 * resolved workflow to decide whether initWorkflowActions must rebuild them.
	 */
	private String loadedWorkflowName = null;

	/**
	 * Whitelist used for the last build of workflowActions; when workflowActionsWhiteList differs,
	 * initWorkflowActions rebuilds the list from the existing actions.
	 */
	private String loadedWorkflowActionsWhiteList = null;

	/**
	 * Collects attributes that have no mapped field, via addAnyAttribute and
	 * setValueByXmlAttributeName; getRequestedTrailer and the fallback of
	 * getValueByXmlAttributeName read from it.
	 */
	public HashMap<String, String> additionalValues = new HashMap<String, String>();

	/**
	 * Stays false until initWorkflowActions first builds actions or finds no workflow; while
	 * false, an existing workflowActions list is kept even if the workflow name or whitelist no
	 * longer match.
	 */
	private boolean checkForChangedWorkflow = false;

	/**
	 * Filled and read through the annotated setIncomingAttachments and getIncomingAttachments
	 * pair, which maps the Attachments element.
	 */
	protected AttachmentList attachments;

	/**
	 * Built by initWorkflowActions; compare skips it and updateValues never copies it, so incoming
	 * updates keep the actions already built.
	 */
	public List<WorkflowAction> workflowActions;

	/**
	 * Passed unchanged to Workflow.getWorkflowActions to restrict which actions are built.
	 */
	@Attribute(name = "WorkflowActions", required = false)
	public String workflowActionsWhiteList;

	/**
	 * getRequestedTrailer prefers this attribute and only then looks up "RQTRL" in
	 * additionalValues.
	 */
	@Attribute(name = "RQTRL", required = false)
	public String requestedTrailer;

	/**
	 * Geocoded coordinates kept apart from LAT and LON; getNormalOrGeocodedLocation uses them only
	 * when LAT and LON give no location.
	 */
	private Double latitudeGeocoded;

	private Double longitudeGeocoded;

	/**
	 * Diffs set from outside through setUpdatedValues and handed back by getUpdatedValues;
	 * updateValues never copies them from another place.
	 */
	private HashMap<String, EasyCompareDiff> updatedValues;

	/**
	 * compare creates its diff object with getClass().newInstance(), which needs this no-argument
	 * constructor.
	 */
	public Place() {
		super();
	}

	/**
	 * Returns true for an empty order list, which isFinished also covers with its hasOrders check.
	 */
	private boolean areAllOrdersFinished() {
		for (Order order : orderList) {
			if (!order.isFinished())
				return false;
		}
		return true;
	}

	/**
	 * Looks up the type entry with a null workflow name, so the default comes from the type alone;
	 * without an entry it logs and returns null.
	 */
	private String getDefaultWorkflowName(ContextWrapper context) {
		PlaceProcessingDefintion definition = getPlaceProcessingDefintion(context);
		ProcessingDefinitionEntry processingDefinitionEntry = definition.getEntryByType(getTypeOfPlace(), null);
		if (processingDefinitionEntry != null) {
			return processingDefinitionEntry.defaultWorkflow;
		} else
			LogEx.e("Kein Workflow für Place Type " + getTypeOfPlace() + "definiert.");
		return null;
	}

	/**
	 * Reads the finishedAllOrders flag of the entry matched by place type and workflow name.
	 */
	public boolean IsFinishAllOrdersEnabled(ContextWrapper context) {
		PlaceProcessingDefintion placeProcessingDefintion = getPlaceProcessingDefintion(context);
		return placeProcessingDefintion.getEntryByType(getTypeOfPlace(), workflowName).finishedAllOrders;
	}

	@Override
	public void addAnyAttribute(String name, String value) {
		// Creates the map on demand, as the map can be null when this is called.
		if (additionalValues == null)
			additionalValues = new HashMap<String, String>();
		additionalValues.put(name, value);
	}

	/**
	 * Only Order children are attached; null and other entry types are logged and dropped.
	 */
	@Override
	public void addChild(ITourEntry childEntry) {
		if (childEntry == null)
			LogEx.e("ChildEntry is null");
		else if (childEntry instanceof Order)
			orderList.add((Order) childEntry);
		else
			LogEx.e("ChildEntry is no Place; Child is " + childEntry);
	}

	/**
	 * Returns a new place of the same class holding ID, STATUS and only the fields whose new value
	 * differs, or null when nothing changed. Example: old NAME "A", new NAME "B", same CITY gives
	 * a diff with NAME "B" and CITY null. ID and STATUS are always copied, but they do not by
	 * themselves make the result non-null.
	 */
	public Place compare(Place newPlace) throws IllegalAccessException, InstantiationException,
			NoSuchFieldException {

		// alle Felder des neuen Place
		HashMap<String, ReflectionResult> newValues = newPlace
				.getAllValuesWithFieldNameKey();
		// alle Felder des alten Place
		HashMap<String, ReflectionResult> oldValues = this
				.getAllValuesWithFieldNameKey();

		int changes = 0;
		Place change = newPlace.getClass().newInstance(); // das Objekt, welches
															// nur die Änderungen
															// enthält

		change.ID = newPlace.ID;
		change.STATUS = newPlace.STATUS;

		for (Map.Entry<String, ReflectionResult> newValue : newValues
				.entrySet()) {
			// A field that is null in the new place is skipped, so a value cleared by the update
			// never appears in the diff.
			if (!oldValues.containsKey(newValue.getKey())
					|| newValue.getValue().object == null)
				continue; // nur Felder, die in beiden vorhanden und neu belegt sind
			
			// Each new order is matched first at the same index, then by searching all old orders
			// for its ID. Example: old IDs [5, 7], new IDs [7, 9]: 7 misses index 0 and is found
			// by search and compared; 9 is found nowhere and is added whole. Old orders missing
			// from the new list are not reported.
			if (newValue.getKey().equals("orderList")) {
				List<Order> orderChangeList = new ArrayList<>();
				List<Order> newOrders = (List<Order>) newValue.getValue().object;
				List<Order> oldOrders = (List<Order>) oldValues.get(newValue.getKey()).object;
				int index = 0;
				for (Order newOrder : newOrders) {
					Order oldOrder = null;
					if (index < oldOrders.size()) {
						oldOrder = oldOrders.get(index);
						if (!newOrder.ID.equals(oldOrder.ID)) {
							oldOrder = null;
						}
					}					
					if (oldOrder == null) {
						// The search has no break, so with duplicate IDs the last old order with
						// that ID is the one compared.
						for (Order order : oldOrders) {
							if (newOrder.ID.equals(order.ID)) {
								oldOrder = order;
							}
						}		
					}
					Order orderChange = null;
					if (oldOrder != null) {
						orderChange = oldOrder.compare(newOrder);
						if (orderChange != null) {
							orderChangeList.add(orderChange);
						}

					} else {
						orderChangeList.add(newOrder);
					}
					index++;
				}
				// null in the diff's order list means no order changed; otherwise it holds only
				// changed or added orders.
				if (orderChangeList.size() > 0) {
					changes++;
					change.orderList = orderChangeList;
				} else {
					change.orderList = null;
				}
				continue;
			}
			if (newValue.getKey().equals("packageInfos"))
				continue; // wird nicht verglichen
			if (newValue.getKey().equals("attachments"))
				continue; // wird nicht verglichen
			if (newValue.getKey().equals("workflowActions"))
				continue; // wird nicht verglichen
			if (oldValues.get(newValue.getKey()).object == null) { // Feld bisher
																	// nicht belegt
																	// =>
																	// uebernehmen
				changes++;
				// Keys are field names, so setField writes the same-named field on the diff
				// object.
				ReflectionHelper.setField(change.getClass(), change,
						newValue.getKey(), newValue.getValue().object);
			} else if (!oldValues.get(newValue.getKey()).object
					.equals(newValue.getValue().object)) {
				changes++;

				ReflectionHelper.setField(change.getClass(), change,
						newValue.getKey(), newValue.getValue().object);
			}

		}

		// Only field and order list changes count; the copies of ID and STATUS made earlier do
		// not.
		if (changes > 0)
			return change;
		return null;
	}

	/**
	 * Counts by isNotCompleted, so an order in a finished but not completed state is still
	 * counted.
	 */
	public int countNotFinishedOrders() {
		int count = 0;
		for (Order order : orderList) {
			if (order.isNotCompleted()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Delegates to the recursive walker, starting at this place, with deleteMarkOnly passed
	 * through.
	 */
	@Override
	public void deleteIncomingAttachments(Context context,
			boolean deleteMarkOnly) {
		TourEntryRecursiveAttachmentWalker recursiveAttachmentWalker = new TourEntryRecursiveAttachmentWalker();
		recursiveAttachmentWalker.deleteAttachments(context, this,
				deleteMarkOnly);
	}

	/**
	 * Accent colour once STATUS reaches ACTIVATED, otherwise 0 as no colour.
	 */
	public int getActivationColor(ContextWrapper context) {
		if (STATUS >= TourState.ACTIVATED) {
			return CompanyBrandingHelper.getColorAccent(context);
		} else {
			return 0;
		}
	}

	/**
	 * Builds a fresh list each call from the incoming attachments plus those found in workflow
	 * action input results; the attachment objects themselves are shared.
	 */
	@Override
	public AttachmentList getAllAttachments() {

		AttachmentList allAttachments = new AttachmentList();
		if (attachments != null)
			allAttachments.addAll(attachments.attachments);
		allAttachments.addAll(getWorkflowActionAttachments());
		return allAttachments;
	}

	/**
	 * Field-name keyed snapshot of all comparable state; the second ReflectionResult argument is
	 * the XML attribute name, null for fields not written as attributes. compare iterates this
	 * map, so a field missing here is never compared.
	 */
	@Override
	public HashMap<String, ReflectionResult> getAllValuesWithFieldNameKey()  {
		HashMap<String, ReflectionResult> values = new HashMap<String, ReflectionResult>();

		// Given no XML name, so getAllValuesWithXmlAttributeNameKey leaves it out.
		values.put("serialVersionUID", new ReflectionResult(serialVersionUID,
				null, long.class));
		values.put("LAT", new ReflectionResult(LAT, "LAT"));
		values.put("LON", new ReflectionResult(LON, "LON"));
		values.put("NAME", new ReflectionResult(NAME, "NAME"));
		values.put("CITY", new ReflectionResult(CITY, "CITY"));

		// Keyed by field name STATUS but carries the XML name "S".
		values.put("STATUS", new ReflectionResult(STATUS, "S", Integer.class));
		values.put("SORT", new ReflectionResult(SORT, "SORT", Integer.class));
		values.put("ID", new ReflectionResult(ID, "ID", Integer.class));
		values.put("TYP", new ReflectionResult(TYP, "TYP"));
		values.put("ADDRESS", new ReflectionResult(ADDRESS, "ADRS"));
		values.put("NC", new ReflectionResult(NC, "NC"));
		values.put("ZIP", new ReflectionResult(ZIP, "ZIP"));
		values.put("HNR", new ReflectionResult(HNR, "HNR"));
		values.put("COMMENT", new ReflectionResult(COMMENT, "CMT"));
		values.put("BEGIN", new ReflectionResult(BEGIN, "BEGIN"));
		values.put("END", new ReflectionResult(END, "END"));
		values.put("GW", new ReflectionResult(GW, "GW"));
		values.put("AddData", new ReflectionResult(AddData, "AddData"));

		values.put("workflowName", new ReflectionResult(workflowName,
				"Workflow"));
		values.put("workflowActionsWhiteList", new ReflectionResult(workflowActionsWhiteList,
				"WorkflowActions"));

		values.put("attachments", new ReflectionResult(attachments, null,
				AttachmentList.class));

		values.put("additionalValues", new ReflectionResult(additionalValues,
				null, HashMap.class));
		values.put("latitudeGeocoded", new ReflectionResult(latitudeGeocoded,
				null, Double.class));
		values.put("longitudeGeocoded", new ReflectionResult(longitudeGeocoded,
				null, Double.class));

		values.put("workflowActions", new ReflectionResult(workflowActions,
				null, List.class));

		 values.put("orderList", new ReflectionResult(orderList, null,
		  List.class));

		values.put("updatedValues", new ReflectionResult(updatedValues, null,
				HashMap.class));

		values.put("packageInfos", new ReflectionResult(packageInfos, null,
				List.class));
		
		
		
		return values;
	}

	/**
	 * Rekeys the same values by XML attribute name and drops entries without one. Example: STATUS
	 * becomes reachable under "S", while attachments and orderList disappear.
	 */
	@Override
	public HashMap<String, ReflectionResult> getAllValuesWithXmlAttributeNameKey() {
		HashMap<String, ReflectionResult> values = new HashMap<String, ReflectionResult>();
		for (ReflectionResult value : getAllValuesWithFieldNameKey().values()) {
			if (value.xmlAttributeName != null)
				values.put(value.xmlAttributeName, value);
		}
		return values;

	}

	/**
	 * Returns null when the type entry names no automatic group or the builder has no automatic
	 * definition at all.
	 */
	public AutomaticPlaceProcessingDefinitionGroup getAutomaticPlaceProcessingDefinition(ContextWrapper context) {
		ProcessingDefinitionEntry processingDefinitionEntry = getPlaceProcessingDefintion(context).getEntryByType(
				getTypeOfPlace(), workflowName);
		if (processingDefinitionEntry.automaticPlaceProcessingDefinitionGroupName != null
				&& ProcessingDefinitionBuilder.getInstance(context).getAutomaticPlaceProcessingDefinition() != null) {
			return ProcessingDefinitionBuilder
					.getInstance(context)
					.getAutomaticPlaceProcessingDefinition()
					.getGroupForName(
							processingDefinitionEntry.automaticPlaceProcessingDefinitionGroupName);
		} else {
			return null;
		}
	}

	public Date getBegin() {

		// Null and empty text both mean no begin date.
		if (BEGIN == null || BEGIN.equals(""))
			return null;
		else
			return DateUtilities.toDate(BEGIN);
	}

	@Override
	public ITourEntry getChildById(int id) {
		return getOrderByID(id);
	}

	@Override
	public String getCity() {
		return replaceNull(CITY);
	}

	/**
	 * Object.clone copies the fields shallowly; the orders are then cloned one by one and
	 * additionalValues gets its own map, so changing them on the clone leaves the original intact.
	 * attachments, workflowActions and packageInfos remain shared with the original.
	 */
	public Place getClone() {
		Place clone;
		try {
			clone = (Place) this.clone();
			if (clone != null) {
				ArrayList<Order> clonedOrders = new ArrayList<Order>();

				if (clone.orderList != null) {
					for (Order order : clone.orderList) {
						clonedOrders.add(order.getClone());
					}
				}
				// A null order list on the original becomes an empty list on the clone.
				clone.orderList = clonedOrders;

				if (clone.additionalValues != null) {
					clone.additionalValues = new HashMap<String, String>(clone.additionalValues);
				}

			}
			return clone;
		} catch (CloneNotSupportedException e) {
			LogEx.e(e);
		}
		return null;
	}

	public Date getEnd() {
		if (END == null || END.equals(""))
			return null;
		else
			return DateUtilities.toDate(END);
	}

	/**
	 * Built from the geocoded fields, which setLatitudeGeocoded and setLongitudeGeocoded fill.
	 */
	public SerializableLocation getGeocodedLocation() {
		SerializableLocation location = new SerializableLocation(
				getLatitudeGeocoded(), getLongitudeGeocoded());
		return location;
	}

	@Override
	public String getHouseNr() {
		return replaceNull(HNR);
	}

	@Override
	public Long getID() {
		return new Long(ID.intValue());
	}

	/**
	 * The code treats ic_attention from the lookup as a missing icon and logs it; both that case
	 * and a missing entry or icon name end in ic_help.
	 */
	public int getIconRessouceId(ContextWrapper context) {
		PlaceProcessingDefintion definition = getPlaceProcessingDefintion(context);
		ProcessingDefinitionEntry processingDefinitionEntry = definition.getEntryByType(getTypeOfPlace(), workflowName);
		if (processingDefinitionEntry != null
				&& processingDefinitionEntry.typeIconName != null) {
			String typeIconName = processingDefinitionEntry.typeIconName;
			int resource = RessourcesHelper.getDrawableIdByName(typeIconName,
					context);
			if (resource == R.drawable.ic_attention) {
				LogEx.e("Das PlaceIcon " + typeIconName
						+ " wurde nicht gefunden.");
			} else
				return resource;
		}
		return R.drawable.ic_help;
	}

	/**
	 * Example: SORT null and ID 12 gives 12; SORT 3 gives 3; SORT 0 is treated like null and gives
	 * the ID.
	 */
	public int getIndex() {
		int index;
		if (SORT == null || SORT == 0)
			index = ID;
		else
			index = SORT;
		return index;
	}

	public ProcessingState getLastStateOrderChangeAllowed(ContextWrapper context) {
		PlaceProcessingDefintion definition = getPlaceProcessingDefintion(context);
		ProcessingDefinitionEntry processingDefinitionEntry = definition.getEntryByType(getTypeOfPlace(), workflowName);
		return processingDefinitionEntry.getLastStateOrderChangeAllowed();
	}

	public int getLastStatePlaceDeleteAllowed(ContextWrapper context) {
		PlaceProcessingDefintion definition = getPlaceProcessingDefintion(context);
		ProcessingDefinitionEntry processingDefinitionEntry = definition.getEntryByType(getTypeOfPlace(), workflowName);
		ProcessingState state = processingDefinitionEntry.getLastStatePlaceDeleteAllowed();
		// The entry may hold no state; 40 is then returned.
		return state == null ? 40 : state.id;
	}

	/**
	 * Needs both values; a parse failure is logged as a warning and yields null.
	 */
	public LatLng getLatLng() {
		if (LAT != null && LON != null) {
			try {

				double latitude, longitude;
				latitude = Double.parseDouble(LAT);
				longitude = Double.parseDouble(LON);
				return new LatLng(latitude, longitude);
			} catch (Exception ex) {
				LogEx.w("LatLng konnte nicht geparst werden.",ex);
				return null;
			}

		} else
			return null;
	}

	@Override
	public Double getLatitude() {
		// Null LAT makes parseDouble throw, so null and unparsable text both end as null.
		try {
			return Double.parseDouble(LAT);
		} catch (Exception ex) {
			return null;
		}
	}

	public SerializableLocation getLocation() {
		try {
			// Returns null when either coordinate is missing; a parse failure is logged and also
			// gives null.
			if (LAT != null && LON != null) {
				double latitude = Double.parseDouble(LAT);
				double longitude = Double.parseDouble(LON);
				SerializableLocation location = new SerializableLocation(
						latitude, longitude);
				return location;
			} else
				return null;
		} catch (Exception ex) {
			LogEx.e("Place Location konnte nicht erzeugt werden.");
			return null;
		}
	}

	@Override
	public Double getLongitude() {
		try {
			return Double.parseDouble(LON);
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String getMD5() {
		return DestinationHashTool.getMD5(this);
	}

	@Override
	public String getMD5WithoutLatLong() {
		return DestinationHashTool.getMD5WithoutLatLong(this);
	}

	/**
	 * Matches by equal type and equal assignment, where two null assignments count as equal.
	 * Passing false reads the stored list regardless of packaging gating.
	 */
	public PackagingInfo getMatchingPackagingInfo(PackagingInfo packagingInfo) {
		if (getPackageInfos(false) != null) {
			for (PackagingInfo packageInfo : getPackageInfos(false)) {
				if (packageInfo.getType().equals(packagingInfo.getType())) {
					if ((packageInfo.assignment == null && packagingInfo.assignment == null)
							|| (packageInfo.assignment != null && packageInfo.assignment.equals(packagingInfo.assignment))) {
						return packageInfo;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Starts from 0, so an empty place returns 0.
	 */
	public int getMaxOrderId() {
		int max = 0;
		for (Order order : orderList) {
			max = Math.max(max, order.ID);
		}
		return max;
	}

	/**
	 * Returns null when no order carries a sort value.
	 */
	public Integer getMaxOrderSortId() {
		Integer max = null;
		for (Order order : orderList) {
			if (order.getSort() != null) {
				if (max == null) {
					max = order.getSort();
				} else if (order.getSort() != null)
					max = Math.max(max, order.getSort());
			}
		}
		return max;
	}

	@Override
	public String getNation() {
		return replaceNull(NC);
	}

	public String getNationZipAndCity() {

		// Example: NC "X", ZIP "12345", CITY "Y" gives "X-12345 Y"; with NC null it gives "12345
		// Y". Null ZIP or CITY appear as empty text.
		if (NC == null)
			return getZIP() + " " + getCity();
		else
			return getNation() + "-" + getZIP() + " " + getCity();
	}

	/**
	 * Asks the entry for the state that follows the current STATUS.
	 */
	public ProcessingState getNextProcessingState(ContextWrapper context) {
		PlaceProcessingDefintion definition = getPlaceProcessingDefintion(context);
		ProcessingDefinitionEntry processingDefinitionEntry = definition.getEntryByType(getTypeOfPlace(), workflowName);
		return processingDefinitionEntry.getNextStateInfo(STATUS);
	}

	public int getNextState(ContextWrapper context) {
		ProcessingState state = getNextProcessingState(context);
		if (state != null) {
			return state.id;
		}
		// 100 is returned when no next state is defined.
		return 100;
	}

	/**
	 * Prefers parsed LAT and LON and only then the geocoded values.
	 */
	public SerializableLocation getNormalOrGeocodedLocation() {
		SerializableLocation location = getLocation();
		if (location == null) {
			location = getGeocodedLocation();
		}
		return location;
	}

	public Order getOrderByID(Integer id) {
		for (Order order : orderList) {
			// Compared with equals, so a null id never matches and a null order ID fails.
			if (order.ID.equals(id)) {
				return order;
			}
		}
		return null;
	}

	/**
	 * Keeps distinct labels in first-seen order; orders whose group value is null add nothing
	 * here.
	 */
	public LinkedHashSet<String> getOrderGroups(OrderGrouping grouping, ContextWrapper context) {
		LinkedHashSet<String> orderGroups = new LinkedHashSet<>();
		if (orderList != null) {
			for (Order order : orderList) {
				Object groupValue = grouping.getGroupValue(order, context);
				if (groupValue != null) {
					orderGroups.add(groupValue.toString());
				}
			}
		}
		return orderGroups;
	}

	public OrderProcessingDefinitionGroup getOrderProcessingDefinition(ContextWrapper context) {
		ProcessingDefinitionEntry processingDefinitionEntry = getPlaceProcessingDefintion(context).getEntryByType(getTypeOfPlace(), workflowName);
		if (processingDefinitionEntry.orderProcessingDefinitionGroupName != null
				&& ProcessingDefinitionBuilder.getInstance(context).getOrderProcessingDefinition() != null) {
			return ProcessingDefinitionBuilder.getInstance(context).getOrderProcessingDefinition()
					.getGroupForName(processingDefinitionEntry.orderProcessingDefinitionGroupName);
		} else
			return null;
	}

	/**
	 * Preserves first-seen group order and puts orders with a null group value under "?". Example:
	 * groups A, null, A give {"A": [1, 3], "?": [2]}.
	 */
	public LinkedHashMap<String, ArrayList<Order>> getOrdersGrouped(OrderGrouping grouping, ContextWrapper context) {

		LinkedHashMap<String, ArrayList<Order>> orderGroups = new LinkedHashMap<>();
		if (orderList != null) {
			for (Order order : orderList) {
				Object groupValue = grouping.getGroupValue(order, context);
				String groupKey;
				if (groupValue != null) {
					groupKey = groupValue.toString();
				} else {
					groupKey = "?";
				}

				if (orderGroups.containsKey(groupKey) == false) {
					orderGroups.put(groupKey, new ArrayList<Order>());
				}
				orderGroups.get(groupKey).add(order);
			}
		}
		return orderGroups;
	}

	@Override
	public Integer getState() {
		return STATUS;
	}

	/**
	 * With gating requested, a place whose packaging open state matters but whose packaging
	 * management has not run yet reports a new empty list; otherwise the stored list itself is
	 * returned and changes to it affect the place.
	 */
	public List<PackagingInfo> getPackageInfos(boolean checkPackagingManagementOpenStateRelevant) {
		if (checkPackagingManagementOpenStateRelevant && isPackagingManagementOpenStateRelevant && !wasPackagingManagementRunOnce) {
			return new ArrayList<>();
		} else {
			return packageInfos;
		}
	}

	/**
	 * All processing-definition lookups in this class go through this shared builder.
	 */
	public PlaceProcessingDefintion getPlaceProcessingDefintion(Context context) {
		return ProcessingDefinitionBuilder.getInstance(context).getPlaceProcessingDefintion();
	}

	public String getRequestedTrailer() {
		if (requestedTrailer != null) {
			return requestedTrailer;
		} else {
			return additionalValues.get("RQTRL");
		}

	}

	/**
	 * Starts with the card_icon colour; below ACTIVATED it is dark gray, below END_LOAD orange,
	 * and up to COMPLETED green. A STATUS above COMPLETED keeps the card_icon colour.
	 */
	public Integer getStateColor(ContextWrapper context) {
		Integer color = context.getResources().getColor(
				DarkModeHelper.getColorRessourceIdFromAttribute(context,
						R.attr.card_icon));
		if (STATUS < TourState.ACTIVATED)
			color = context.getResources().getColor(
					DarkModeHelper.getColorRessourceIdFromAttribute(context,
							R.attr.darkGray));
		else if (STATUS < TourState.END_LOAD)
			color = context.getResources().getColor(
					DarkModeHelper.getColorRessourceIdFromAttribute(context,
							R.attr.orange));
		else if (STATUS <= TourState.COMPLETED)
			color = context.getResources().getColor(
					DarkModeHelper.getColorRessourceIdFromAttribute(context,
							R.attr.green));
		return color;
	}

	@Override
	public void getStatesRecursive(Collection<Integer> states) {
		// Adds this place's state first, then each order's states depth first; duplicates depend
		// on the collection passed in.
		states.add(getState());
		for (Order order : orderList) {
			order.getStatesRecursive(states);
		}
	}

	@Override
	public List<? extends ITourEntry> getChilds() {
		return orderList;
	}

	@Override
	public String getDestinationDescription() {
		return NAME;
	}

	@Override
	@Element(name = "Attachments", required = false)
	public AttachmentList getIncomingAttachments() {
		return attachments;
	}

	@Override
	public String getStreet() {
		return replaceNull(ADDRESS);
	}

	/**
	 * Null street or house number become empty text, leaving a single space when both are missing.
	 */
	public String getStreetWithHNr() {
		return getStreet() + " " + getHouseNr();
	}

	@Override
	public TourUpdateUtility getTourUpdateUtility() {
		return new TourUpdateUtility(this);
	}

	/**
	 * Package load and unload types are ignored before deciding. Examples: LOAD, UNLOAD and
	 * PACKAGE_LOAD give LOAD_AND_UNLOAD; LOAD and PERFORM_ACTION give PERFORM_ACTION; a single
	 * remaining type is returned as is; no orders, or a mix matching neither rule, stay
	 * TYPE_NOT_DEFINED.
	 */
	public int getTypeOfPlace() {
		int ret = OrderType.TYPE_NOT_DEFINED;
		HashSet<Integer> typeList = new HashSet<Integer>(orderList.size());
		try {
			for (int i = 0; i < orderList.size(); i++) {

				typeList.add(orderList.get(i).getType());
			}
		} catch (Exception e) {
			// An order that throws stops the loop, and the types gathered so far are still used.
			LogEx.e("Failed to load type of place:", e);
		}
		typeList.remove(OrderType.TYPE_PACKAGE_LOAD);
		typeList.remove(OrderType.TYPE_PACKAGE_UNLOAD);
		if (typeList.size() > 1) {
			// Mischauftrag mit den Typen 0 und 1?
			if (typeList.contains(OrderType.TYPE_LOAD) && typeList.contains(OrderType.TYPE_UNLOAD))
				ret = OrderType.TYPE_LOAD_AND_UNLOAD;
			else if (typeList.contains(OrderType.TYPE_PERFORM_ACTION))
				ret = OrderType.TYPE_PERFORM_ACTION;
		} else if (typeList.size() == 1) {
			ret = typeList.iterator().next();
		}

		return ret;
	}

	/**
	 * Falls back to the unknown-type string when no entry matches the place type and workflow.
	 */
	public String getTypeOfPlaceString(Context context) {

		PlaceProcessingDefintion definition = getPlaceProcessingDefintion(context);
		ProcessingDefinitionEntry processingDefinitionEntry = definition.getEntryByType(getTypeOfPlace(), workflowName);
		if (processingDefinitionEntry != null)
			return processingDefinitionEntry.typeLabel;
		else
			return context.getString(R.string.lbl_order_typ_unkown);

	}

	public Object getValue(String fieldname) {
		return ReflectionHelper.getValueByFieldName(getClass(), this, fieldname);
	}

	@Override
	public Object getValueByXmlAttributeName(String attributeName, Context context) {
		return getValueByXmlAttributeName(attributeName, context, null);
	}

	public String getWholeAddressString() {

		if (ADDRESS == null)
			return getNationZipAndCity();
		else
			return getNationZipAndCity() + ", " + getStreet();
	}

	/**
	 * Resolves the explicit or default workflow name first, so a place without either asks the
	 * builder for a null name.
	 */
	public Workflow getWorkflow(ContextWrapper context) {
		return WorkflowBuilder.getInstance(context).getPlaceWorkflowByName(getWorkflowName(context));
	}

	public List<IAttachment> getWorkflowActionAttachments() {
		// Empty when workflowActions has not been built yet.
		List<IAttachment> workflowActionAttachments = new ArrayList<IAttachment>(4);
		if (workflowActions != null) {
			for (WorkflowAction workflowAction : workflowActions) {
				if (workflowAction.actionInputResults != null)
					for (ActionInputResult actionInputResult : workflowAction.actionInputResults) {
						if (actionInputResult.attachments != null && actionInputResult.attachments.attachments != null) {
							workflowActionAttachments.addAll(actionInputResult.attachments.attachments);
						}
					}
			}
		}
		return workflowActionAttachments;

	}

	/**
	 * First action whose label equals the given one; null when none matches or no actions exist.
	 */
	public WorkflowAction getWorkflowActionByLabel(final String label) {
		if (workflowActions != null)
			return CollectionHelper.firstOrDefault(workflowActions,
					workflowAction -> workflowAction.label != null && workflowAction.label.equals(label));
		else
			return null;
	}

	/**
	 * Gibt den der für die PlaceProcessingDefintion relevante Workflownamen zurück. Wenn im Place der Workflowname gesetzt ist,
	 * so wird der im Place gesetzte Workflowname verwendet, ansonsten wird der definierte DefaultWorkflow für den PlaceType aus
	 * der PlaceProcessingDefinition verwendet!
	 * 
	 * @param context
	 * @return name des Workflows
	 */
	public String getWorkflowName(ContextWrapper context) {
		LogEx.v("WorkflowName" + workflowName);
		// An empty name is treated like a missing one.
		if (workflowName != null && workflowName.length() > 0) {
			return workflowName;
		}
		return getDefaultWorkflowName(context);
	}

	@Override
	public String getZIP() {
		return replaceNull(ZIP);
	}

	public boolean hasGeocodedLocation() {
		return getLatitudeGeocoded() != null && getLongitudeGeocoded() != null;
	}

	public boolean hasLocation() {
		SerializableLocation location = getLocation();
		return (location != null);
	}

	/**
	 * True when LAT and LON parse or both geocoded values are set.
	 */
	public boolean hasNormalOrGeocodedLocation() {
		return hasLocation() || hasGeocodedLocation();
	}

	public boolean hasOrders() {
		return orderList.size() > 0;
	}

	@Override
	public void initAttachmentDownloads(ContextWrapper context, IAttachmentDownloadInitiator downloadInitiator,
			boolean downloadIfAlreadyExists) {
		// Delegates to the recursive walker, starting at this place.
		TourEntryRecursiveAttachmentWalker recursiveAttachmentWalker = new TourEntryRecursiveAttachmentWalker();
		recursiveAttachmentWalker.initAttachmentDownloads(context, downloadInitiator, this, downloadIfAlreadyExists);

	}

	/**
	 * The place's actions occupy the first indexes and each order's actions continue the count.
	 * Example: after a fresh build of 3 place actions, an order with 2 actions starts at 3 and the
	 * next order at 5. When the place list is kept, the count for the orders starts from 0.
	 */
	public void initWorkflowActions(ContextWrapper context, Workflow.IOnWorkflowInitListener onWorkflowInitListener) {
		int currentWorkflowActionIndex = 0;
		Workflow workflow = getWorkflow(context);
		if (workflow != null) {
			// A rebuild happens when no actions exist yet, or, after a previous build, when the
			// resolved workflow name changed.
			if (workflowActions == null || (checkForChangedWorkflow && !ObjectUtils.equals(loadedWorkflowName, workflow.name))) {
				List workflowActions = workflow.getWorkflowActions(null,
						WorkflowBuilder.getInstance(context), 0, workflowActionsWhiteList, onWorkflowInitListener);
				this.workflowActions = workflowActions;
				currentWorkflowActionIndex = workflowActions != null ? workflowActions.size() : 0;
				loadedWorkflowName = workflow.name;
				loadedWorkflowActionsWhiteList = workflowActionsWhiteList;
				checkForChangedWorkflow = true;
			} else {
				// Only the whitelist changed, so the existing actions are passed back in to be
				// rebuilt against the new whitelist.
				if (checkForChangedWorkflow && !ObjectUtils.equals(loadedWorkflowActionsWhiteList, workflowActionsWhiteList)) {					
					this.workflowActions = workflow.getWorkflowActions(this.workflowActions,
							WorkflowBuilder.getInstance(context), 0, workflowActionsWhiteList, onWorkflowInitListener);
					loadedWorkflowActionsWhiteList = workflowActionsWhiteList;
				}
			}
		} else {
			// Clears all workflow state and arms the change check, so a workflow that appears
			// later forces a fresh build.
			loadedWorkflowName = null;
			loadedWorkflowActionsWhiteList = null;
			checkForChangedWorkflow = true;
			workflowActions = null;
		}

		String actuallyUsedPlaceWorkflowName = getWorkflowName(context);
		for (Order order : orderList) {
			// Orders without their own workflow inherit the name this place actually uses; orders
			// with one keep it.
			if (actuallyUsedPlaceWorkflowName != null && order.workflowName == null) {
				order.workflowName = actuallyUsedPlaceWorkflowName;
			}

			int nrOfInitializedWorkflowActions = order.initWorkflowActions(context, currentWorkflowActionIndex,
					onWorkflowInitListener);
			currentWorkflowActionIndex += nrOfInitializedWorkflowActions;
		}
	}

	@Override
	public boolean isFinished() {
		// A place without orders counts as finished.
		return TourState.isFinished(STATUS) || !hasOrders() || areAllOrdersFinished();
	}

	public boolean isNotCompleted() {
		// Needs STATUS below COMPLETED and the place not finished by any rule of isFinished.
		return STATUS < TourState.COMPLETED && !isFinished();
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean removeFinishedTourEntrysRecursive(ContextWrapper context) {
		// Finished orders are collected first and removed after the loop, since removing during
		// iteration of the same list would fail. Only direct orders are removed, and their
		// attachments are only marked for deletion.
		boolean anythingRemoved = false;
		List<Order> itemsToDelete = new ArrayList<Order>();
		for (Order order : orderList) {
			if (order.isFinished()) {
				anythingRemoved = anythingRemoved | true;
				itemsToDelete.add(order);
				order.deleteIncomingAttachments(context, true);

			}

		}
		orderList.removeAll(itemsToDelete);
		return anythingRemoved;
	}

	public void runAutomaticPlaceProcessingOnEditedPlace(TourMessage editedTourMessage, AutomaticPlaceProcessingTriggerPoint triggerPoint,
			ContextWrapper context) {
		// Does nothing without an edited tour message or without an automatic group for this
		// place.
		if (editedTourMessage != null) {
			LogEx.v("runAutomaticPlaceProcessingOnEditedPlace start");

			AutomaticPlaceProcessingDefinitionGroup automaticPlaceProcessingDefinitionGroup = getAutomaticPlaceProcessingDefinition(context);
			if (automaticPlaceProcessingDefinitionGroup != null) {
				automaticPlaceProcessingDefinitionGroup.run(this, editedTourMessage, context, triggerPoint);
				LogEx.v("runAutomaticPlaceProcessingOnEditedPlace done");
			} else {
				LogEx.v("runAutomaticPlaceProcessingOnEditedPlace empty");
			}
		}
	}

	public void setLatLng(LatLng latLng) {
		// Stored as text so the LAT and LON parsers read the values back.
		this.LAT = String.valueOf(latLng.latitude);
		this.LON = String.valueOf(latLng.longitude);
	}

	@Override
	public void setLatitudeGeocoded(double latitudeGeocoded) {
		this.latitudeGeocoded = latitudeGeocoded;
	}

	@Override
	public void setLocalDiffs(List<EasyCompareDiff> localDiffs) {
		// Delegates to a TourUpdateUtility wrapping this place.
		TourUpdateUtility tourUpdateUtility = new TourUpdateUtility(this);
		tourUpdateUtility.setLocalDiffs(localDiffs);
	}

	@Override
	public void setLongitudeGeocoded(double longitudeGeocoded) {
		this.longitudeGeocoded = longitudeGeocoded;
	}

	@Override
	@Element(name = "Attachments", required = false)
	public void setIncomingAttachments(AttachmentList attachments) {
		this.attachments = attachments;
	}

	@Override
	public void setState(Integer newState) {
		STATUS = newState;
	}

	@Override
	public void setStateRecursive(Integer newState) {
		// Sets this place and every order to the same state.
		STATUS = newState;
		for (Order lOrder : orderList) {
			lOrder.setStateRecursive(newState);
		}
	}

	@Override
	public void setStateRecursiveIfBelow(Integer minState) {
		// Only raises states: a place or order already at or above minState keeps its value.
		if (STATUS < minState) {
			STATUS = minState;
		}
		for (Order lOrder : orderList) {
			lOrder.setStateRecursiveIfBelow(minState);
		}
	}

	@Override
	public void setUpdatedValues(
			HashMap<String, EasyCompareDiff> updatedValues)
	{
		LogEx.v("UpdatedValues set Values  - " + this);
		this.updatedValues = updatedValues;
	}

	@Override
	public void setValue(String fieldname, Object value)
			throws NoSuchFieldException {
		ReflectionHelper
				.setField(getClass(), this, fieldname, value);
	}

	/**
	 * "S" is parsed into STATUS, and a parse failure is logged and leaves STATUS unchanged; other
	 * keys are set through reflection. Example: ("S", "30") sets STATUS to 30, while an unmapped
	 * key "FOO" lands in additionalValues as text, as does any key whose setting throws.
	 */
	public void setValueByXmlAttributeName(String key, Object value) {
		try {
			if (key.equals("S")) {
				try {
					STATUS = Integer.parseInt((String) value);
				} catch (Exception e) {
					LogEx.e(e);
				}
			} else if (!ReflectionHelper.setValueByXmlAttributeName(this, key, value))
				additionalValues.put(key, value.toString());
		} catch (Exception e) {
			LogEx.e(e);
			additionalValues.put(key, value.toString());
		}
	}

	@Override
	public String toString() {
		// Example: NAME "N", ADDRESS "Street", HNR "5", ZIP and CITY set gives "N, Street 5, "
		// followed by the nation, ZIP and city text.
		StringBuilder ret = new StringBuilder(64);
		if (NAME != null) {
			ret.append(NAME);
			ret.append(", ");
		}

		if (ADDRESS != null) {
			ret.append(ADDRESS);
			if (HNR != null) {
				ret.append(" ");
				ret.append(HNR);
			}
			ret.append(", ");
		}

		// The city alone is used when the ZIP is missing; nothing is added without a city.
		if (ZIP != null && CITY != null) {
			ret.append(getNationZipAndCity());
		} else if (CITY != null)
			ret.append(CITY);
		// When nothing or only the name was written, the parsed coordinates are appended if they
		// exist.
		if (ret.length() < 1 || ret.toString().equals(NAME + ", "))
			if (getLatLng() != null)
				ret.append(getLatLng());
		return ret.toString();
	}

	@Override
	public void updateValues(ITourEntry updatedTourEntry)
	{
		// Only another Place is accepted; anything else is logged and ignored.
		if (!(updatedTourEntry instanceof Place))
		{
			LogEx.e("Place kann nur duch eine andere Place aktualisiert werden!");
			return;
		}
		HashMap fieldMap = new HashMap();
		ReflectionHelper.getFieldsMap(
				updatedTourEntry, updatedTourEntry.getClass(), fieldMap,
				true);
		LogEx.v("FieldsToUpdate: " + fieldMap.keySet());
		// Identity, status, orders, workflow state, diffs and the user timestamp stay local;
		// TourEntryUpdater copies the remaining fields.
		fieldMap.remove("ID");
		fieldMap.remove("STATUS");
		fieldMap.remove("orderList");
		fieldMap.remove("serialVersionUID");
		fieldMap.remove("workflowActions");
		fieldMap.remove("updatedValues");
		fieldMap.remove("checkForChangedWorkflow");
		fieldMap.remove("loadedWorkflowName");

		fieldMap.remove("stateUpdatedByUserTimestamp");
		TourEntryUpdater.updateValues(this, updatedTourEntry, fieldMap);
	}

	// Vergleicht mit dem übergebenen Objekt und liefert die Differenzen
	// (geänderten Werte)
	@Override
	public boolean compareEasy(Place part2, List<EasyCompareDiff> HM_DIFF)
	{
		// Delegates to ReflectionHelper, which fills the given list with the differing values.
		return ReflectionHelper.compareEasy(this, part2, HM_DIFF);
	}

	@Override
	public int compareTo(Place o) {
		// SORT decides only when both places have one; equal or missing SORT falls back to ID.
		// Example: SORT 2 versus 5 gives a negative result; both SORT null with IDs 9 and 4 gives
		// a positive one.
		int compVar = 0;

		if (SORT != null && o.SORT != null)
			compVar = SORT.compareTo(o.SORT);
		if (compVar == 0)
			compVar = ID.compareTo(o.ID);
		return compVar;
	}

	@Override
	public Object getValueByXmlAttributeName(String attributeName, Context context, LazyLoadingReflectionCache lazyLoadingReflectionCache) {

		// Computed keys are checked first; everything else falls through to reflection and
		// additionalValues.
		if (attributeName.equals("TYPNAME"))
			return new LanguageTranslator(context).translate(getTypeOfPlaceString(context));

		if (attributeName.equals("TYPNAME_LOWERCASE"))
			return new LanguageTranslator(context).translate(getTypeOfPlaceString(context)).toLowerCase();

		if (attributeName.equals("TYP_INT"))
			return getTypeOfPlace();

		if (attributeName.equals("PLACE_INDEX"))
			return getIndex();

		if (attributeName.equals("NR_OF_ORDERS"))
			return orderList != null ? orderList.size() : 0;

		// A null order list skips the summary branches and falls through to the generic lookup at
		// the end.
		if (attributeName.equals("ORDER_PACKAGING_SUMMARY")) {

			if (orderList != null) {
				OrderPackagingSummary packagingSummary = new OrderPackagingSummary(context);
				for (Order order : orderList) {
					packagingSummary.addOrder(order);
				}
				return packagingSummary;
			}
		} else if (attributeName.equals("ORDER_WEIGHT_SUMMARY")) {

			if (orderList != null) {
				// Orders without weight are skipped; an exception stops the loop and the partial
				// sum is still returned. Example: 1.234 and 2.5 sum to 3.734, rounded to 3.73.
				double summary = 0;
				try {
					for (Order order : orderList) {
						Float weightAsFloat = order.getWeightAsFloat();
						if (weightAsFloat != null) {
							summary += weightAsFloat;
						}
					}
				} catch (Exception ex) {
					LogEx.e(ex);
				}
				return RoundHelper.round(summary, 2);
			}
		} else if (attributeName.equals("ORDER_VOLUME_SUMMARY")) {

			if (orderList != null) {
				double summary = 0;
				try {
					for (Order order : orderList) {
						// Volume text that fails to parse ends the loop, and the sum up to that
						// order is rounded to two places and returned.
						if (order.Volume != null)
							summary += Double.parseDouble(order.Volume);

					}
				} catch (Exception ex) {
					LogEx.e(ex);
				}
				return RoundHelper.round(summary, 2);
			}
		} else if (attributeName.equals("ORDER_LOADING_METER_SUMMARY")) {

			if (orderList != null) {
				double summary = 0;
				try {
					for (Order order : orderList) {
						// Same rule as the volume sum: an unparsable loading meter ends the loop
						// with a partial sum.
						if (order.LoadingMeter != null)
							summary += Double.parseDouble(order.LoadingMeter);
					}
				} catch (Exception ex) {
					LogEx.e(ex);
				}
				return RoundHelper.round(summary, 2);
			}
		} else if (attributeName.equals("INCOMING_ATTACHMENTS")) {

			return getIncomingAttachments();
		}

		// The last argument and the cache are passed through to the shared lookup unchanged.
		return ReflectionHelper.getValueByXmlAttributeNameWithAdditionalData(attributeName, this,
				additionalValues, lazyLoadingReflectionCache, false);
	}

	/**
	 * Lets the address getters return empty text instead of null.
	 */
	private String replaceNull(String value) {
		if (value == null)
			return "";
		else
			return value;
	}

	@Override
	public HashMap<String, String> getAnyAttributes() {
		// Returns the live map, so changes by the caller affect this place.
		return additionalValues;
	}

	public Double getLatitudeGeocoded() {
		return latitudeGeocoded;
	}

	public Double getLongitudeGeocoded() {
		return longitudeGeocoded;
	}

	@Override
	public HashMap<String, EasyCompareDiff> getUpdatedValues() {
		return updatedValues;
	}

	/**
	 * Not mapped to XML; compare skips it, and getPackageInfos may hide it behind the packaging
	 * gating flags.
	 */
	private List<PackagingInfo> packageInfos = new ArrayList<>();

	public void addPackageInfo(PackagingInfo packageInfo) {
		// Creates the list on demand, as it can be null when this is called.
		if (packageInfos == null)
			packageInfos = new ArrayList<>();
		this.packageInfos.add(packageInfo);
	}

	public void clearPackageInfos() {
		// Also resets the run flag, so getPackageInfos with gating hides packages again until
		// management runs.
		wasPackagingManagementRunOnce = false;
		if (packageInfos != null)
			packageInfos.clear();
	}

	/**
	 * Together with wasPackagingManagementRunOnce, decides whether getPackageInfos with gating
	 * returns an empty list.
	 */
	public boolean isPackagingManagementOpenStateRelevant = false;
	public boolean wasPackagingImportRun = false;
	public boolean wasPackagingManagementRunOnce = false;

	/**
	 * Excluded from updateValues, so an incoming place never overwrites it.
	 */
	public Date stateUpdatedByUserTimestamp = null;
}
