/*
 * Attaches and detaches trailers and load carriers for a subclass that supplies the context, the
 * data-processing service and the attachment source stamped on each change. Each change runs in
 * the same order: load VehicleManagementData from preferences, change it, save it back, send a
 * TrailerManagementController event and a TrailerManagementProcessBundle, then open
 * TrailerManagementActivity through showTrailerChangeInGui if the trailer management definitions
 * ask for it. Attaching first checks whether the identifier is already stored; if not,
 * AddTrailerByTrailerIdentificationManagementWorker resolves it, and the outcome is reported
 * through one of the caller's Runnables.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.TrailerAutomaticAttachInfo;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AutomaticTrailerAttachmentSource;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ConcurrentTrailerChangeException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IOnTrailerLoginFinishedListener;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerLogHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementController;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AbstractTrailerManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AddTrailerByTrailerIdentificationManagementWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractTrailerManagementTool {

    /**
     * Builds a Trailer from the resolved Vehicle, stamped with the subclass's attachment source,
     * the current time and the caller's attach info, and adds it along with the worker's returned
     * data; if vmd.addTrailer throws, nothing is saved, sent or shown.
     */
    private void addTrailer(Vehicle vehicle, TrailerAutomaticAttachInfo automaticAttachInfo, VehicleManagementData vehicleManagementDataStart) throws ConcurrentTrailerChangeException {
        LogEx.v("addTrailer: " + vehicle.getHardwareTag());
        Trailer trailer = new Trailer();
        trailer.setId(vehicle.getID());
        trailer.setType(vehicle.getSubCategory());
        trailer.setName(vehicle.getName());
        trailer.setHardwareTag(vehicle.getHardwareTag());
        trailer.setTbBlueMAC(vehicle.getTbBlueMAC());
        trailer.setAutomaticAttachsource(getAutomaticAttachmentSource());
        trailer.setAttachedTimestamp(DateUtilities.getActDateTime());
        trailer.setAutomaticAttachInfo(automaticAttachInfo);
        trailer.setSettings(vehicle.getSettings());

        // Loaded here from preferences, so the add works on the stored state;
        // vehicleManagementDataStart is only handed to vmd.addTrailer.
        VehicleManagementData vmd = VehicleManagementData.loadFromPreference(getContext());
        vmd.addTrailer(trailer, vehicleManagementDataStart);
        vmd.saveAsPreference(getContext());

        TrailerManagementController.sendEvent(false, trailer, null, getContext(), getDataProcessingService());
        AbstractBundle bundle = new TrailerManagementProcessBundle(trailer, false);

        getDataProcessingService().sendProcessBundle(bundle.buildBundle());

        // trailerAdded set to true puts LOG_IN_AUTOMATIC on the activity intent.
        showTrailerChangeInGui(Collections.singletonList(trailer), null, true, false);
    }

    /**
     * Static route to the private addTrailer for a given tool instance, used by the worker's
     * listener below.
     */
    static void attachTrailer(AbstractTrailerManagementTool trailerManagementTool, Vehicle vehicle, TrailerAutomaticAttachInfo automaticAttachInfo, VehicleManagementData vehicleManagementDataStart) throws ConcurrentTrailerChangeException {
        trailerManagementTool.addTrailer(vehicle, automaticAttachInfo, vehicleManagementDataStart);
    }

    /**
     * Runs onAlreadyAttached when the identifier matches a stored trailer, onSuccess after a
     * resolved trailer is attached, onFailIdentificationUnkown when the login fails with
     * VehicleNotDefinedError, and onFail for any other login failure; if attaching throws
     * ConcurrentTrailerChangeException, none of them runs.
     */
    protected void checkAndAddTrailerByIdentification(final String hardwareTag, final Runnable onSuccess, final Runnable onAlreadyAttached, final Runnable onFail, final Runnable onFailIdentificationUnkown, final TrailerAutomaticAttachInfo automaticAttachInfo) {

        VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(getContext());
        // Matched against hardware tags first and TbBlue MACs second, so either kind of identifier
        // counts as already attached.
        Trailer existingTrailer = vehicleManagementData.getTrailerByHardwareTag(hardwareTag);
        if (existingTrailer == null) {
            existingTrailer = vehicleManagementData.getTrailerByTbBlueMAC(hardwareTag);
        }

        if (existingTrailer != null) {
            LogEx.v("Trailer :" + hardwareTag + " already attached.");
            // A stored trailer is not resolved again, and no worker is started.
            onAlreadyAttached.run();
        }
        else {
            LogEx.v("Try to attach Trailer :" + hardwareTag);

            LoginData loginData = new LoginData();
            loginData.trailerIdentification = hardwareTag;
            loginData.loginType = LoginData.LoginType.NewTrailer;

            AbstractTrailerManagementWorker addTrailerManagementWorker = new AddTrailerByTrailerIdentificationManagementWorker(getContext(), new IOnTrailerLoginFinishedListener() {

                @Override
                public void loginFailed(LoginException e, AbstractTrailerManagementWorker addTrailerWorker) {
                    LogEx.e("Login Trailer Failed; ErrorCode=" + e.getRestfulSimpexErrorCode(), e);
                    if (e.getRestfulSimpexErrorCode() == RestfulSimpexErrorCode.VehicleNotDefinedError) {
                        onFailIdentificationUnkown.run();
                    }
                    else {
                        onFail.run();
                    }
                }

                @Override
                public void onLoginFinished(Vehicle vehicle, VehicleManagementData vehicleManagementData) {

                    try {
                        attachTrailer(AbstractTrailerManagementTool.this, vehicle, automaticAttachInfo, vehicleManagementData);
                        LogEx.v("Trailer attached:" + vehicle.getName());
                        TrailerLogHelper.writeLog("Attached Trailer by hardware Tag: " + hardwareTag);
                        onSuccess.run();
                    } catch (ConcurrentTrailerChangeException ex) {
                        LogEx.e(ex);
                        TrailerLogHelper.writeLog(ex.getMessage());
                    }
                }
            }, true, getDataProcessingService());

            addTrailerManagementWorker.executeTask(loginData, true);
        }
    }

    /**
     * Removes every load carrier and opens the GUI once with the whole list when showInGui is set;
     * with no load carriers nothing happens.
     */
    public void removeAllCurrentlyAttachedLoadCarriers(boolean showInGui) {

        VehicleManagementData vmd = VehicleManagementData.loadFromPreference(getContext());

        List<LoadCarrier> allLoadCarriers = vmd.getAllLoadCarriers();

        // A null or empty list skips both the loop and the GUI.
        if (allLoadCarriers != null && allLoadCarriers.size() > 0) {

            for (LoadCarrier loadCarrier : allLoadCarriers) {
                removeLoadCarrier(loadCarrier, vmd);
            }

            if (showInGui) {
                showTrailerChangeInGui(null, allLoadCarriers, false, true);
            }
        }
    }

    /**
     * The detach source is stamped on the carrier before its removal, so the event and bundle
     * built from the same object afterwards carry it.
     */
    private void removeLoadCarrier(LoadCarrier loadCarrier, VehicleManagementData vmd) {
        LogEx.v("removeLoadCarrier - " + loadCarrier);
        loadCarrier.setAutomaticDetachSource(getAutomaticAttachmentSource());
        vmd.removeLoadCarrierFromVehicleOrTrailer(loadCarrier.getName());
        // Saving inside the helper stores each carrier removal before its event is sent, even
        // during a loop.
        vmd.saveAsPreference(getContext());
        TrailerManagementController.sendEvent(true, loadCarrier, null, getContext(), getDataProcessingService());
        AbstractBundle bundle = new TrailerManagementProcessBundle(loadCarrier, true);
        getDataProcessingService().sendProcessBundle(bundle.buildBundle());
    }

    /**
     * Stamped as the attach source on new trailers and as the detach source on removed load
     * carriers and trailers.
     */
    protected abstract AutomaticTrailerAttachmentSource getAutomaticAttachmentSource();

    protected abstract ContextWrapper getContext();

    protected abstract IDataProcessingServiceInterface getDataProcessingService();

    protected abstract IMainProcessingLogic getMainProcessingLogic();

    /**
     * Detaches each stored trailer, first removing its load carriers so their detach events come
     * before the trailer's, saves the preference after each removal, and gathers both lists for a
     * single GUI call.
     */
    public void removeAllCurrentlyAttachedTrailers(boolean showInGui) {

        VehicleManagementData vmd = VehicleManagementData.loadFromPreference(getContext());

        List<Trailer> trailers = vmd.getTrailers();

        if (trailers != null && trailers.size() > 0) {

            List<Trailer> detachedTrailers = new ArrayList<>();
            List<LoadCarrier> detachedLoadCarriers = new ArrayList<>();

            for (Trailer trailerToRemove : trailers) {

                if (trailerToRemove.getLoadCarriers() != null) {
                    // Loops over a copy, since removeLoadCarrier works through vmd and may shrink
                    // the trailer's own list while the loop runs.
                    ArrayList<LoadCarrier> loadCarriers = new ArrayList<>(trailerToRemove.getLoadCarriers());
                    for (LoadCarrier loadCarrier : loadCarriers) {
                        removeLoadCarrier(loadCarrier, vmd);
                    }
                    detachedLoadCarriers.addAll(loadCarriers);
                }

                detachedTrailers.add(trailerToRemove);

                // Set before the event and bundle are built so they carry the subclass's detach
                // source.
                trailerToRemove.setAutomaticDetachSource(getAutomaticAttachmentSource());
                vmd.removeTrailer(trailerToRemove.getName());
                vmd.saveAsPreference(getContext());
                TrailerManagementController.sendEvent(true, trailerToRemove, null, getContext(), getDataProcessingService());
                AbstractBundle bundle = new TrailerManagementProcessBundle(trailerToRemove, true);
                getDataProcessingService().sendProcessBundle(bundle.buildBundle());
            }

            // The activity opens once for the whole batch, not once per trailer.
            if (showInGui) {
                showTrailerChangeInGui(detachedTrailers, detachedLoadCarriers, false, true);
            }
        }
    }

    /**
     * Accepts a hardware tag or a TbBlue MAC, looked up in that order; a value matching neither
     * changes nothing.
     */
    protected void removeTrailerByHardwareTag(final String hardwareTagOrTbMac) {

        VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(getContext());
        Trailer existingTrailer = vehicleManagementData.getTrailerByHardwareTag(hardwareTagOrTbMac);
        if (existingTrailer == null) {
            existingTrailer = vehicleManagementData.getTrailerByTbBlueMAC(hardwareTagOrTbMac);
        }

        if (existingTrailer != null) {

            vehicleManagementData.removeTrailer(existingTrailer.getName());
            vehicleManagementData.saveAsPreference(getContext());
            TrailerManagementController.sendEvent(true, existingTrailer, null, getContext(), getDataProcessingService());
            AbstractBundle bundle = new TrailerManagementProcessBundle(existingTrailer, true);
            getDataProcessingService().sendProcessBundle(bundle.buildBundle());

            // Opened with only LOG_OFF_AUTOMATIC and this one trailer.
            showTrailerChangeInGui(Collections.singletonList(existingTrailer), null, false, true);
        }
    }

    /**
     * trailerAdded and removedTrailers add LOG_IN_AUTOMATIC and LOG_OFF_AUTOMATIC; a null or empty
     * list adds no extra, and nothing opens when the definitions turn the display off.
     */
    private void showTrailerChangeInGui(List<Trailer> trailers, List<LoadCarrier> loadCarriers, boolean trailerAdded, boolean removedTrailers) {
        if (TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(getContext()).isShowTrailerManagementOnAutomaticTrailerChange()) {
            Intent loginInfoService = new Intent();
            loginInfoService.setClass(getContext(), TrailerManagementActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when the context starting the activity is
            // not an Activity.
            loginInfoService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (trailerAdded) {
                loginInfoService.putExtra("LOG_IN_AUTOMATIC", true);
            }

            if (removedTrailers) {
                loginInfoService.putExtra("LOG_OFF_AUTOMATIC", true);
            }

            if (trailers != null && trailers.size() > 0) {
                // putParcelableArrayListExtra takes an ArrayList, so the list, which may be a
                // singletonList, is copied into one.
                loginInfoService.putParcelableArrayListExtra("TRAILER_PARCELABLE", new ArrayList<>(trailers));
            }

            if (loadCarriers != null && loadCarriers.size() > 0) {
                loginInfoService.putParcelableArrayListExtra("LOAD_CARRIER_PARCELABLE", new ArrayList<>(loadCarriers));
            }

            getContext().startActivity(loginInfoService);
        }
    }
}
