/*
 * Turns navigation errors into user dialogs using the activity's managed dialog IDs.
 * showNavigationErrorDialog maps a NavigationError to an integer ID and calls Activity.showDialog,
 * which asks the activity's onCreateDialog for a dialog with that ID. getDialog builds the
 * matching TextDialog for an ID, so the two methods only work together if onCreateDialog delegates
 * to getDialog. The ID constants are the contract between the two switches. A new error therefore
 * needs a constant, a case in each switch and its string resources. Errors without an ID are shown
 * directly as an unmanaged dialog and logged.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.navigation.base.destination.NavigationError;

public class NavigationErrorDialogChooser
{
    /**
     * These ten IDs run consecutively from 655765. showDialog and onCreateDialog tell dialogs
     * apart only by this int, so any other dialog IDs in the same activity must avoid this range.
     */
    public static final int NavigationWrapperNotInstalledDialogID = 655765;
    public static final int NavigationNotInstalledDialogID = 655766;
    public static final int NavigationNotAllowedDialogID = 655767;
    public static final int GeoCoordinatesNotValidDialogID = 655768;
    public static final int FileBasedNavigationNotPossibleDialogID = 655769;
    public static final int LICENSE_ACTIVATION_ERROR_NO_FREE_DIALOG_ID = 655770;
    public static final int LICENSE_ACTIVATION_ERROR_EXPIRED_DIALOG_ID = 655771;
    public static final int LICENSE_ACTIVATION_ERROR_DEACTIVEDED_DIALOG_ID = 655772;
    public static final int LICENSE_ACTIVATION_ERROR_PROCESSING_ERROR_DIALOG_ID = 655773;
    public static final int LICENSE_ACTIVATION_ERROR_UNKNOWN_DIALOG_ID = 655774;

    /**
     * Returns null for an ID not listed here, which leaves the decision about that ID to the
     * caller. Every case uses the error title except NavigationNotAllowedDialogID, which uses the
     * info title.
     */
    public static Dialog getDialog(ContextWrapper cw, int id)
    {
        Dialog dialog;
        switch (id)
        {
            case NavigationWrapperNotInstalledDialogID:
                // Only the two not-installed messages go through
                // CompanyBrandingHelper.replaceAppName, by resource ID. All other cases read their
                // text with getString.
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title),
                        CompanyBrandingHelper.replaceAppName(cw, R.string.navi_error_text_navi_control_not_installed), cw
                                .getString(R.string.lbl_ok));
                break;
            case NavigationNotInstalledDialogID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title),
                        CompanyBrandingHelper.replaceAppName(cw, R.string.navi_error_text_navi_not_installed), cw
                                .getString(R.string.lbl_ok));
                break;
            case NavigationNotAllowedDialogID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_info_title), cw
                        .getString(R.string.navi_error_text_navi_not_allowed), cw.getString(R.string.lbl_ok));
                break;
            case GeoCoordinatesNotValidDialogID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title), cw
                        .getString(R.string.lbl_navi_error_geobased), cw.getString(R.string.lbl_ok));
                break;
            case FileBasedNavigationNotPossibleDialogID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title), cw
                        .getString(R.string.lbl_navi_error_filebased), cw.getString(R.string.lbl_ok));
                break;
            case LICENSE_ACTIVATION_ERROR_NO_FREE_DIALOG_ID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title), cw
                        .getString(R.string.navi_error_license_no_free), cw.getString(R.string.lbl_ok));
                break;
            case LICENSE_ACTIVATION_ERROR_EXPIRED_DIALOG_ID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title), cw
                        .getString(R.string.navi_error_license_expired), cw.getString(R.string.lbl_ok));
                break;
            case LICENSE_ACTIVATION_ERROR_DEACTIVEDED_DIALOG_ID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title), cw
                        .getString(R.string.navi_error_license_deactivated), cw.getString(R.string.lbl_ok));
                break;
            case LICENSE_ACTIVATION_ERROR_PROCESSING_ERROR_DIALOG_ID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title), cw
                        .getString(R.string.navi_error_license_processing_error), cw.getString(R.string.lbl_ok));
                break;
            case LICENSE_ACTIVATION_ERROR_UNKNOWN_DIALOG_ID:
                dialog = TextDialog.get(cw, cw.getString(R.string.navi_error_title), cw
                        .getString(R.string.navi_error_license_unknown_error), cw.getString(R.string.lbl_ok));
                break;
            default:
                // A null result here is the only way getDialog signals an unknown ID.
                dialog = null;

        }
        return dialog;
    }

    /**
     * A null navigationError throws NullPointerException at the switch. With managed dialogs, the
     * activity creates the dialog for an ID only on the first showDialog call and reuses it
     * afterwards, so its text is built once per ID.
     */
    public static void showNavigationErrorDialog(Activity activity, NavigationError navigationError)
    {
        Dialog dialog;
        switch (navigationError)
        {
            case NavigationWrapperNotInstalled:
                // Each case checks isFinishing first, because showing a dialog for an activity
                // that is finishing can fail once its window is gone.
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.NavigationWrapperNotInstalledDialogID);
                break;

            case NavigationNotInstalled:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.NavigationNotInstalledDialogID);
                break;

            case NavigationNotAllowed:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.NavigationNotAllowedDialogID);
                break;

            case GeoCoordinatesNotValid:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.GeoCoordinatesNotValidDialogID);
                break;

            case FileBasedNavigationNotPossible:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.FileBasedNavigationNotPossibleDialogID);
                break;

            case LICENSE_ACTIVATION_ERROR_NO_FREE:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.LICENSE_ACTIVATION_ERROR_NO_FREE_DIALOG_ID);
                break;
            case LICENSE_ACTIVATION_ERROR_EXPIRED:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.LICENSE_ACTIVATION_ERROR_EXPIRED_DIALOG_ID);
                break;
            case LICENSE_ACTIVATION_ERROR_DEACTIVEDED:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.LICENSE_ACTIVATION_ERROR_DEACTIVEDED_DIALOG_ID);
                break;
            case LICENSE_ACTIVATION_ERROR_PROCESSING_ERROR:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.LICENSE_ACTIVATION_ERROR_PROCESSING_ERROR_DIALOG_ID);
                break;
            case LICENSE_ACTIVATION_ERROR_UNKNOWN:
                if (!activity.isFinishing())
                    activity.showDialog(NavigationErrorDialogChooser.LICENSE_ACTIVATION_ERROR_UNKNOWN_DIALOG_ID);
                break;

            default:
                // Errors without an ID get a one-off dialog built and shown here, bypassing
                // showDialog, so the activity does not manage it across configuration changes. Its
                // text is a fixed English prefix plus the enum's toString.
                if (!activity.isFinishing())
                {
                    dialog = TextDialog.get(activity, activity.getString(R.string.navi_error_title), "Navigation Error: "
                            + navigationError, activity.getString(R.string.lbl_ok));
                    dialog.show();
                }

                // The error is logged even when the activity is finishing and no dialog was shown.
                LogEx.e("No Error Dialog defined for Navigation Error " + navigationError);
                break;
        }

    }
}
