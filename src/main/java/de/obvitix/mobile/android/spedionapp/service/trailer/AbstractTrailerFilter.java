/*
 * Attaches and detaches trailers automatically from scanned tags, and only detaches a trailer
 * after it has been missed a number of times in a row. The constructor picks one of two paths.
 * When not in legacy-offline mode, AddTrailerByTrailerIdentificationManagementWorker resolves a
 * tag, the trailer is written to the VehicleManagementData preference, reported as an event and a
 * process bundle, and may be shown in TrailerManagementActivity. In legacy mode, an Action with a
 * "TRL" attribute gets its event code from an analyser and goes to the main processing logic.
 * loadTrailersToObserve fills trailersToObserve from a cached copy of the preference data; each
 * attach or detach here clears that cache, so the next load reads preferences again.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AutomaticTrailerAttachmentSource;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ConcurrentTrailerChangeException;
import de.obvitix.mobile.android.spedionapp.service.action.analyser.TrailerAttachEventCodeBasedAnalyserFunction;
import de.obvitix.mobile.android.spedionapp.service.action.analyser.TrailerDettachEventCodeBasedAnalyserFunction;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IOnTrailerLoginFinishedListener;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerLogHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementController;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AbstractTrailerManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AddTrailerByTrailerIdentificationManagementWorker;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTrailerFilter {

    /**
     * True unless built in legacy-offline mode; it decides how tags are resolved, which trailer
     * field a tag is matched against, and which trailers are observed.
     */
    private boolean addTrailerViaGV;
    /**
     * Counts of consecutive misses, keyed by trailer name; an entry is dropped when the trailer is
     * seen again or detached.
     */
    protected Map<String, Integer> missingTrailers = new HashMap<>();
    private IBundlePublisher bundlePublisher;
    protected List<Trailer> trailersToObserve;
    /**
     * Cached preference data for loadTrailersToObserve, where null means reload; it is volatile,
     * so a reset or reload done on one thread is seen by others.
     */
    private volatile VehicleManagementData vehicleManagementData;
    /**
     * Read through isCheckAndAddTrailerByIdentificationRunning(); only the non-legacy path sets
     * it, and both worker callbacks clear it.
     */
    private boolean isCheckAndAddTrailerByIdentificationRunning = false;

    public AbstractTrailerFilter(boolean isLegacyOffline, IBundlePublisher bundlePublisher) {
        this.addTrailerViaGV = !isLegacyOffline;
        this.bundlePublisher = bundlePublisher;
    }

    /**
     * Builds a Trailer from the resolved Vehicle, stamped with FmsTrailerTag as source and the
     * current time, and adds it to a freshly loaded preference copy along with the data the worker
     * returned; if vmd.addTrailer throws, nothing is saved, sent or shown.
     */
    private void addTrailer(Vehicle vehicle, VehicleManagementData vehicleManagementDataStart) throws ConcurrentTrailerChangeException {
        LogEx.v("addTrailer");
        VehicleManagementData vmd = VehicleManagementData.loadFromPreference(getContext());
        Trailer trailer = new Trailer();
        trailer.setType(vehicle.getSubCategory());
        trailer.setName(vehicle.getName());
        trailer.setHardwareTag(vehicle.getHardwareTag());
        trailer.setTbBlueMAC(vehicle.getTbBlueMAC());
        trailer.setId(vehicle.getID());
        trailer.setAutomaticAttachsource(AutomaticTrailerAttachmentSource.FmsTrailerTag);
        trailer.setAttachedTimestamp(DateUtilities.getActDateTime());
        trailer.setSettings(vehicle.getSettings());
        vmd.addTrailer(trailer, vehicleManagementDataStart);
        vmd.saveAsPreference(getContext());
        TrailerManagementController.sendEvent(false, trailer, null, getContext(), getDataProcessingService());

        AbstractBundle bundle = new TrailerManagementProcessBundle(trailer, false);
        getDataProcessingService().sendProcessBundle(bundle.buildBundle());

        // Clears the cache so the next loadTrailersToObserve sees the trailer just saved.
        vehicleManagementData = null;

        if (TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(getContext()).isShowTrailerManagementOnAutomaticTrailerChange()) {
            Intent loginInfoService = new Intent();
            loginInfoService.setClass(getContext(), TrailerManagementActivity.class);
            // getContext() need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from a non-Activity context.
            loginInfoService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginInfoService.putExtra("LOG_IN_AUTOMATIC", true);
            loginInfoService.putParcelableArrayListExtra("TRAILER_PARCELABLE", CollectionHelper.toList(trailer));
            getContext().startActivity(loginInfoService);
        }
    }

    /**
     * In non-legacy mode the worker resolves the identification to a Vehicle that addTrailer
     * stores; in legacy mode the identification itself becomes the TRL attribute of an automatic
     * attach Action.
     */
    protected void checkAndAddTrailerByIdentification(final String identification) {

        TrailerLogHelper.writeLog("New Trailer Tag detected - " + identification);

        LogEx.v("Try to attach Trailer :" + identification);

        LoginData loginData = new LoginData();
        loginData.trailerIdentification = identification;
        loginData.loginType = LoginData.LoginType.NewTrailer;

        if (addTrailerViaGV) {

            AbstractTrailerManagementWorker addTrailerManagementWorker = new AddTrailerByTrailerIdentificationManagementWorker(getContext(), new IOnTrailerLoginFinishedListener() {

                @Override
                public void loginFailed(LoginException e, AbstractTrailerManagementWorker addTrailerWorker) {
                    LogEx.e("Login Trailer Failed !!");
                    TrailerLogHelper.writeLog("Trailer Tag " + identification + " resolve error - " + " " + ((e != null) ? e.getMessage() : " Unknown reason"));
                    // Clearing the flag on failure as well as on success lets a later scan try
                    // again.
                    isCheckAndAddTrailerByIdentificationRunning = false;
                }

                @Override
                public void onLoginFinished(Vehicle vehicle, VehicleManagementData vehicleManagementData) {

                    try {
                        TrailerLogHelper.writeLog("Trailer Tag " + identification + " resolved to " + vehicle.getName());
                        addTrailer(vehicle, vehicleManagementData);
                        LogEx.v("Trailer attached:" + vehicle.getName());
                    } catch (ConcurrentTrailerChangeException ex) {
                        LogEx.e(ex);
                        TrailerLogHelper.writeLog(ex.getMessage());
                    }

                    // Reached after success and after a ConcurrentTrailerChangeException alike,
                    // since both end this attempt.
                    isCheckAndAddTrailerByIdentificationRunning = false;
                }
            }, true, bundlePublisher);

            // Set before executeTask so that, if a callback runs during that call, its reset to
            // false is not overwritten afterwards.
            isCheckAndAddTrailerByIdentificationRunning = true;
            addTrailerManagementWorker.executeTask(loginData, true);
        }
        else {
            // Legacy attach needs a vehicle stored in preferences; without one the tag is ignored.
            Vehicle vhcl = Vehicle.loadFromPreference(getContext());
            if (vhcl != null) {
                LogEx.v("Trailer: add trailer ohne GV:" + identification);

                Action action = new Action();
                action.addAnyAttribute("TRL", identification);
                TrailerAttachEventCodeBasedAnalyserFunction analyzer = new TrailerAttachEventCodeBasedAnalyserFunction(getContext());
                action.isAutomatic = true;
                analyzer.analyse(action);
                // The event code is read from the analyser only after analyse has run on this
                // Action.
                action.eventcode = analyzer.getEventCode();
                getMainProcessingLogic().send(action);
            }
        }
    }

    protected boolean isCheckAndAddTrailerByIdentificationRunning() {
        return isCheckAndAddTrailerByIdentificationRunning;
    }

    /**
     * Compares the hardware tag in non-legacy mode and the trailer name in legacy mode; a null
     * field never matches.
     */
    protected boolean isTrailerWithTag(Trailer trailer, String trailerTag) {

        if (addTrailerViaGV) {
            if (trailer.getHardwareTag() != null && trailer.getHardwareTag().equals(trailerTag)) {
                return true;
            }
        }
        else {
            if (trailer.getName() != null && trailer.getName().equals(trailerTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads preferences only when the cache is null, then picks the trailers logged in by FMS
     * (non-legacy) or those logged in automatically by the legacy simple trailer management.
     */
    protected void loadTrailersToObserve() {
        if (vehicleManagementData == null) {
            vehicleManagementData = VehicleManagementData.loadFromPreference(getContext());
        }

        if (addTrailerViaGV) {
            trailersToObserve = vehicleManagementData.getTrailersLoggedInByFms();
        }
        else {
            trailersToObserve = vehicleManagementData.getTrailersLoggedInAutomaticlyByLegacySimpleTrailerManagement(getContext());
        }
    }

    /**
     * Forgets any miss count stored under trailerTag; a null result just means the trailer had not
     * been missed.
     */
    protected void observedTrailerIsThere(String trailerTag) {
        Integer missedScans = missingTrailers.remove(trailerTag);
        if (missedScans != null) {
            LogEx.v("removeTrailer : there again");
        }
    }

    /**
     * Adds one miss per call and detaches once the count passes the subclass threshold; a
     * threshold of 0 detaches on the first miss. With threshold 2, calls store 1, 2 and 3, and the
     * fourth call, where 3 > 2, detaches, so detaching happens on miss threshold + 2.
     */
    protected void observedTrailerMissing(Trailer trailer) {
        LogEx.v("removeTrailer");
        Integer missedScans = missingTrailers.get(trailer.getName());
        // Detach only after the trailer was missed more often than the configured count
        if (getCountMissingSameDeviceToDetach() != 0 && (missedScans == null || missedScans <= getCountMissingSameDeviceToDetach())) {
            LogEx.v("removeTrailer : ++");
            if (missedScans == null) {
                missedScans = 0;
            }
            missingTrailers.put(trailer.getName(), ++missedScans);
        }
        else {
            LogEx.v("Trailer removeTrailer: remove");

            // Non-legacy detach follows addTrailer: remove from preferences, send event and
            // bundle, clear the cache, and optionally open the activity with LOG_OFF_AUTOMATIC.
            if (addTrailerViaGV) {
                VehicleManagementData vmd = VehicleManagementData.loadFromPreference(getContext());
                vmd.removeTrailer(trailer.getName());
                vmd.saveAsPreference(getContext());
                TrailerManagementController.sendEvent(true, trailer, null, getContext(), getDataProcessingService());
                AbstractBundle bundle = new TrailerManagementProcessBundle(trailer, true);
                getDataProcessingService().sendProcessBundle(bundle.buildBundle());

                vehicleManagementData = null;

                if (TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(getContext()).isShowTrailerManagementOnAutomaticTrailerChange()) {
                    Intent loginInfoService = new Intent();
                    loginInfoService.setClass(getContext(), TrailerManagementActivity.class);
                    loginInfoService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginInfoService.putExtra("LOG_OFF_AUTOMATIC", true);
                    loginInfoService.putParcelableArrayListExtra("TRAILER_PARCELABLE", CollectionHelper.toList(trailer));
                    getContext().startActivity(loginInfoService);
                }
            }
            else {
                // Legacy detach changes no preferences here; it sends a TRL Action carrying the
                // event code from the detach analyser.
                Action action = new Action();
                TrailerDettachEventCodeBasedAnalyserFunction analyser = new TrailerDettachEventCodeBasedAnalyserFunction(getContext());
                action.addAnyAttribute("TRL", trailer.getName());
                analyser.analyse(action);
                action.eventcode = analyser.getEventCode();
                getMainProcessingLogic().send(action);
            }
            // Dropping the counter after either kind of detach means a later miss counts from zero
            // again.
            missingTrailers.remove(trailer.getName());
        }
    }

    /**
     * Reloads at once, unlike loadTrailersToObserve, which keeps a cache that is not null.
     */
    public void reloadVehicleManagementData() {
        vehicleManagementData = VehicleManagementData.loadFromPreference(getContext());
    }

    abstract ContextWrapper getContext();

    abstract int getCountScanningSameDeviceToAttach();

    abstract int getCountMissingSameDeviceToDetach();

    abstract DataProcessingService getDataProcessingService();

    abstract IMainProcessingLogic getMainProcessingLogic();
}
