/*
 * Adds a co-driver identified by a DIN by running an internet check followed by a driver lookup.
 * checkNewCoDriver runs these steps silently on a caller's Handler with login type NewCoDriverD8.
 * addNewCoDriver runs them with the progress dialog and a login type chosen by the caller. Both
 * report to the co-driver listener: failures through loginFailed, a resolved driver through
 * onLoginFinished.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driver.task.GetDriverLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData.LoginType;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.CheckInternetConnectionLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.ILoginTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

public class AddDriverByDinManagementWorker extends AbstractDriverManagementWorker
{
	private final IOnCoDriverLoginFinishedListener	coDriverLoginFinishedListener;

	public AddDriverByDinManagementWorker(ContextWrapper context, IOnCoDriverLoginFinishedListener coDriverLoginFinishedListener)
	{
		super(context);
		this.coDriverLoginFinishedListener = coDriverLoginFinishedListener;
		// Fills the step list right after super, so tasks exist before either entry point can run.
		initTasks();
	}

	private void initTasks()
	{
		tasks = new ArrayList<ILoginTask>();
		tasks.add(new CheckInternetConnectionLoginTask());
		tasks.add(new GetDriverLoginTask());
	}

	/**
	 * Silent variant: no dialog is shown and the steps run inside a Runnable posted to the given
	 * handler.
	 */
	public void checkNewCoDriver(String din, Handler handler) {
		LogEx.i("checkNewCoDriver");
		LoginData loginData = new LoginData();
		loginData.readDriverDin = din;
		loginData.enteredVehiclePin = "";
		loginData.loginType = LoginType.NewCoDriverD8;
		executeTaskSilent(loginData, handler);
	}
	public void addNewCoDriver(String din, LoginType loginType)
	{


		LoginData loginData = new LoginData();
		loginData.readDriverDin = din;
		loginData.enteredVehiclePin = "";
		loginData.loginType = loginType;
		executeTask(loginData);
	}

	@Override
	protected void onLoginException(LoginException result)
	{
		coDriverLoginFinishedListener.loginFailed(result, this);
	}

	@Override
	protected void onTaskFinished(LoginData loginData)
	{
		// A run that ends without a resolved driver triggers no listener call.
		if (loginData.resolvedDriver != null)
		{
			coDriverLoginFinishedListener.onLoginFinished(loginData.resolvedDriver, loginData);
		}
	}

	@Override
	protected int getLoginExceptionTitle() {
		return R.string.error_at_login_via_din_title;
	}
	
	@Override
	public int getProgressDialogTitle()
	{		
		return R.string.driver_management_add_driver_worker_title;
	}
}
