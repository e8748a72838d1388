/*
 * Static helpers for message attachments. They open a file either in a dedicated PDF editor
 * activity or in the system's default viewer through a file provider, and build attachment file
 * names from the vehicle pin, driver pin and a timestamp. They also map file extensions to view
 * actions and format byte sizes for display. showFileInDefaultViewer builds the intent with
 * buildShowFileInDefaultViewerIntent and reports a missing viewer app with a toast.
 */
package de.obvitix.mobile.android.spedionapp.util.attachment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.Toast;

import de.obvitix.mobile.android.base.util.download.DownloadManagerHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentFactory;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentViewAction;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.ui.attachment.PdfEditorStartActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.file.FileExtension;
import de.obvitix.mobile.base.utils.string.StringCheckAndReplace;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AttachmentHelper {
    /**
     * Authority string handed to DownloadManagerHelper when building the default-viewer intent.
     */
    public static final String fileProviderAuthority = "de.obvitix.mobile.android.spedionapp.fileprovider";

    /**
     * The editor activity receives the absolute path and the caller's intent flags as extras.
     */
    private static Intent buildPdfEditorStartIntent(Context con, File f, int flags) {
        Intent intent = new Intent(con, PdfEditorStartActivity.class);
        intent.putExtra(PdfEditorStartActivity.EXTRA_FILE_PATH, f.getAbsolutePath());
        intent.putExtra(PdfEditorStartActivity.EXTRA_FLAGS, flags);
        return intent;
    }

    /**
     * The editor path is chosen only for PDFs when the preference is on and the editor is
     * installed; every other file goes to DownloadManagerHelper with the file provider authority.
     */
    public static Intent buildShowFileInDefaultViewerIntent(Context con, File f, int flags) {

        if (shouldBeOpenedByObvitixPdfEditor(con, f)) {
            final Intent intent = buildPdfEditorStartIntent(con, f, flags);
            return intent;
        } else {
            final Intent intent = DownloadManagerHelper.buildShowFileInDefaultViewerIntent(con, fileProviderAuthority, f, flags);
            return intent;
        }
    }

    /**
     * Produces <vehicle><driver>_<ddMMyyyy_HHmmss><suffix>, with the suffix appended verbatim, so
     * the caller supplies any dot and extension. A missing vehicle becomes "Unknown", and a
     * missing driver becomes "_Unknown". The HIDE_DRIVER_PIN preference replaces the driver part
     * with "_XXX" whether or not a driver exists.
     */
    public static String getAttachmentFileNameWithVehicleDriverAndTimestamp(String attachmentNameSuffix, ContextWrapper con) {

        Vehicle vehicle = Vehicle.loadFromPreference(con);
        Driver driver = Driver.loadFromPreference(con);

        String vehiclePart = "Unknown";
        if (vehicle != null) {
            vehiclePart = vehicle.getPin();
        }

        String driverPart;
        if (PrefsHelper.loadBooleanPref(con, "HIDE_DRIVER_PIN")) {
            driverPart = "_XXX";
        } else {
            if (driver == null) {
                driverPart = "_Unknown";
            } else {
                // Driver and vehicle pins both pass through the same ß, umlaut and
                // special-character replacement before use.
                String pinFixed = new StringCheckAndReplace(driver.getPin()).fixGermanSS().fixUmlaute().replaceAllSpecialChars("_").getResult();
                driverPart = "_" + pinFixed;
            }
        }

        // The vehicle part, including the "Unknown" fallback, is sanitized the same way as the
        // driver pin.
        String pinFixed = new StringCheckAndReplace(vehiclePart).fixGermanSS().fixUmlaute().replaceAllSpecialChars("_").getResult();
        String timePart = "_" + DateUtilities.toString(DateUtilities.getActDateTime(), "ddMMyyyy_HHmmss");

        return pinFixed + driverPart + timePart + attachmentNameSuffix;
    }

    /**
     * The checks short-circuit, so the preference and the installation check run only for files
     * whose suffix is "pdf" in any letter case.
     */
    private static boolean shouldBeOpenedByObvitixPdfEditor(Context con, File f) {
        String attachmentNameSuffix = AttachmentHelper.getSuffixFromFileName(f.getName());
        boolean isPdf = "pdf".equalsIgnoreCase(attachmentNameSuffix);

        boolean result = isPdf
                && PrefsHelper.loadBooleanPref(con, "PDF_EDITOR_ENABLED")
                && PdfEditorStartActivity.isObvitixPdfEditorInstalled(con);
        return result;
    }

    /**
     * The suffix is lowercased before matching, so "PDF" maps to pdfView. Checks run in order, JPG
     * first, and a null or unmatched suffix yields unknown.
     */
    public static AttachmentViewAction getAttachmentViewActionFromFileName(String fileName) {
        AttachmentViewAction result = AttachmentViewAction.unknown;

        String suffix = getSuffixFromFileName(fileName);
        if (suffix != null) {
            suffix = suffix.toLowerCase();
            if (FileExtension.isJPGPicture(suffix)) {
                result = AttachmentViewAction.jpgImageView;
            } else if (suffix.equals("png")) {
                result = AttachmentViewAction.pngImageView;
            } else if (FileExtension.isText(suffix)) {
                result = AttachmentViewAction.textView;
            } else if (suffix.equals("pdf")) {
                result = AttachmentViewAction.pdfView;
            } else if (FileExtension.isNavigationPreplannedRoute(suffix)) {
                result = AttachmentViewAction.navigationPreplannedRouteView;
            } else if (suffix.equals("apk")) {
                result = AttachmentViewAction.installApk;
            }
        }
        return result;
    }

    /**
     * Zero or negative sizes give an empty string. digitGroups is the integer base-1024 exponent:
     * 1536 gives log10(1536)/log10(1024) ≈ 1.06, so 1, and 1536/1024 = 1.5 formats as "1.5 KB",
     * while 1023 gives "1,023 B". Locale.US fixes "." as the decimal and "," as the grouping sign.
     */
    public static String getReadableFileSize(long filesize) {
        if (filesize <= 0) {
            return "";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(filesize) / Math.log10(1024));
        return new DecimalFormat("#,##0.#", new DecimalFormatSymbols(Locale.US)).format(filesize / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String getSuffixFromFileName(String file) {
        return AttachmentFactory.getAttachmentNameSuffix(file);
    }

    public static void showFileInDefaultViewer(Context con, File file, int flags) {
        try {
            final Intent showPictureIntent = buildShowFileInDefaultViewerIntent(con, file, flags);
            // Only ActivityNotFoundException is caught, and it is shown as a long toast with the
            // file name; other exceptions propagate to the caller.
            con.startActivity(showPictureIntent);
        } catch (ActivityNotFoundException e1) {
            String msg = MessageFormatWithQuoteEscaping.format(con.getString(R.string.attachment_view_not_available), file.getName());
            Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sums the sizes of all attachments and formats the total. A null or empty list gives 0, and
     * so an empty string.
     */
    public static String getReadableFileSize(List<IAttachment> attachments, ContextWrapper con) {
        int cumulatedAttachmentSize = 0;
        if (attachments != null && attachments.size() > 0) {
            for (IAttachment att : attachments) {
                cumulatedAttachmentSize += att.getSize(con);
            }
        }
        String sizeStr = AttachmentHelper.getReadableFileSize(cumulatedAttachmentSize);
        return sizeStr;
    }
}
