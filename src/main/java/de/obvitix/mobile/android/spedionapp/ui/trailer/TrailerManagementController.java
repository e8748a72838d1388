/*
 * Applies the attaching and detaching of trailers and load carriers to the vehicle management data
 * stored in preferences and reports each change. The manual add and remove methods save the data,
 * then publish an attached or detached event, queue load or unload jobs on the action runner and
 * switch the current action to the activity defined for the object's type. The names of objects
 * changed this way collect in changedTrailers, which the confirmation check skips and the status
 * event reports. The automatic variants leave the data and that list untouched; they only queue
 * jobs, publish the change bundle and trigger activities. A non-null tourInfos turns events into
 * tour event messages.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendActionAsTourEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AbstractTrailerManagementObject;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ActionTrailerManagementJob;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ActionTrailerManagementJobWithAttachedObject;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectChangeType;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ConcurrentTrailerChangeException;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.ui.IActionStateService;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TrailerManagementController {

    /**
     * Receives every process bundle built here and is called without a null check, so it must be
     * set before any add, remove or event call.
     */
    private IBundlePublisher bundlePublisher;
    /**
     * Optional: when it is null, load, unload and confirmation jobs are still looked up but then
     * dropped.
     */
    private ITrailerManagementActionRunner actionRunner;
    /**
     * Optional: when it is null, or when action processing is disabled, type-specific attach and
     * detach activities are not started.
     */
    private IActionStateService actionStateService;
    private ContextWrapper context;
    /**
     * Public and set from outside. When it is non-null, events become tour event messages carrying
     * its tour ID and selected place ID; when it is null, a plain action from the definitions is
     * used.
     */
    public PlaceActivityBundle tourInfos;
    /**
     * Names of objects attached or detached through the instance sendEvent during this
     * controller's lifetime. A name is appended on every change, so it can appear more than once,
     * and the list is never cleared here.
     */
    private ArrayList<String> changedTrailers = new ArrayList<>();

    /**
     * Static, so every controller shares it. Each tour event built by getTrailerEvent takes the
     * current value as its UID seed and then increments it, so the first event uses 0.
     */
    private static int trailerEventCounter = 0;

    public TrailerManagementController(IBundlePublisher bundlePublisher, IActionStateService actionStateService, ITrailerManagementActionRunner actionRunner, ContextWrapper context) {
        this.bundlePublisher = bundlePublisher;
        this.context = context;
        this.actionStateService = actionStateService;
        this.actionRunner = actionRunner;
    }

    /**
     * Publishes the change bundle first, then looks up the trailer definition for the object's
     * type. If that definition yields an activity for this attach-or-detach and trailer flag, the
     * activity is passed to sendActionMessage. An unknown type skips only the activity, not the
     * bundle.
     */
    private void changeActionToCustomTrailerChangeAction(Trailer trailerOrLoadCarrier, boolean isAttachActivity, boolean isTrailer) {
        sendTrailerChangeBundle(trailerOrLoadCarrier, isAttachActivity);
        TrailerManagementDefinitions vehicleDefinitions = getVehicleDefinitionsPref();
        AbstractTrailerManagementObject abstractTrailerManagementObject = vehicleDefinitions.getTrailer(trailerOrLoadCarrier.getType());
        ActionTrailerManagementJob actionTrailerManagementJob = null;
        if (abstractTrailerManagementObject != null) {
            actionTrailerManagementJob = abstractTrailerManagementObject.getActivity(isAttachActivity, isTrailer);
        }
        LogEx.v("doTrailerChangeActivity" + actionTrailerManagementJob);
        if (actionTrailerManagementJob != null) {
            sendActionMessage(actionTrailerManagementJob);
        }
    }

    private void checkForLoadJobsToDo(IisTypeable loadCarrierOrTrailer, AttachedObjectChangeType isAdding, boolean isAutomatic) {
        ActionTrailerManagementJob actionTrailerManagementLoadJob;
        // The helper overload is picked by runtime type; anything that is not a Trailer is cast to
        // LoadCarrier and must be one.
        if (loadCarrierOrTrailer instanceof Trailer) {
            actionTrailerManagementLoadJob = TrailerManagementDefinitionHelper.getActionTrailerManagementLoadJob((Trailer) loadCarrierOrTrailer, getVehicleDefinitionsPref(), isAdding, isAutomatic);
        } else {
            actionTrailerManagementLoadJob = TrailerManagementDefinitionHelper.getActionTrailerManagementLoadJob((LoadCarrier) loadCarrierOrTrailer, getVehicleDefinitionsPref(), isAdding, isAutomatic);
        }
        // Only a non-null job is queued, as a one-element batch; unlike the unload path, no empty
        // batch reaches the runner.
        if (actionTrailerManagementLoadJob != null) {
            LogEx.v("Load Job = " + actionTrailerManagementLoadJob.getActionLabel());

            List actionTrailerManagementJobWithAttachedObjects = new ArrayList<>();
            actionTrailerManagementJobWithAttachedObjects.add(actionTrailerManagementLoadJob);
            if (actionRunner != null) {
                actionRunner.enqueActions(actionTrailerManagementJobWithAttachedObjects);
            }
        }
    }

    private void checkForUnloadJobsToDo(IisTypeable loadCarrierOrTrailer, AttachedObjectChangeType isAdding, boolean isAutomatic) {
        checkForUnloadJobsToDo(loadCarrierOrTrailer, isAdding, isAutomatic, true);
    }

    /**
     * Without withLoadCarriers, a trailer gets only its own unload job, for callers that queued
     * its load carriers' jobs already.
     */
    private void checkForUnloadJobsToDo(IisTypeable loadCarrierOrTrailer, AttachedObjectChangeType isAdding, boolean isAutomatic, boolean withLoadCarriers) {
        // Collects one batch in order: the trailer's own unload job first, then one job per load
        // carrier whose definition yields one. Example: if the trailer yields a job and its two
        // load carriers yield one job and null, the batch holds two jobs.
        ActionTrailerManagementJob job;
        ActionTrailerManagementJob job2;
        List actionTrailerManagementJobWithAttachedObjects = new ArrayList<>();
        if (loadCarrierOrTrailer instanceof Trailer) {
            Trailer trailer = (Trailer) loadCarrierOrTrailer;
            job = TrailerManagementDefinitionHelper.getActionTrailerManagementUnloadJob(trailer, getVehicleDefinitionsPref(), isAdding, isAutomatic);
            if (job != null) {
                LogEx.v("UnLoad Job 1 = " + job.getActionLabel());
                actionTrailerManagementJobWithAttachedObjects.add(job);
            }
            for (LoadCarrier lc : withLoadCarriers ? trailer.getLoadCarriers() : Collections.<LoadCarrier>emptyList()) {
                // getVehicleDefinitionsPref is called again for each load carrier.
                job2 = TrailerManagementDefinitionHelper.getActionTrailerManagementUnloadJob(lc, getVehicleDefinitionsPref(), isAdding, isAutomatic);
                if (job2 != null) {
                    LogEx.v("UnLoad Job 2 = " + job2.getActionLabel());
                    actionTrailerManagementJobWithAttachedObjects.add(job2);
                }
            }
        } else {
            job2 = TrailerManagementDefinitionHelper.getActionTrailerManagementUnloadJob((LoadCarrier) loadCarrierOrTrailer, getVehicleDefinitionsPref(), isAdding, isAutomatic);
            if (job2 != null) {
                LogEx.v("UnLoad Job 3 = " + job2.getActionLabel());
                actionTrailerManagementJobWithAttachedObjects.add(job2);
            }
        }
        // The batch is passed on even when it is empty.
        if (actionRunner != null) {
            actionRunner.enqueActions(actionTrailerManagementJobWithAttachedObjects);
        }
    }


    /**
     * Same lookup as changeActionToCustomTrailerChangeAction, but against the load-carrier
     * definitions and without publishing a change bundle. Callers that need a bundle send it
     * themselves, as removeLoadCarrierAutomatic does.
     */
    private void doLoadCarrierChangeActivity(LoadCarrier loadCarrier, boolean isAttachActivity, boolean isLoadCarrier) {
        TrailerManagementDefinitions vehicleDefinitions = getVehicleDefinitionsPref();
        AbstractTrailerManagementObject abstractLoadCarrierManagementObject = vehicleDefinitions.getLoadCarrier(loadCarrier.getType());
        ActionTrailerManagementJob actionTrailerManagementJob = null;
        if (abstractLoadCarrierManagementObject != null) {
            actionTrailerManagementJob = abstractLoadCarrierManagementObject.getActivity(isAttachActivity, isLoadCarrier);
        }
        LogEx.v("doTrailerChangeActivity" + actionTrailerManagementJob);
        if (actionTrailerManagementJob != null) {
            sendActionMessage(actionTrailerManagementJob);
        }
    }

    /**
     * true maps to rem and false to add; callers pass the result on so that events and job lookups
     * agree on the direction.
     */
    private static AttachedObjectChangeType getChangeType(boolean aRemove) {
        return aRemove ? AttachedObjectChangeType.rem : AttachedObjectChangeType.add;
    }

    /**
     * Without tourInfos, the event is whatever getActionIfAvailable returns for the static
     * definition. With tourInfos, a fresh TourEventMessage is built whose event code is the
     * definition's form number; its tour ID and place ID are filled only when a tour or a selected
     * place exists.
     */
    private static Action getTrailerEvent(StaticActionDefinitionTypes event, PlaceActivityBundle tourInfos, ContextWrapper ctx) {
        Action trailerEvent = null;
        if (tourInfos == null) {
            trailerEvent = ActionDefinitionBuilder.getActionIfAvailable(event, ctx);
        } else {
            TourEventMessage tourEvent = new TourEventMessage();
            // Post-increment: this message uses the current counter value and the next event gets
            // the following one.
            tourEvent.generateUIDForMessage(trailerEventCounter++);
            tourEvent.eventcode = ActionDefinitionBuilder.getInstance(ctx).getStaticActionDefinitionFormNr(event);
            if (tourInfos.tour != null) {
                tourEvent.tourID = tourInfos.tour.getID();
            }
            Place p = tourInfos.getSelectedPlace();
            if (p != null) {
                tourEvent.placeID = p.ID;
            }

            trailerEvent = tourEvent;
        }
        return trailerEvent;
    }

    /**
     * The loader is called on every use, so each lookup goes through it rather than through a copy
     * held by this controller.
     */
    private TrailerManagementDefinitions getVehicleDefinitionsPref() {
        TrailerManagementDefinitions vehicleDefinitions = TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(context);
        return vehicleDefinitions;
    }


    /**
     * Makes the activity named by the job's label the current action. It returns without effect
     * when there is no action state service or processing is disabled. When the label matches no
     * static definition, the user sees an error dialog naming the label instead.
     */
    private void sendActionMessage(ActionTrailerManagementJob actionTrailerManagementJob) {
        LogEx.v("sendActionMessage1" + actionTrailerManagementJob.getActionLabel());
        if (actionStateService == null || !actionStateService.isActionProcessingEnabled())
            return;
        LogEx.v("sendActionMessage2" + actionTrailerManagementJob.getActionLabel());
        ActionDefinition actionDefinition = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinitionByLabel(actionTrailerManagementJob.getActionLabel());
        LogEx.v("sendActionMessage3" + actionTrailerManagementJob.getActionLabel());
        if(actionDefinition == null) {
            TextDialog.show(context, context.getString(R.string.lbl_task_error_header),
                    MessageFormatWithQuoteEscaping.format(context.getString(R.string.lbl_task_error_desc), actionTrailerManagementJob.getActionLabel()), context.getString(R.string.lbl_ok));
        } else {
            Action action = actionDefinition.getAction(context);
            action.isActionChangeWhileDrivingRequired = true;
            actionStateService.changeAction(action);
            LogEx.v("sendActionMessage4" + actionTrailerManagementJob.getActionLabel() + " - " + action);
        }
    }

    /**
     * Records the object's name for the confirmation check and the status event, publishes the
     * event, and returns the change type so callers can pass the same direction to the job lookup.
     */
    private AttachedObjectChangeType sendEvent(boolean aRemove, ILoadCarrierOrTrailer trailerOrLoadCarrier) {
        changedTrailers.add(trailerOrLoadCarrier.getName());
        sendEvent(aRemove, trailerOrLoadCarrier, tourInfos, context, bundlePublisher);
        return getChangeType(aRemove);
    }

    /**
     * An IOException from this block is logged and the event is then not sent.
     */
    private static void sendEventAsTourOrNormalBundle(Action trailerEvent, ContextWrapper context, PlaceActivityBundle tourInfos, IBundlePublisher bundleSender) {
        try {
            boolean isSendTrailerEventsAsTourEvents = TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(context).isSendTrailerEventsAsTourEvents();

            // do we want to collect the event within the tour-message (true)
            // or do we want to send the trailer-event directly (false)?
            if (isSendTrailerEventsAsTourEvents) {
                SendActionAsTourEventProcessBundle bundle = new SendActionAsTourEventProcessBundle(trailerEvent);
                bundleSender.sendProcessBundle(bundle.buildBundle());
            } else {
                SendProcessBundle bundle = new SendProcessBundle(trailerEvent);
                bundleSender.sendProcessBundle(bundle.buildBundle());
            }
        } catch (IOException e) {
            LogEx.e(e);
        }
    }

    /**
     * The bundle's second argument is the inverse of isAttachActivity, so it is true for a detach.
     */
    private void sendTrailerChangeBundle(ILoadCarrierOrTrailer trailerOrLoadCarrier, boolean isAttachActivity) {

        AbstractBundle bundle;
        bundle = new TrailerManagementProcessBundle(trailerOrLoadCarrier, !isAttachActivity);


        bundlePublisher.sendProcessBundle(bundle.buildBundle());
    }


    //region PUBLIC METHODS
    /*************public methods************************************************************/

    public VehicleManagementData addSomething(Vehicle vehicle, Map<String, String> extras, boolean isAutoLogin) throws ConcurrentTrailerChangeException {

        // Reads the current data and adds a new trailer or load carrier, as chosen by the
        // TRAILER_OR_LOAD_CARRIER extra, which must be present because equals is called on it.
        // Returns the same data instance. Fields come from vehicle when it is given; otherwise
        // only the type and name come from the type and PIN extras.
        VehicleManagementData data = VehicleManagementData.loadFromPreference(context);
        boolean isTrailer = extras.get("TRAILER_OR_LOAD_CARRIER").equals(LoginData.LoginType.NewTrailer.name());
        if (isTrailer) {


                Trailer newTrailer = new Trailer();
                newTrailer.setAttachedTimestamp(DateUtilities.getActDateTime());
                if(vehicle != null) {
                    newTrailer.setId(vehicle.getID());
                    newTrailer.setType(vehicle.getSubCategory());
                    newTrailer.setName(vehicle.getPin());
                    newTrailer.setNumberPlate(vehicle.getNumberPlate());
                    newTrailer.setHardwareTag(vehicle.getHardwareTag());
                    newTrailer.setTbBlueMAC(vehicle.getTbBlueMAC());
                    newTrailer.setSettings(vehicle.getSettings());
                }  else {
                    newTrailer.setType(extras.get("type"));
                    newTrailer.setName(extras.get("PIN"));
                }

                // Saving before sendEvent matters: the static sendEvent reloads the data from
                // preferences, so the new trailer must already be stored to appear in the event's
                // attached-object info.
                data.addTrailer(newTrailer, null);
                data.saveAsPreference(context);
                sendEvent(false, newTrailer);
                // isAutoLogin is passed as the automatic flag to the job lookup.
                checkForLoadJobsToDo(newTrailer, AttachedObjectChangeType.add, isAutoLogin);

                // Attach activity with the trailer flag set; this call also publishes the change
                // bundle.
                changeActionToCustomTrailerChangeAction(newTrailer, true, true);
            TrailerLogHelper.writeLog("Add Trailer - " + newTrailer + " automatic? " + isAutoLogin);

        } else if (extras.get("TRAILER_OR_LOAD_CARRIER").equals(LoginData.LoginType.NewLoadCarrier.name())) {
            LoadCarrier newLoadCarrier;
                    newLoadCarrier = new LoadCarrier();
                    newLoadCarrier.setAttachedTimestamp(DateUtilities.getActDateTime());
                    // Only the ID, type, name and number plate are copied here, fewer fields than
                    // for a trailer.
                    if(vehicle != null) {
                        newLoadCarrier.setId(vehicle.getID());
                        newLoadCarrier.setType(vehicle.getSubCategory());
                        newLoadCarrier.setName(vehicle.getPin());
                        newLoadCarrier.setNumberPlate(vehicle.getNumberPlate());
                    }  else {
                        newLoadCarrier.setType(extras.get("type"));
                        newLoadCarrier.setName(extras.get("PIN"));
                    }

                String carrierNameForLoadCarrier = extras.get("CarrierForLoadCarrier");
                // The extra names the trailer or vehicle that carries the new load carrier;
                // addLoadCarrier attaches the carrier to that holder inside data.
                ITrailerOrVehicle carrierToUse = data.getLoadCarrier(carrierNameForLoadCarrier, context);
                carrierToUse.addLoadCarrier(newLoadCarrier, data);
                // Saved before sendEvent for the same reason as in the trailer branch.
                data.saveAsPreference(context);
                sendEvent(false, newLoadCarrier);
                checkForLoadJobsToDo(newLoadCarrier, AttachedObjectChangeType.add, isAutoLogin);
                // Unlike the trailer branch, no change bundle is published here, since
                // doLoadCarrierChangeActivity does not send one.
                doLoadCarrierChangeActivity(newLoadCarrier, true, true);
            TrailerLogHelper.writeLog("Add Loadcarrier - " + newLoadCarrier + " automatic? " + isAutoLogin);
        } else {
            // Unknown kind: nothing is saved or sent, and the loaded data is returned unchanged.
            LogEx.e("Neither Trailer or Loadcarrier chosen");
        }
        return data;
    }

    /**
     * Handles a trailer attached automatically. The data and changedTrailers stay untouched and no
     * attached event is sent; only load jobs are queued with the automatic flag. The activity runs
     * with the trailer flag false, whereas the manual add passes true.
     */
    public void addTrailerAutomatic(Trailer bepasTrailer) {
        TrailerLogHelper.writeLog("Added via automatic - " + bepasTrailer);
        AttachedObjectChangeType isAdding = getChangeType(false);
        checkForLoadJobsToDo(bepasTrailer, isAdding, true);
        changeActionToCustomTrailerChangeAction(bepasTrailer, true, false);
    }

    /**
     * Queues confirmation jobs for every stored trailer and load carrier whose name is not in
     * changedTrailers, and returns how many it found. Example: trailers A and B, load carrier C,
     * changedTrailers holding A; B and C are looked up, and if only C yields a job, one job is
     * queued and 1 is returned. A null changedTrailers skips every object and returns 0.
     */
    public int checkForJobsToDoAtConfirmation(VehicleManagementData data) {
        List<ActionTrailerManagementJobWithAttachedObject> actions = new ArrayList<>();
        for (Trailer trailer : data.getTrailers()) {
            if (changedTrailers != null) {
                if (!changedTrailers.contains(trailer.getName())) {
                    ActionTrailerManagementJobWithAttachedObject action = TrailerManagementDefinitionHelper.getActionTrailerManagementOnConfirmation(trailer, getVehicleDefinitionsPref(), AttachedObjectChangeType.no);
                    if (action != null)
                        actions.add(action);
                }
            }
        }
        for (LoadCarrier loadCarrier : data.getAllLoadCarriers()) {
            if (changedTrailers != null) {
                if (!changedTrailers.contains(loadCarrier.getName())) {
                    ActionTrailerManagementJobWithAttachedObject action = TrailerManagementDefinitionHelper.getActionTrailerManagementOnConfirmation(loadCarrier, getVehicleDefinitionsPref(), AttachedObjectChangeType.no);
                    if (action != null)
                        actions.add(action);
                }
            }
        }

        // The count is returned even when no action runner is set, so a positive result does not
        // prove the jobs were queued.
        if (actions.size() > 0) {
            if (actionRunner != null)
                actionRunner.enqueActions(actions);
        }
        return actions.size();

    }

    /**
     * Automatic detach of a load carrier: the data is not changed and no detached event is sent.
     * The change bundle is published here because doLoadCarrierChangeActivity does not send one,
     * and both activity flags are false.
     */
    public void removeLoadCarrierAutomatic(LoadCarrier loadCarrierToRemove) {
        TrailerLogHelper.writeLog("Remove via automatic - " + loadCarrierToRemove);
        AttachedObjectChangeType isAdding = getChangeType(true);
        checkForUnloadJobsToDo(loadCarrierToRemove, isAdding, true);
        sendTrailerChangeBundle(loadCarrierToRemove, false);
        doLoadCarrierChangeActivity(loadCarrierToRemove, false, false);
    }


    /**
     * Removes the carrier by name and saves before publishing the detached event, so the data that
     * the event reloads no longer holds the carrier. Then it queues the carrier's unload job and
     * starts the detach activity.
     */
    public void removeLoadCarrierFromVehicle(LoadCarrier loadCarrierToRemove, VehicleManagementData data, boolean isAutoLogin) {
        data.removeLoadCarrierFromVehicleOrTrailer(loadCarrierToRemove.getName());
        LogEx.v("remove: " + loadCarrierToRemove.getType() + " " + loadCarrierToRemove.getName());
        data.saveAsPreference(context);
        AttachedObjectChangeType isRem = sendEvent(true, loadCarrierToRemove);
        checkForUnloadJobsToDo(loadCarrierToRemove, isRem, isAutoLogin);
        doLoadCarrierChangeActivity(loadCarrierToRemove, false, true);

        TrailerLogHelper.writeLog("Remove LoadCarrier - " + loadCarrierToRemove + " - automatic? " + isAutoLogin);


    }

    /**
     * For a trailer with an ID, the stored instance with that ID is used when found, so its stored
     * load-carrier list drives removeTrailerFromVehicle; otherwise the passed object is used as
     * is. Anything other than a Trailer must be a LoadCarrier.
     */
    public void removeLoadCarrierOrTrailerFromVehicle(ILoadCarrierOrTrailer oldLaodCarrier, VehicleManagementData data, boolean isAutoLogin) {
        if (oldLaodCarrier instanceof Trailer) {
            Trailer trailer = (Trailer) oldLaodCarrier;
            if (trailer.getId() != null) {
                Trailer dt = data.getTrailer(trailer.getId().intValue());
                if (dt != null)
                    trailer = dt;
            }
            removeTrailerFromVehicle(trailer, data, isAutoLogin);

        } else {
            removeLoadCarrierFromVehicle((LoadCarrier) oldLaodCarrier, data, isAutoLogin);
        }
    }


    /**
     * Automatic detach of a trailer leaves the data and changedTrailers alone. The three-argument
     * unload call queues the trailer's job and the jobs of all its load carriers in one batch.
     */
    public void removeTrailerAutomatic(Trailer trailerToRemove) {
        TrailerLogHelper.writeLog("Remove via automatic - " + trailerToRemove);
        AttachedObjectChangeType isRem = getChangeType(true);
        checkForUnloadJobsToDo(trailerToRemove, isRem, true);
        changeActionToCustomTrailerChangeAction(trailerToRemove, false, false);
    }

    /**
     * Load carriers go first, each through the full removal, so their detached events, unload jobs
     * and activities come before the trailer's own.
     */
    public void removeTrailerFromVehicle(Trailer trailerToRemove, VehicleManagementData data, boolean isAutoLogin) {
        for (LoadCarrier loadCarrier : trailerToRemove.getLoadCarriers()) {
            removeLoadCarrierFromVehicle(loadCarrier, data, isAutoLogin);
        }

        // Only after its carriers is the trailer removed by name and saved, before its own event
        // is sent.
        data.removeTrailer(trailerToRemove.getName());
        LogEx.v("remove: " + trailerToRemove.getName());
        data.saveAsPreference(context);
        AttachedObjectChangeType isRem = sendEvent(true, trailerToRemove);
        // The load carriers already queued their unload jobs above, so only the trailer's own job is queued here.
        checkForUnloadJobsToDo(trailerToRemove, isRem, isAutoLogin, false);
        changeActionToCustomTrailerChangeAction(trailerToRemove, false, true);
        TrailerLogHelper.writeLog("Remove Trailer - " + trailerToRemove + " - automatic? " + isAutoLogin);

    }

    /**
     * Sends a status event built from every name in changedTrailers; the list is passed as is and
     * is not cleared afterwards.
     */
    public void sendTrailerStatusEvent() {
        Action trailerEvent = getTrailerEvent(StaticActionDefinitionTypes.TrailerOrLoadCarrierStatusEvent, tourInfos, context);
        VehicleManagementData data = VehicleManagementData.loadFromPreference(context);
        data.addAttachedObjectsChangedState(trailerEvent, changedTrailers);
        sendEventAsTourOrNormalBundle(trailerEvent, context, tourInfos, bundlePublisher);
    }

    /**
     * Public static entry point that needs no controller instance; unlike the instance overload,
     * it does not record the name in changedTrailers. The event reflects the data currently saved
     * in preferences, so callers save their changes first.
     */
    public static void sendEvent(boolean aRemove, ILoadCarrierOrTrailer trailerOrLoadCarrier, PlaceActivityBundle tourInfos, ContextWrapper context, IBundlePublisher bundleSender) {
        StaticActionDefinitionTypes event = aRemove ? StaticActionDefinitionTypes.TrailerOrLoadCarrierDetached : StaticActionDefinitionTypes.TrailerOrLoadCarrierAttached;
        Action trailerEvent = getTrailerEvent(event, tourInfos, context);
        VehicleManagementData data = VehicleManagementData.loadFromPreference(context);
        data.addAttachedObjectsInfoToMsg(trailerEvent, trailerOrLoadCarrier, getChangeType(aRemove));

        sendEventAsTourOrNormalBundle(trailerEvent, context, tourInfos, bundleSender);
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the confirmation check
     * and the status event.
     */
    public ArrayList<String> getChangedTrailers() {
        return changedTrailers;
    }

    /**
     * Replaces the list used by the confirmation check and the status event; with null,
     * checkForJobsToDoAtConfirmation skips every object.
     */
    public void setChangedTrailers(ArrayList<String> changedTrailers) {
        this.changedTrailers = changedTrailers;
    }

    //endregion


}
