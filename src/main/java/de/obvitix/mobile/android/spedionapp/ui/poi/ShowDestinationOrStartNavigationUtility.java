/*
 * Handles a destination Place in one of three ways: it starts navigation, shows the place on a
 * map, or asks the user with a two-item choice dialog, depending on a stored preference and on
 * Play services. Navigation either sends a NavigateProcessBundle with the Place, or, when the
 * place has a preplanned-route attachment, requests that attachment's download state and navigates
 * to the downloaded file once onUrlAttachmentUpdate reports success. The host activity must
 * forward its onCreateDialog calls and AttachmentDownloadUpdateGetBundle visits here, or neither
 * the dialog nor the download answer takes effect. The optional listener hears onSelect after a
 * dialog choice, and onCancel after a back-press or a direct action taken without the dialog.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadUpdateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentViewAction;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.AttachmentDownloadClient;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.ShowPlaceOnMapsV2Activity;
import de.obvitix.mobile.android.spedionapp.ui.roaming.FunctioninRoamingNotAvailableWarningActivity;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination;

import java.io.IOException;

/**
 * Utility um vor dem Start der Navigation noch eine Auswahl im Dialog anzuzeigen, ob jetzt die Navigation gestartet werden soll,
 * oder ob zuerst der Bestimmungsort auf der Karte angezeigt werden soll.
 */
public class ShowDestinationOrStartNavigationUtility implements AttachmentDownloadClient.DownloadUpdateListener {

    /**
     * Extra key carrying the destination Place into the map screen.
     */
    public static final String LOADING_POINT_EXTRA = "LOADING_POINT_EXTRA";
    /**
     * Extra telling the map screen whether it may offer navigation; it is false whenever a
     * preplanned route exists.
     */
    public static final String IS_NAVIGATION_ALLOWED_EXTRA = "IS_NAVIGATION_ALLOWED_EXTRA";
    /**
     * Passed to showDialog; onCreateDialog builds a dialog only for this id.
     */
    private static final int NAVI_START_DIALOG_ID = 143;
    private AbstractDataServiceClient activity;
    private Place destination;
    /**
     * Created in the constructor; it sends the download-state request and later decodes the answer
     * in visit.
     */
    private AttachmentDownloadClient downloadClient;

    private IListener listener;

    public ShowDestinationOrStartNavigationUtility(final AbstractDataServiceClient activity, Place destination) {
        this.activity = activity;
        this.destination = destination;
        downloadClient = new AttachmentDownloadClient(activity);
    }

    /**
     * Not a pure check: when roaming and the preference is off, it launches the roaming warning
     * screen naming the map function and then returns false.
     */
    private boolean isViewMapInRoamingAllowed() {
        if (PrefsHelper.loadBooleanPref(activity, "SHOW_PLACE_ON_MAPS_IN_ROAMING_ENABLED") || !(DeviceInfoHelper.isRoaming(activity))) {
            return true;
        } else {
            Intent warningIntent = new Intent();
            warningIntent.putExtra("NAME_OF_NOT_ALLOWED_FUNCTION",
                    activity.getString(R.string.lbl_place_choice_maps));
            activity.startActivity(FunctioninRoamingNotAvailableWarningActivity.class, warningIntent);
            return false;
        }
    }

    private void startLoadingPointMapIfIsAllowed() {
        if (isViewMapInRoamingAllowed()) {
            Intent showMapIntent = new Intent();
            showMapIntent.putExtra(LOADING_POINT_EXTRA, destination);
            showMapIntent.putExtra(IS_NAVIGATION_ALLOWED_EXTRA, !hasPreplannedRoute());

            // When Play services are not available, no map is opened and nothing tells the user.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
                showMapIntent.setClass(activity,  ShowPlaceOnMapsV2Activity.class);
                activity.startActivity(showMapIntent);
            }

        }
    }

    /**
     * Returns the first attachment whose view action is navigationPreplannedRouteView, or null.
     * The hasPreplannedRoute call first guards the null checks needed before iterating.
     */
    public IAttachment getFirstPreplannedRoute() {
        if (hasPreplannedRoute()) {
            for (IAttachment att : destination.getIncomingAttachments().attachments) {
                if (att.getAttachmentViewAction() != null
                        && att.getAttachmentViewAction() == AttachmentViewAction.navigationPreplannedRouteView) {
                    return att;
                }
            }
        }
        return null;
    }

    /**
     * Returns false when the destination, its attachment container or the attachment list is null.
     * Otherwise it runs the same view-action predicate over the attachments through
     * CollectionHelper.IsTrueForAny.
     */
    public boolean hasPreplannedRoute() {
        if (destination != null
                && destination.getIncomingAttachments() != null
                && destination.getIncomingAttachments().attachments != null) {
            return CollectionHelper.IsTrueForAny(destination.getIncomingAttachments().attachments, new IPredicate<IAttachment>() {
                @Override
                public boolean apply(IAttachment entry) {
                    return entry.getAttachmentViewAction() != null
                            && entry.getAttachmentViewAction() == AttachmentViewAction.navigationPreplannedRouteView;
                }
            });
        }
        return false;
    }

    /**
     * Returns null for any other id, leaving that id to the host.
     */
    public Dialog onCreateDialog(int id, Bundle args) {
        if (id != NAVI_START_DIALOG_ID) {
            return null;
        }
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog();
        singleChoiceDialog.addItem(activity.getString(R.string.lbl_place_choice_navi), "navi");
        singleChoiceDialog.addItem(activity.getString(R.string.lbl_place_choice_maps), "map");

        singleChoiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
            @Override
            public void onSingleChoiceDialogBackPressed() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onChoice(String itemValue, Object object) {
                // itemValue is compared with the localized map label, not with the stored value
                // "map". Any other value, including the navi entry, starts navigation.
                if (itemValue.equals(activity.getString(R.string.lbl_place_choice_maps))) {
                    startLoadingPointMapIfIsAllowed();
                }
                else
                {
                    startNavigation();
                }
                // onSelect follows either choice, after the map or navigation has been started.
                if(listener != null)
                {
                    listener.onSelect();
                }
            }

            @Override
            public void onClick(String itemValue, Object object) {
            }
        });
        return singleChoiceDialog.getDialog(activity, activity.getString(R.string.lbl_place_choice_title), true);
    }

    /**
     * The preference defaults to CHOICE_DIALOG. Without Play services, navigation starts directly
     * whatever the preference says. For example, START_NAVI navigates and then calls onCancel. An
     * unrecognised preference value does nothing and calls no listener.
     */
    public void onNavigationClick() {
        String actionOnPlaceNaviButton = PrefsHelper.loadString(activity, "ACTION_ON_PLACE_NAVI_BUTTON",
                ActionOnPlaceNaviButton.CHOICE_DIALOG.name());

        if (!MapsHelper.isGooglePlayServicesOnDevice(activity)) {
            startNavigation();
            if (listener != null) {
                listener.onCancel();
            }
        }
        else if (actionOnPlaceNaviButton.equals(ActionOnPlaceNaviButton.CHOICE_DIALOG.name())) {
            // The dialog is not shown while the activity is finishing.
            if (!activity.isFinishing()) {
                activity.showDialog(NAVI_START_DIALOG_ID);
            }
        }
        else if ( actionOnPlaceNaviButton.equals(ActionOnPlaceNaviButton.START_NAVI.name())) {
            startNavigation();
            if (listener != null) {
                listener.onCancel();
            }
        }
        else if ( actionOnPlaceNaviButton.equals(ActionOnPlaceNaviButton.SHOW_PLACE_ON_MAP.name())) {
            startLoadingPointMapIfIsAllowed();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * Handles the download-state answer requested by startNavigation. A null attachment shows the
     * load-failure dialog. An update is treated as the route only when its local path equals the
     * first preplanned route's local path; any other update is only logged.
     */
    @Override
    public void onUrlAttachmentUpdate(IDownloadableAttachment updateAttachment, HttpDownloadInformation downloadInformation) {
        if (updateAttachment != null) {
            UrlBasedAttachment preplannedRoute = (UrlBasedAttachment) getFirstPreplannedRoute();
            if (preplannedRoute != null && updateAttachment.getLocalPath() != null && preplannedRoute.getLocalPath() != null &&
                    updateAttachment.getLocalPath().equals(preplannedRoute.getLocalPath())) {
                // Navigation to the file starts only when the status is SUCCESSFUL and the file
                // exists. Any other status, or a failure while building the bundle, shows the
                // retry dialog with the status appended.
                if (downloadInformation.getStatus() == HttpDownloadState.SUCCESSFUL && preplannedRoute.getFile() != null) {
                    try {
                        // Navigate to attachment
                        NavigateProcessBundle navigateProcessBundle = new NavigateProcessBundle();
                        FileBasedNavigationDestination fileDestination = new FileBasedNavigationDestination();
                        // The route is handed over as a file-based destination using the absolute
                        // path of the downloaded file.
                        fileDestination.setFilePath(preplannedRoute.getFile().getAbsolutePath());
                        navigateProcessBundle.putDestination(fileDestination);
                        activity.process(navigateProcessBundle.buildBundle());
                    } catch (Exception e) {
                        LogEx.e(e);
                        TextDialog.show(activity, "Preplanned Route", "Download of preplanned Route not finished. Please try in some seconds again. " + downloadInformation.getStatus(), "Ok");
                    }
                } else {
                    TextDialog.show(activity, "Preplanned Route", "Download of preplanned Route not finished. Please try in some seconds again. " + downloadInformation.getStatus(), "Ok");
                }
            } else {
                LogEx.v("Is Download info for another attachment");
            }
        } else {
            TextDialog.show(activity, "Preplanned Route", "Failed to load preplanned Route. Please contact the support.", "Ok");
        }
    }

    /**
     * With a preplanned route, this only requests the download state; the navigation itself
     * happens later, in onUrlAttachmentUpdate, once the answer comes in through visit. Without a
     * route, the Place itself is sent as the destination. An IOException is only logged.
     */
    public void startNavigation() {
        try {
            if (hasPreplannedRoute()) {
                // Use First Preplanned Route
                IAttachment attachment = getFirstPreplannedRoute();
                // A route attachment that is not URL-based cannot be downloaded, so the failure
                // dialog is shown instead.
                if (attachment != null && attachment instanceof UrlBasedAttachment) {
                    // Load Download information
                    LogEx.v("Request Download State");
                    downloadClient.requestDownloadState((UrlBasedAttachment) attachment);
                } else {
                    TextDialog.show(activity, "Preplanned Route", "Failed to load preplanned Route. Please contact the support.", "Ok");
                }
            } else {
                NavigateProcessBundle bundle = new NavigateProcessBundle();
                bundle.putDestination(destination);
                activity.process(bundle.buildBundle());
            }
        } catch (IOException e) {
            LogEx.e(e);
        }
    }

    /**
     * The host forwards these get bundles here; the download client decodes them, with this object
     * as the update listener.
     */
    public void visit(AttachmentDownloadUpdateGetBundle getBundle) {
        LogEx.v("ADownload: GetVisitorUpdateResult");
        downloadClient.handleUpdateGetBundle(getBundle, this);
    }

    /**
     * The route checks read destination on each call, so later clicks use the new Place.
     */
    public void setDestination(final Place destination) {
        this.destination = destination;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the owner uses to learn how the navigation click ended.
     */
    public interface IListener {
        void onCancel();
        void onSelect();
    }
}
