/*
 * Runs a periodic GPS check on a dedicated handler thread and restarts the GpsPositionCache
 * singleton when a check fails. start chooses one of two self-rescheduling runnables. The
 * FMS-based check runs when the FMS manager type counts as real, the plain GPS value check
 * otherwise. The first run comes one second after start, then every minute. stop cancels pending
 * posts of both runnables, dispose destroys the handler thread, and isResetting keeps a reset from
 * being started while another is running.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.gps.check.GpsFmsValueCheck;
import de.obvitix.mobile.android.spedionapp.service.device.gps.check.GpsValueCheck;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Checks GPS failures in periodic intervals.
 * The check used depends on whether a real FMS manager is present.
 */
public class GpsCheckServiceWorker implements IServiceWorker
{

	/**
	 * Directory and file name of the log that records every GPS reset.
	 */
	public static final String MSG_LOG_FILE_DIR = "/Logs/"; //$NON-NLS-1$
	public static final String MSG_LOG_FILE_NAME = "GPSLog.txt"; //$NON-NLS-1$


	private DataProcessingService dataProcessingService = null;

	private SeperateThreadHandler gpsCheckThreadHandler = null;

	private GpsValueCheck gpsValueCheck;

	private GpsFmsValueCheck gpsFmsValueCheck;

	/**
	 * Delay in milliseconds before the plain check runs again.
	 */
	private long gpsCheckInterval = 60000L; // 1 minute

	/**
	 * Delay in milliseconds before the FMS-based check runs again.
	 */
	private long gpsFmsCheckInterval = 60000L; // 1 minute

	/**
	 * True only while resetGps runs; both runnables check it before starting a reset.
	 */
	private boolean isResetting = false;


	public GpsCheckServiceWorker(DataProcessingService dataProcessingService)
	{
		this.dataProcessingService = dataProcessingService;

		// Both checks are built up front; start decides which one is scheduled.
		gpsValueCheck = new GpsValueCheck(this.dataProcessingService);
		gpsFmsValueCheck = new GpsFmsValueCheck(this.dataProcessingService);
		gpsCheckThreadHandler = new SeperateThreadHandler("GpsCheck");
	}

	/**
	 * Restarts the GPS position cache (stop, then start).
	 */
	private void resetGps()
	{
		isResetting = true;
		LogFileWriter.write("GpsCheckServiceWorker Reset GPS - " + dataProcessingService.getGpsInfo().location.toString(), MSG_LOG_FILE_DIR, MSG_LOG_FILE_NAME); //$NON-NLS-1$
		
		LogEx.v("GpsCheckServiceWorker gpsCheckRunnable GpsPositionCache.getInstance().stop()");
		// Stopping before starting lets the singleton restart its position tracking rather than
		// being started twice.
		GpsPositionCache.getInstance().stop();
		LogEx.v("GpsCheckServiceWorker gpsCheckRunnable GpsPositionCache.getInstance().start()");
		GpsPositionCache.getInstance().start();
		
		isResetting = false;
	}

	private final Runnable gpsFmsCheckRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			LogEx.v("GpsCheckServiceWorker gpsFmsCheckRunnable run()");

			boolean gpsOk = gpsFmsValueCheck.checkValuesOk();

			if (!gpsOk)
			{
				if (!isResetting)
				{
					resetGps();
				}
			}

			// A null handler ends the loop, since the run no longer reposts itself.
			if (gpsCheckThreadHandler.getHandler() != null)
			{
				// The next check follows one interval after this run finishes, so slow checks or
				// resets push later runs back.
				gpsCheckThreadHandler.getHandler().postDelayed(gpsFmsCheckRunnable, gpsFmsCheckInterval);
			}

		}
	};

	private final Runnable gpsCheckRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			LogEx.v("GpsCheckServiceWorker gpsCheckRunnable run()");

			boolean gpsOk = gpsValueCheck.checkValuesOk();

			if (!gpsOk)
			{
				if (!isResetting)
				{
					resetGps();
				}
			}

			if (gpsCheckThreadHandler.getHandler() != null)
			{
				gpsCheckThreadHandler.getHandler().postDelayed(gpsCheckRunnable, gpsCheckInterval);
			}
			

		}
	};


	@Override
	public void dispose()
	{
		// Destroys the check thread; call stop first to cancel pending checks explicitly.
		gpsCheckThreadHandler.destroy();

		LogEx.v("GpsCheckServiceWorker dispose");
	}

	@Override
	public boolean isEnabled()
	{
		// Enabled only through the stored boolean preference.
		return PrefsHelper.loadBooleanPref(dataProcessingService, "GPS_CHECK_SERVICE_ENABLED");
	}

	@Override
	public void start()
	{
		try
		{
			LogEx.v("GpsCheckServiceWorker start");
			// The FMS manager type alone decides which check loop runs; any exception here is
			// logged and leaves no check scheduled.
			boolean isRealFmsManager = FmsManagerFactory.isRealFmsManager(dataProcessingService.getFmsManger().getType());

			if (isRealFmsManager)
			{
				gpsCheckThreadHandler.init();
				// The first check runs one second after start.
				gpsCheckThreadHandler.getHandler().postDelayed(gpsFmsCheckRunnable, 1000L);
			}
			else
			{
				gpsCheckThreadHandler.init();
				gpsCheckThreadHandler.getHandler().postDelayed(gpsCheckRunnable, 1000L);
			}
			LogEx.v("GpsCheckServiceWorker start finished");
		}
		catch (Exception err)
		{
			LogEx.e(err);
		}
	}

	@Override
	public void stop()
	{
		LogEx.v("GpsCheckServiceWorker stop");
		try
		{
			// Both runnables are cancelled because stop does not record which one start scheduled.
			if (gpsCheckRunnable != null)
			{
				if (gpsCheckThreadHandler.getHandler() != null)
				{
					gpsCheckThreadHandler.getHandler().removeCallbacks(gpsCheckRunnable);
				}
			}

			if (gpsFmsCheckRunnable != null)
			{
				if (gpsCheckThreadHandler.getHandler() != null)
				{
					gpsCheckThreadHandler.getHandler().removeCallbacks(gpsFmsCheckRunnable);
				}
			}

		}
		catch (Exception err)
		{
			LogEx.e(err);
		}
		LogEx.v("GpsCheckServiceWorker stop finished");

	}
}
