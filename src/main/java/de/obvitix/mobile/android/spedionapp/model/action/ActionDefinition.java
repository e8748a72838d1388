/*
 * Holds an action definition read from XML with the Simple XML framework: its label, event code,
 * timeout, flags and a list of inputs and input-generating procedures. getInputs expands the
 * procedures into concrete inputs, renumbers ids and next-input links to make room, and inserts a
 * validation input after each input that asks for one. That call changes the instance: the
 * procedures are dropped and a flag is set, so later calls return the same list unchanged.
 * initAction copies the attributes onto an Action message, gathers values and attachments from the
 * inputs (optionally limited to given ids), and can log the result.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * strict = false makes deserialization ignore XML elements and attributes that have no matching
 * field.
 */
@Root(name = "actiondefinition", strict = false)
public class ActionDefinition implements Serializable{

	private static final long serialVersionUID = -343180285642461667L;

	/**
	 * A required attribute; it is translated through ActionDefinitionBuilder before it is shown or
	 * copied into an Action.
	 */
	@Attribute(name="label")
	private String actionName; //name of static action

	@Attribute(name="form")
	public Integer form; //eventcode

	@Attribute(name = "startAction", required = false)
	public String startAction;

	@Attribute(name = "cancelAction", required = false)
	public String cancelAction;

	/**
	 * Stays 0 when the attribute is absent and is copied to Action.timeout.
	 */
	@Attribute(name = "timeout", required = false)
	public Integer actionTimeout = 0;

	@Attribute(name="workTimeType", required = false)
	public String workTimeType;

	@Attribute(name="threshold", required = false)
	public Double threshold;

	@Attribute(name="enableSilentMode", required = false)
	public boolean enableSilentMode = false;

	/**
	 * Boxed so that an absent attribute stays null instead of false; it is copied to the Action
	 * unchanged.
	 */
	@Attribute(name="isTrailerChangeEvent", required = false)
	public Boolean isTrailerChangeEvent = null;

	@Attribute(name="addStartTime", required = false)
	public boolean addStartTime = false;

	@Element(name="predecessors", required = false)
	public PredecessorActionList predecessorActions;

	@Attribute(name = "logEvent", required = false)
	public boolean logEvent = false;

	@Attribute(name = "triggerStopCluster", required = false)
	public Boolean triggerStopCluster = null;

	@Attribute(name = "automaticLogOffDelay", required = false)
	public Integer automaticLogOffDelay = null;

	/**
	 * All five inline element types are collected into this one list, and each element's tag
	 * decides which input subclass is created.
	 */
	@ElementListUnion(
	        {@ElementList(type = ActionInput.class, inline=true, required=false),
             @ElementList(type = ChoiceActionInput.class, inline=true, required=false),
             @ElementList(type = RadioButtonListActionInput.class, inline=true, required=false),
	 		 @ElementList(type = VariableChoiceActionInput.class, inline=true, required=false),
	 		 @ElementList(type = AutomaticChoiceActionInput.class, inline=true, required = false)})
	private List<ActionInput> actionInputs = new ArrayList<ActionInput>();

	/**
	 * Has no initializer, so it is null when the XML has no such elements; getInputs sets it back
	 * to null after expanding it.
	 */
	@ElementListUnion(
			{@ElementList(type = ActionInputProcedure.class, inline=true, required=false),
			@ElementList(type = LoopActionInput.class, inline=true, required=false)})
	private List<IActionInputGenerator> actionInputProcedures;

	/**
	 * Sent to the Action only when addStartTime is true.
	 */
	public Date startTime;

	/**
	 * Transient, so Java serialization leaves it out; when set, it supplies the replacements for
	 * the translated name.
	 */
	public transient ActionLabelReplacementStorage actionLabelReplacementStorage;

	/**
	 * Set once validation inputs have been added, so a second getInputs call does not add them
	 * again.
	 */
	private boolean validationsInserted = false;


	public ActionDefinition(){

	}

	public ActionDefinition(StaticActionDefinitionTypes actionName, Integer form, String workTimeType) {
		this(actionName.toString(), form, workTimeType);
	}

	public ActionDefinition(String actionName, Integer form, String workTimeType) {
		super();
		this.actionName = actionName;
		this.form = form;
		this.workTimeType = workTimeType;
	}

	private boolean hasAnyPredecessorConfigured(){
		return predecessorActions != null && predecessorActions.hasAnyPredecessor();
	}

	/**
	 * In free-edit mode, the action is available only if currentActionId is one of its
	 * predecessors; otherwise it is available only when no predecessor is configured. For example,
	 * with predecessors {5}, free edit with current id 5 gives true, and non-free edit gives
	 * false.
	 */
	public boolean isAvailableForCurrentAction(Integer currentActionId, boolean isFreeEditOfMultipleActions) {
		boolean result = false;

		if(isFreeEditOfMultipleActions){
			result = hasActionAsPredecessor(currentActionId);
		}else{
			if(!hasAnyPredecessorConfigured()){
				result = true;
			}
		}

		return result;
	}

	public boolean hasActionAsPredecessor(Integer actionId) {

		return predecessorActions != null && predecessorActions.hasActionAsPredecessor(actionId);
	}

	/**
	 * Works in place: every input whose id is not in the collection loses its value and
	 * attachments. A null collection leaves all inputs untouched. Returns this for chaining.
	 */
	public ActionDefinition filter(Collection<Integer> additionalActionIds, ContextWrapper cw){
		if(additionalActionIds != null && actionInputs != null){
			for(ActionInput actionInput : actionInputs){
				if(!additionalActionIds.contains(actionInput.id)){
					actionInput.setValue(null);
					actionInput.deleteAllAttachments(cw);
				}
			}
		}
		return this;
	}

	public Action getAction(Context cw){
		 return getAction(cw, null);
	}

	/**
	 * Each generator's inputs are spliced in by shifting later ids by the generator's id range.
	 * All procedures, including ones already handled, are shifted by the same amount before the
	 * new inputs are appended.
	 */
	public List<ActionInput> getInputs(List<ActionInputProcedureDefinition> procedures) throws VariableChoicesNotDefinedException {
		if(actionInputProcedures != null){
			for(IActionInputGenerator generator : actionInputProcedures) {
				List<ActionInput> newInputs = generator.getActionInputs(procedures);
				int maxIdDiff = ActionInputHelper.getUsedIdRange(newInputs);
				for (ActionInput input : actionInputs) {
					// Inputs after the generator move up by maxIdDiff; a missing next id is
					// treated as "end" while shifting.
					if (input.id > generator.getId()) {
						String nextInputId = input.nextInputId != null ? input.nextInputId : "end";
						input.increaseIdAndNextId(maxIdDiff, nextInputId);
					} else {
						input.updateNextId(generator.getId() + 1, maxIdDiff);
					}
				}
				for (IActionInputGenerator procedure : actionInputProcedures) {
					procedure.increaseId(maxIdDiff);
					// "end" marks the last step and is left alone; any other next id must parse as
					// an integer.
					if (!procedure.getNextInputId().equals("end")) {
						procedure.setNextInputId(Integer.parseInt(procedure.getNextInputId()) + maxIdDiff);
					}
				}
				if(newInputs != null) {
					actionInputs.addAll(newInputs);
				}
			}
			// Dropping the procedures makes the expansion happen only once per instance.
			actionInputProcedures = null;
		}

		if(!validationsInserted && actionInputs != null) {
			int size = actionInputs.size();
			LogEx.v("Validation: size: " + size);
			for(int i = 0; i < size; i++){
				ActionInput input = actionInputs.get(i);
				if(input.needsValidationDialogAfterwards()){
					// The validation input takes the id right after its base input, so every later
					// input is shifted up by one below.
					int validationId = input.id + 1;
					int baseInputId = input.id;
					input.updateNextId(0, 1);
					// Created with the base input's current next id, so the flow continues from
					// the validation input to where the base input used to go.
					ActionInput validationInput = new ValidationActionInput(validationId, "" + input.nextInputId, input.id);

					for(ActionInput input2 : actionInputs){
						if(input2.id > baseInputId){
							input2.increaseIdAndNextId(1, "end");
						}else{
							input2.updateNextId(validationId, 1);
						}
					}
					// Set after the loop, overriding what the loop did to this input's next id.
					// For example, input 3 gets validation 4, the old input 4 becomes 5, and input
					// 3 now points to "4".
					input.nextInputId = "" + validationInput.id;
					actionInputs.add(validationInput);
					// The validation input is appended, not inserted in id order; raising size
					// lets the loop also visit appended entries.
					size++;
					LogEx.v("Validation added");


				}
			}
			validationsInserted = true;
		}

		return actionInputs;
	}

	/**
	 * Inputs that return a null result are skipped. An exception is logged, and the results
	 * gathered so far are returned.
	 */
	public ArrayList<ActionInputResult> getResults(ContextWrapper cw){
		ArrayList<ActionInputResult> results = new ArrayList<ActionInputResult>();
		try {

			if(actionInputs != null){
				for(ActionInput actionInput : actionInputs){
					ActionInputResult result = actionInput.getResults();
					if(result != null){
						results.add(result);
					}
				}
			}

		}catch(Exception e){LogEx.e("Exception",e);}
		return results;
	}


	 /**
	  * Builds a TourEventMessage with all inputs included, since no id filter is passed.
	  */
	 public TourEventMessage getTourAction(Context cw){
		return initAction(new TourEventMessage(), cw, null);
	 }

	/**
	 * Translates the label, then fills placeholders from actionLabelReplacementStorage when it is
	 * set.
	 */
	public String getTranslatedActionName(ContextWrapper cw) {
		String translatedName = ActionDefinitionBuilder.getInstance(cw).translate(actionName);
		if (actionLabelReplacementStorage != null) {
			return XmlValueBaseFormater.format(actionLabelReplacementStorage, translatedName, cw);
		}else {
			return translatedName;
		}
	}

	public Action getAction(Context cw, Collection<Integer> additionalInputIds){
		return initAction(new Action(), cw, additionalInputIds);
	}

	/**
	 * Fills in and returns the same object it is given. A null additionalInputIds includes every
	 * input.
	 */
	public <T extends Action> T initAction(T action, Context cw, Collection<Integer> additionalInputIds) {

		// Read once per call; it decides whether the first attachment is also set as the single
		// attachment.
		boolean old = PrefsHelper.loadBooleanPref(cw, "OLD_ATTACHMENT_FORMAT_ENABLED");

		// Translates using the default locale string; the Action gets a new UID and the current
		// time as its time.
		action.name = ActionDefinitionBuilder.getInstance(cw).translate(actionName, Locale.getDefault().toString());
		action.generateUIDForMessage();
		action.eventcode = form;
		action.timeout = actionTimeout;
		action.drivingSpeedThreshold = threshold;
		action.enableSilentMode = enableSilentMode;
		action.isTrailerChangeEvent = isTrailerChangeEvent;
		action.automaticLogOffDelay = automaticLogOffDelay;
		action.setTime(DateUtilities.getActDateTime());
		if(addStartTime && startTime != null){
			action.setStartTime(startTime);
		}

		// Any exception while gathering inputs or logging is only logged, so the Action may come
		// back only partly filled.
		try{
			// Calling getInputs here expands the procedures and inserts validations on the first
			// use.
			List<ActionInput> inputs = getInputs(ActionDefinitionBuilder.getInstance(cw).getActionInputProcedureDefintions());
			if(inputs != null){
				for(ActionInput input: inputs){
					if(additionalInputIds == null || additionalInputIds.contains(input.id)) {
						input.insertAdditionalValues(action.additionalValues, cw);
						input.insertAdditionalValuesLabel(action.additionalValuesLabels, cw);
						// When several inputs carry tire info, the last one in list order wins.
						if (input.tireInfo != null) {
							action.tireInfo = input.tireInfo;
						}
						if (input.attachments != null && input.attachments.size() > 0) {
							if (old) {
								action.setAttachment(input.attachments.get(0));
							}
							for (IAttachment attachment : input.attachments) {
								action.addAttachmentToList(attachment);
							}
						}
					}
				}
			}

			if(logEvent){
				// Appends the serialized Action to ImportantEvents.txt under /Logs/.
				LogFileWriter.write(SimpleXMLSerializer.serializeToString(action), "/Logs/", "ImportantEvents.txt");
			}

		}catch(Exception e){LogEx.e("Exception", e);}
		return action;
	}

	/**
	 * On a serialization error it returns the exception message, so the result is not always XML.
	 */
	public String toXml(){
		try{
			return SimpleXMLSerializer.serializeToString(this);
		}catch(Exception e){
			return e.getLocalizedMessage();
		}
	}

	public String getDefaultActionName() {
		return actionName;
	}

	protected void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * Checks only the current input list, so inputs from procedures count only after getInputs has
	 * expanded them; inputs with a null mode are skipped.
	 */
	public boolean hasActionInputWithMode(int mode) {
		for (ActionInput input : actionInputs) {
			if (input.inputMode != null && input.inputMode == mode) {
				return true;
			}
		}
		return false;
	}
}
