package de.obvitix.mobile.android.spedionapp.util.knox.registration;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

/**
 * this activity is started to display the request "activate device administration".
 * On creation the device admin dialog is shown unless it is already displayed,
 * a click on the activate button shows it again.
 */
public class DeviceAdministratorRequestActivity extends AbstractDataServiceClient {

	/**
	 * checks whether the system dialog for adding a device admin is currently the top activity
	 *
	 * @return true if the Dialog is currently displayed
	 */
	public static boolean isDialogShown(Context context) {

		// From API 23 the first of this app's own tasks is read and its top activity compared.
		// Older versions read the top activity of the first running task, so all tasks are
		// requested but only index 0 is used.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		ComponentName cn = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<AppTask> appTasks = am.getAppTasks();
			if (appTasks.size() > 0) {
				AppTask currentTask = appTasks.get(0);
				cn = currentTask.getTaskInfo().topActivity;
			}

		} else {
			List<RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
			if (taskInfo.size() > 0 && taskInfo.get(0) != null) {
				cn = taskInfo.get(0).topActivity;
			}
		}

		// A null component, including when no task was found, counts as "not shown". Only the
		// class name is compared.
		return cn != null && cn.getClassName().equals("com.android.settings.DeviceAdminAdd");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful enable closes this screen. A cancelled dialog leaves it open so the
		// activate button can request the rights again.
		if (requestCode == KnoxRegistrationManager.DEVICE_ADMIN_ADD_RESULT_ENABLE && resultCode == Activity.RESULT_OK) {
			LogEx.v("Knox DeviceAdminResult");
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_device_admin_request);

		// Keeps a second system dialog from being stacked when this activity is created while the
		// admin dialog is already on top.
		if (!isDialogShown(this)) {
			showDeviceAdminDialog();
		} else {
			LogEx.v("Device Admin Dialog already shown");
		}


	}

	private void showDeviceAdminDialog() {
		LogEx.v("Show Device Admin Dialog");
		KnoxRegistrationManager.registerAsDeviceAdmin(this);
	}

	public void onActivateClick(@SuppressWarnings("unused") View v) {
		showDeviceAdminDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogEx.v("destroyed");


	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		LogEx.v("stopped");
		super.onStop();
	}

	/**
	 * This screen uses no data service, so it supplies no data types and no bundle visitors.
	 */
	@Override
	public List<DataType> getDataTypes() {
		return null;
	}

	@Override
	public void onDataServiceConnected() {
		// ignored
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.activate_device_admin_title);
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
