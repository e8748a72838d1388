/*
 * Switches the active driver to one chosen by the caller, with the progress dialog. The steps run
 * in this order: internet check, driver switch, language step, document-clearing step.
 * setNewDriver seeds LoginData with the chosen driver and its PIN. On success the listener
 * receives the resolved driver and the previous driver recorded in the data; on a LoginException
 * it receives loginFailed.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.ui.driver.task.DriverSwitchLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData.LoginType;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.CheckInternetConnectionLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.ClearDriverDocumentsLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.ILoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.SetDriverLanguageLoginTask;

import java.util.ArrayList;

public class ChangeDriverManagementWorker extends AbstractDriverManagementWorker
{
	private final IOnDriverChangeFinishedListener	changeFinishedListener;
	private final IDataServiceProviderAccessor		dataServiceProviderAccessor;

	public ChangeDriverManagementWorker(ContextWrapper context, IOnDriverChangeFinishedListener changeFinishedListener, IDataServiceProviderAccessor dataServiceProviderAccessor)
	{
		super(context);
		this.changeFinishedListener = changeFinishedListener;
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
		initTasks();
	}

	private void initTasks()
	{
		tasks = new ArrayList<ILoginTask>();
		tasks.add(new CheckInternetConnectionLoginTask());
		tasks.add(new DriverSwitchLoginTask());
		tasks.add(new SetDriverLanguageLoginTask());
		// The document step needs the data service accessor, which is why the constructor stores
		// it before building this list.
		tasks.add(new ClearDriverDocumentsLoginTask(dataServiceProviderAccessor));
	}

	@Override
	protected void onLoginException(LoginException result)
	{
		changeFinishedListener.loginFailed(result, this);
	}

	@Override
	protected void onTaskFinished(LoginData loginData)
	{
		if (loginData.resolvedDriver != null)
		{
			// The previous driver is read from coDriverManagementOldDriver as the steps left it.
			changeFinishedListener.onDriverChangeFinished(loginData.resolvedDriver, loginData.coDriverManagementOldDriver);
		}
	}

	/**
	 * driver must be non-null because its Pin is read at once; it is also placed in
	 * resolvedDriver, so the success callback fires unless a step clears it.
	 */
	public void setNewDriver(Driver driver)
	{
		LoginData loginData = new LoginData();
		loginData.enteredDriverPin = driver.Pin;
		loginData.enteredVehiclePin = "";
		loginData.resolvedDriver = driver;
		loginData.loginType = LoginType.ChangeDriver;
		executeTask(loginData);
	}

	@Override
	public int getProgressDialogTitle()
	{
		return R.string.driver_management_change_driver_worker_title;
	}
}
