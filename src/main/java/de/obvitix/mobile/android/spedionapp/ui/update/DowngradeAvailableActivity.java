/*
 * Offers a downgrade on the update screen by replacing installation with a request to uninstall
 * the package named in the update description. The system uninstall dialog runs separately, and
 * each resume checks whether that package is still installed. Once it is gone, the same
 * description goes to a notification update task and the screen closes.
 */
package de.obvitix.mobile.android.spedionapp.ui.update;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.TestableUpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.externalApps.AppAvailabilityChecker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.ShowNotificationUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.UpdateTaskInfo;

public class DowngradeAvailableActivity extends UpdateAvailableActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so if the package is already absent when the
        // screen opens, the screen closes at once.
        if (!AppAvailabilityChecker.isAppInstalledWithName(updateBundle.updateDescription.getPackageName(), getPackageManager())) {
            LogEx.i("Update: App " + updateBundle.updateDescription + " uninstalled => start UpdateActivity");
            new ShowNotificationUpdateTask().doTask(new UpdateTaskInfo(this, updateBundle.updateDescription));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Button btnInstallUpdate = findViewById(R.id.btn_install_update);
        btnInstallUpdate.setText(R.string.btn_update_uninstall);
    }

    @Override
    protected void setBasicText() {
        ((TextView) findViewById(R.id.txt_update_title)).setText(getStringWithBranding(R.string.txt_update_avail_msg_downgrade));
    }

    @Override
    protected void startInstallation() {
        final TestableUpdateDescription updateToInstall = updateBundle.updateDescription;
        final Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        // The uninstall result is not awaited here; onResume detects it when the user returns to
        // this screen.
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uninstallIntent.setData(Uri.parse("package:" + updateToInstall.getPackageName()));
        this.startActivity(uninstallIntent);
    }
}
