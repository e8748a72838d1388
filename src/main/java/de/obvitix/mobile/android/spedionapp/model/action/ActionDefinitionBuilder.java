/*
 * Loads the action configuration from an XML string stored in preferences, deserializes it into an
 * AndroidActionDefintions object, and tops up its static action definitions with a built-in list.
 * One instance is created lazily and cached. Its build runs once in the constructor and again on
 * each reload. Lookups for static, variable, startup and logout definitions and for the packaging
 * function all read from the deserialized object. Translations go through a LanguageTranslator
 * that is created on first use and dropped on every rebuild.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Build Action Definition Translations and Enums
 */
public class ActionDefinitionBuilder {
	
	/**
	 * Cached singleton. Once set it is kept even if the first build failed, so getInstance never
	 * retries the build; only reload rebuilds.
	 */
	private static ActionDefinitionBuilder instance = null;
	/**
	 * Replaced by each successful deserialization and stays null if the first one throws;
	 * getStaticActionDefinitionByLabel is the one accessor that checks it for null.
	 */
	private AndroidActionDefintions actiondefintions;
	/**
	 * Created lazily by getLanguageTranslator; build sets it back to null so the next translation
	 * uses the new configuration's translation data.
	 */
	private LanguageTranslator langTranslator = null;
	
	/**
	 * Built-in static definitions, each pairing a type with a number and the "work" string, filled
	 * by the instance initializer of an anonymous ArrayList subclass. mergeStaticActionDefintions
	 * appends each one whose default action name is absent from the loaded configuration.
	 */
	public final List<ActionDefinition> fixStaticActionDefinitions = new ArrayList<ActionDefinition>() {
		// The anonymous subclass inherits Serializable from ArrayList, so it declares its own
		// serial version.
		private static final long serialVersionUID = 7043783233017635785L;
		{
			add(new ActionDefinition(StaticActionDefinitionTypes.NavigationStart, 8100, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.NavigationDestinationReached, 8101, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.NavigationDestinationNotFound, 8102, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.NavigationSpeedWarning, 8103, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.NavigationETAUpdate, 8104, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.NavigationStoppedDestinationAlreadyReached, 8105, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.DataProcessingServiceStarted, 1600, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.DataProcessingServiceSystemStarted, 1604, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.SupportInfoWithAttachment, 9011, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.ObvitixSecureModeAppLauncherNotInstalled, 9012, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.CommunicationConnectionReset, 9013, "work")); 
			add(new ActionDefinition(StaticActionDefinitionTypes.FuelLevelChangeEventLog, 9017, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.CoDriverLogin, 1692, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.CoDriverLogoff, 1693, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.DriverChange, 1795, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.AndroidLog, 10024, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TomTomBugreport, 10051, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TomTomConnectionDown, 10052, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.EcoClusterResponse, 10031, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.UpdateSelectedByUser, 10032, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.UpdateDiscardedByUser, 10033, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.UpdateInstalledByMdmSuccessful, 10070, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.UpdateInstalledByMdmFailed, 10071, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.UpdateInstalledByMdmFailedLowStorage, 10072, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.UpdateDiscardedByUser, 10033, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.CangineCommandResponse, 10038, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.GpsDisabledWarning, 9015, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.GpsEnabledWarning, 9016, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.KnoxCommandDoneSuccessful, 10065, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.KnoxCommandDoneFail, 10066, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.KnoxRestartCommandDone, 10067, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.KnoxShutdownCommandDone,	10068, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TrailerOrLoadCarrierAttached,	6000, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TrailerOrLoadCarrierDetached,	6001, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TrailerOrLoadCarrierStatusEvent,	6003, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.LocationUpdateMessage, 1621, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TourDeleteByTourIdOK, 1382, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TourDeleteByTourIdTourNotFound, 1383, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.NavigationPlannedRoute, 8106, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.NavigationETAWithDART, 8107, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.DrivingLicenceCheck, 1832, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.ReceivedDocumentNotification, 2400, "work"));
			// Created here but added last, after its timeout is set at the end of the block.
			ActionDefinition trailerTKLRawData = new ActionDefinition(StaticActionDefinitionTypes.TrailerTelematikRawData, 1857, "work");
			add(new ActionDefinition(StaticActionDefinitionTypes.TrailerTelematikData, 1858, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TrailerTelematikReceiveDataBegin, 1861, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TrailerTelematikReceiveDataEnd, 1862, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.TireInfo, 3013, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.WorkflowActionNotFound, 2005, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.HighMobileDataTrafficWarning, 2006, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.ConnectedToTruckboxWifi, 2008, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.DriveAndRestDriverInput, 3030, "work"));
			add(new ActionDefinition(StaticActionDefinitionTypes.BleBatteryLevel, 3022, "work"));
			// The only built-in entry whose actionTimeout is set explicitly; it is added to the
			// list right after.
			trailerTKLRawData.actionTimeout = 60000;
			add(trailerTKLRawData);
		}
	};

	/**
	 * Private so instances come only from getInstance. Any exception from build is logged and
	 * swallowed, so construction succeeds even when the configuration could not be loaded.
	 */
	private ActionDefinitionBuilder(Context context) {
		
		try {
			build(context);
		} catch (Exception e) {
			LogEx.e("ActionDefinitionBuilder Exception:", e);
		}
	}
	
	/**
	 * Builds the configuration.
	 * @param context 
	 * 
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws XmlPullParserException
	 * @throws PersistenceException 
	 * @throws NodeException 
	 * @throws ConvertException 
	 * @throws XMLStreamException 
	 * @throws ParseException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws NoSuchMethodException 
	 * @throws InvocationTargetException 
	 * @throws ClassNotFoundException 
	 */
	private void build(Context context) throws IOException,  ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException {      
		// Preference key under which the serialized XML configuration is stored.
		final String aclass = "ACTION_DEFINITION";
		
		String data = PrefsHelper.loadPref(context, aclass);

		// If loading or parsing throws, this assignment does not happen, so the previous
		// configuration stays in place and the merge and translator reset are skipped.
		actiondefintions = (AndroidActionDefintions) SimpleXMLSerializer.deserializeFromString(AndroidActionDefintions.class, data);
		
	    // Must run after deserialization, because it appends built-in entries to the freshly
	    // loaded staticActionDefinitions list.
	    mergeStaticActionDefintions();	
		
		// Drops the cached translator so getLanguageTranslator rebuilds it from the new
		// configuration's translation data.
		langTranslator = null;
	}
	
	/**
	 * Extract certain Action by static action definition type
	 * 
	 * @param stype
	 * @param cw
	 * @return Action
	 */
	public static Action getAction(StaticActionDefinitionTypes stype, ContextWrapper cw) {
		// Get Action
        ActionDefinition staticActionDefinition = ActionDefinitionBuilder.getInstance(cw).getStaticActionDefinition(stype);
        // Null means no loaded or built-in entry carries this type's name, or no configuration is
        // loaded.
        if (staticActionDefinition!=null){
        	return staticActionDefinition.getAction(cw);
        }
        else{
        	// Tells the user which type is missing before the caller receives null.
        	showMissingActionDefinitionDialog(stype.name(), cw);
        }
        return null;
	}
	
	/**
	 * Extract certain Action by static action definition type, without showing a dialog if it is missing
	 * 
	 * @param stype
	 * @param cw
	 * @return Action
	 */
	public static Action getActionIfAvailable(StaticActionDefinitionTypes stype, ContextWrapper cw) {
		// Get Action
        ActionDefinition staticActionDefinition = ActionDefinitionBuilder.getInstance(cw).getStaticActionDefinition(stype);
        // Same lookup as getAction, but silent apart from the error log written by
        // getStaticActionDefinitionByLabel.
        if (staticActionDefinition!=null){
        	return staticActionDefinition.getAction(cw);
        }
        return null;
	}
	
	
	
	/**
	 * Singleton
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static ActionDefinitionBuilder getInstance(Context context) {
		// Checked inside the synchronized method so concurrent first callers create only one
		// instance; the context of the first call is the one used for loading.
		if (instance == null){
			instance = new ActionDefinitionBuilder(context);
		}
		return instance;
	}
	
	/**
	 * Returns and creates the current language translator
	 * 
	 * @return	translator
	 */
	private LanguageTranslator getLanguageTranslator() {
		
		if (langTranslator==null){
			// Uses the application context rather than a caller's, and reads the translation data
			// of whatever configuration is loaded at first use.
			langTranslator = new LanguageTranslator(ExtendedObvitixApplication.getAppContext(), actiondefintions.translation);
		}
		
		return langTranslator;
	}
	
	/**
	 * Determines if all static action definitions are in the current config and merges it if necessary...
	 */
	private void mergeStaticActionDefintions(){
		// Example: if a loaded entry has the same default action name as the built-in
		// NavigationStart entry, that built-in entry is skipped, so loaded entries take
		// precedence. Unmatched built-in entries are appended in list order.
		for (ActionDefinition tmpFixStaticActionDefinition : fixStaticActionDefinitions) {
        	boolean foundEntry = false;
        	// Linear scan that expects staticActionDefinitions to be non-null after
        	// deserialization. Built-in entries appended earlier in this loop are part of the
        	// scanned list, so of several built-in entries sharing a name only the first is added.
        	for (ActionDefinition tmpStaticActionDefinition : actiondefintions.staticActionDefinitions){
        		if (tmpStaticActionDefinition.getDefaultActionName().equals(tmpFixStaticActionDefinition.getDefaultActionName())){
        			foundEntry = true;
        			break;
        		}
        	}
        	if (!foundEntry){
        		// The built-in object itself is added, so the same instance is referenced by
        		// fixStaticActionDefinitions and by the configuration.
        		actiondefintions.staticActionDefinitions.add(tmpFixStaticActionDefinition);
        	}
        }
	}
	
	public static void showMissingActionDefinitionDialog(String stype, ContextWrapper cw){
		// Fills the missing type name into the localized error description via
		// MessageFormatWithQuoteEscaping. The OK listener has an empty body, so the button adds no
		// handling of its own.
		TextDialog infoDialog = TextDialog.get(cw, cw.getString(R.string.lbl_task_error_header), MessageFormatWithQuoteEscaping.format(cw.getString(R.string.lbl_task_error_desc), stype), cw.getString(R.string.lbl_ok), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
		});
       	infoDialog.show();
	}

	public List<ActionInputProcedureDefinition> getActionInputProcedureDefintions() {
		// Returns the configuration's own list.
		return actiondefintions.actionInputProcedureDefintions;
	}

	/**
	 * Returns the action functions that are available for the given event code.
	 * 
	 * @param eventcode
	 * @param strict
	 * @return A list of ActionFunctions
	 */
	public List<ActionFunction> getFunctions(Integer eventcode, boolean strict) {	
		
		// A new list is built on each call; it is empty when no function matches the event code.
		List<ActionFunction> functions = new ArrayList<ActionFunction>();
		for (ActionFunction func : actiondefintions.variableActionDefinitions) {
			// ActionFunction.isAvailableForCurrentAction is true when any of its definitions is
			// available for the code; strict is passed on as the static-event flag.
			if (func.isAvailableForCurrentAction(eventcode, strict)){
				functions.add(func);
			}
		}
		
		return functions;
	}

	public List<ActionFunction> getFunctionsUnfiltered() {
		// Unlike getFunctions, returns the stored list itself without filtering.
		return actiondefintions.variableActionDefinitions;
	}

	public List<ActionDefinition> getLogoutActions() {
		return actiondefintions.logoutActiondefinitions;
	}

	public ActionFunction getPackagingManagementFunction() {
		return actiondefintions.packagingManagementFunction;
	}

	public List<ActionDefinition> getStartUpActions() {
		return actiondefintions.startupActionDefinitions;
	}

	public ActionDefinition getStaticActionDefinition(StaticActionDefinitionTypes stype) {
		// Matches the enum constant's toString text against each definition's default action name.
		return getStaticActionDefinitionByLabel(stype.toString());
	}
	
	public ActionDefinition getStaticActionDefinitionByLabel(String stype) {
		// Returns null without logging when the name or the loaded data is null; only a completed
		// search with no match is logged.
		if (stype!=null && actiondefintions!=null && actiondefintions.staticActionDefinitions!=null){

			for (ActionDefinition tmpStaticActionDefinition : actiondefintions.staticActionDefinitions) {
				// The first match wins when several entries share a name.
				if (tmpStaticActionDefinition.getDefaultActionName().equals(stype)){
					return tmpStaticActionDefinition;
				}
			}
			
			LogEx.e("staticActionDefinition missing: " + stype);
		}
		
		return null;
	}
	
	/**
	 * Same name match as getStaticActionDefinitionByLabel, but without its null checks; returns
	 * the form number, or -1 when no entry matches.
	 */
	public int getStaticActionDefinitionFormNr(StaticActionDefinitionTypes stype) {
		for (ActionDefinition tmpStaticActionDefinition : actiondefintions.staticActionDefinitions) {
			if (tmpStaticActionDefinition.getDefaultActionName().equals(stype.toString())){
				return tmpStaticActionDefinition.form;
			}
		}
		
		return -1;
	}

	public List<ActionDefinition> getStaticActionDefinitions() {
		return actiondefintions.staticActionDefinitions;
	}
	
	/**
	 * Determines whether any variable action definition is only available for the particular
	 * predecessor action
	 * 
	 * @param ecode
	 * @return true if present
	 */
	public boolean hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction(Integer ecode) {
		return actiondefintions.hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction(ecode);
	}
	
	/**
	 * Reloading the actiondefinitions with given context
	 * 
	 * @param cw
	 * @throws PersistenceException 
	 * @throws NodeException 
	 * @throws IllegalAccessException 
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws SAXException 
	 * @throws ConvertException 
	 * @throws XMLStreamException 
	 * @throws ParserConfigurationException 
	 * @throws ParseException 
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 * @throws InstantiationException 
	 */
	public void reload(Context cw) throws IOException, ClassNotFoundException, IllegalAccessException, NodeException, PersistenceException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, SAXException, XmlPullParserException{
		// Rebuilds the existing instance. Unlike the constructor, it lets exceptions reach the
		// caller, and a failed deserialization leaves the previous configuration in place.
		build(cw);
	}
	
	
	public String translate(String translation) {
		return getLanguageTranslator().translate(translation);
	}
	
	/**
	 * The second argument is passed on with the text; ActionFunction.getTranslatedLabel supplies
	 * Locale.getDefault().toString() here.
	 */
	public String translate(String translation, String l) {
		return getLanguageTranslator().translate(translation, l);
	}

	
}
