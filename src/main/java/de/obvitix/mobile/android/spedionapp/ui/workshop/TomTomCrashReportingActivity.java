/*
 * Receives a bug report shared by another app with type application/vnd.android.bugreport. It
 * copies the first stream as a text log and the optional second stream as a PNG screenshot into
 * the Logs/BugReport folder, then sends both as attachments of a TomTom bug report message.
 * onCreate and onNewIntent both pass matching intents to handleBugReport, and onCreate finishes at
 * once on any other type. After the send, finishRunnable polls every 250 ms and finishes the
 * activity only when no message is queued, so closing does not cut the send short.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedTextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TomTomCrashReportingActivity extends AbstractDataServiceClient {

    /**
     * Created in onCreate; both the deferred report handling and the finish polling are posted
     * through it.
     */
    private Handler handler;

    /**
     * Reposts itself every 250 ms while hasMsgInQueue() reports a pending message, and calls
     * finish() only once that check returns false.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            LogEx.e("TomTomCrashReporting - has Message " + hasMsgInQueue());
            if (hasMsgInQueue()) {
                handler.postDelayed(finishRunnable, 250);
            } else {
                //Finish here
                finish();
            }
        }
    };


    @Override
    public void onDataServiceConnected() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LogEx.v("Recevied Intent " + getIntent().getType());

        setContentView(R.layout.layout_tomtom_crash_reporting);

        super.onCreate(savedInstanceState);

        handler = new Handler();

        if (getIntent().getType() != null && getIntent().getType().equals("application/vnd.android.bugreport")) {
            // Posted rather than called directly, so the report is handled after onCreate has
            // returned.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    handleBugReport(getIntent());
                }
            });
        } else {
            //Finish here
            finish();
        }
    }

    public void handleBugReport(Intent intent) {
        LogEx.e("TomTomCrashReporting - handleBugReport start");

        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        ArrayList<Uri> attachments = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        // the screenshot (second stream) is optional
        Uri logFile = attachments != null && !attachments.isEmpty() ? attachments.get(0) : null;
        Uri screenshot = attachments != null && attachments.size() > 1 ? attachments.get(1) : null;
        // Streams that resolve to this app's own data are dropped, so only the sender's files are
        // copied; dropping the log does not drop the screenshot.
        if (isOwnAppData(logFile)) {
            logFile = null;
        }
        if (isOwnAppData(screenshot)) {
            screenshot = null;
        }
        try {

            // Builds the message from the TomTomBugreport action definition; the copied files are
            // attached to it below before it is sent.
            AbstractMessage month_report = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.TomTomBugreport, this);

            if (logFile != null) {
                // The timestamp has one-second resolution and each file type has its own prefix
                // and extension, so a log and a screenshot never collide with each other, but two
                // reports within the same second get the same names.
                File log4J = FileHelper.getFileInObvitixFolder("/Logs/BugReport/", "TomTom_Bridge_Bugreport_" + DateUtilities.toString(DateUtilities.getActDateTime(), "yyyy_MM_dd_HH_mm_ss") + ".txt");
                FileHelper.copy(getContentResolver().openInputStream(logFile), log4J);
                month_report.addAttachmentToList(new SDCardBasedTextAttachment(log4J.getAbsolutePath(), log4J.getName(), false, true));
            }

            if (screenshot != null) {
                File screenshotFile = FileHelper.getFileInObvitixFolder("/Logs/BugReport/", "TomTom_Bridge_Screenshot_" + DateUtilities.toString(DateUtilities.getActDateTime(), "yyyy_MM_dd_HH_mm_ss") + ".png");
                FileHelper.copy(getContentResolver().openInputStream(screenshot), screenshotFile);
                month_report.addAttachmentToList(new SDCardBasedPictureAttachment(screenshotFile.getAbsolutePath(), screenshotFile.getName(), false, true));
            }

            // Sends even when both streams were dropped, in which case the message has no
            // attachments.
            process(new SendProcessBundle(month_report).buildBundle());

        } catch (IOException e) {
            // A failed copy skips any remaining attachment and the send itself; the finish polling
            // below still starts.
            e.printStackTrace();
        }
        LogEx.e("TomTomCrashReporting - handleBugReport finished");

        // Polling starts 250 ms later whether or not an IOException occurred.
        handler.postDelayed(finishRunnable, 250);

    }

    /**
     * Returns true for a file URI whose canonical path is the app's data directory or lies below
     * it, for a file URI with no path or one that cannot be canonicalised, and for a content URI
     * whose authority resolves to a provider of this package. Null and all other URIs give false.
     * Canonical paths resolve ".." and symlinks before the prefix check, and the appended
     * separator stops a sibling directory whose name merely starts with the data directory name
     * from matching.
     */
    private boolean isOwnAppData(Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            if (path == null) {
                return true;
            }
            try {
                String canonical = new File(path).getCanonicalPath();
                String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
                return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
            } catch (IOException e) {
                return true;
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme()) && uri.getAuthority() != null) {
            ProviderInfo info = getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
            return info != null && getPackageName().equals(info.packageName);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogEx.v("Recevied Intent " + intent.getType());

        super.onNewIntent(intent);

        // Unlike onCreate, a non-matching type here leaves the activity open, and a matching
        // report is handled immediately instead of being posted.
        if (intent.getType() != null && intent.getType().equals("application/vnd.android.bugreport")) {
            handleBugReport(intent);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return null;
    }

    /**
     * The activity gives the base class no get or process bundle visitors and no data types.
     */
    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }
}
