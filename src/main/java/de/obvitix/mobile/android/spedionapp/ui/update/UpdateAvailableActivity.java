/*
 * Presents an available app update, read from the intent extras as an UpdateBundle, and lets the
 * user install or dismiss it. onCreate fills the title and changelog views. The update button
 * reports UpdateSelectedByUser through the data service and then calls startInstallation, which
 * subclasses may override. The default installation runs on a thread pool and closes the screen on
 * success; on failure it shows an error dialog whose positive button closes the screen. Forced
 * updates disable the action bar buttons and ignore back presses.
 */
package de.obvitix.mobile.android.spedionapp.ui.update;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutUpdateAvailableActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;

import java.util.ArrayList;
import java.util.List;

public class UpdateAvailableActivity extends AbstractDataServiceClient implements ObvitixTextDialogFragment.DialogFragmentListener {
    private static final String ERROR_MESSAGE_FRAGMENT_TAG = "ERROR_MESSAGE_FRAGMENT_TAG";

    private LayoutUpdateAvailableActivityBinding binding;
    /**
     * Set in onCreate from the intent extras, and left null when the intent carries none.
     */
    protected UpdateBundle updateBundle;

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        // The screen requests nothing from the data service: it has no visitors and an empty data
        // type list.
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public List<DataType> getDataTypes() {
        return new ArrayList<>();
    }

    @Override
    public void onDataServiceConnected() {
    }

    /**
     * Builds the action for actionDef and attaches the update details when both the action and the
     * description exist, then sends it through process. Any exception is logged and swallowed, so
     * the back press or installation that follows still proceeds.
     */
    private void sendUpdateEvent(final StaticActionDefinitionTypes actionDef) {
        try {
            final Action msg = ActionDefinitionBuilder.getAction(actionDef, this);
            if (msg != null && updateBundle != null && updateBundle.updateDescription != null) {
                updateBundle.updateDescription.addUpdateInfosAsAdditionalsToMsg(msg, this);
            }
            process(new SendProcessBundle(msg).buildBundle());
        } catch (final Exception e) {
            LogEx.e("Exception: ", e);
        }
    }

    private void setChangeLogTextViews() {

        final String appName = updateBundle.updateDescription.getAppName(this);
        if (appName != null) {
            binding.txtUpdateAppName.setText(appName);
        }
        // Appends to the text the view already holds, so a label such as "Installed:" with version
        // 3.1 reads "Installed: 3.1".
        binding.txtUpdateInstalledVersion.append(" " + updateBundle.updateDescription.getCurrentVersion(this));
        binding.txtUpdateAvailableVersion.append(" " + updateBundle.updateDescription
                .getUpdateVersionName());

        // A '|' marks a line break, so "Fix A|Fix B" is shown on two lines.
        if (updateBundle.updateDescription.getChangeLog() != null) {
            binding.txtUpdateAvailableChangelog
                    .setText(updateBundle.updateDescription.getChangeLog().replace('|', '\n'));
        }
        if (updateBundle.updateDescription.isChangeLogInCurrentLanguageAvailable()) {
            binding.txtUpdateAvailableUniversalChangelog.setVisibility(View.GONE);
            binding.txtUpdateAvailableUniversalShowChangelog.setVisibility(View.GONE);

        } else {
            // Without a changelog in the current language, a note is shown and the changelog stays
            // hidden until the show link is tapped; the link then hides itself and reveals the
            // changelog.
            binding.txtUpdateAvailableUniversalChangelog.setText(
                    getStringWithBranding(R.string.lbl_update_available_universal_changelog));
            binding.txtUpdateAvailableUniversalChangelog.setVisibility(View.VISIBLE);
            binding.txtUpdateAvailableChangelog.setVisibility(View.GONE);
            binding.txtUpdateAvailableUniversalShowChangelog.setVisibility(View.VISIBLE);
            binding.txtUpdateAvailableUniversalShowChangelog
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            binding.txtUpdateAvailableUniversalShowChangelog
                                    .setVisibility(View.GONE);
                            binding.txtUpdateAvailableChangelog.setVisibility(View.VISIBLE);
                        }
                    });

        }
    }

    @Override
    protected String getActionBarTitle() {
        return getStringWithBranding(R.string.lbl_title_update_obvitix);
    }

    @Override
    public void onBackPressed() {
        // Back only works when a description exists and the update is not forced; otherwise the
        // press is swallowed, because super.onBackPressed is never reached.
        if (updateBundle.updateDescription != null && !updateBundle.updateDescription
                .isForcedUpdateEnabled()) {
            LogEx.v("UpdateDiscardedByUser - BackPress");
            sendUpdateEvent(StaticActionDefinitionTypes.UpdateDiscardedByUser);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout is set before setBasicText, since overrides of it look up views by id.
        binding = LayoutUpdateAvailableActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setBasicText();

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            updateBundle = UpdateBundle.getUpdateBundle(extras);
            setChangeLogTextViews();
        }
        if (updateBundle != null && updateBundle.updateDescription != null && updateBundle.updateDescription
                .isForcedUpdateEnabled()) {
            disableAllActionbarButtons();
        }

        // The base onCreate runs only after the layout and update data are in place.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDialogNegativeClick(final DialogFragment dialog) {
        // nothing to do
    }

    @Override
    public void onDialogPositiveClick(final DialogFragment dialog) {
        // A positive click on the install error dialog closes the screen.
        finish();
    }


    public void onUpdateButtonClick(final View view) {
        LogEx.v("Update Button wurde gedrueckt.");
        // The selection is reported before installing, so it is sent whether or not installation
        // succeeds.
        sendUpdateEvent(StaticActionDefinitionTypes.UpdateSelectedByUser);
        startInstallation();
    }

    protected void setBasicText() {
        binding.txtUpdateTitle.setText(getStringWithBranding(R.string.txt_update_avail_msg));
    }

    protected void startInstallation() {
        new InstallUpdateAsyncTask().executeOnThreadPool();
    }

    /**
     * Runs the install off the UI thread and hands any failure back as its result instead of
     * throwing it.
     */
    @SuppressLint("StaticFieldLeak")
    private class InstallUpdateAsyncTask extends ThreadPoolAsyncTask<Integer, Integer, AppUpdateException> {

        @Override
        protected void onPreExecute() {
            // Switches the screen to a running state: the title changes, the changelog views are
            // hidden, an endless progress bar is shown, and the button is disabled so installation
            // cannot start twice.
            binding.txtUpdateTitle.setText(R.string.update_install_running);
            binding.txtUpdateAvailableChangelog.setVisibility(View.GONE);
            binding.txtUpdateAvailableUniversalChangelog.setVisibility(View.GONE);
            binding.txtUpdateAvailableUniversalShowChangelog.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setIndeterminate(true);
            binding.btnInstallUpdate.setEnabled(false); // Disable install button
        }

        @Override
        protected AppUpdateException doInBackground(final Integer... params) {
            try {
                new AppUpdateCheck(UpdateAvailableActivity.this).installUpdate(updateBundle.updateDescription);

            } catch (final AppUpdateException e) {
                // An AppUpdateException is returned unchanged so that its own message is shown;
                // any other exception is logged and mapped to INSTALLATION_FAILURE.
                return e;
            } catch (final Exception e) {
                LogEx.e(e);
                return new AppUpdateException(AppUpdateException.AppUpdateErrorCode.INSTALLATION_FAILURE);
            }

            // A null result means installation finished without error.
            return null;
        }

        @Override
        protected void onPostExecute(final AppUpdateException result) {

            if (result != null) {
                // A failure shows a dialog with only an OK button; if showing it throws, the error
                // is logged and the screen closes instead.
                try {
                    ObvitixTextDialogFragment
                            .newInstance(getString(R.string.lbl_update_progress_title),
                                    result.getMessage(UpdateAvailableActivity.this),
                                    getString(R.string.ok), null, Boolean.FALSE, null)
                            .show(getSupportFragmentManager(), ERROR_MESSAGE_FRAGMENT_TAG);
                } catch (final Exception e) {
                    LogEx.e(e);
                    finish();
                }
            } else {
                finish();
            }
        }
    }
}
