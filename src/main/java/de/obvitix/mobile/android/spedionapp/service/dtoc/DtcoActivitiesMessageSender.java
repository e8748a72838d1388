package de.obvitix.mobile.android.spedionapp.service.dtoc;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.driveAndRest.DTCOActivitiesMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.EqualActivityMergeAlgo;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.places.DriverCardPlacesList;
import de.obvitix.mobile.dtco.analysis.data.places.DtcoPlace;
import de.obvitix.mobile.dtco.file.driver.IDriverDtcoFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DtcoActivitiesMessageSender {

	public static final String	MSG_LOG_FILE_NAME	= "DtcoActivitiesMessageSenderLog.txt";
	public static final String	MSG_LOG_FILE_DIR	= "/Logs/";

	/**
	 * 60,000 ms × 1,440 minutes × 28 days = 2,419,200,000 ms. This is beyond the int range, so
	 * every factor is long.
	 */
	private static final long DurationOf4WeeksInMilliSeconds = (60L * 1000L) * (60L * 24L) * 7L * 4L;  

	/**
	 * Main logic to send the data to the server.
	 */
	private final IMainProcessingLogic mainProcessingLogic;

	/**
	 * Context to get the stored prefs.
	 */
	private final ContextWrapper		context;

	/*
	 *  Infos about the last send data.
	 *  We need this to calculate the differences between the last send data and the actual
	 *  data.
	 */
	private IDtcoActivity				lastSendActivity;
	/**
	 * Baseline for D8 activities; it holds the last sent entry of any kind. lastSendActivity is
	 * the baseline for all others.
	 */
	private IDtcoActivity				lastSendD8Activity;
	private String						lastSendDriver;
	private Date						lastSendTime	= null;

	/**
	 * 0 means not yet loaded from the preferences.
	 */
	private int							updateIntervall	= 0;

	/**
	 * Creates a new message sender object.
	 * 
	 * @param mainProcessingLogic
	 *            Main logic to call methods to send data via server messages.
	 * @param context
	 *            The context to load the prefs.
	 */
	public DtcoActivitiesMessageSender(IMainProcessingLogic mainProcessingLogic, ContextWrapper context) {

		this.mainProcessingLogic = mainProcessingLogic;
		this.context = context;
	}

	/**
	 * To prevent that too many data will be sent, we check the last sent data with the new one.
	 * Only when the new one has more informations than the previous sent data, it will take part of
	 * the new list.
	 * 
	 * @param activityList
	 *            List of currently driver activities.
	 * @return List with only the new activities that should be sent.
	 */
	private List<IDtcoActivity> filterActivitiesToSend(List<IDtcoActivity> activityList) {

		List<IDtcoActivity> filteredList = new ArrayList<IDtcoActivity>();

		for (IDtcoActivity activity : activityList) {

			// Age is measured from the start time, so an activity that began more than four weeks
			// ago is dropped even if it is still running.
			if (DateUtilities.getDurationFromNowAsLong(activity.getStartTime()) < DurationOf4WeeksInMilliSeconds) {
				// only activities with a start date less than 4 weeks ago are relevant
			
				if (activity.isD8()) {
					if (isActivtyWithNewInformation(activity, lastSendD8Activity)) {
						filteredList.add(activity);
					}
				} else {
					if (isActivtyWithNewInformation(activity, lastSendActivity)) {
						filteredList.add(activity);
					}
				}
				
			}
		}

		return filteredList;
	}

	/**
	 * Returns null when there are no places; otherwise keeps only places strictly later than
	 * filterDate.
	 */
	private List<DtcoPlace> filterPlacesToSend(DriverCardPlacesList placesList, Date filterDate) {
		if (placesList == null || placesList.getPlaces() == null || placesList.getPlaces().size() <= 0) {
			return null;
		}

		List<DtcoPlace> newList = new ArrayList<DtcoPlace>();
		for (DtcoPlace p : placesList.getPlaces()) {
			if (p.time.getTime() > filterDate.getTime()) {
				newList.add(p);
			}
		}

		return newList;
	}

	private IDtcoActivity getLastActivity(List<IDtcoActivity> activityList) {

		if (activityList.size() > 0) {
			return activityList.get(activityList.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * Scans backwards; returns null when the list is empty or holds only D8 activities.
	 */
	private IDtcoActivity getLastNonD8Activity(List<IDtcoActivity> activityList) {

		if (activityList.size() > 0) {
			for (int i = activityList.size() - 1; i >= 0; i--) {
				IDtcoActivity activity = activityList.get(i);

				if (!activity.isD8()) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * Retrieves the update intervall in which actvity messages should be sent.
	 * It will be store in a variable to speed up the retrieving process of the data needed.
	 * 
	 * @return The intervall in milliseconds.
	 */
	private int getUpdateIntervall() {

		// Read once and then cached. A stored value that does not parse makes Integer.parseInt
		// throw NumberFormatException.
		if (updateIntervall == 0) {

			String valString = PrefsHelper.loadPref(context, "DRIVE_AND_REST_ACTIVITY_MSGS_UPDATE_INTERVALL");

			int interval = Integer.parseInt(valString);

			updateIntervall = interval;

		}

		return updateIntervall;
	}

	/**
	 * Checks if the given activity has different values as the given one for the last send
	 * activity. It also check the start and end tme of the activity.
	 * 
	 * @param activity
	 *            Activity to check the values.
	 * @param lastSendActivity
	 *            last send actvity to check the values with.
	 * @return true when the new activity has more informations then the previous one
	 */
	private boolean isActivtyWithNewInformation(IDtcoActivity activity, IDtcoActivity lastSendActivity) {

		// A later start counts as new. An equal start with a different end means the activity was
		// extended or shortened. An earlier start is never sent again.
		if (lastSendActivity == null
				|| activity.getStartTime().getTime() > lastSendActivity.getStartTime().getTime()) {
			return true;
		}
		if (activity.getStartTime().getTime() == lastSendActivity.getStartTime().getTime()) {

			long endTimeActivity = activity.getEndTime().getTime();
			long endTimeLastSendActivity = lastSendActivity.getEndTime().getTime();

			if (endTimeActivity != endTimeLastSendActivity) {
				return true;
			} else
				return false;
		}

		return false;
	}

	/**
	 * Sends the message to the server containing all driver activity objects of the given list.
	 * 
	 * @param driverDtcoFile
	 *            File from the driver card to get the identification data for the message.
	 * @param activitiesToSend
	 *            List of activities to send.
	 * @param placesList
	 *            List of places to send.
	 */
	private void sendActivies(IDriverDtcoFile driverDtcoFile, List<IDtcoActivity> activitiesToSend,
			List<DtcoPlace> placesList) {

		DTCOActivitiesMessage message = new DTCOActivitiesMessage();
		message.generateUIDForMessage();
		message.setDriverValues(driverDtcoFile);

		message.addList(activitiesToSend);

		message.addPlaceList(placesList);

		mainProcessingLogic.send(message);

		// The baselines come from the list just sent: the last non-D8 entry for normal filtering
		// and the very last entry for D8 filtering. An all-D8 list leaves the old normal baseline
		// in place, since the setters ignore null.
		setLastSendActivity(getLastNonD8Activity(activitiesToSend));
		setLastSendD8Activity(getLastActivity(activitiesToSend));
		lastSendDriver = driverDtcoFile.getCardNumber();
		lastSendTime = DateUtilities.getActDateTime();

		// Logs at most the last 50 activities; e.g. 120 entries give startAt 70 and log indices 70
		// to 119. Failures here are only logged and do not undo the send state set above.
		try {
			StringBuilder sb = new StringBuilder();
			int lastItemsCount = 50;
			
			lastItemsCount = Math.min(lastItemsCount, activitiesToSend.size());
			
			int startAt = activitiesToSend.size() -lastItemsCount; 
			
			for(int i=startAt;i<(lastItemsCount+startAt);i++) {
				IDtcoActivity activity = activitiesToSend.get(i);
				sb.append(activity.toXml() + "\n");
			}
			
			LogFileWriter.write("DTCOActivitiesMessage - " + message.getID() + " - " + driverDtcoFile.getCardNumber() + ", " + driverDtcoFile.getDriverLastName() + ";" + driverDtcoFile.getDriverFirstName() + "\n" + sb.toString(),MSG_LOG_FILE_DIR, MSG_LOG_FILE_NAME);
		} catch (Exception ex) {
			
			LogEx.e(ex);
		}
	}

	private void setLastSendActivity(IDtcoActivity activity) {

		if (activity == null) {
			return;
		}
		
		lastSendActivity = new DtcoActivity(activity);
	}

	private void setLastSendD8Activity(IDtcoActivity activity) {

		if (activity == null) {
			return;
		}
		
		lastSendD8Activity = new DtcoActivity(activity);
	}

	/**
	 * Only lastSendActivity is checked, not lastSendD8Activity. The search stops at the first
	 * activity, counted from the end, that it could merge with.
	 */
	private void validateLastSendActivity(List<IDtcoActivity> activityList) {
		// Dieser Code Part überprüft ob die letzte verschickte Aktivität sich + und / oder
		// verlängern/verkürzen hätte können mit den aktuellen Aktivities.
		// Wenn das nicht der Fall ist, dann wurde die Liste verändert.
		// z.B. D1, R2, +2, D1, -3, R2, D3, W4, D5
		// Angenommen folgende Liste wurde beim nächsten Update nur noch zurück gegeben.
		// z.B. D1, -3, R2, D3, W4
		EqualActivityMergeAlgo algo = new EqualActivityMergeAlgo();

		if (lastSendActivity == null || activityList == null) {
			return;
		}

		for (int i = activityList.size() - 1; i >= 0; i--) {// search from the end of the list
			IDtcoActivity act = activityList.get(i);
			if (algo.isMergePossible(lastSendActivity, act)) {
				return;
			}
		}

		// reset
		LogFileWriter.write("Invalid LastSendActivity was found. Do reset",MSG_LOG_FILE_DIR, MSG_LOG_FILE_NAME);
		LogEx.e("Invalid LastSendActivity was found. Do reset");
		reset();
	}

	/**
	 * Reads from the prefs whether activity messages should be sent.
	 * 
	 * @param context
	 *            The context to load the prefs.
	 * @return true when sending is enabled, false otherwise or on error
	 */
	public boolean isEnabled(ContextWrapper context) {

		// Any error while reading the preference counts as disabled.
		try {
			boolean ret = PrefsHelper.loadBooleanPref(context,
					"DRIVE_AND_REST_SEND_ACTIVITY_MSGS");

			return ret;

		} catch (Exception e) {

			LogEx.e(e);

			return false;
		}
	}

	/**
	 * Order matters. A driver change resets first, then validation may reset, and only then is the
	 * list filtered against the remaining baselines.
	 */
	public void sendDTCOActivityMessage(List<IDtcoActivity> activityList,DriverCardPlacesList placesList, IDriverDtcoFile driverDtcoFile) {

		if (!isEnabled(context)) {
			return;
		}

		if (driverDtcoFile == null) {
			return;
		}

		// Soll nur eine "aktive" Card von der Fahrer Card im DTCO gelesen werden, und die letzte
		// abgespeicherte nicht gefunden werden, so setzen wir die "letzte" verschickte Card auf
		// Default-Wer zurück
		// => lastSendDriver
		if (lastSendDriver != null) {
			if (!lastSendDriver.equals(driverDtcoFile.getCardNumber())) {

				LogEx.w("Driver Change -> Reset");
				reset();
			}
		}

		// Wenn wir den letzten verschickten Eintrag nicht in der aktuellen Liste finden, so
		// initiieren wir einen Reset.
		// Somit wird dann die Activities alle nochmal verschickt
		validateLastSendActivity(activityList);

		List<IDtcoActivity> activitiesToSend = filterActivitiesToSend(activityList);
		int numberOfActivitiesToSend = activitiesToSend.size();

		// Several new activities are sent at once; a single one is sent only when lastSendTime is
		// unset or older than the update interval.
		if (numberOfActivitiesToSend == 0) {
			// nothing to send
		} else if (numberOfActivitiesToSend > 1) {
			// Places from 24 hours (86,400,000 ms) before the first activity's start onward are
			// included.
			sendActivies(driverDtcoFile, activitiesToSend, filterPlacesToSend(placesList, DateUtilities.sub(activitiesToSend.get(0).getStartTime(), 86400000L)));
		} else {
			// When there is just one entry in the activity list, we check the update intervall to
			// keep the number of server message low.
			// Just when the actual date is greater (time goes out) as the last send data, it will
			// be send.
			if (lastSendTime == null
					|| DateUtilities.getDurationFromNowAsLong(lastSendTime) > getUpdateIntervall()) {
				sendActivies(driverDtcoFile, activitiesToSend, filterPlacesToSend(placesList, DateUtilities.sub(activitiesToSend.get(0).getStartTime(), 86400000L)));
			}
		}

	}

	/**
	 * Reset the field values, so it will be used like in the first call since startup the app.
	 */
	public void reset() {

		// Clearing lastSendTime also lifts the update-interval throttle for the next single
		// activity.
		lastSendDriver = null;
		lastSendActivity = null;
		lastSendD8Activity = null;
		lastSendTime = null;
	}
}
