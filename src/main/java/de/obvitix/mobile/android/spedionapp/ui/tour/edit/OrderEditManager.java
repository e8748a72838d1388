package de.obvitix.mobile.android.spedionapp.ui.tour.edit;

import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.IOrderViewer;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderEditDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnDialogFragmentForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.BarcodeScanErrorDialogFragment;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;

/**
 * The order edit manager is responsible for matching and editing a scanned barcode value.
 */
public class OrderEditManager extends AbstractOrderEditManager<OrderEditDefinitionEntry> {

    /**
     * Each player is loaded on the init thread only when its sound is configured. A null player
     * makes playSound play nothing.
     */
    private MediaPlayer mediaPlayerSuccess;
    private MediaPlayer mediaPlayerError;
    private MediaPlayer mediaPlayerFiltered;
    private MediaPlayer mediaPlayerAlreadyScanned;

    // Wird gesetzt, sobald die asynchrone Initialisierung der MediaPlayer abgeschlossen ist.
    private boolean initOfMediaPlayersDone = false;

    public OrderEditManager(
        FragmentActivity activity,
        OrderEditDefinitionEntry config,
        IOrderDataAccess orderData,
        IOnActivityResultForwarder activityResultForwarder,
        IOnDialogFragmentForwarder dialogForwarder,
        IOnWorkflowFinishedForwarder workflowFinishedForwarder,
        EditText editTextScannedValue,
        IOrderViewer orderListAdapter) {
        super(activity, config, orderData, activityResultForwarder, dialogForwarder, workflowFinishedForwarder, editTextScannedValue, orderListAdapter);
        // Sounds load on a background thread so that building the manager does not wait for them.
        // playSound waits for this load for up to 2 seconds.
        initMediaPlayerAsync();
    }

    /**
     * Creates the dialog for showing an error message if the scanned value matches an already scanned order. {@link #doOrderMatching(OrderScanResult)}
     */
    private DialogFragment createAlreadyScannedDialog() {
        String title = null;
        String errorText = null;

        // Title and text stay null when no already-scanned matching is configured. This dialog is
        // only built after hasErrorTitleAndText() returned true.
        if (getConfig().alreadyScannedMatching != null) {
            title = getConfig().alreadyScannedMatching.getErrorTitle(translator);
            errorText = getConfig().alreadyScannedMatching.getErrorText(translator);
        }

        DialogFragment ret = BarcodeScanErrorDialogFragment.newInstance(
            title,
            errorText,
            activity.getString(R.string.lbl_ok),
            getConfig().alreadyScannedMatching.getErrorSound(),
            shouldIncludeEditTextInErrorDialog());
        return ret;
    }

    /**
     * Creates the dialog for showing an error message if the scanned value is not match to the order list. {@link #doOrderMatching(OrderScanResult)}
     */
    private DialogFragment createErrorDialog() {

        String title = null;
        String errorText = null;

        if (getConfig().matching != null) {
            title = getConfig().matching.getErrorTitle(translator);
            errorText = getConfig().matching.getErrorText(translator);
        }

        // Configured texts win, and each missing one falls back separately to its default string
        // resource.
        return BarcodeScanErrorDialogFragment.newInstance(
            title == null ? activity.getString(R.string.lbl_invalid_value) : title,
            errorText == null ? activity.getString(R.string.lbl_matching_error_default_text) : errorText,
            activity.getString(R.string.lbl_ok), getConfig().matching.getErrorSound(), shouldIncludeEditTextInErrorDialog());
    }

    /**
     * Creates the dialog for showing an error message. This message appears if we scan a value for a order which is not visable.
     */
    private DialogFragment createFilterErrorDialog() {
        String title = null;
        String errorText = null;

        if (getConfig().matching != null) {
            title = getConfig().matching.getFilteredTitle(translator);
            errorText = getConfig().matching.getFilteredText(translator);
        }

        // This uses the same fallback as the error dialog, but with the filtered title, text and
        // sound.
        return BarcodeScanErrorDialogFragment.newInstance(
            title == null ? activity.getString(R.string.lbl_invalid_value) : title,
            errorText == null ? activity.getString(R.string.lbl_matching_error_default_text) : errorText,
            activity.getString(R.string.lbl_ok), getConfig().matching.getFilteredSound(), shouldIncludeEditTextInErrorDialog());
    }

    /**
     * Loop throw the order list in this workflow to match to a certain order. After the first match is found the order is edit. If no order in
     * the list can we foud for this scanresult a error dialog is shown.
     *
     * @param scanResult The scan result used for matching.
     */
    private void doOrderMatching(OrderScanResult scanResult) {

        // Orders are tried in list order, and only the first one that matches is handled. Every
        // branch below returns after it.
        for (Order form : orderDataAccess.getOrdersOfPlace()) {
            if (getConfig().matching.isMatch(form, scanResult, activity, orderDataAccess)) {

                // If the already-scanned rule also matches the matched order, the order is
                // rejected instead of edited again.
                if (getConfig().alreadyScannedMatching != null
                    && getConfig().alreadyScannedMatching.isMatch(form, scanResult, activity, orderDataAccess)) {

                    if (scanResult != null) {
                        // Remembers the id of the scan that hit the rule. It is left unchanged
                        // when there is no scan result.
                        getConfig().alreadyScannedMatching.lastScannedIdWithError = scanResult.getId();
                    }

                    playSound(mediaPlayerAlreadyScanned);

                    // A full title and text give a dialog, a title alone gives a short toast, and
                    // neither gives only the sound.
                    if (getConfig().alreadyScannedMatching.hasErrorTitleAndText()) {
                        showErrorDialog(createAlreadyScannedDialog());
                    } else if (getConfig().alreadyScannedMatching.getErrorTitle(translator) != null) {
                        Toast.makeText(activity, getConfig().alreadyScannedMatching.getErrorTitle(translator), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // When scanning filtered orders is disabled, a match that is hidden from the
                    // list is reported instead of edited.
                    if (getConfig().matching.isScanOfFilterdOrdersIsNotPossible() && !orderDataAccess.isOrderVisableInOrderList(form)) {
                        // Hier wird Order als geeignet erkannt aber in der Liste nicht gezeigt. Fehler anzeigen
                        playSound(mediaPlayerFiltered);
                        showErrorDialog(createFilterErrorDialog());
                    } else {
                        // Die Zuordnung kann erfolgen, die Scan Order des Ergebnis kann in der OrderEntry gespeichert werden
                        super.doOrderEditing(form, scanResult);
                        // The order is edited first, then completion runs, then the success sound
                        // plays, so the sound follows the saved update.
                        allOrderUpdatesDone();
                        playSound(mediaPlayerSuccess);
                    }
                }
                return; // nur bei match werden den Schleife verlassen, damit nicht die folgende error logik ausgeführt wird
            }
        }


        // keine passende Order gefunden, deshalb kommt folgende Fehlermeldung
        showErrorDialog(createErrorDialog());
        playSound(mediaPlayerError);
    }

    /**
     * Init the media players. This method is run in an own thread.
     */
    private void initMediaPlayer() {
        // Cleared so that playSound waits while a load is running.
        initOfMediaPlayersDone = false;

        Stopwatch watch = new Stopwatch();
        watch.Start();
        try {
            if (getConfig() != null && getConfig().matching != null) {
                if (getConfig().matching.getSuccessSound() != null) {
                    mediaPlayerSuccess = MediaPlayerHelper
                        .loadSound(mediaPlayerSuccess, getConfig().matching.getSuccessSound(), activity, false, false);
                }

                if (getConfig().matching.getErrorSound() != null) {
                    mediaPlayerError = MediaPlayerHelper.loadSound(mediaPlayerError, getConfig().matching.getErrorSound(), activity, false, false);
                }

                if (getConfig().matching.getFilteredSound() != null) {
                    mediaPlayerFiltered = MediaPlayerHelper.loadSound(mediaPlayerFiltered, getConfig().matching.getFilteredSound(), activity, false,
                        false);
                }

                if (getConfig().alreadyScannedMatching != null && getConfig().alreadyScannedMatching.getErrorSound() != null) {
                    mediaPlayerAlreadyScanned =
                        MediaPlayerHelper.loadSound(mediaPlayerAlreadyScanned, getConfig().alreadyScannedMatching.getErrorSound(), activity,
                            false, false);
                }
            }
        } catch (Exception x) {
            LogEx.e("Init of Mediaplayer failed:", x);
        }
        watch.Stop();
        // Set even after an exception so that waiting callers stop once the load attempt ends.
        // Players that failed to load stay as they were.
        initOfMediaPlayersDone = true;

        LogEx.v("BarcodeScan init MediaPlayer " + watch.getElapsedMilliseconds());
    }

    private void initMediaPlayerAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initMediaPlayer();
            }
        }).start();
    }

    /**
     * Plays the supplied sound and restart the sound if it is already playing.
     */
    private void playSound(final MediaPlayer player) {

        //Warte kurz ob die Initialisierung läuft
        for (int i = 0; !initOfMediaPlayersDone && i < 100; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the wait loop goes on.
                e.printStackTrace();
            }
        }

        // The loop above waited at most 100 × 20 ms = 2 s. If loading has not finished or the
        // sound is not configured, the player is null and nothing plays.
        if (player != null) {
            try {
                // A sound still playing from a previous scan is rewound, so the new scan is heard
                // from the start.
                if (player.isPlaying()) {
                    player.pause();
                    player.seekTo(0);
                }
                player.start();
            } catch (Exception e) {
                // Playback failures are only logged, so the scan handling that called this carries
                // on.
                LogEx.e("BarcodeScan", e);
            }
        }
    }

    /**
     * Stops the given media player. Should be used on clear up.
     *
     * @param player The player to stop and release.
     */
    private void stopMediaPlayer(MediaPlayer player) {

        if (player != null) {
            try {
                // release frees the player, and stop() nulls each field afterwards so a released
                // player is not started again.
                player.stop();
                player.release();
            } catch (Exception x) {
                LogEx.e(x);
            }
        }
    }

    @Override
    public void stop() {

        LogEx.v("BarcodeScan  MediaPlayer stop");

        // All four players are released before the base class stops.
        stopMediaPlayer(mediaPlayerSuccess);
        mediaPlayerSuccess = null;
        stopMediaPlayer(mediaPlayerError);
        mediaPlayerError = null;
        stopMediaPlayer(mediaPlayerAlreadyScanned);
        mediaPlayerAlreadyScanned = null;
        stopMediaPlayer(mediaPlayerFiltered);
        mediaPlayerFiltered = null;

        super.stop();
    }

    @Override
    protected void processValidatedScanResult(OrderScanResult scanResult) {
        doOrderMatching(scanResult);
    }

    @Override
    protected void saveOrderEdit(Order order) {
        orderDataAccess.updateOrder(order, this);
    }
}
