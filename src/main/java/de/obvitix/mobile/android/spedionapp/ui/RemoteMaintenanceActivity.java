/*
 * Screen that drives a remote-maintenance start through RemoteMaintenanceViewModel. The start
 * runnable hands the activity's handler and the view model to ExternalAppsStartHelper. Values set
 * on the view model arrive as LiveData that this screen observes. An update-check value opens a
 * RemoteMaintenanceDialog with cancel handling, a started flag sets the info text, and the
 * first-try value closes the screen. Because the flags live in the view model, they survive
 * recreation and decide whether onCreate starts another attempt.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutRemoteMaintenanceActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.tools.RemoteMaintenanceDialog;
import de.obvitix.mobile.android.spedionapp.util.externalApps.ExternalAppsStartHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;

import java.util.List;

public class RemoteMaintenanceActivity extends AbstractDataServiceClient {

    RemoteMaintenanceDialog remoteMaintenanceDialog;
    RemoteMaintenanceViewModel viewModel;
    ProgressDialog progressDialog;
    LayoutRemoteMaintenanceActivityBinding binding;

    /**
     * The returned runnable is only posted to handler, not started on a thread of its own.
     */
    private Runnable getNewThreadToStartRemoteMaintenance() {
        return () -> new ExternalAppsStartHelper().startRemoteMaintenanceWithPrefConfigs(getContext(), handler, viewModel);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.remote_maintenance_action_bar_titel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LayoutRemoteMaintenanceActivityBinding.inflate(getLayoutInflater());
        View v = binding.getRoot();
        setContentView(v);

        // ViewModelProviders.of(this) returns the same instance across configuration changes, so
        // the flags read below reflect earlier attempts.
        viewModel = ViewModelProviders.of(this).get(RemoteMaintenanceViewModel.class);
        progressDialog = new ProgressDialog(this);

        // After the update dialog was cancelled, a recreated screen shows the cancelled text
        // instead of the waiting text.
        if (!viewModel.isWasRemoteMaintenanceInterrupted())
            binding.infoTextView.setText(getString(R.string.remote_maintenance_wait_for_installation));
        else
            binding.infoTextView.setText(getString(R.string.remote_maintenance_was_cancelled));

        // The flag starts true in the view model, so the first onCreate starts an attempt at once.
        // After the dialog or a successful start clears it, recreation does not start another
        // attempt.
        if (viewModel.isRemoteMaintenanceStartedOnce())
            handler.post(getNewThreadToStartRemoteMaintenance());

        // The restart button re-arms the flag before posting, so the next update-check value opens
        // the dialog again.
        binding.btnDialogRestartRemoteMaintenance.setOnClickListener(v1 -> {
            viewModel.setRemoteMaintenanceCanStart(true);
            handler.post(getNewThreadToStartRemoteMaintenance());
        });

        // The dialog opens only while the flag is set, and it is cleared right after. A value
        // LiveData redelivers to the new observer on recreation therefore does not open a second
        // dialog.
        viewModel.getRemoteMaintenanceUpdateCheck().observe(this, appUpdateCheck -> {

            if(viewModel.isRemoteMaintenanceStartedOnce()) {

                remoteMaintenanceDialog =
                        RemoteMaintenanceDialog.getInstance(RemoteMaintenanceActivity.this, (AppUpdateCheck) appUpdateCheck);

                // On cancel, the dialog is stopped and the interruption is recorded, so a
                // recreated screen keeps showing the cancelled text.
                remoteMaintenanceDialog.createProgressDialog(dialogInterface -> {
                    LogEx.v("Update OnCancelListener");
                    remoteMaintenanceDialog.stop();
                    binding.infoTextView.setText(getString(R.string.remote_maintenance_was_cancelled));
                    viewModel.setWasRemoteMaintenanceInterrupted(true);
                });

                remoteMaintenanceDialog.start();
                viewModel.setRemoteMaintenanceCanStart(false);

            }
        });

        disableAllActionbarButtons();

        binding.btnDialogOk.setOnClickListener(view -> onBackPressed());

        // Both outcomes dismiss the progress dialog, but only success clears the flag. After a
        // failure, a recreated screen therefore retries automatically.
        viewModel.getIsRemoteMaintenanceStarted().observe(this, isRemoteMaintenanceStarted -> {
            if ((Boolean) isRemoteMaintenanceStarted) {
                progressDialog.cancel();
                binding.infoTextView.setText(getStringWithBranding(R.string.remote_maintenance_is_ready_to_start));
                viewModel.setRemoteMaintenanceCanStart(false);
            }
            else {
                progressDialog.cancel();
                binding.infoTextView.setText(getString(R.string.remote_maintenance_could_not_be_started));
            }
        });

        // Any value, true or false, closes the screen through onBackPressed.
        viewModel.getIsRemoteMaintenanceStartedWithFirstTry().observe(this, isRemoteMaintenanceStartedWithFirstTry -> onBackPressed());
    }

    @Override
    public void onDataServiceConnected() {

    }

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }
}
