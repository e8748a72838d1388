/*
 * Runs an ordered list of step objects against one LoginData, either on a thread-pool async task
 * with a horizontal progress dialog, or inside a Runnable posted to a caller's Handler with no
 * dialog. Subclasses fill tasks and then call executeTask or executeTaskSilent. Each step gets the
 * shared LoginData, the context and a progress callback. The outcome goes back through
 * onLoginException when a LoginException stopped the run, or through onTaskFinished with the
 * completed LoginData. The loginData field holds the running data, so cancel can hand it back and
 * resumeTask can restart from its currentStep.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.ILoginResult;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginProgress;
import de.obvitix.mobile.android.spedionapp.ui.login.RetryLoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.ILoginTask;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.util.List;

public abstract class AbstractDriverManagementWorker
{
	/**
	 * Async task whose result is either the LoginException that stopped a step or the LoginData
	 * after the loop ends; it reads and writes the outer worker's tasks, loginData and
	 * progressDialoge.
	 */
	private class LoginAsyncTask extends ThreadPoolAsyncTask<LoginData,LoginProgress,ILoginResult>
	{
		/**
		 * Lets a step report its own progress while it runs; the update goes through
		 * publishProgress, the same way as the per-step updates.
		 */
		private final IProgressUpdater progressUpdater = new IProgressUpdater()
		{

			@Override
			public void refresh(LoginProgress progress)
			{
				publishProgress(progress);
			}
		};

		@Override
		protected ILoginResult doInBackground(LoginData... loginDataSet)
		{
			LogEx.v("LoginAsyncTaks: Start");
			// Stored in the outer field so cancel can return it; maxSteps follows the current list
			// size.
			loginData = loginDataSet[0];
			loginData.maxSteps = tasks.size();
			// Starts at currentStep rather than zero, so LoginData returned by cancel and passed
			// to resumeTask carries on with the step that was running.
			for (int i = loginData.currentStep; i < tasks.size(); i++)
			{
				LogEx.v("LoginAsyncTaks: CurrentStep: " + i + " Max Steps: " + tasks.size());
				try
				{
					// Checked before and after each step, so a cancel stops the loop at a step
					// boundary and yields null, which onPostExecute ignores.
					if (isCancelled())
					{
						return null;
					}
					// Written before the step runs, so a cancel during this step records it as the
					// one to repeat.
					loginData.currentStep = i;
					publishProgress(new LoginProgress(i, tasks.size(), tasks.get(i).getShortDescription(context)));
					ILoginTask task = tasks.get(i);
					task.doTask(loginData, context, progressUpdater);
					if (isCancelled())
					{
						return null;
					}
				}
				catch (LoginException loginException)
				{
					LogEx.e("Catch LoginException in einem Login-Task: " + loginException.getMessage(), loginException);
					return loginException;
				}
				catch (RetryLoginException retryException)
				{
					// A retry failure is only logged; the loop then goes on with the next step.
					LogEx.e("RetryLoginException in einem Login-Task:" + retryException.getMessage(), retryException);
				}
				catch (Exception ex)
				{
					// Any other exception becomes a LoginException whose message is the generic
					// error text followed by the exception message, so callers see one failure
					// type.
					LogEx.e("Undefined Exception in einem Login-Task:" + ex.getMessage(), ex);
					return new LoginException(context.getString(R.string.driver_management_error_undefined) + ex.getMessage());
				}
			}

			// Reports completion with currentStep equal to maxSteps, so the bar reaches 100.
			publishProgress(new LoginProgress(tasks.size(), tasks.size(), context.getString(R.string.lbl_login_task_finished)));
			return loginData;
		}

		@Override
		protected void onPostExecute(ILoginResult result)
		{
			// A cancelled or null result returns before any callback, leaving the loginData field
			// set and the dialog open; onStop can still dismiss it.
			if (isCancelled())
			{
				return;
			}
			if (result == null)
			{
				return;
			}

			if (result instanceof LoginException)
			{
				onLoginException((LoginException)result);
			}
			else
				if (result instanceof LoginData)
				{
					LoginData loginData = (LoginData)result;
					onTaskFinished(loginData);
				}

			// Cleared after the callback, so a later cancel returns null instead of finished data.
			loginData = null;
			if (progressDialoge != null && progressDialoge.isShowing())
			{
				progressDialoge.dismiss();
			}
		}

		@Override
		protected void onProgressUpdate(LoginProgress... loginProgresses)
		{
			LoginProgress currentProgress = loginProgresses[0];
			// Percent from the step index: step 1 of 4 gives 1 / 4 * 100 = 25, shown with the
			// title "2. " plus the description, because the title counts from one.
			int progress = (int)Math.round((((double)currentProgress.currentStep) / currentProgress.maxSteps) * 100);
			String title = "" + (currentProgress.currentStep + 1) + ". " + currentProgress.description;
			// Null in silent mode, where progress is not shown.
			if (progressDialoge != null)
			{
				progressDialoge.setTitle(title);
				progressDialoge.setProgress(progress);
			}
		}
	}

	/**
	 * True only while the latest run was started by executeTaskSilent; listeners can read it
	 * through isSilentMode.
	 */
	private boolean				silentMode	= false;

	private final ContextWrapper	context;
	private LoginAsyncTask			loginTask;
	private ProgressDialog			progressDialoge;
	/**
	 * Steps in execution order; each subclass fills this list in its constructor, before any run.
	 */
	protected List<ILoginTask>		tasks;
	protected LoginData				loginData;

	public AbstractDriverManagementWorker(ContextWrapper context)
	{
		this.context = context;
	}

	/**
	 * Creates and shows a new dialog for every visible run, titled by the subclass and branded
	 * with the company icon.
	 */
	private void initProgressDialoge()
	{
		progressDialoge = new ProgressDialog(context);
		progressDialoge.setTitle(getProgressDialogTitle());
		progressDialoge.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		int brandingIconResId = CompanyBrandingHelper.getBrandingIcon(context);
		progressDialoge.setIcon(brandingIconResId);
		progressDialoge.show();
	}

	public abstract int getProgressDialogTitle();

	/**
	 * Requests cancellation with interruption and returns the current run's data, whose
	 * currentStep marks where it stopped; after a run has been delivered, the field is null.
	 */
	public LoginData cancel()
	{
		if (loginTask != null)
		{
			loginTask.cancel(true);
		}
		return loginData;
	}

	protected abstract void onLoginException(LoginException result);
	
	/**
	 * Default title resource for login errors; the DIN worker overrides it.
	 */
	protected int getLoginExceptionTitle() {
		return R.string.error;
	};
	
	protected int getLoginExceptionDialogTimeout() {
		return -1;
	};

	protected abstract void onTaskFinished(LoginData loginData);

	/**
	 * The dialog is shown before the task starts, so progress updates have a dialog to write to.
	 */
	protected void executeTask(LoginData loginData)
	{
		LogEx.v("LoginAsyncTaks: Execute start");
		silentMode = false;
		initProgressDialoge();
		loginTask = new LoginAsyncTask();
		LogEx.v("LoginAsyncTaks: Execute call");
		loginTask.executeOnThreadPool(loginData);
		LogEx.v("LoginAsyncTaks: Execute finished");
	}

	/**
	 * Runs every step and then onPostExecute in one Runnable on the handler's thread instead of
	 * the thread pool; the dialog is nulled, so progress updates skip it.
	 */
	protected void executeTaskSilent(final LoginData loginData, Handler handler)
	{
		silentMode = true;
		progressDialoge = null;
		loginTask = new LoginAsyncTask();
		handler.post(new Runnable() {			
			@Override
			public void run() {
				ILoginResult result = loginTask.doInBackground(loginData);
				loginTask.onPostExecute(result);				
			}
		});
		
	}

	public void onStop()
	{
		if (progressDialoge != null && progressDialoge.isShowing())
		{
			progressDialoge.dismiss();
		}
	}

	/**
	 * Starts a visible run with the given data; the loop resumes from its currentStep.
	 */
	public void resumeTask(LoginData loginData)
	{
		executeTask(loginData);
	}

	public boolean isSilentMode()
	{
		return silentMode;
	}
}
