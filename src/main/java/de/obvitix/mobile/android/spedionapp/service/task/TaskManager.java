/*
 * Runs the task module as a service worker. start builds the active task list, schedules an hourly
 * check for overdue automatic tasks, and starts reminder checking, after one minute when the
 * SIGNEDIN preference is set or at once by checking the alarms. When an alarm arrives, each
 * overdue automatic task that has not fired queues its remote download job with the download
 * manager. When a download finishes, the overdue download tasks it matches are marked done, and
 * some of the ones it does not match are rescheduled. Driver actions arrive through processTask,
 * each change goes through TaskListManager and is followed by a reminder re-check, and task
 * updates are passed on as bundles to the data processing callbacks.
 */
package de.obvitix.mobile.android.spedionapp.service.task;

import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskProcessProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskType;
import de.obvitix.mobile.android.spedionapp.model.task.ITaskUpdateListener;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.model.task.TaskProcessInfo;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.ITaskJob;
import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfoList;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskUpdateType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.IAlarmReciever;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IDtcoRemoteDownloadFinishedListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver.SingletonDriverCardDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.VehicleRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.VehicleRemoteDownloadWithDetailedSpeedTask;
import de.obvitix.mobile.android.spedionapp.service.task.reminder.TaskReminderManager;
import de.obvitix.mobile.android.spedionapp.service.task.storage.ITaskStorage;
import de.obvitix.mobile.android.spedionapp.service.task.storage.RemoteTaskStorage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.file.IDtcoFile;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.dtco.file.vehicle.VehicleDtcoFile;

import java.util.ArrayList;
import java.util.Date;

public class TaskManager implements
	IServiceWorker,
	IAlarmReciever,
	ITaskUpdateListener
{

	private final ContextWrapper context;

	private final ITaskStorage taskStorage;

	private final TaskListManager taskListManager;

	private final TaskReminderManager taskReminderManager;

	private final IDataProcessingServiceInterface dataProcessingServiceInterface;

	private final Handler handler;

	private final IRemoteDownloadManager dtcoRemoteDownloadManager;

	/**
	 * Set by start and cleared by stop. A run of the hourly check that is already posted returns
	 * without posting itself again once this is false.
	 */
	private boolean running = false;

	public static final String LOG_DIR_NAME = "/Logs/";

	public static final String LOG_File_NAME = "TaskLog.txt";

	/**
	 * While running, reschedules every automatic task for which isOverdueFor(600000 ms, ten
	 * minutes) holds, then posts itself again one hour later (3600 * 1000 = 3600000 ms).
	 */
	private Runnable CheckOverdueAutomaticTaskRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (running == false)
			{
				return;
			}
			writeLog("Run CheckOverdueAutomaticTaskRunnable");
			for (Task task : taskListManager.getActiveTasks())
			{
				if (task.isAutomaticTask() && task.isOverdueFor(10 * 60 * 1000))
				{
					writeLog("CheckOverdueAutomaticTaskRunnable reScheduleDownloadTask " + task.getDefinition().getName());
					reScheduleDownloadTask(task);
				}
			}

			handler.postDelayed(this, 3600 * 1000);
		}
	};

	/**
	 * Runs the TaskReminderManager start routine.
	 */
	private final Runnable StartReminderManagerRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			taskReminderManager.start();
		}
	};

	/**
	 * Registered with the download manager in the constructor, if one is given.
	 */
	private final IDtcoRemoteDownloadFinishedListener downloadFinishedListener = new IDtcoRemoteDownloadFinishedListener()
	{
		@Override
		public void onDownloadFinished(IDtcoFile file, IRemoteDownloadTask rdlTask)
		{
			LogEx.v("RDL finished");
			if (file == null || rdlTask == null)
			{
				return;
			}

			// Iterates over a copy because setTaskAsDone can remove the task from the live active
			// list. Removing it during iteration of that same list would throw
			// ConcurrentModificationException.
			for (Task task : new ArrayList<Task>(getActiveTasks()))
			{
				// isDownloadJobFinished casts the job to RemoteDownloadTaskJob, so this instanceof
				// check must come before it.
				if (task.getJob() instanceof RemoteDownloadTaskJob && task.isOverdue())
				{
					if (isDownloadJobFinished(task, file, rdlTask))
					{
						writeLog("TaskManager -  onDownloadFinished -  setTaskDone " + task.getDefinition().getName());
						setTaskAsDone(task, TaskUpdateType.SuccessfullByAutomatic);
						notifyTaskUpdateListener(task);
					}
				}
			}
		}

		@Override
		public void onNoCardInSlot(CardSlot slot)
		{
		}
	};

	public TaskManager(ContextWrapper context, IDataProcessingServiceInterface dbInterface,
			IRemoteDownloadManager dtcoRemoteDownloadManager, IMainProcessingLogic mainLogic)
	{
		this.context = context;
		taskStorage = new RemoteTaskStorage(context, mainLogic);
		taskListManager = new TaskListManager(taskStorage, context);
		// Registers itself so that changes made inside the list manager come back through
		// onTaskUpdate and are sent on as bundles.
		taskListManager.addUpdateListener(this);

		dataProcessingServiceInterface = dbInterface;

		// new Handler() binds to the Looper of the calling thread, so the constructor must run on
		// a thread that has one. Every runnable posted here runs on that thread.
		handler = new Handler();

		this.dtcoRemoteDownloadManager = dtcoRemoteDownloadManager;
		if (this.dtcoRemoteDownloadManager != null)
		{
			dtcoRemoteDownloadManager.register(downloadFinishedListener);
		}

		// The reminder manager gets its own Handler but shares this taskListManager, so both work
		// on the same active task list.
		taskReminderManager = new TaskReminderManager(new Handler(), taskListManager, context);

	}

	private void reScheduleDownloadTask(Task task)
	{
		// The delay is ten minutes (600000 ms) plus the duration reported until the next due date.
		// For example, a duration of 300000 ms gives a delay of 900000 ms. The fired flag is then
		// cleared and the alarms are re-checked, so the task can trigger again.
		long duration = DateUtilities.getDurationFromNowAsLong(task.getNextDueDate());
		long delay = 600 * 1000 + duration;
		task.setDelay(delay);
		task.setReminderAlreadyFired(false);

		writeLog("TaskManager - reScheduleDownloadTask - " + task.getDefinition().getName());
		taskReminderManager.checkAlarms();
	}

	private void runAutomaticTask(Task task)
	{
		writeLog("TaskManager -  runAutomaticTask " + task.getDefinition().getName());
		if (task.hasJob() == false)
		{
			return;
		}

		ITaskJob job = task.getJob();

		if (job instanceof RemoteDownloadTaskJob)
		{
			// Falls back to the current time when the task has no reminder time, because the job
			// needs a date to build the download task.
			Date reminderDate = task.getNextRemindTime();
			if (reminderDate == null)
			{
				reminderDate = DateUtilities.getActDateTime();
			}

			String reqDIN = null;
			boolean needsDIN = false;

			// Driver-owned tasks pass the driver's card number to the job. If that number is null,
			// the download task is still queued but is told to skipUpload.
			if (task.getDefinition().getOwner() != null &&
				task.getDefinition().getOwner() instanceof Driver)
			{
				Driver driver = (Driver) task.getDefinition().getOwner();
				reqDIN = driver.DriverCardNumber;
				needsDIN = true;
			}

			final IRemoteDownloadTask rdlTask =
				((RemoteDownloadTaskJob) job).getDownloadTask(reminderDate, reqDIN);

			if (needsDIN && reqDIN == null && rdlTask != null)
			{
				writeLog("TaskManager -  runAutomaticTask - plan " + task.getDefinition().getName() + " - skipping upload because of missing DIN for driver");
				rdlTask.skipUpload();
			}

			if (rdlTask != null)
			{
				writeLog("TaskManager -  runAutomaticTask - plan " + task.getDefinition().getName() +
					" - add remote dl task job " + rdlTask + " requiredDriverDIN=" + reqDIN);

				// The download task is handed to the download manager 2500 ms later on the
				// handler, not at once.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{

						addRemoteDownloadTask(rdlTask);
						writeLog("TaskManager -  runAutomaticTask - execute " + task.getDefinition().getName() +
							" - add remote dl task job " + rdlTask);

					}
				}, 2500);

			}

		}
	}

	@Override
	public void OnAlarmRecieved()
	{
		writeLog("TaskManager - " + "Automatic alarm Recieved");

		// setReminderHappend recalculates the reminder after each run and may set the fired flag,
		// which stops the same overdue task from running again on the next alarm.
		for (Task task : taskListManager.getActiveTasks())
		{
			if (task.isAutomaticTask() && task.isReminderAlreadyFired() == false)
			{
				if (task.isOverdue())
				{
					runAutomaticTask(task);
					setReminderHappend(task);
				}
			}
		}
	}

	public void addRemoteDownloadTask(IRemoteDownloadTask job)
	{
		// The task is dropped without notice when there is no download manager or it is disabled.
		if (dtcoRemoteDownloadManager != null && dtcoRemoteDownloadManager.isEnabled())
		{
			dtcoRemoteDownloadManager.addNewTask(job);
		}
	}

	public ArrayList<Task> getActiveTasks()
	{
		return taskListManager.getActiveTasks();
	}

	public Task getNextTask()
	{
		return taskReminderManager.getNextTask();
	}

	/**
	 * A failure while logging the list as XML is caught so it cannot block the reset. The list is
	 * then rebuilt with skipOverdueTasks true, so the fired flags of overdue tasks are left at
	 * their defaults.
	 */
	public void initLastExcectionTimes(TaskExecutionInfoList taskList)
	{
		try
		{
			LogEx.i("Init with : " + taskList.toXml());
		}
		catch (Exception e)
		{
			LogEx.e(e);
		}

		taskStorage.reset(taskList);
		taskListManager.init(true);
	}

	/**
	 * The caller must make sure the task's job is a RemoteDownloadTaskJob. For a driver file, the
	 * result is true only when the file's card number, the driver's card number and the completed
	 * task's requiredDriverDIN all match. Mismatches reschedule the task and return false.
	 */
	protected boolean isDownloadJobFinished(Task task, IDtcoFile file,
			IRemoteDownloadTask completedRdlTask)
	{
		RemoteDownloadTaskJob job = (RemoteDownloadTaskJob) task.getJob();

		if (file instanceof DriverDtcoFile
			&& task.getDefinition().getOwner() instanceof Driver)
		{
			DriverDtcoFile driverRemoteFile = (DriverDtcoFile) file;
			Driver driver = (Driver) task.getDefinition().getOwner();

			if (job.getDownloadType() == DtcoRemoteDownloadTaskType.DownloadDriver1CardData
				|| job.getDownloadType() == DtcoRemoteDownloadTaskType.DownloadDriver2CardData)
			{
				// The send flag check is skipped when the driver has no card number. That case
				// always falls to the null-card branch below, where the task is logged as canceled
				// and not rescheduled.
				if (job.isSendDownload() == completedRdlTask.isSendFile() || driver.DriverCardNumber == null)
				{
					if (driverRemoteFile.getCardNumber() != null && driver.DriverCardNumber != null)
					{
						if (SingletonDriverCardDownloadTask.isDriverCardNumberEqual(
							driverRemoteFile.getCardNumber(), driver.DriverCardNumber))
						{

							if (completedRdlTask instanceof SingletonDriverCardDownloadTask)
							{
								SingletonDriverCardDownloadTask driverRDLTask = (SingletonDriverCardDownloadTask) completedRdlTask;

								if (driverRDLTask.requiredDriverDIN != null &&
									SingletonDriverCardDownloadTask.isDriverCardNumberEqual(driverRDLTask.requiredDriverDIN, driver.DriverCardNumber))
								{

									writeLog("RemoteDL of Driver done, DriverCardNumber is equal.");

									return true;
								}
								else
								{
									writeLog("RemoteDL of Driver done, but wrong requiredDriverDIN in task. requiredDriverDIN=" + driverRDLTask.requiredDriverDIN + " - Driver=" + driver.DriverCardNumber);

									reScheduleDownloadTask(task);
								}
							}
							else
							{
								writeLog("RemoteDL of Driver done, but no requiredDriverDIN in task. It's no SingletonDriverCardDownloadTask. - Driver=" + driver.DriverCardNumber);

								reScheduleDownloadTask(task);
							}

						}
						else
						{
							writeLog("RemoteDL of Driver done, but wrong driver card number. CardOfDownload=" + driverRemoteFile.getCardNumber() + " - Driver=" + driver.DriverCardNumber);

							reScheduleDownloadTask(task);
						}
					}
					else
					{
						writeLog("RemoteDL of Driver done, but cardnumber is null. CardOfDownload=" + driverRemoteFile.getCardNumber() + " - Driver=" + driver.DriverCardNumber);
						if (driver.DriverCardNumber != null)
						{
							reScheduleDownloadTask(task);
						}
						else
						{
							writeLog("Driver RDL Task canceled, because driver without DIN!!!");
						}
					}
				}
			}
		}

		// A vehicle download counts as finished only when the job's download type pairs with the
		// matching task class (plain or detailed speed) and both send flags agree. A mismatch
		// returns false without rescheduling.
		if (file instanceof VehicleDtcoFile)
		{
			if ((job.getDownloadType() == DtcoRemoteDownloadTaskType.DownloadVehicleDTCOData && completedRdlTask instanceof VehicleRemoteDownloadTask)
				|| (job.getDownloadType() == DtcoRemoteDownloadTaskType.DownloadVehicleDTCODataWithDetailedSpeed && completedRdlTask instanceof VehicleRemoteDownloadWithDetailedSpeedTask))
			{
				if (job.isSendDownload() == completedRdlTask.isSendFile())
				{
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean isEnabled()
	{
		// Reads the preference on every call, so a change takes effect without a restart.
		return PrefsHelper.loadBooleanPref(context, "TASK_MODUL_ENABLED");
	}

	protected void notifyTaskUpdateListener(Task t)
	{
		// Overwrites the task's process info with UPDATE before the task is bundled and sent as
		// DataType.TASK.
		t.setTaskProcessInfo(TaskProcessInfo.UPDATE);

		TaskProcessProcessBundle process = new TaskProcessProcessBundle(t);
		dataProcessingServiceInterface.sendProcessToCallbacks(process.buildBundle(), DataType.TASK);
	}

	@Override
	public void onTaskUpdate(Task t)
	{
		notifyTaskUpdateListener(t);
	}

	public void processTask(Task task)
	{
		TaskProcessInfo processInfo = task.getTaskProcessInfo();
		writeLog("TaskManager -  processTask " + task.getDefinition().getName() + " - " + processInfo);
		// Tasks with no process info are ignored. Values other than the three cases below fall to
		// default and do nothing.
		if (processInfo == null)
		{
			return;
		}

		switch (processInfo)
		{
			case TASK_IS_DONE:
				setTaskAsDone(task, TaskUpdateType.SuccessfullByDriver);
				break;
			case TASK_IS_DELETED:
				setTaskAsDone(task, TaskUpdateType.DeleteByDriver);
				break;
			case REMINDER_HAPPEND:
				setReminderHappend(task);
				break;
			default:
				break;
		}
	}

	protected void setReminderHappend(Task task)
	{
		writeLog("TaskManager -  setReminderHappend " + task.getDefinition().getName());
		taskListManager.reminderHappend(task);
		// The alarms are re-checked after each change so that the reminder schedule follows the
		// new reminder times.
		taskReminderManager.checkAlarms();
	}

	protected void setTaskAsDone(Task task, TaskUpdateType updateType)
	{
		writeLog("TaskManager -  setTaskAsDone " + task.getDefinition().getName() + " - " + updateType);
		taskListManager.setTaskDone(task, updateType);
		taskReminderManager.checkAlarms();
	}

	@Override
	public void start()
	{
		writeLog("Start TaskManager");
		running = true;

		// Rebuilds the list with skipOverdueTasks false, so overdue automatic tasks are set up to
		// run on the next alarm. The first hourly check comes one hour after start, not at once.
		taskListManager.init(false);

		handler.postDelayed(CheckOverdueAutomaticTaskRunnable, 3600 * 1000);

		if (PrefsHelper.loadBooleanPref(context, "SIGNEDIN"))
		{
			startRemindersDelayed(60 * 1000);
		}
		else
		{
			taskReminderManager.checkAlarms();
		}
	}

	/**
	 * Starts the checking of the reminders with a delay
	 */
	public void startRemindersDelayed(int delayInMillis)
	{
		handler.postDelayed(StartReminderManagerRunnable, delayInMillis);
	}

	@Override
	public void stop()
	{
		writeLog("Stop TaskManager");
		running = false;
		// Clearing running and removing the pending callback stops the hourly loop, whether its
		// next run is waiting or already executing.
		handler.removeCallbacks(CheckOverdueAutomaticTaskRunnable);
		taskReminderManager.stop();
	}

	/**
	 * Writes to the same file as TaskListManager.writeLog.
	 */
	protected void writeLog(String txt)
	{
		LogFileWriter.writeLargeLog(txt, LOG_DIR_NAME, LOG_File_NAME);
	}

	@Override
	public void dispose()
	{
	}
}
