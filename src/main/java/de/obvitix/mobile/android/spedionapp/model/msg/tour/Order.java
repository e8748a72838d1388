/*
 * An XML-mapped order inside a tour: Simple XML fills the annotated fields, and any attribute
 * without a matching field goes into additionalValues. Values can be read and written by XML
 * attribute name, by field name through ReflectionHelper, or from the name-to-ReflectionResult
 * maps that compare() uses to build a diff against a newer copy of the same order. The view
 * definition and the workflow are looked up through the ProcessingDefinitionBuilder and
 * WorkflowBuilder singletons, based on the type and workflowName. The workflow actions are built
 * lazily by initWorkflowActions, and their input attachments are merged with the incoming
 * attachments. doneInputs records which required inputs the user has completed, and setStatus may
 * record a timestamp as an extra attribute.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.ObvitixApplication;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IMessageWithDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IEasyComparable;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.additionalTimestamp.TourAdditionalTimestampConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.additionalTimestamp.TourAdditionalTimestampStateList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelectorWithCacheSupport;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.LazyLoadingReflectionCache;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.OrderViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.matching.OrderViewDefinitionSelection;
import de.obvitix.mobile.android.spedionapp.model.workflow.Workflow;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowBuilder;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.IAttachmentDownloadInitiator;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourUpdateUtility;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.object.ObjectUtils;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.android.spedionapp.util.reflection.IEasyCompareListener;
import de.obvitix.mobile.android.spedionapp.util.reflection.IReflectionOverwrite;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionResult;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.IAnyAttributes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, XML attributes and elements that have no mapping do not make parsing fail.
 */
@Root(name = "ORDER", strict = false)
public class Order implements Serializable, Comparable<Order>, ITourEntry, IValueByXmlAttributeNameSelectorWithCacheSupport, IAnyAttributes, IEasyComparable<Order>, Cloneable, IEasyCompareListener, IMessageWithDownloadableAttachment, IReflectionOverwrite {
	/**
	 * Also listed in getAllValuesWithFieldNameKey, but it has no XML name, and updateValues
	 * removes it before copying.
	 */
	private static final long serialVersionUID = 1368077290881741517L;
	/**
	 * Has no required = false, so it must be present in the XML. compareTo, getIndex and getID all
	 * unbox it and need it to be non-null.
	 */
	@Attribute(name = "ID")
	public Integer ID;
	@Attribute(name = "NR", required = false)
	public String NR;
	/**
	 * Parsing stores "S" here. setStatus is the path that also adds the configured status
	 * timestamp, and getStatus may return null if the attribute was absent.
	 */
	@Attribute(name = "S", required = false)
	private Integer STATUS;
	/**
	 * Has no XML mapping. getSort parses it only when SORTID is null, so it must hold digits.
	 */
	@Deprecated
	private String SORT;
	@Attribute(name = "SORT", required = false)
	private Integer SORTID;
	/**
	 * Has no XML mapping. getType parses it only when TYPE is null.
	 */
	private String TYP;
	@Attribute(name = "TYP", required = false)
	private Integer TYPE;
	@Attribute(name = "FROMTO", required = false)
	public String FROMTO;
	@Attribute(name = "FRM", required = false)
	public String FRM;
	@Attribute(name = "TO", required = false)
	public String TO;
	@Attribute(name = "A", required = false)
	public String AMOUNT;
	@Attribute(name = "P", required = false)
	public String PACKAGE;
	@Attribute(name = "CNT", required = false)
	public String CONTENT;
	@Attribute(name = "W", required = false)
	public String WEIGHT;
	@Attribute(name = "Volume", required = false)
	public String Volume;
	@Attribute(name = "HZD", required = false)
	public String HAZARD;
	@Attribute(name = "GST", required = false)
	public String GST;
	@Attribute(name = "TRL", required = false)
	public String TRAILER;
	@Attribute(name = "BD1", required = false)
	public String BRIDGE1;
	@Attribute(name = "BD2", required = false)
	public String BRIDGE2;
	@Attribute(name = "CMT", required = false)
	public String COMMENT;
	@Attribute(name = "CommentToDispo", required = false)
	public String COMMENTTODISPO;
	@Attribute(name = "AddData", required = false)
	public String AddData;

	@Attribute(name = "Content", required = false)
	public String Content;
	@Attribute(name = "Content2", required = false)
	public String Content2;
	@Attribute(name = "Amount2", required = false)
	public String Amount2;
	@Attribute(name = "Packing2", required = false)
	public String Packing2;
	@Attribute(name = "Charge", required = false)
	public String Charge;
	@Attribute(name = "DeliveryNr", required = false)
	public String DeliveryNr;
	@Attribute(name = "LoadingMeter", required = false)
	public String LoadingMeter;
	@Attribute(name = "RefNr", required = false)
	public String RefNr;
	@Attribute(name = "ArtNr", required = false)
	public String ArtNr;
	@Attribute(name = "OrderNrExtern", required = false)
	public String OrderNrExtern;

	@Attribute(name = "ScanNumber", required = false)
	public String ScanNumber;
	
	/**
	 * Together with the type, selects the processing definition entry, and it also names the
	 * workflow loaded by getWorkflow. getWorkflowName treats an empty value as null.
	 */
	@Attribute(name = "Workflow", required = false)
	public String workflowName;
	
	/**
	 * Passed to Workflow.getWorkflowActions. initWorkflowActions compares it with
	 * loadedWorkflowActionsWhiteList to decide whether to rebuild the actions.
	 */
	@Attribute(name = "WorkflowActions", required = false)
	public String workflowActionsWhiteList;
		
	/**
	 * Filled through the annotated accessor pair getIncomingAttachments/setIncomingAttachments.
	 * compare() never copies it into a diff.
	 */
	protected AttachmentList attachments;

	/**
	 * Null until initWorkflowActions builds it. initWorkflowActions resets it to null when no
	 * workflow can be resolved.
	 */
	public List<WorkflowAction> workflowActions;
	
	/**
	 * Created lazily by addOrginalValue, so it stays null until the first call.
	 */
	private HashMap<String, String> orginalValues;

	private HashMap<String, EasyCompareDiff> updatedValues;

	/**
	 * When set, getOrderViewDefintion uses this name directly and skips both the selection and the
	 * default from the processing definition.
	 */
	private String orderSpecificOrderViewDefinitionName;

	/**
	 * These record the workflow name and whitelist that the current workflowActions were built
	 * from, so initWorkflowActions can detect a change.
	 */
	private String loadedWorkflowName = null; 
	private String loadedWorkflowActionsWhiteList = null;
	
	/**
	 * False until the first initWorkflowActions call. After that, a change of workflow name or
	 * whitelist triggers a rebuild.
	 */
	private boolean checkForChangedWorkflow = false;
	
	// Hashmap für alle weiteren vorhandenen AnyAttributes
	public HashMap<String, String> additionalValues = new HashMap<String, String>();

	// all values which was done input
	private final HashSet<String> doneInputs = new HashSet<String>(); // field identifications
	
	/**
	 * Returns the live map, so changes made by the caller affect this order.
	 */
	@Override
	public HashMap<String, String> getAnyAttributes() {
		return additionalValues;
	}

	/**
	 * Recreates the map if it was set to null. A repeated name overwrites the earlier value.
	 */
	@Override
	public void addAnyAttribute(String name, String value) {
		if (additionalValues == null) {
			additionalValues = new HashMap<String, String>();
		}
		additionalValues.put(name, value);
	}

	/**
	 * An order is a leaf of the tour. The entry is logged and dropped.
	 */
	@Override
	public void addChild(ITourEntry entry) {
		//not supported
		LogEx.e("AddChild in Order not supported");
	}
	
	/**
	 * A repeated key replaces the stored original value.
	 */
	public void addOrginalValue(String key, String value) {
		if(orginalValues==null) {
			orginalValues = new HashMap<String, String>();
		}
		orginalValues.put(key, value);
	}

	/**
	 * Compared mit this (local Order) den übergebenen (neuen Order) und liefert einen zurück, der die veränderten Daten hält, andernfalls null
	 */
	public Order compare(Order newOrder) throws IllegalAccessException, InstantiationException, NoSuchFieldException {
		// Both maps are keyed by field name. Only keys whose new value is non-null are considered,
		// so a null in the new order never clears an old value. For example, old WEIGHT "10" and
		// new WEIGHT "12" set diff.WEIGHT to "12" and count 1, while a new NR of null is ignored.
		HashMap<String, ReflectionResult> hashMapOld = getAllValuesWithFieldNameKey();
		HashMap<String, ReflectionResult> hashMapNew = newOrder.getAllValuesWithFieldNameKey();
		int countUnterschiede = 0;
		
		// newInstance needs a public no-argument constructor. The diff has the runtime class of
		// newOrder.
		Class<?> clazz = newOrder.getClass();
		Order diff = (Order)clazz.newInstance();
		// ID and status are always copied so the diff identifies its order. setStatus may also add
		// a timestamp attribute to the diff. The two are counted only if they differ in the loop.
		diff.ID = newOrder.ID;
        diff.setStatus(newOrder.getStatus());
		
		for (Map.Entry<String, ReflectionResult>entry : hashMapNew.entrySet()) {			
			if (hashMapOld.containsKey(entry.getKey())
			&& entry.getValue().object != null
			&& !entry.getKey().equals("attachments")) {
				// An old null versus a new non-null value counts as a difference. Checking it
				// first also avoids calling equals on null.
				if (hashMapOld.get(entry.getKey()).object == null) {
					ReflectionHelper.setField(diff.getClass(), diff, entry.getKey(), entry.getValue().object);
					countUnterschiede++;
 				}
				else
				if (!hashMapOld.get(entry.getKey()).object.equals(entry.getValue().object)) {
					ReflectionHelper.setField(diff.getClass(), diff, entry.getKey(), entry.getValue().object);
					countUnterschiede++;
				}
			}
		}
		
		// A null result means that no field differs.
		if (countUnterschiede >0) {
			return diff;
		}
		else
		{
			return null;	
		}			
	}


	/**
	 * Calls getAllUnDoneInputs, which can mark inputs as done as a side effect.
	 */
	public int countAllUnDoneInputs(ContextWrapper contextWrapper) {
		return getAllUnDoneInputs(contextWrapper).size();
	}
	
	
	/**
	 * Delegates to the recursive walker. An order has no children, so childrenRecursiv reaches
	 * nothing below it.
	 */
	@Override
	public void deleteIncomingAttachments(Context context, boolean childrenRecursiv) {
		new TourEntryRecursiveAttachmentWalker().deleteAttachments(context, this, childrenRecursiv);
	}


	/**
	 * Builds a new list on each call, with the incoming attachments first and then those of the
	 * workflow action input results.
	 */
	@Override
	public AttachmentList getAllAttachments() {
		AttachmentList al = new AttachmentList();

		if (attachments != null) {
			al.addAll(attachments.attachments);
		}

		List<IAttachment> workflowActionAttachments = getWorkflowActionAttachments();
		al.addAll(workflowActionAttachments);

		return al;
	}


	/**
	 * Lists the attribute names of entrysToEdit that are check-required and not yet done. For
	 * example, if W is required with skipCheckIfValueAvailable and WEIGHT is "12", W is marked
	 * done permanently and left out; if WEIGHT is "", W is listed.
	 */
	public List<String> getAllUnDoneInputs(ContextWrapper contextWrapper) {
		List<String> list = new ArrayList<>();

		OrderViewDefinition def = getOrderViewDefintion(contextWrapper);
		List<ViewDefinitionEntry> views = def.entrysToEdit;
		for(ViewDefinitionEntry view : views) {
			if (view.isCheckRequired  &&  !doneInputs.contains(view.attributeName)) { 
				
				if ( view.skipCheckIfValueAvailable == true) {
					Object value = getValueByXmlAttributeName(view.attributeName, contextWrapper);
					// A value counts only if its string form is non-empty, so an empty string
					// still leaves the input open.
					if ( value != null && value.toString().length() > 0 ) {
						setInputAsDone(view.attributeName);
						continue;
					}
				}

				list.add(view.attributeName);
			}
		}

		return list;
	}


	/**
	 * Maps each field name to its value, its XML attribute name and its type. A null XML name
	 * marks an internal field. The keys must equal the real field names, because compare() writes
	 * them back with ReflectionHelper.setField.
	 */
	@Override
	public HashMap<String, ReflectionResult> getAllValuesWithFieldNameKey() {
		HashMap<String, ReflectionResult> hashMap = new HashMap<String, ReflectionResult>();
	
        hashMap.put("serialVersionUID", new ReflectionResult(serialVersionUID, null, long.class));

		hashMap.put("ID", new ReflectionResult(ID, "ID", Integer.class));
		hashMap.put("NR", new ReflectionResult(NR, "NR"));
		// Read through getStatus and stored under XML name "S". The SORT and TYP entries below map
		// their XML names to SORTID and TYPE, not to the legacy strings.
		hashMap.put("STATUS", new ReflectionResult(getStatus(), "S", Integer.class));
		hashMap.put("SORT", new ReflectionResult(SORT, null));
		hashMap.put("SORTID", new ReflectionResult(SORTID, "SORT", Integer.class));
		hashMap.put("TYP", new ReflectionResult(TYP, null));
		hashMap.put("TYPE", new ReflectionResult(TYPE, "TYP", Integer.class));
		hashMap.put("FROMTO", new ReflectionResult(FROMTO, "FROMTO"));
		hashMap.put("FRM", new ReflectionResult(FRM, "FRM"));
		hashMap.put("TO", new ReflectionResult(TO, "TO"));
		hashMap.put("AMOUNT", new ReflectionResult(AMOUNT, "A"));
		hashMap.put("PACKAGE", new ReflectionResult(PACKAGE, "P"));
		hashMap.put("CONTENT", new ReflectionResult(CONTENT, "CNT"));
		hashMap.put("WEIGHT", new ReflectionResult(WEIGHT, "W"));
		hashMap.put("Volume", new ReflectionResult(Volume, "Volume"));
		hashMap.put("HAZARD", new ReflectionResult(HAZARD, "HZD"));
		hashMap.put("GST", new ReflectionResult(GST, "GST"));
		hashMap.put("TRAILER", new ReflectionResult(TRAILER, "TRL"));
		hashMap.put("BRIDGE1", new ReflectionResult(BRIDGE1, "BD1"));
		hashMap.put("BRIDGE2", new ReflectionResult(BRIDGE2, "BD2"));
		hashMap.put("COMMENT", new ReflectionResult(COMMENT, "CMT"));
		hashMap.put("COMMENTTODISPO", new ReflectionResult(COMMENTTODISPO, "CommentToDispo"));
		hashMap.put("AddData", new ReflectionResult(AddData, "AddData"));
		hashMap.put("Content", new ReflectionResult(Content, "Content"));
		hashMap.put("Content2", new ReflectionResult(Content2, "Content2"));
		hashMap.put("Amount2", new ReflectionResult(Amount2, "Amount2"));
		hashMap.put("Packing2", new ReflectionResult(Packing2, "Packing2"));
		hashMap.put("Charge", new ReflectionResult(Charge, "Charge"));
		hashMap.put("DeliveryNr", new ReflectionResult(DeliveryNr, "DeliveryNr"));
		hashMap.put("LoadingMeter", new ReflectionResult(LoadingMeter, "LoadingMeter"));
		hashMap.put("RefNr", new ReflectionResult(RefNr, "RefNr"));
		hashMap.put("ArtNr", new ReflectionResult(ArtNr, "ArtNr"));
		hashMap.put("OrderNrExtern", new ReflectionResult(OrderNrExtern, "OrderNrExtern"));
		hashMap.put("ScanNumber", new ReflectionResult(ScanNumber, "ScanNumber"));
		hashMap.put("attachments", new ReflectionResult(attachments, null, AttachmentList.class));
		hashMap.put("orginalValues", new ReflectionResult(orginalValues, null, HashMap.class));
        hashMap.put("doneInputs", new ReflectionResult(doneInputs, null, HashSet.class));
		hashMap.put("additionalValues", new ReflectionResult(additionalValues, null, HashMap.class));
		hashMap.put("workflowActions", new ReflectionResult(workflowActions, null, List.class));
		hashMap.put("updatedValues", new ReflectionResult(updatedValues, null, HashMap.class));
		hashMap.put("orderSpecificOrderViewDefinitionName", new ReflectionResult(orderSpecificOrderViewDefinitionName, null));
		hashMap.put("workflowName", new ReflectionResult(workflowName, "Workflow"));
		hashMap.put("workflowActionsWhiteList", new ReflectionResult(workflowActionsWhiteList, "WorkflowActions"));		


		return hashMap;
	}
	

	/**
	 * Rekeys the same results by XML attribute name and drops internal fields, so "S" finds STATUS
	 * and "SORT" finds SORTID.
	 */
	@Override
	public HashMap<String, ReflectionResult> getAllValuesWithXmlAttributeNameKey() {
		HashMap<String, ReflectionResult> hashMapOld = getAllValuesWithFieldNameKey();
		HashMap<String, ReflectionResult> hashMapNew = new HashMap<String, ReflectionResult>();
		
		for (ReflectionResult value : hashMapOld.values()) {			
			if (value.xmlAttributeName != null ) {				
				hashMapNew.put(value.xmlAttributeName, value);
			}			
		}
		
		return hashMapNew;		
		
	}


	/**
	 * The regex allows only an optional minus sign followed by digits, so "12" gives 12 and "1.5"
	 * gives null. A value like "99999999999" passes the regex but overflows parseInt, which is
	 * logged and gives null.
	 */
	public Integer getAmountAsInteger() {
		Integer amount = null;
		try {
			if (AMOUNT != null && AMOUNT.matches("^-?\\d+$")) {
				amount = Integer.parseInt(AMOUNT);
			}
		} catch (NumberFormatException e) {
			LogEx.e(e);
		}
		return amount;
	}

	/**
	 * Object.clone copies fields shallowly. Only additionalValues is copied again, so the clone's
	 * extra attributes are independent, while doneInputs, attachments, workflowActions and the
	 * other maps stay shared.
	 */
	public Order getClone() {

		Order copy;
		try {
			copy = (Order) this.clone();
			if(copy!=null && copy.additionalValues != null)
			{
				copy.additionalValues = new HashMap<>(copy.additionalValues);
			}
		} catch (CloneNotSupportedException e) {
			LogEx.e(e);
			copy = null;
		}
		return copy;
	}

	/**
	 * Unboxes ID, so a null ID throws.
	 */
	@Override
	public Long getID() {
		return new Long(ID);
	}
	
	/**
	 * A missing or zero sort value falls back to the ID. For example, sort 0 with ID 17 gives 17,
	 * and sort 4 gives 4.
	 */
	public int getIndex() {
		if (this.getSort() == null || this.getSort() ==0) {
			return ID;
		}
		
		return getSort();	}

	/**
	 * Resolves the view definition name in this order: the order-specific name, then a selection
	 * matched against this order within the group configured for the type and workflowName, then
	 * the entry's default name. The final name is looked up in the view definitions.
	 */
	public OrderViewDefinition getOrderViewDefintion(ContextWrapper contextWrapper) {

		String orderViewDefinitionName = getOrderSpecificOrderViewDefinitionName();
		
		if (orderViewDefinitionName == null) {
			String orderViewDefinitionSelectionGroupName = ProcessingDefinitionBuilder.getInstance(contextWrapper).getPlaceProcessingDefintion()
					.getEntryByType(getType(), workflowName).orderViewDefinitionSelectionGroupName;

			if (orderViewDefinitionSelectionGroupName != null) {

				OrderViewDefinitionSelection selection = ProcessingDefinitionBuilder.getInstance(contextWrapper).getOrderViewDefinition()
						.getOrderViewDefinitionSelection();

				if (selection != null) {
					orderViewDefinitionName = selection.getOrderViewDefintionNameOnMatch(this, orderViewDefinitionSelectionGroupName, contextWrapper);
				}
			}
		}

		if (orderViewDefinitionName == null) {
			orderViewDefinitionName = ProcessingDefinitionBuilder.getInstance(contextWrapper).getPlaceProcessingDefintion()
					.getEntryByType(getType(), workflowName).orderViewDefinitionName;
		}

		return ProcessingDefinitionBuilder.getInstance(contextWrapper).getOrderViewDefinition().getByName(orderViewDefinitionName);
	}

	/**
	 * Returns null both for a missing key and for a key stored with a null value. Use
	 * hasOrginalValue to tell the two apart.
	 */
	public String getOrginalValue(String key) {
		if (orginalValues != null && orginalValues.containsKey(key)) {
			return orginalValues.get(key);
		}
		return null;
	}

	/**
	 * 
	 * @return Die Feldlabels der zu bearbeitenden Felder
	 */
	public List<String> getReadAndWriteFields(ContextWrapper contextWrapper) {
		String[] fieldsToEdit = PrefsHelper.loadPref(contextWrapper, "ORDER_DETAILS_EDITABLE").split(";");
		List<String> fieldsToEditList = new ArrayList<String>();
		Collections.addAll(fieldsToEditList, fieldsToEdit);
		return fieldsToEditList;
	}

	/**
	 * 
	 * @return Die Feldlabels der Lesefelder
	 */
	public List<String> getReadFields(ContextWrapper contextWrapper) {
		// Splits the same way as getReadAndWriteFields, but reads the read-only field list.
		String[] fieldsToRead = PrefsHelper.loadPref(contextWrapper, "ORDER_DETAILS_NORMAL").split(";");
		List<String> fieldsToReadList = new ArrayList<String>();
		Collections.addAll(fieldsToReadList, fieldsToRead);
		return fieldsToReadList;
	}

    /**
     * SORTID takes precedence. The legacy SORT string throws NumberFormatException if it is not
     * numeric.
     */
    public Integer getSort() {
        if (this.SORTID != null) {
			return this.SORTID;
		}
        if (this.SORT != null) {
			return Integer.parseInt(this.SORT);
		}
		return null;
    }

	/**
	 * An alias of getStatus, used through the tour entry interface.
	 */
	@Override
	public Integer getState() {
		return getStatus();
	}
    
    /**
     * Adds only this order's own state, because an order has no children.
     */
    @Override
	public void getStatesRecursive(Collection<Integer> d) {
		d.add(getState());
	}

	@Override
	public TourUpdateUtility getTourUpdateUtility() {
		return new TourUpdateUtility(this);
	}

	/**
	 * Prefers TYPE. If both TYPE and TYP are null, Integer.parseInt(null) throws
	 * NumberFormatException.
	 */
	public int getType() {
		if(TYPE!=null){
			return TYPE;
		}
		return Integer.parseInt(TYP);
	}

	// Aufstellen des Typstrings
	public String getTypeString(Context context) {
		ProcessingDefinitionEntry entry = ProcessingDefinitionBuilder.getInstance(context).getPlaceProcessingDefintion()
				.getEntryByType(getType(), workflowName);

		String retVal;
		if (entry == null) {
			retVal = context.getString(R.string.lbl_order_typ_unkown);
		} else {
			retVal = entry.typeLabel;
		}

		return retVal;
	}

	/**
	 * Uses no reflection cache.
	 */
	@Override
	public Object getValueByXmlAttributeName(String xmlAttributeName, Context context) {
		return getValueByXmlAttributeName(xmlAttributeName, context, null);
	}

    /**
     * A comma is replaced by a dot, so "12,5" gives 12.5f. Text that cannot be parsed is logged
     * and gives null.
     */
    public Float getWeightAsFloat() {
        try {
            if (WEIGHT != null) {
                return Float.parseFloat(WEIGHT.replace(",", "."));
            }
        } catch (NumberFormatException e) {
            LogEx.e(e);
        }
        return null;
    }


	/**
	 * Returns null when there is no workflow name. Otherwise it asks WorkflowBuilder for the order
	 * workflow of that name.
	 */
	public Workflow getWorkflow(ContextWrapper contextWrapper) {

		Workflow workflow = null;

		if (getWorkflowName(contextWrapper) != null) {
			workflow = WorkflowBuilder.getInstance(contextWrapper).getOrderWorkflowByName(getWorkflowName(contextWrapper));
		}

		return workflow;
	}


	/**
	 * Flattens the attachments of every action input result and skips null results or lists at
	 * each level. The capacity is only an initial size.
	 */
	public List<IAttachment> getWorkflowActionAttachments() {
		List<IAttachment> list = new ArrayList<>(4);

		if (workflowActions != null) {
			for (WorkflowAction workflowAction : workflowActions) {
				if (workflowAction.actionInputResults != null) {
					for (ActionInputResult actionInputResult : workflowAction.actionInputResults) {
						if (actionInputResult.attachments != null  &&  actionInputResult.attachments.attachments != null) {
							list.addAll(actionInputResult.attachments.attachments);
						}
					}
				}
			}
		}

		return list;
	}


	/**
	 * Normalizes an empty name to null, so callers need only check for null.
	 */
	public String getWorkflowName(ContextWrapper contextWrapper) {
		String workflowName = null;

		if (this.workflowName != null  &&  this.workflowName.length() > 0) {
			workflowName = this.workflowName;
		} 

		return workflowName;
	}


	/**
	 * Can mark inputs as done, the same way countAllUnDoneInputs does.
	 */
	public boolean hasAllInputsDone(ContextWrapper contextWrapper) {

		int count = countAllUnDoneInputs(contextWrapper);

		return count == 0;
	}

	/**
	 * True even when the key was stored with a null value.
	 */
	public boolean hasOrginalValue(String key) {
		boolean result = false;
		if (orginalValues !=null) {
			result = orginalValues.containsKey(key);
		}
		return result;
	}

	/**
	 * Counts check-required entries whether or not they are already done, so it reports that the
	 * view has requirements, not that any are open.
	 */
	public boolean hasRequiredInputs(ContextWrapper contextWrapper) {
		int count = 0;

		OrderViewDefinition def = getOrderViewDefintion(contextWrapper);
		List<ViewDefinitionEntry> views = def.entrysToEdit;
		for(ViewDefinitionEntry view : views) {
			if (view.isCheckRequired) {
				count++;
			}
		}

		return count > 0;
	}


	/**
	 * Delegates to the walker, which starts downloads for this order's attachments.
	 */
	@Override
	public void initAttachmentDownloads(ContextWrapper contextWrapper, IAttachmentDownloadInitiator attDownloadInitiator, boolean childrenRecursiv) {
		new TourEntryRecursiveAttachmentWalker().initAttachmentDownloads(contextWrapper, attDownloadInitiator, this, childrenRecursiv);
	}


	/**
	 * Without a workflow, it clears the actions and the recorded state. It rebuilds from scratch
	 * when the actions are null or the workflow name changed, and rebuilds from the existing
	 * actions when only the whitelist changed. It returns the action count, with 0 for none.
	 */
	public int initWorkflowActions(ContextWrapper contextWrapper, int initialWorkFlowPriority, Workflow.IOnWorkflowInitListener callback) {
		Workflow workflow = getWorkflow(contextWrapper); 

		if (workflow != null) {
			boolean initWorkflowActions = false;

			// The name check applies only after a first build. For example, a first call with
			// workflow W1 builds and records W1, and a later switch to W2 rebuilds.
			if (workflowActions == null || (checkForChangedWorkflow &&  !ObjectUtils.equals(workflow.name, loadedWorkflowName))) {
				initWorkflowActions = true;
			}

			if (initWorkflowActions) {
				// init all workflowActions with workflowActionInputs by Name
				
					workflowActions = workflow.getWorkflowActions(
							null,
							WorkflowBuilder.getInstance(contextWrapper),
							initialWorkFlowPriority,
							workflowActionsWhiteList, 
							callback);

					// A fresh build records the workflow name but not the whitelist. So with a
					// non-null whitelist, the next call takes the whitelist branch once and
					// rebuilds from the existing actions.
					loadedWorkflowName = workflow.name;
					checkForChangedWorkflow = true;
				
			} else if (checkForChangedWorkflow  &&  !ObjectUtils.equals(loadedWorkflowActionsWhiteList, workflowActionsWhiteList)) {
				workflowActions = workflow.getWorkflowActions(
								workflowActions, 
								WorkflowBuilder.getInstance(contextWrapper),
								initialWorkFlowPriority,
								workflowActionsWhiteList,
								callback);

				loadedWorkflowActionsWhiteList = workflowActionsWhiteList;
			}
		}else{
			workflowActions=null;
			loadedWorkflowActionsWhiteList = null;
			loadedWorkflowName = null;
			// Setting the flag here makes the next resolvable workflow trigger the change checks
			// as soon as it is built.
			checkForChangedWorkflow = true;
		}

		return workflowActions!=null? workflowActions.size(): 0;
	}


	/**
	 * Delegates to TourState, which decides which status values count as finished.
	 */
	@Override
	public boolean isFinished() {
		return TourState.isFinished(getStatus());
	}
	
    /**
     * Unboxes the status, so the status must be set. It is true only up to COMPLETED and while not
     * finished.
     */
    public boolean isNotCompleted() {
        return ((getStatus() <= TourState.COMPLETED) && (!isFinished()));
    }
	
	/**
	 * Reflects only explicit marks and those added by getAllUnDoneInputs. It does not check the
	 * current value.
	 */
	public boolean isRequiredInputDone(String attributeName) {
		return doneInputs.contains(attributeName);
	}

	/**
	 * Delegates to TourUpdateUtility, which applies the local diffs to this order.
	 */
	@Override
	public void setLocalDiffs(List<EasyCompareDiff> diffs) {
		new TourUpdateUtility(this).setLocalDiffs(diffs);
	}

	/**
	 * Writes SORTID, which getSort prefers over the legacy SORT string.
	 */
	public void setSort(Integer id) {
		this.SORTID = id;
	}

	@Override
	public void setState(Integer value) {
		setStatus(value);
	}

	@Override
	public void setStateRecursive(Integer value) {
		setStatus(value);
	}

	/**
	 * Only raises the status. For example, with status 2, a value of 5 sets 5, while 1 changes
	 * nothing. The current status must be non-null.
	 */
	@Override
	public void setStateRecursiveIfBelow(Integer value) {
		if (getStatus() < value) {
			setStatus(value);
		}
	}


	/**
	 * doneInputs is final and never null. Adding the same name twice has no further effect.
	 */
	public void setInputAsDone(String attributeName) {
		doneInputs.add(attributeName);
	}

	public void setInputAsUndone(String attributeName) {
		doneInputs.remove(attributeName);
	}

	/**
	 * Before storing the status, it checks the configured order states that need a timestamp and
	 * stores the current UTC time under a key built from the status. For example, status 3 gives
	 * "OrderStatus3TimeStamp", and setting that status again overwrites it.
	 */
	public void setStatus(Integer status) {
		
        TourAdditionalTimestampConfig timestampConfig = ProcessingDefinitionBuilder.getInstance(ObvitixApplication.getAppContext()).getTourAdditionalTimestampConfig();
        if (timestampConfig != null) {
            TourAdditionalTimestampStateList timestampStateList = timestampConfig.orderStatesWhereTimestampIsRequired;
            if (timestampStateList != null) {
                if (timestampStateList.isAdditionalTimestampRequired(status)) {
                    this.addAnyAttribute("OrderStatus" + status + "TimeStamp", DateUtilities.toUTCZString(DateUtilities.getActDateTime()));
                }
            }
        }

		this.STATUS = status;
	}


	/**
	 * Writes TYPE, which getType prefers over the TYP string.
	 */
	public void setType(int type) {
		TYPE = type;
	}

	/**
	 * Writes the field named fieldName by reflection. NoSuchFieldException is passed on to the
	 * caller.
	 */
	@Override
	public void setValue(String fieldName, Object valueObject) throws NoSuchFieldException {
		ReflectionHelper.setField(this.getClass(), this, fieldName, valueObject);
	}

	/**
	 * Common attributes are stored as text, so a null value becomes the string "null". "S" goes
	 * through setStatus, so timestamps apply, and a non-String value fails the cast and is only
	 * logged. Names that ReflectionHelper cannot map, and any exception, fall back to
	 * additionalValues.
	 */
	public void setValueByXmlAttributeName(String labelname, Object value) {

		try {
			if (labelname.equals("A")) {
				this.AMOUNT = value + "";
			}
			else
			if (labelname.equals("P")) {
				this.PACKAGE = value + "";
			}
			else
			if (labelname.equals("CNT")) {
				this.CONTENT = value + "";
			}
			else
			if (labelname.equals("W")) {
				this.WEIGHT = value + "";
			}
			else
			if (labelname.equals("ScanNumber")) {
				this.ScanNumber = value + "";
			}
			else
			if (labelname.equals("ScanTime")) {
				if(value != null){
					this.additionalValues.put(labelname, value.toString());
				}
			}
			else
			if (labelname.equals("S")) {
				if (value != null) {
					try {
						this.setStatus(Integer.parseInt((String)value));
					} catch (Exception e) {
						LogEx.e(e);
					}
				}
			}
			else if(ReflectionHelper.setValueByXmlAttributeName(this, labelname, value)){
				return;
			}
			else
			{
				this.additionalValues.put(labelname, value.toString());
			}
		} catch (Exception e) {
			LogEx.e(e);
			this.additionalValues.put(labelname, value.toString());
		}
	}

	/**
	 * Copies the fields of another Order by reflection, but leaves out ID, STATUS,
	 * serialVersionUID and updatedValues. Status changes must therefore go through setStatus.
	 */
	@Override
	public void updateValues(ITourEntry sourceInstance) {
		if (sourceInstance instanceof Order) {
			HashMap fieldsHashMap = new HashMap<>();
			ReflectionHelper.getFieldsMap(sourceInstance, sourceInstance.getClass(), fieldsHashMap, true);
			LogEx.v("FieldsToUpdate: " + fieldsHashMap.keySet());
			fieldsHashMap.remove("ID");
			fieldsHashMap.remove("STATUS");
			fieldsHashMap.remove("serialVersionUID");
			fieldsHashMap.remove("updatedValues");
			TourEntryUpdater.updateValues(this, sourceInstance, fieldsHashMap);

		} else {
			LogEx.e("Order kann nur duch eine andere Order aktualisiert werden!");
		}
	}

	/**
	 * Delegates to ReflectionHelper, which fills diffResults with the differences found.
	 */
	@Override
	public boolean compareEasy(Order srcValue, List<EasyCompareDiff> diffResults) {
		return ReflectionHelper.compareEasy(this, srcValue, diffResults);
	}

	/**
	 * Sort values are compared only when both are set; otherwise, or when they are equal, the IDs
	 * decide. For example, sorts 2 and 5 give a negative result, while sorts null and 5 compare by
	 * ID.
	 */
	@Override
	public int compareTo(Order another) {
		int retval = 0;

		// nullpointer insures
		if (this.getSort() != null && another.getSort() != null) {
			retval = this.getSort().compareTo(another.getSort());
		}

		// same sort value, fall back to the id
		if (retval == 0) {
			retval = this.ID.compareTo(another.ID);
		}

		return retval;
	}

	/**
	 * Handles a few names specially: ScanStatus comes from additionalValues, TYPNAME and
	 * TYPNAME_LOWERCASE give the translated type label, and INCOMING_ATTACHMENTS gives the
	 * attachment list. All other names go to ReflectionHelper, which also looks in
	 * additionalValues.
	 */
	@Override
	public Object getValueByXmlAttributeName(String xmlAttributeName, Context context, LazyLoadingReflectionCache cache) {

		if (xmlAttributeName.equals("A")) {
			return this.AMOUNT;
		}
		else
		if (xmlAttributeName.equals("P")) {
			return this.PACKAGE;
		}
		else
		if (xmlAttributeName.equals("CNT")) {
			return this.CONTENT;
		}
		else
		if (xmlAttributeName.equals("NR")) {
			return this.NR;
		}
		else
		if (xmlAttributeName.equals("ScanNumber")) {
			return this.ScanNumber;
		}
		else
			if (xmlAttributeName.equals("ScanStatus")) {
				return this.additionalValues.get("ScanStatus");
			} else
				if(xmlAttributeName.equals("TYPNAME")){
					LanguageTranslator langTranslator = new LanguageTranslator(context);
					return langTranslator.translate(getTypeString(context));
				} else	if(xmlAttributeName.equals("TYPNAME_LOWERCASE")){
					LanguageTranslator langTranslator = new LanguageTranslator(context);
					return (langTranslator.translate(getTypeString(context)).toLowerCase());
				} else	if(xmlAttributeName.equals("INCOMING_ATTACHMENTS")){
		return getIncomingAttachments();
		}

		else
		{
			return ReflectionHelper.getValueByXmlAttributeNameWithAdditionalData(xmlAttributeName, this, this.additionalValues, cache, false);
		}
	}

	
	/**
	 * An order has no children, so any id yields null.
	 */
	@Override
	public ITourEntry getChildById(int childId) {
		return null;
	}


	/**
	 * Returns null, not an empty list, so callers must check for null.
	 */
	@Override
	public List<? extends ITourEntry> getChilds() {
		return null;
	}


	/**
	 * The getter and setter carry the same Element annotation and together map the optional
	 * Attachments element to the attachments field.
	 */
	@Override
	@Element(name = "Attachments", required = false)
	public AttachmentList getIncomingAttachments() {
		return this.attachments;
	}

	public String getOrderSpecificOrderViewDefinitionName() {
		return orderSpecificOrderViewDefinitionName;
	}

	/**
	 * May be null when no "S" attribute was parsed and no status was set.
	 */
	public Integer getStatus() {
		return STATUS;
	}

	/**
	 * Set by the update logic through setUpdatedValues, and never copied by updateValues.
	 */
	@Override
	public HashMap<String, EasyCompareDiff> getUpdatedValues() {
		return updatedValues;
	}

	/**
	 * Returns false and removes nothing, since there are no children.
	 */
	@Override
	public boolean removeFinishedTourEntrysRecursive(ContextWrapper contextWrapper) {
		return false;
	}

	@Override
	@Element(name = "Attachments", required = false)
	public void setIncomingAttachments(AttachmentList pIncomingAttachments) {
		this.attachments = pIncomingAttachments;
	}

	/**
	 * A non-null name makes getOrderViewDefintion skip both the selection and the default from the
	 * processing definition.
	 */
	public void setOrderSpecificOrderViewDefinitionName(String orderSpecificOrderViewDefinitionName) {
		this.orderSpecificOrderViewDefinitionName = orderSpecificOrderViewDefinitionName;
	}

	@Override
	public void setUpdatedValues(HashMap<String, EasyCompareDiff> updatedValues) {
		this.updatedValues = updatedValues;
	}

	
}
