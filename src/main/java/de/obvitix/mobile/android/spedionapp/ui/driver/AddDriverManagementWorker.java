/*
 * Adds a co-driver from a PIN that the user types into a dialog. addNewCoDriver sets the dialog's
 * keyboard type and length limit from stored preferences. The dialog's text callback then starts a
 * visible run of four steps, in this order: input check, already-logged-in check, internet check
 * and driver lookup. Results reach the co-driver listener: failures through loginFailed, a
 * resolved driver through onLoginFinished.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.InputFilter;
import android.text.InputType;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driver.task.GetDriverLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.driver.task.IsDriverAlreadyLoggedInLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData.LoginType;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.CheckInternetConnectionLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.CheckUserDriverInputLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.ILoginTask;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialogeWithBackButton;

import java.util.ArrayList;

public class AddDriverManagementWorker extends AbstractDriverManagementWorker
{
	private final IOnCoDriverLoginFinishedListener	coDriverLoginFinishedListener;


	public AddDriverManagementWorker(ContextWrapper context, IOnCoDriverLoginFinishedListener coDriverLoginFinishedListener)
	{
		super(context);
		this.coDriverLoginFinishedListener = coDriverLoginFinishedListener;
		initTasks();
	}

	private void initTasks()
	{
		tasks = new ArrayList<ILoginTask>();
		tasks.add(new CheckUserDriverInputLoginTask());
		tasks.add(new IsDriverAlreadyLoggedInLoginTask());
		tasks.add(new CheckInternetConnectionLoginTask());
		tasks.add(new GetDriverLoginTask());
	}

	/**
	 * Only builds and shows the dialog; the steps start from its text callback, not from this
	 * method.
	 */
	public void addNewCoDriver(Context context)
	{
		// A plain numeric keyboard is the fallback for any mask other than the two recognised
		// values.
		int type = InputType.TYPE_CLASS_NUMBER;
		// Numeric mask gives digits only, masked as a password when HIDE_DRIVER_PIN is true.
		if (PrefsHelper.loadPref(context, "LOGIN_DRIVER_MASK").equals("numberDecimal"))
		{
			if (PrefsHelper.loadBooleanPref(context, "HIDE_DRIVER_PIN"))
			{
				type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			}
			else
			{
				type = InputType.TYPE_CLASS_NUMBER;
			}
		}
		else
			if (PrefsHelper.loadPref(context, "LOGIN_DRIVER_MASK").equals("text"))
			{
				if (PrefsHelper.loadBooleanPref(context, "HIDE_DRIVER_PIN"))
				{
					type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
				}
				else
				{
					type = InputType.TYPE_CLASS_TEXT;
				}
			}
			else
			{
				type = InputType.TYPE_CLASS_NUMBER;
			}
		InputFilter[] inputFilter = new InputFilter[1];
		// LOGIN_DRIVER_LENGTH must hold a decimal integer, since Integer.parseInt throws on
		// anything else; a value of 8 limits input to 8 characters.
		inputFilter[0] = new InputFilter.LengthFilter(Integer.parseInt(PrefsHelper.loadPref(context, "LOGIN_DRIVER_LENGTH")));
		TextEditDialogeWithBackButton dialog = new TextEditDialogeWithBackButton(context, context.getString(R.string.driver_management_add_driver_worker_pin_enter_dialog_title), context.getString(R.string.driver_management_add_driver_worker_pin_enter_dialog_desc), context.getString(R.string.driver_management_add_driver_worker_pin_enter_dialog_hint), "", type, inputFilter, true);
		dialog.setOnTextDialogListener(new OnTextDialogListener()
		{
			@Override
			public void onTextEdit(String text) {
				// Built only when the user confirms, carrying the entered text as the driver PIN
				// for the NewCoDriverNormal flow.
				LoginData loginData = new LoginData();
				loginData.enteredDriverPin = text;
				loginData.enteredVehiclePin = "";
				loginData.loginType = LoginType.NewCoDriverNormal;
				executeTask(loginData);
			}
		});
		dialog.show();
	}

	@Override
	protected void onLoginException(LoginException result)
	{
		coDriverLoginFinishedListener.loginFailed(result, this);
	}

	@Override
	protected void onTaskFinished(LoginData loginData)
	{
		// No listener call happens when the steps leave resolvedDriver null.
		if (loginData.resolvedDriver != null)
		{
			coDriverLoginFinishedListener.onLoginFinished(loginData.resolvedDriver, loginData);
		}
	}

	@Override
	public int getProgressDialogTitle()
	{		
		return R.string.driver_management_add_driver_worker_title;
	}
}
