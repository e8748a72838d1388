/*
 * Drives the main dashboard screen: it builds a grid of widget buttons, keeps an info bar with the
 * current action, speed and odometer, and reacts to data from a bound data service. Requests go
 * out through the inherited get and process calls. Their answers come back through the two visitor
 * objects, which update widgets and counters or start logout dialogs. While the screen is resumed,
 * a handler loop refreshes the info bar every second, and a second timer releases the screen lock
 * once a minute when running on battery. Widget layout is computed in initWidgets over three rows,
 * and every logout path goes through LogOutHelper.logout.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AllGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadUpdateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.BatteryInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionStateBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoAnalysisResultGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.EcoFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryEntry;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.SimpleFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.CoDriverChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteAllProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IncomingTextMessageBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.LogoutByClockWrongProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ScreenBrightnessChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.LogOutByOtherUserMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.LogOutUserMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.MaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.LogOutByOtherUserMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.ui.DashboardFavoriteStoragePerButtonId;
import de.obvitix.mobile.android.spedionapp.model.ui.ExtendedDashboardFavorites;
import de.obvitix.mobile.android.spedionapp.model.ui.IFavoriteModule;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfo;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.data.SimpleFmsData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.action.IOnActionsListener;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.DriveAndRestStartActivity;
import de.obvitix.mobile.android.spedionapp.ui.eco.EcoActivity;
import de.obvitix.mobile.android.spedionapp.ui.info.ConnectionInfoActivity;
import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.textmessage.MessageActivity;
import de.obvitix.mobile.android.spedionapp.ui.tools.AppUpdateDialoge;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardActivity;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulsManager;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.LogOutHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsPersistencer;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomAlertDialogBuilder;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValues;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateCheck;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterDefinition;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.fms.model.CachedPersistencer;
import de.obvitix.mobile.fms.model.IEcoClusterCalculator;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Remote-data client for the dashboard. It also receives ActionChooser callbacks for startup and
 * logout actions, and the button callbacks of text dialog fragments shown with a tag.
 */
@SuppressLint("ResourceAsColor")
public class DashboardActivity extends AbstractActionDataServiceClient implements IOnActionsListener, ObvitixTextDialogFragment.DialogFragmentListener {

	/**
	 * Boolean intent extra. When true, the action chooser opens once after the current action has
	 * loaded, and the extra is then removed from the intent.
	 */
	public static final String INTENT_EXTRA_OPEN_ACTION_CHOOSER = "INTENT_EXTRA_OPEN_ACTION_CHOOSER";
    public static final String TAG_DIALOG_AUTOMATIC_LOGOFF_COMMAND = "TAG_DIALOG_AUTOMATIC_LOGOFF_COMMAND";
    /**
     * Event code of the current action that makes the info bar loop treat the driver as logged
     * off, unless that action's logout reason is USER_INTERFACE.
     */
    private static final Integer LOG_OFF_EVENT_CODE = 1691;
	
	/**
	 * Period of the screen-lock check in screenLockTimeoutRunnable; with 60000 ms the lock is
	 * re-evaluated once per minute.
	 */
	private static final int SCREEN_LOCK_TIMEOUT_INTERVALL = 60000; //ms

	/**
	 * Dialog id handled directly in onCreateDialog; any other id not claimed by ActionChooser is
	 * passed to AppUpdateDialoge.
	 */
	private static final int DEVICE_FIRMWARE_UPDATE_ALERT = 0;

	/**
	 * Data types returned by getDataTypes, declaring which kinds of data this client handles. The
	 * list is built once with an initializer block and shared by all instances.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		{
			add(DataType.INFO);
			add(DataType.DTCO);
			add(DataType.COMMAND);
			add(DataType.TRAILER);
		}
	};

	/**
	 * Per-driver, per-button favorite choices. Loaded lazily by getFavoriteModule and reused when
	 * a new choice is saved.
	 */
	private DashboardFavoriteStoragePerButtonId dashboardFavoriteStoragePerButtonId;

	private DashboardWidgetConnectionState connectionStateWidget;
	/**
	 * Created in initWidgets or initDemoMode and left null when neither applies, so every visit
	 * method checks it before use.
	 */
	private IDriveAndRestTimesInfoPresenter driveAndRestInfoWidget;
	private IEcoInfoPresenter ecoInfoWidget;

	/**
	 * Kept so onPause can cancel a running check when the activity finishes.
	 */
	private CheckForUpdatesAsyncTask checkForUpdatesTask;

	/**
	 * Last battery state received through BatteryInfosGetBundle. It stays null until the first
	 * answer arrives, and while null the screen lock is left untouched.
	 */
	private BatteryInfo batteryInfo = null;

	/**
	 * Cached favorite options parsed from preferences; null when none are stored or parsing
	 * failed.
	 */
	private ExtendedDashboardFavorites favouriteOptions;

	/**
	 * Eco settings store handed to each eco cluster calculator received, wrapping the preferences
	 * in a caching layer.
	 */
	private final IExtendedPersistencer ecoSettings = new CachedPersistencer(new PrefsPersistencer(this));

	/**
	 * Main-thread handler driving the one-second info bar loop and the delayed finish in
	 * checkForCloseIntent.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Number of widgets already placed by addWidgetToGui. It is reset to zero in initWidgets and
	 * picks the row for the next large widget.
	 */
	private int widgetCnt = 0;

	/**
	 * FMS type from FmsManagerFactory, read again in onCreate and on each onResume.
	 */
	private FMSManagerType fmsManagerType;
	
	/**
	 * Counter views created in initWidgets and updated from MessageSummaryGetBundle answers.
	 */
	private DashboardWidgetNumberInfo unreadTextMsgNumberInfo;
	private DashboardWidgetNumberInfo toursNumberInfo;
	
	/**
	 * Counts modules that are switched off and holds the extra favorite widgets; the favorite
	 * click listeners index into its widget list.
	 */
	private final DashboardWidgetFavoriteModulesHelper favoriteModulesHelper = new DashboardWidgetFavoriteModulesHelper();

	private  ExtendedDashboardModulsManager extendedDashboardModulsManager;

	/**
	 * Timer for screenLockTimeoutRunnable. It is created in onCreate, armed in onResume and
	 * stopped in onDestroy.
	 */
	private SameThreadTimeoutHelper screenLockTimeout;

	public static final String INTENT_EXTRA_CLOSE_DASHBOARD = "INTENT_EXTRA_CLOSE_DASHBOARD";

	public static final String INTENT_EXTRA_LOGOFF = "INTENT_EXTRA_LOGOFF";
	public static final String INTENT_EXTRA_LOGOFF_REASON = "INTENT_EXTRA_LOGOFF_REASON";

    /**
     * Releases the screen lock acquired in onResume when the device runs on battery, and keeps it
     * on external power or with no battery data. It re-arms itself on every run, so the check
     * repeats until stopTimeout is called.
     */
    private final Runnable screenLockTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			if (batteryInfo != null) {
				if (batteryInfo.isPluggedToPowerSource) {
					LogEx.v("BatteryInfo = Strom");
				} else {
					LogEx.v("BatteryInfo = Battery");
					PowerManagerHelper.releaseScreenLock(DashboardActivity.this);
				}
			} else {
				LogEx.v("BatteryInfo = is null");
			}

			screenLockTimeout.stopLastAndSetNewTimeout(SCREEN_LOCK_TIMEOUT_INTERVALL, screenLockTimeoutRunnable);
		}};

    /**
     * Handler of the logout widget. Its confirm dialog has a No button, and the title may change
     * when co-drivers are logged in.
     */
    private View.OnClickListener onLogOffButtonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LogOutHelper.writeLog("Logout Button clicked");
			showLogoutAlert(R.string.lbl_alert_logout_title, R.string.lbl_alert_logout, R.string.lbl_yes, true, true, LogOutReason.USER_INTERFACE);
		}
	};
	
	/**
	 * Info bar refresh loop, re-posted every 1000 ms at its end. The early returns skip the
	 * re-post, so the loop stops when action processing is disabled or an automatic logoff was
	 * detected, and restarts only through startUpdateTimerTask on the next resume.
	 */
	private final Runnable mInfobarUpdateTask = new Runnable() {

		@Override
		public void run() {
			if (!isActionProcessingEnabled())
				return;

			if (actualAction != null) {
				if (checkIfLoggedOffAutomatically())
					return;

				setUndefinedActionWarning();

				if (actualAction != null) {
					getInfoBarLine1TextView().setText(actualAction.name);
					// The second line shows the time elapsed since the action started, formatted
					// by DateUtilities.
					getInfoBarLine2TextView().setText(DateUtilities.getDurationFromNow2(actualAction.getTime()));
				} else {
					getInfoBarLine2TextView().setText("is null");
				}
			}
			
			// Speed and odometer are polled only when an FMS manager other than NoneFmsManager was
			// found; the answer arrives in visit(SimpleFmsGetBundle).
			if (isFmsManagerEnabled()) {
				DashboardActivity.super.get(new SimpleFmsGetBundle().buildBundle());
			}

			get(new ConnectionStateBundle().buildBundle());
			
			mHandler.postDelayed(this, 1000);
		}
	};
    /**
     * Receives answers to get requests. Each visit method updates one part of the screen and logs
     * its own errors, so one bad bundle does not stop the others.
     */
    private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {

		private boolean isActionDriverChange() {
			// True when the current action's event code matches the form number configured for the
			// static DriverChange definition.
			return actualAction!=null && actualAction.eventcode.intValue() == ActionDefinitionBuilder.getInstance(DashboardActivity.this)
					.getStaticActionDefinitionFormNr(StaticActionDefinitionTypes.DriverChange);
		}

		@Override
		public void visit(ConnectionStateBundle getBundle) {
			if (connectionStateWidget!=null){
				connectionStateWidget.update(getBundle);
			}
		}

		@Override
		public void visit(AttachmentDownloadUpdateGetBundle getBundle) {
			LogEx.v("AttachmentDownloadUpdate received");
		}

		@SuppressWarnings("unchecked")
		@Override
		public void visit(MessageSummaryGetBundle getBundle) {

			// Fills the message and tour counters from a deserialized summary, and changes nothing
			// if deserializing fails. Both the INCOMINGTEXTMSG and TOUR entries are read directly,
			// so the summary must contain them.
			LogEx.v("Visit MessageSummaryGetBundle");

			AbstractMap<DataType, MessageSummaryEntry> summary;
			try {
				summary = getBundle.getSummary();
			} catch (ClassNotFoundException | IOException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
				return;
			}

			MessageSummaryEntry incomingTextMsgEntry = summary.get(DataType.INCOMINGTEXTMSG);

			unreadTextMsgNumberInfo.setNumber(incomingTextMsgEntry.nrOfUnReadOrNotTransmittedMessagesOrNrOfTours);
			
			MessageSummaryEntry toursEntry = summary.get(DataType.TOUR);
			
			toursNumberInfo.setNumber(toursEntry.nrOfUnReadOrNotTransmittedMessagesOrNrOfTours);
		}

		@Override
		public void visit(BatteryInfosGetBundle getBundle) {
			// Stores the battery state for the screen lock timer; a failure leaves the previous
			// value in place.
			try {
				batteryInfo = getBundle.getInfos();
			} catch (Exception e) {
				LogEx.w("", e);
			}
		}

		@Override
		public void visit(EcoFmsGetBundle getBundle) {
			try {
				IEcoClusterCalculator custer = getBundle.getCuster();

				LogEx.v("ECO Fms Bundle recieved");

				// The calculator gets the cached eco settings before it reaches the widget. A null
				// calculator skips this step but is still passed on to the widget.
				if (custer != null)
					custer.setPersistencer(ecoSettings);

                if (ecoInfoWidget != null)
					ecoInfoWidget.setEcoInfo(custer);
			} catch (Exception e) {
				LogEx.e("Excpetion", e);
			}
		}

		@Override
		public void visit(SimpleFmsGetBundle getBundle) {
			// Shows speed and odometer as whole numbers and colors them by the age of the data.
			// Data at most 5 s old is white, 5 to 60 s is dark orange, and older data or a missing
			// timestamp is red. Example: data parsed 12 s ago gives 12000 ms, which is over 5000
			// and within 60000, so dark orange. A missing bundle or missing data clears both
			// fields.
			try {
				if (getBundle != null){
					SimpleFmsData data = getBundle.getData();
					if (data != null) {
						// The pattern "0" shows no decimals, so a speed of 83.6 appears as 84.
						NumberFormat numberFormat = new DecimalFormat("0");
						getInfoBarSpeedTextView().setText(numberFormat.format(data.getVehicleSpeed()) + " " + getString(R.string.kilometer_per_hour));
						getInfoBarOdometerTextView().setText(numberFormat.format(data.getTotalDistance()) + " " + getString(R.string.kilometer));
											
						if (data.getTimeParsing() != null && DateUtilities.getActDateTime().getTime() - data.getTimeParsing().getTime() <= 60 * 1000) {
							if (DateUtilities.getActDateTime().getTime() - data.getTimeParsing().getTime() > 5 * 1000) {
								setInfoBarFmsTextColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.darkOrange));
							} else {
								setInfoBarFmsTextColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.white));
							}
						}
						else {
							setInfoBarFmsTextColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.red));
						}
					} 
					else {
						getInfoBarSpeedTextView().setText(""); 
						getInfoBarOdometerTextView().setText("");
					}
				} 
				else {
					getInfoBarSpeedTextView().setText(""); 
					getInfoBarOdometerTextView().setText("");
				}
			}
			catch (Exception e) {
				LogEx.e("Exception:", e);
			}
		}

		@Override
		public void visit(ActionGetBundle getActionBundle) {
			// The base class takes over the new current action first. The driver label is then
			// reloaded only when that action is a driver change.
			processActionGetBundle(getActionBundle);
			if (isActionDriverChange()) {
				initDriverAndVehicleText();
			}
		}

		@Override
        public void visit(DtcoAnalysisResultGetBundle dtcoResultBundle) {
            try {
                IDtcoAnalysisResult result = dtcoResultBundle.getResult();
                // Only results for the driver card slot reach the drive and rest widget; results
                // for other slots are ignored.
                if ( result != null && result.getCardSlot() == CardSlot.Driver && driveAndRestInfoWidget != null)
                    driveAndRestInfoWidget.setDriveAndRestTimes(result);
            }
            catch (Exception ex) {
                LogEx.e("Exception", ex);
            }
        }
	};

	/**
	 * Handles pushed process bundles. Incoming commands may force a logout, and brightness,
	 * co-driver or trailer changes refresh the matching part of the screen.
	 */
	private final IProcessBundleVisitor processBundleVistor = new AbstractProcessBundleVistor() {

		private String getAutomaticLogoffMessage(String driverInfo) {
			// When VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR is set, the administrator text is used and
			// driverInfo is ignored. Otherwise driverInfo is inserted into the generic automatic
			// logoff message.
			if (PrefsHelper.loadBooleanPref(DashboardActivity.this, "VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR"))
				return getString(R.string.automatic_logoff_msg_vehicle_change_by_administrator);
			else
				return MessageFormatWithQuoteEscaping.format(getString(R.string.automatic_logoff_msg), driverInfo);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void visit(IncomingTextMessageBundle msgData) {

		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void visit(AddProcessBundle remoteProcessBundle) {

			// Only COMMAND bundles are inspected. Their message is cast to MaintenanceMessage, and
			// any failure, including a failed cast, is only logged.
			if (remoteProcessBundle.dataType == DataType.COMMAND) {
				try {
					MaintenanceMessage message = (MaintenanceMessage) remoteProcessBundle.getMsg();
					if (message instanceof LogOutByOtherUserMaintenanceMessage)
						processLogOutByOtherUser((LogOutByOtherUserMaintenanceMessage) message);
					else if (message instanceof LogOutUserMaintenanceMessage){
						
						// The pending flag is persisted before the dialog appears, so onResume can
						// show the dialog again if the screen is left before the driver confirms.
						// onDialogPositiveClick clears the flag.
						PrefsHelper.savePref(DashboardActivity.this, "LOG_OFF_VIA_SUPPORT_COMMAND_PENDING", "true");
						LogEx.i("LogOutUserMaintenanceMessage recevied");
						showLogOutDialogByMaintenanceMessage();
						LogEx.i("LogOutUserMaintenanceMessage finsihed");
					}
						
				} catch (Exception e) {
					LogEx.e("Exception:", e);
				}
			}
		}

		// Marks the driver as signed out at once, then shows a dialog naming the new driver when
		// the command carries one. Only the OK button continues: it deletes all stored commands,
		// logs out with LOGIN_ON_OTHER_DEVICE and closes the dashboard.
		private void processLogOutByOtherUser(final LogOutByOtherUserMaintenanceMessage message) {
			String atomaticLogoffNewDriverString = getString(R.string.automatic_logoff_other_driver);

			PrefsHelper.savePref(DashboardActivity.this, "SIGNEDIN", "false");

			LogOutByOtherUserMaintenanceCommand command = (LogOutByOtherUserMaintenanceCommand) message.getSingleCommand();
			if (command != null && command.newDriver != null) {
				
				// Example: a driver with first name Anna and last name Berg yields "Anna Berg",
				// which is formatted into the driver string and passed on to
				// getAutomaticLogoffMessage.
				String driverName = command.newDriver.getFirstName() + " " + command.newDriver.getLastName();
				atomaticLogoffNewDriverString = MessageFormatWithQuoteEscaping.format(getString(R.string.automatic_logoff_driver), driverName);
			}
			TextDialog.show(DashboardActivity.this, getString(R.string.automatic_logoff_title), getAutomaticLogoffMessage(atomaticLogoffNewDriverString), getString(R.string.lbl_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DeleteAllProcessBundle deleteBundle = new DeleteAllProcessBundle(DataType.COMMAND);
							DashboardActivity.super.process(deleteBundle.buildBundle());
							LogOutHelper.logout(DashboardActivity.this, DashboardActivity.this, LogOutReason.LOGIN_ON_OTHER_DEVICE);
							finish();
						}
					});
             
		}

	

		@Override
		public void visit(ScreenBrightnessChangeProcessBundle processBundle) {
			DashboardActivity.super.updateScreenBrightness();
		}

		@Override
		public void visit(CoDriverChangeProcessBundle coDriverBundle) {
			LogEx.v("CoDriver Update!");
			initDriverAndVehicleText();
		}

		@Override
		public void visit(LogoutByClockWrongProcessBundle logoutByClock) {
			// Logout forced by a wrong device clock. There is no cancel button, and the title does
			// not change for co-drivers.
			showLogoutAlert(R.string.lbl_time_logout_title, R.string.lbl_time_logout_msg, R.string.lbl_ok, false, false, LogOutReason.DEVICE_TIME_WRONG);
		}

		@Override
		public void visit(TrailerManagementProcessBundle trailerBundle) {
			initDriverAndVehicleText();
		}
	};

    /**
     * Places one widget in a row. Large widgets fill rows in arrival order: in portrait two per
     * row, so widgets 0–1 go to row 0, 2–3 to row 1 and the rest to row 2; in landscape three per
     * row, with row 1 as the last. Example in portrait with widgetCnt 3: 3/2 = 1 and min(1, 2) =
     * 1, so row 1. Small widgets are routed by calculateRowForWidget instead.
     */
    private void addWidgetToGui(DashboardWidgetContainer widget, List<DashboardWidgetContainer> actFormWidgetsList, int smallWidgetCount) {

		int maxItemsPerRow = 2;
		if (getResources().getBoolean(R.bool.is_landscape)) {
			maxItemsPerRow = 3;
		}

		int maxRowNumber = Math.min(widgetCnt / maxItemsPerRow, maxItemsPerRow == 3 ? 1 : 2);
		int rowNumber = calculateRowForWidget(widget, actFormWidgetsList, smallWidgetCount, maxRowNumber, null);

		LinearLayout row = findRowWithRowNumber(rowNumber);
		row.setVisibility(View.VISIBLE);

        LogEx.v(widget.getWidget().getLabel() + " - " + widget.getWeight());
		// Width 0 with a weight lets the row share its width by weight, so a 0.5 widget takes half
		// the space of a 1.0 widget.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, widget.getWeight());
		row.addView(widget, params);

		widgetCnt++;
	}

	/**
	 * Creates a widget container and appends it to the list. When add is false it only counts the
	 * skipped module and returns null. Large layouts show infoView as an info area inside the
	 * button and small layouts as a notification. An icon weight of 0 or less hides the icon area.
	 */
	private DashboardWidgetContainer addWidgetToList(List<DashboardWidgetContainer> dailyFormWidgetsList, int widgetId, int labelResId, int iconResId, float iconAreaWeigth, View infoView, View.OnClickListener listener,
			boolean add) {
		if (!add) {
			favoriteModulesHelper.incrementCounterForNotActivatedModule();
			return null;
		}

		DashboardWidgetContainer widget = (DashboardWidgetContainer) getLayoutInflater().inflate(R.layout.layout_dashboard_widget, null);
		DashboardWidget widgetButton = widget.getWidget();
		boolean isLarge = isLargeLayout();
		widget.setWidgetID(widgetId);
		
		widgetButton.setId(widgetId);
		widgetButton.setLabel(labelResId);
		widgetButton.setIcon(iconResId);
		widgetButton.setOnClickListener(listener);

		if (iconAreaWeigth > 0) {
			widgetButton.setIconContainerVisable(View.VISIBLE);
			widgetButton.setIconWeight(iconAreaWeigth);
		} else {
			widgetButton.setIconContainerVisable(View.GONE);
		}

		if (isLarge) {
			widgetButton.setInfos(infoView);
		} else {
			widgetButton.setNotification(infoView);
		}

		dailyFormWidgetsList.add(widget);
		return widget;
	}

	/**
	 * Each widget beyond six turns two trailing widgets into half-width ones, so eight widgets
	 * make the last four small and return 4. With six or fewer nothing changes and the result is
	 * zero or negative; five widgets return -2.
	 */
	private int calcWidgetWeigths(List<DashboardWidgetContainer> actFormWidgetsList) {
		int smallWidgetCount = actFormWidgetsList.size() - 6;
		if (smallWidgetCount > 0) {
			for (int i = 0; i < (smallWidgetCount * 2); i++) {
				// Setzt Weigth der letzten Elemente auf 0.5
				actFormWidgetsList.get(actFormWidgetsList.size() - 1 - i).setWeight(0.5f);
			}
		}
		return smallWidgetCount * 2;
	}

	// Kleine Widgets werden abhängig von Ausrichtung und Anzahl der großen Widgets auf die Zeilen verteilt
	private int calculateRowForWidget(DashboardWidgetContainer currentWidget, List<DashboardWidgetContainer> actFormWidgetsList, int smallWidgetCount, int mostRowNumberVisible, LinearLayout dublicledRow) {

		// Large widgets keep the row chosen by addWidgetToGui, and small ones are placed by how
		// many large widgets exist. In landscape, three or more large widgets send small ones to
		// row 1. Otherwise small ones fill row 0 until it holds (3 - large) * 2 + large children;
		// with 2 large widgets that is 2 + 2 = 4 children.
		if (isCurrentWidgetOneOfTheSmallWidgets(currentWidget, actFormWidgetsList, smallWidgetCount)) {

			int biggerWidgetCnt = actFormWidgetsList.size() - smallWidgetCount;

			if (getResources().getBoolean(R.bool.is_landscape)) {
				int rowToTry = 0;
				if (biggerWidgetCnt >= 3) {
					rowToTry = 1;
				}

				LinearLayout actTry = findRowWithRowNumber(rowToTry);

				if (rowToTry == 0 && actTry.getChildCount() >= (3 - biggerWidgetCnt) * 2 + biggerWidgetCnt) {
					return 1;
				} else {
					return rowToTry;
				}
			} else {
				// Portrait with an even number of large widgets: with exactly 2 the small ones try
				// row 1, otherwise row 2. A tried row that already has 4 or more children sends
				// them to row 2.
				if (biggerWidgetCnt % 2 == 0) {
					int rowToTry = 2;
					if (biggerWidgetCnt == 2) {
						rowToTry = 1;
					}

					LinearLayout actTry = findRowWithRowNumber(rowToTry);
					if (actTry.getChildCount() < 4) {
						return rowToTry;
					} else {
						return 2;
					}

				} else {
					// Portrait with an odd number of large widgets: with exactly 1 they try row 0,
					// otherwise row 1. A tried row with fewer than 3 children is used unless
					// isRowBelowNotFilled moves the widget one row down. A full tried row leads to
					// row 1 only when row 0 was tried and row 1 has fewer than 4 children,
					// otherwise to row 2.
					int rowToTry = 1;
					if (biggerWidgetCnt == 1) {
						rowToTry = 0;
					}

					LinearLayout actTry = findRowWithRowNumber(rowToTry);
					if (actTry.getChildCount() < 3) {
						if (isRowBelowNotFilled(actTry, rowToTry)) {
							return rowToTry + 1;
						} else {
							return rowToTry;
						}

					} else {
						if (rowToTry != 0 || findRowWithRowNumber(rowToTry + 1).getChildCount() >= 4) {
							return 2;
						} else {
							return 1;
						}
					}
				}
			}
		} else {
			return mostRowNumberVisible;
		}
	}

	/**
	 * Handles two intent extras when the screen is created, and both can apply to one intent.
	 * INTENT_EXTRA_LOGOFF logs out with the reason passed alongside it.
	 * INTENT_EXTRA_CLOSE_DASHBOARD opens the login screen in secure mode and finishes the
	 * dashboard one second later.
	 */
	private void checkForCloseIntent() {
		if (getIntent() != null) {

			if (getIntent().getBooleanExtra(INTENT_EXTRA_LOGOFF, false)) {

				LogOutReason logOutReason = (LogOutReason) getIntent().getSerializableExtra(INTENT_EXTRA_LOGOFF_REASON);
				LogEx.v("Dashboard - Logoff via Intent ");
				LogOutHelper.logout(this, this, logOutReason);
			}
			if (getIntent().getBooleanExtra(INTENT_EXTRA_CLOSE_DASHBOARD, false)) {
				
				LogEx.v("Dashboard - Close dashboard via Intent");

				if (getSecureModeManager().isSecureModeEnabled()) {
					startActivity(DriverVehicleLoginActivity.class);
				}

				mHandler.postDelayed(new Runnable() {

                    @Override
					public void run() {

						LogEx.v("Dashboard - Close dashboard via Intent - finish");
						finish();
					}
				}, 1000);
			}
		}
	}

	private void checkIfIntentStartsActionChooser() {
		
		if (getIntent() != null) {
			
			// The extra is removed before acting, so later calls of onCurrentActionLoaded with the
			// same intent do not open the chooser again. The null view matches onInfobarClick,
			// which does not read it.
			boolean startActionChooser = getIntent().getBooleanExtra(INTENT_EXTRA_OPEN_ACTION_CHOOSER, false);
			getIntent().removeExtra(INTENT_EXTRA_OPEN_ACTION_CHOOSER);
			
			if (startActionChooser) {
				onInfobarClick(null);
			}
		}
	}

    /**
     * Detects a logoff that happened outside this screen, in two cases. In the first, the current
     * action carries the logoff event code with a reason other than USER_INTERFACE: the
     * max-worktime dialog is shown and a SIGNEDIN flag still set is cleared. In the second,
     * SIGNEDIN is false and no driver is stored, so the already-logged-off dialog is shown. A true
     * result stops the info bar loop.
     */
    private boolean checkIfLoggedOffAutomatically() {

		if ((actualAction != null && actualAction.eventcode.equals(LOG_OFF_EVENT_CODE) && actualAction.getLogOutReason() != LogOutReason.USER_INTERFACE)) {
			showDialog(MAX_WORKTIME_REACHED_DIALOG_ID);
			LogEx.e("Automatic Logoff - Action Form = " + LOG_OFF_EVENT_CODE);
			if (PrefsHelper.loadBooleanPref(this, "SIGNEDIN")) {
				PrefsHelper.savePref(this, "SIGNEDIN", "false");
				LogEx.e("Automatic Logoff - via Action Form but driver was still logged in");
			}
			return true;
		} else if (!PrefsHelper.loadBooleanPref(this, "SIGNEDIN") && Driver.loadFromPreference(this) == null) {
			showDialog(USER_ALREADY_LOGGED_OFF);
			LogEx.e("Automatic Logoff - Signin=false;Driver=null");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks for updates unless the device is roaming and the UPDATE_APP_IN_ROAMING preference is
	 * off; in that case it only writes an entry to the update log.
	 */
	private void checkUpdates() {
		if (!isRoaming())
			startCheckForUpdatesTask();
		else if (isUpdateInRoamingAllowed()) {
			startCheckForUpdatesTask();
		} else
			LogFileWriter.write("Don't check for updates, because device is in roaming area.", "/Logs/", "UpdateLog.txt");
	}

    /**
     * Common end of a logout. In secure mode the login activity is started before finish, so it
     * follows the dashboard.
     */
    private void doLogoutAndFinish(LogOutReason logOutReason) {
		
		LogOutHelper.logout(DashboardActivity.this, DashboardActivity.this, logOutReason);

		if (getSecureModeManager().isSecureModeEnabled()) {
			startActivity(DriverVehicleLoginActivity.class);
		}

        finish();
	}

	/**
	 * Maps 0, 1 and 2 to the three widget rows; any other value, including negative ones, yields
	 * the third row.
	 */
	private LinearLayout findRowWithRowNumber(int rowNumber) {
		if (rowNumber == 0) {
			return (LinearLayout) findViewById(R.id.widget_row_1);
		} else if (rowNumber == 1) {
			return (LinearLayout) findViewById(R.id.widget_row_2);
		} else if (rowNumber == 2) {
			return (LinearLayout) findViewById(R.id.widget_row_3);
		} else {
			return (LinearLayout) findViewById(R.id.widget_row_3);
		}
	}

	private TextView findTextView(int id) {
		return (TextView) findViewById(id);
	}

	private DtcoViewFilterDefinition getDtcoViewFilter() {
		try {
			// Reads the drive and rest view filter from its XML preference. A missing or
			// unreadable value gives a default filter, whose Show field decides whether the drive
			// and rest widget is added.
			return (DtcoViewFilterDefinition) SimpleXMLSerializer.deserializeFromString(DtcoViewFilterDefinition.class, PrefsHelper.loadPref(this, "DRIVE_AND_REST_TIMES_VIEW_FILTER_DEFINITION"));
		} catch (Exception e) {
			LogEx.e(e);
			return new DtcoViewFilterDefinition();
		}
	}

	private IFavoriteModule getFavoriteModule(ContextWrapper context, int buttonID, int driverID) {

		// Loads the favorite storage on first use, then returns the module stored for this driver
		// and button, which may be null.
		if (dashboardFavoriteStoragePerButtonId == null) {
			dashboardFavoriteStoragePerButtonId = DashboardFavoriteStoragePerButtonId.loadDashboardFavoriteStoragePerButtonId(context);
		}

		return dashboardFavoriteStoragePerButtonId.getFavForDriver(driverID, buttonID, context);

	}

	/**
	 * Parses DASHBAORD_FAVORITE_OPTIONS on the first successful call and caches the result. An
	 * empty preference or a parse error leaves the field null, so the next call tries again and
	 * callers must handle null.
	 */
	private ExtendedDashboardFavorites getFavouriteOptions() {
		if (favouriteOptions == null) {

			String serializedFavoriteOptionsXML = PrefsHelper.loadPref(this, "DASHBAORD_FAVORITE_OPTIONS");
			if (serializedFavoriteOptionsXML != null && serializedFavoriteOptionsXML.length() > 0) {
				try {
					favouriteOptions = (ExtendedDashboardFavorites) SimpleXMLSerializer.deserializeFromString(ExtendedDashboardFavorites.class, serializedFavoriteOptionsXML);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return favouriteOptions;
	}

	private TextView getInfoBarLine1TextView() {
		return findTextView(R.id.tv_dashboard_infobar_line_1);
	}

	private TextView getInfoBarLine2TextView() {
		return findTextView(R.id.tv_dashboard_infobar_line_2);
	}

	private TextView getInfoBarOdometerTextView() {
		return findTextView(R.id.tv_dashboard_infobar_odometer);
	}

	private TextView getInfoBarSpeedTextView() {
		return findTextView(R.id.tv_dashboard_infobar_speed);
	}
	
	private void initDemoMode(boolean isLarge) {

		// With DEMO_MODUS_ENABLED set, the eco and drive and rest widgets are created even without
		// a real FMS manager, replacing any created earlier in initWidgets.
		if(PrefsHelper.loadBooleanPref(this, "DEMO_MODUS_ENABLED", false)){
			if (isLarge) {
				ecoInfoWidget = (DashboardWidgetEcoInfo) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_eco_info, null);
				driveAndRestInfoWidget = (DashboardWidgetDriveAndRestInfo) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_driveandrest_info, null);
			} else {
				ecoInfoWidget = (DashboardWidgetMarker) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_marker_new, null);
				driveAndRestInfoWidget = (DashboardWidgetMarker) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_marker_new, null);
			}
		}
	}
	
	private void initDriverAndVehicleText() {
		// Loads the driver, vehicle and trailer labels on a thread pool; the task writes the views
		// in onPostExecute.
		new DriverAndVehicleUpdateTask().executeOnThreadPool(new Integer[] { 0 });
	}

	private void initFmsManager() {
		FmsManagerFactory fmsManagerFactory = new FmsManagerFactory(this);
		fmsManagerType = fmsManagerFactory.getFmsManagerType();
	}

	private void initInfoBarText() {
		if (ActionChooser.getInstance(this, this).isActionProcessingEnabled()) {
			getInfoBarLine1TextView().setText(""); //$NON-NLS-1$
			getInfoBarLine2TextView().setText(""); //$NON-NLS-1$
		} else {
			getInfoBarLine1TextView().setText(getStringWithBranding(R.string.lbl_infobar_text_1));
			getInfoBarLine2TextView().setText(R.string.lbl_infobar_text_2);
		}
		
		getInfoBarLine1TextView().setText(""); //$NON-NLS-1$
		getInfoBarLine2TextView().setText(""); //$NON-NLS-1$
	}
	
	private boolean isCurrentWidgetOneOfTheSmallWidgets(DashboardWidgetContainer currentWidget, List<DashboardWidgetContainer> actFormWidgetsList, int smallWidgetCount) {
		// True when the widget's distance from the list end, size minus index, is strictly below
		// smallWidgetCount. Example with 8 widgets and a count of 4: index 5 gives 3 and is small,
		// while index 4 gives 4 and is not. With a count of zero or less, no widget counts as
		// small.
		return actFormWidgetsList.size() - actFormWidgetsList.indexOf(currentWidget) < smallWidgetCount;
	}

	private boolean isFavoriteWidgetAvailable(int widgetIndex) {
		// Checks that the helper's list holds a container with a button at this index; the
		// favorite click listeners call it before using the entry.
		return favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard().get(widgetIndex) != null && favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard().get(widgetIndex).getWidget() != null;
	}

	private boolean isFmsManagerEnabled() {
		return fmsManagerType != null && fmsManagerType != FMSManagerType.NoneFmsManager;
	}

	private boolean isLandscapeLayout() {
		return getResources().getBoolean(R.bool.is_landscape);
	}

	private boolean isLargeLayout() {
		return getResources().getBoolean(R.bool.is_large);
	}

    private boolean isRoaming() {
		return DeviceInfoHelper.isRoaming(this);
	}

    private boolean isRowBelowNotFilled(LinearLayout actRow, int actRowNr) {
		// True when the row holds fewer than three widgets and no more than the row below, which
		// makes calculateRowForWidget move the small widget one row down.
		if (actRow.getChildCount() < 3 && actRow.getChildCount() <= findRowWithRowNumber(actRowNr + 1).getChildCount()) {
			return true;
		}
		return false;
	}

	private boolean isUpdateInRoamingAllowed() {
		return PrefsHelper.loadBooleanPref(this, "UPDATE_APP_IN_ROAMING");
	}

	private void loadFavWidget(DashboardWidgetContainer container, int counter) {
		IFavoriteModule actfav = null;

		// With exactly one favorite option, that module is used for everyone. Otherwise the
		// current driver's stored choice for this button is used, but only if it is still among
		// the offered favorites. The chosen module becomes a menu button, and its first entry is
		// copied onto the widget.
		if (getFavouriteOptions().size(this) == 1) {
			List<IFavoriteModule> dashBoardFavoriteModules = getFavouriteOptions().getAllDashboardFavoriteModules(this);
			if (dashBoardFavoriteModules.size() >= 1) {
				actfav = dashBoardFavoriteModules.get(0);
			}
		} else {
			Driver d = Driver.loadFromPreference(this);
			if (d != null) {
				IFavoriteModule module = getFavoriteModule(this, counter, d.getID());
				if (module != null) {
					try {
						List<IFavoriteModule> dashBoardFavoriteModules = getFavouriteOptions().getAllDashboardFavoriteModules(this);
						if (dashBoardFavoriteModules.contains(module)) {
							actfav = module;
						} else {
							LogEx.e("Module not in Favorites: " + module.getStringRepresentation());
						}
					} catch (Exception e) {
						LogEx.e(e);
					}
				}
			}
		}

		LogEx.v("FavWidget=" + actfav);
		
		if (actfav != null) {
			final MenuButtonValuesList list = new MenuButtonValuesList();
			extendedDashboardModulsManager.addButton(actfav, list);
			if (list.size() > 0) {
				setFavWidgetButton(list.get(0), container);
			}
		}
	}

	private void loadFixFavWidgetIntoContainer(DashboardWidgetContainer container, int widgetCounter) {

		// Puts the fixed module configured for this favorite position into the container; without
		// one, the placeholder label and icon stay.
		IFavoriteModule fixedFavoriteModule = getFavouriteOptions().
				getFixFavoriteModuleForFavoriteWidget(widgetCounter);

		if (fixedFavoriteModule != null){
			final MenuButtonValuesList list = new MenuButtonValuesList();

			extendedDashboardModulsManager.addButton(fixedFavoriteModule, list);

			if (list.size() > 0) {

				setFavWidgetButton(list.get(0), container);
			}
		}
	}

    private boolean onFavoriteWidgetWithFixModuleClicked(View view, int index) {
		// Runs the click listener of the menu button stored as the tag by setFavWidgetButton. It
		// returns false while no module has been set, which lets the caller open the chooser
		// instead.
		boolean isMenuButtonValues = favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard()
				.get(index).getWidget().getTag() != null
				&& favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard()
				.get(index).getWidget().getTag() instanceof MenuButtonValues;

		if (isMenuButtonValues) {
			MenuButtonValues menuButtonValues = (MenuButtonValues)
					favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard()
							.get(index).getWidget().getTag();
			menuButtonValues.onClickListener.onClick(view);
		}
		return isMenuButtonValues;
	}

	private void saveFavoriteModuleForDriver(ContextWrapper context, int buttonID, int DriverID, IFavoriteModule module) {
		// Expects dashboardFavoriteStoragePerButtonId to have been loaded by an earlier
		// getFavoriteModule call.
		dashboardFavoriteStoragePerButtonId.saveFavForDriver(DriverID, module, context, buttonID);
	}

	private void setDashboardLogo() {
		ImageView dashboardLogo = (ImageView) findViewById(R.id.iv_dashboard_logo);
		// Shows the branded logo when configured; otherwise the logo view is removed from the
		// layout.
		if (showActionBarLogo()) {
			dashboardLogo.setImageResource(getActionBarLogo());
		} else {
			dashboardLogo.setVisibility(View.GONE);
		}
	}

	private void setFavWidgetButton(MenuButtonValues actVal, DashboardWidgetContainer widget) {
		widget.getWidget().setIcon(actVal.iconResId);
		widget.getWidget().setLabel(actVal.getShortLabel(this));
		// The tag keeps the whole button values, so later clicks can reuse its listener.
		widget.getWidget().setTag(actVal);
	}

	private void setInfoBarActionTextColor(int colorId) {
		getInfoBarLine1TextView().setTextColor(getResources().getColor(colorId));
		getInfoBarLine2TextView().setTextColor(getResources().getColor(colorId));
	}

	private void setInfoBarFmsTextColor(int colorId){
		// The speed always takes the color. The odometer keeps its text only for a real FMS
		// manager; otherwise it is emptied, even right after visit(SimpleFmsGetBundle) wrote it.
		getInfoBarSpeedTextView().setTextColor(getResources().getColor(colorId));
		
		if (FmsManagerFactory.isRealFmsManager(fmsManagerType)) {
			getInfoBarOdometerTextView().setTextColor(getResources().getColor(colorId));
		} else {
			getInfoBarOdometerTextView().setText("");
		}
	}
	
	private void setUndefinedActionWarning() {
		try {
			// While the current action's name equals the Unverantwortet static type, the action
			// lines use the primary color; any other action uses the light text color.
			if (actualAction != null && actualAction.name.equals(StaticActionDefinitionTypes.Unverantwortet.toString())) {
		        setInfoBarActionTextColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.colorPrimary));
			} else {
				setInfoBarActionTextColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.textColorLight));
			} 
		} 
		catch (Exception e) {
			LogEx.v("UndefinedActionWarning Error", e);
		}
	}

	private void showChooseFavWidgetDialog(final DashboardWidgetContainer favWidget, final int buttonID) {
	
		// Offers every favorite module as a choice. Picking one updates the widget at once and
		// stores it for the current driver under buttonID, the widget's index among the favorite
		// widgets. Without favorite options only a toast appears.
		if (getFavouriteOptions() != null) {
			final MenuButtonValuesList list = new MenuButtonValuesList();

			for (IFavoriteModule module : getFavouriteOptions().getAllDashboardFavoriteModules(this)) {
				extendedDashboardModulsManager.addButton(module, list);
			}

			SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog();

			for (int i = 0; i < list.size(); i++) {
				MenuButtonValues values = list.get(i);

				final String label = values.getLabel(this);
				final int imageId = values.iconResId;
				singleChoiceDialog.addItem(label, values, imageId);
			}

			singleChoiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {

				@Override
				public void onChoice(String text, Object value) {
					final MenuButtonValues actVal = (MenuButtonValues) value;
					setFavWidgetButton(actVal, favWidget);
                    saveFavWidget(actVal.module, buttonID);
				}

				@Override
				public void onClick(String text, Object value) {

				}

				@Override
				public void onSingleChoiceDialogBackPressed() {

				}
			});

			Dialog chooserDialog = singleChoiceDialog.getDialog(this, getString(R.string.choose_favourit), true);
			chooserDialog.show();
		} else {
			Toast.makeText(this, "No DASHBAORD_FAVORITE_OPTIONS defined.", Toast.LENGTH_LONG).show();
		}
	}

    private void saveFavWidget(IFavoriteModule module, int buttonID) {
		Driver d = Driver.loadFromPreference(this);
		// Nothing is stored when no driver is in the preferences.
		if (d != null)
			saveFavoriteModuleForDriver(this, buttonID, d.getID(), module);
	}

	private void showLogOutDialogByMaintenanceMessage() {
		LogEx.i("LogOutUserMaintenanceMessage process");
		ObvitixTextDialogFragment dialogFragment = ObvitixTextDialogFragment.newInstance(getString(R.string.automatic_logoff_title), getStringWithBranding(R.string.automatic_logoff_msg_command), getString(R.string.lbl_ok), null, Boolean.FALSE, null);
		// The confirmation is handled in onDialogPositiveClick, which recognizes this dialog by
		// its tag.
		dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_AUTOMATIC_LOGOFF_COMMAND);

	}

	private void showLogoutAlert(int titleRes, int messageRes, int confirmRes, boolean withCancel, boolean modifyTitleIfOtherDriver, final LogOutReason logOutReason) {
		CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(this);
		String title = getString(titleRes);
		String message = getString(messageRes);

		// When the co-driver module is on and co-drivers exist, their names are listed under the
		// message; two co-drivers add two lines, each starting with " - ". A failure while reading
		// them is only logged, and the plain dialog still appears.
		if (CoDrivers.isModulEnabled(this)) {

			try {

				CoDrivers coDrivers = CoDrivers.loadFromPreference(this);
				if (coDrivers != null && coDrivers.count() > 0) {
					LogOutHelper.writeLog("Logout With CoDrivers");
					if (modifyTitleIfOtherDriver)
						title = getString(R.string.lbl_alert_logout_title_with_codriver);

					message += getString(R.string.lbl_alert_logout_codriver_info);

					List<Driver> allCoDrivers = coDrivers.getAll();
					for (Driver driver : allCoDrivers) {
						if (driver != null)
							message += ("\n - " + driver.getFullName());
					}
				}
			} catch (Exception e) {
				LogEx.e(e);
				LogOutHelper.writeLog("Logout With CoDrivers failed: " + e.getMessage());
			}

		}

		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false).setPositiveButton(getString(confirmRes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				LogOutHelper.writeLog("Logout Dialog Ok clicked");
				LogEx.v("Logout clicked");
				// Configured logout actions run first, and the logout then completes in
				// onAllLogoutActionsFinished instead of here.
				if (ActionChooser.getInstance(DashboardActivity.this, DashboardActivity.this).hasLogoutActions()) {
					LogOutHelper.writeLog("Logout show logout actions");
					ActionChooser.getInstance(DashboardActivity.this, DashboardActivity.this).showLogoutActions();
				} else {
					LogOutHelper.writeLog("Logout doLogoutAndFinish start");
					doLogoutAndFinish(logOutReason);
					LogOutHelper.writeLog("Logout doLogoutAndFinish done");
				}
			}
		});

		if (withCancel) {
			builder.setNegativeButton(getString(R.string.lbl_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					LogOutHelper.writeLog("Logout Canceled by User");
				}
			});
		}

		Dialog alert = builder.create();
		
		LogOutHelper.writeLog("Logout Dialog created");
		
		try {
			alert.show();
			LogOutHelper.writeLog("Logout Dialog shown");
		} catch (Exception e) {
			LogOutHelper.writeLog("Logout Button Error:" + e.getMessage());
			LogEx.e(e);
		}
	}

	private void startCheckForUpdatesTask() {
		try {
			checkForUpdatesTask = new CheckForUpdatesAsyncTask();
			checkForUpdatesTask.executeOnThreadPool();
		} catch (RejectedExecutionException e) {
			LogFileWriter.write("Update Async task execution rejected " + e, "/Logs/", "UpdateLog.txt");
		}
	}

	private void startUpdateTimerTask() {
		// Removing pending callbacks first keeps a second copy of the loop from running; the first
		// refresh follows after 100 ms.
		mHandler.removeCallbacks(mInfobarUpdateTask);
		mHandler.postDelayed(mInfobarUpdateTask, 100);
	}

	private void stopUpdateTimerTask() {
		mHandler.removeCallbacks(mInfobarUpdateTask);
	}

	private void updateCounters() {
		LogEx.v("Send MessageSummaryGetBundle");
		// Requests the drive and rest result, the message summary, all commands and the eco data;
		// the answers arrive in getBundleVistor.
		super.get(new DtcoAnalysisResultGetBundle().buildBundle());
		super.get(new MessageSummaryGetBundle().buildBundle());
		super.get(new AllGetBundle(DataType.COMMAND).buildBundle());
		super.get(new EcoFmsGetBundle().buildBundle());
	}

	@Override
	public void changeAction(Action action) {
		LogEx.v("Change Action " + action.eventcode);
		// Every action chosen here is flagged as requiring an action change while driving before
		// the base class processes it.
		action.isActionChangeWhileDrivingRequired = true;
		super.changeAction(action);
	}
	
	@Override
	protected String getActionBarTitle() {
		return getActionBarTitleString();
	}

	public void initWidgets() {
		// Builds the widget list in a fixed order: messages, tours, eco, drive and rest, more,
		// favorites, connection state on large layouts, then logout. It then sizes and places the
		// widgets. Modules switched off are only counted, and that count exists before
		// calculateSpaceForFavoriteWidgetsPerNotActivatedDashboardModule sets the number of
		// favorite positions. It must run after initFmsManager, because the eco and drive and rest
		// views are created only for a real FMS manager.
		widgetCnt = 0;
		
		boolean isLargeLayout = isLargeLayout();
		if (isLargeLayout) {
			unreadTextMsgNumberInfo = (DashboardWidgetNumberInfo) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_number_info, null);
			toursNumberInfo = (DashboardWidgetNumberInfo) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_number_info, null);
			if ((fmsManagerType != null) && (FmsManagerFactory.isRealFmsManager(fmsManagerType))) { 
				ecoInfoWidget = (DashboardWidgetEcoInfo) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_eco_info, null);
				driveAndRestInfoWidget = (DashboardWidgetDriveAndRestInfo) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_driveandrest_info, null);
			}
			connectionStateWidget = (DashboardWidgetConnectionState) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_connection_state, null);
		} else {
			unreadTextMsgNumberInfo = (DashboardWidgetNumberInfo) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_number_info_small, null);
			toursNumberInfo = (DashboardWidgetNumberInfo) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_number_info_small, null);
			if ((fmsManagerType != null) && (FmsManagerFactory.isRealFmsManager(fmsManagerType))) { 
				ecoInfoWidget = (DashboardWidgetMarker) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_marker_new, null);
				driveAndRestInfoWidget = (DashboardWidgetMarker) getLayoutInflater().inflate(R.layout.layout_dashboard_widget_marker_new, null);
			}
		}
		
		initDemoMode(isLargeLayout);

		List<DashboardWidgetContainer> actFormWidgetsList = new ArrayList<DashboardWidgetContainer>();
		
		addWidgetToList(actFormWidgetsList, R.id.home_btn_msg, R.string.lbl_dashboard_messages, R.drawable.ic_message, 0.7f, unreadTextMsgNumberInfo, new WidgetClickListener(MessageActivity.class), true);
		
		addWidgetToList(actFormWidgetsList, R.id.home_btn_tour, R.string.lbl_dashboard_tours, R.drawable.ic_tour, 0.7f, toursNumberInfo, new WidgetClickListener(TourActivity.class), PrefsHelper.loadBooleanPref(this, "TOUR_MODUL_ENABLED"));
		
		addWidgetToList(actFormWidgetsList, R.id.home_btn_eco, R.string.lbl_Eco, R.drawable.ic_eco, 1.5f, (View) ecoInfoWidget, new WidgetClickListener(EcoActivity.class), PrefsHelper.loadBooleanPref(this, "ECO_MODUL_ENABLED"));
		
		// The drive and rest widget needs both its module preference and the Show flag of the
		// stored view filter.
		addWidgetToList(actFormWidgetsList, R.id.home_btn_lrz, R.string.drive_and_rest_times_short, R.drawable.ic_clock, 1.5f, (View) driveAndRestInfoWidget, new WidgetClickListener(DriveAndRestStartActivity.class),
				PrefsHelper.loadBooleanPref(this, "DRIVE_AND_REST_TIMES_MODUL_ENABLED") && getDtcoViewFilter().Show);
		
		addWidgetToList(actFormWidgetsList, R.id.home_btn_info, R.string.lbl_dashboard_more, R.drawable.ic_extended_functions, 0.7f, null, new WidgetClickListener(ExtendedDashboardActivity.class), true);
	
		if (getFavouriteOptions() != null) {
			favoriteModulesHelper.calculateSpaceForFavoriteWidgetsPerNotActivatedDashboardModule(this, isLargeLayout(), getFavouriteOptions());
			
			// Each position shows either a fixed module from the favorite options or, when at
			// least one favorite option exists, a widget the driver can fill. The captured
			// widgetCounter serves as the index into the helper's widget list and as the button id
			// for stored choices.
			for (int widgetCounter = 0; widgetCounter < favoriteModulesHelper.getSpaceForFavoriteWidgetsPerNotActivatedDashboardModule(); widgetCounter++) {

				if (getFavouriteOptions().getFixFavoriteModuleForFavoriteWidget(widgetCounter) != null) {

					final DashboardWidgetContainer actFavorite = addWidgetToList(actFormWidgetsList, R.id.home_btn_fav, R.string.choose_favourit, R.drawable.ic_stop, 0.7f, null, null, true);
					favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard().add(actFavorite);

					if (actFavorite != null) {

						final int indexOfFavoriteWidgetInList = widgetCounter;
						actFavorite.getWidget().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (isFavoriteWidgetAvailable(indexOfFavoriteWidgetInList)) {
									onFavoriteWidgetWithFixModuleClicked(v, indexOfFavoriteWidgetInList);
								}
							}
						});

						loadFixFavWidgetIntoContainer(actFavorite, widgetCounter);
					}
				} else {

					final int idPrefIndex = getFavouriteOptions().size(this);
					if (idPrefIndex > 0) {

						final DashboardWidgetContainer actFavorite = addWidgetToList(actFormWidgetsList, R.id.home_btn_fav, R.string.choose_favourit, R.drawable.ic_stop, 0.7f, null, null, true);
						if (actFavorite != null) {
							favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard().add(actFavorite);
							actFavorite.getWidget().setFavoriteMarkerVisible();

							final int indexOfFavoriteWidgetInList = widgetCounter;
							actFavorite.getWidget().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (isFavoriteWidgetAvailable(indexOfFavoriteWidgetInList)) {
										// A short click runs the module already set on the widget,
										// or opens the chooser while none is set.
										if (!onFavoriteWidgetWithFixModuleClicked(v, indexOfFavoriteWidgetInList)) {
											showChooseFavWidgetDialog(
													favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard().get(indexOfFavoriteWidgetInList), indexOfFavoriteWidgetInList);
										}

									}
								}
							});

							// Long press to change the favorite is offered only when more than one
							// favorite option exists.
							if (idPrefIndex > 1) {
								final int indexOfFavoriteWidgetInList2 = widgetCounter;
								favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard().get(widgetCounter).getWidget().setOnLongClickListener(new View.OnLongClickListener() {

									@Override
									public boolean onLongClick(View view) {
										showChooseFavWidgetDialog(favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard().get(indexOfFavoriteWidgetInList2), indexOfFavoriteWidgetInList2);
										return true;
									}
								});
							}

							loadFavWidget(favoriteModulesHelper.getListOfAllExtraFavoriteWidgetsInDashboard().get(widgetCounter), widgetCounter);
						}
					}
				}
			}
		}
		
		if (isLargeLayout) {
			addWidgetToList(actFormWidgetsList, R.id.home_btn_connection_state, R.string.state, R.drawable.ic_truck, 0, connectionStateWidget, new WidgetClickListener(ConnectionInfoActivity.class), PrefsHelper.loadBooleanPref(this, "DASHBAORD_SHOW_CONNECTION_STATUS"));
		}
		
		addWidgetToList(actFormWidgetsList, R.id.home_btn_logoff, R.string.lbl_dashboard_logout, R.drawable.ic_logoff, 0.7f, null, onLogOffButtonClick, true);
		
		// Weights are set before placement because addWidgetToGui reads each widget's weight.
		int smallWidgetCount = calcWidgetWeigths(actFormWidgetsList);
		
		for (DashboardWidgetContainer currentWidget : actFormWidgetsList) {
			addWidgetToGui(currentWidget, actFormWidgetsList, smallWidgetCount);
		}
	}

	public boolean isNewLogin() {
		// True only when the NewLogin extra is present and set to true.
		return getIntent().hasExtra("NewLogin") && getIntent().getBooleanExtra("NewLogin", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ActionChooser sees activity results first, for the actions it started.
		ActionChooser.getInstance(this, this).analyseActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAllLogoutActionsFinished() {
		doLogoutAndFinish(LogOutReason.USER_INTERFACE);
	}
	
	@Override
	public void onAllStartupActionsFinished() {
		checkUpdates();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogEx.v("Dashboard - OnCreate " + hashCode());		
		
		screenLockTimeout = new SameThreadTimeoutHelper(new Handler());
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dashboard_activity);
		
		// The module manager and the FMS type must exist before initWidgets, which uses both.
		extendedDashboardModulsManager = new ExtendedDashboardModulsManager(this);
		initFmsManager();

		initWidgets();
		initInfoBarText();
		checkUpdates();

		GpsPositionCache.buildAlertMessageNoGps(this);
        
		// Startup actions are shown only on a fresh start after login. A recreated activity, for
		// example after rotation, continues with the next unfinished action.
		if (isNewLogin() && savedInstanceState == null) {
			ActionChooser.getInstance(this, this).showStartupActions();
        }
		else {
        	ActionChooser.getInstance(this, this).doNextStartupActionIfNotFinished();
        }
		
        setDashboardLogo();

		// The close and logoff extras are handled last, after the screen is fully built.
		checkForCloseIntent();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		
		// ActionChooser dialogs take priority. Unknown ids fall through to the app update dialogs
		// and finally to the base class.
		Dialog dialog = ActionChooser.getInstance(this, this).getDialoge(id); 
		if (dialog != null) {
			return dialog;
		}	
		
		switch (id) {
				case DEVICE_FIRMWARE_UPDATE_ALERT : {
					
					LogEx.d("BTCheck: onCreateDialog " + DeviceEnvironmentHelper.getModelName());
					
					dialog = TextDialog.get(this, getString(R.string.lbl_warning), getStringWithBranding(R.string.lbl_firmware_update_galaxy_tab), getString(R.string.lbl_ok));
					break;
				}
			default:
				dialog = AppUpdateDialoge.getInstance(this, Boolean.FALSE).onCreateDialog(id);
				break;
		}

		if (dialog != null) {
			return dialog;
		}

		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onCurrentActionLoaded() {
		checkIfIntentStartsActionChooser();
	}
	
	@Override
	public void onDataServiceConnected() {
		super.onDataServiceConnected();
		
		// Once the service is connected, counters and battery state are requested; counters are
		// requested again on each resume.
		updateCounters();
		super.get(new BatteryInfosGetBundle().buildBundle());
	}
	
	@Override
	public void onDestroy() {
		LogEx.v("Dashboard - onDestroy - " + hashCode());
		
		// Stops the lock timer and releases the lock, so neither outlives the activity.
		screenLockTimeout.stopTimeout(screenLockTimeoutRunnable); 		
		PowerManagerHelper.releaseScreenLock(this);
		super.onDestroy();
	}

	@Override
	public void onDialogNegativeClick(DialogFragment fragment) {

	}

    @Override
	public void onDialogPositiveClick(DialogFragment fragment) {
		// Confirming the support-command logoff clears the pending flag, closes the screen,
		// deletes stored commands and logs out with SUPPORT_COMMAND.
		if (TAG_DIALOG_AUTOMATIC_LOGOFF_COMMAND.equals(fragment.getTag())) {
            PrefsHelper.savePref(this, "LOG_OFF_VIA_SUPPORT_COMMAND_PENDING", "false");
            //logout
			finish();
			DeleteAllProcessBundle deleteBundle = new DeleteAllProcessBundle(DataType.COMMAND);
			
			super.process(deleteBundle.buildBundle());
			LogOutHelper.logout(this, this, LogOutReason.SUPPORT_COMMAND);
		}
	}

	/**
	 * Das Action-Feld öffnet die Action-Auswahl
	 */
	public void onInfobarClick(View view) {
		// The chooser opens only while action processing is enabled.
		if (ActionChooser.getInstance(this, this).isActionProcessingEnabled())
			ActionChooser.getInstance(this, this).start(this);
	}

	@Override
	public void onHomeClick() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Keys disabled by secure mode are consumed by returning true; other keys get the default
		// handling.
		return getSecureModeManager().isKeyDisabled(keyCode, false) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		
		return getSecureModeManager().isKeyDisabled(keyCode, false) || super.onKeyLongPress(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// Stops the refresh loop. A running update check is cancelled only when the activity is
		// finishing, not on a plain pause.
		stopUpdateTimerTask();
		if (isFinishing()) {
			LogEx.v("onPause - isFinishing");
			if (checkForUpdatesTask != null)
				checkForUpdatesTask.cancel(true);
		} else
			LogEx.v("onPause - isDestroyed");

		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Arms the battery check and acquires the screen lock; the timer may release the lock
		// again after a minute on battery.
		screenLockTimeout.stopLastAndSetNewTimeout(SCREEN_LOCK_TIMEOUT_INTERVALL, screenLockTimeoutRunnable);
		PowerManagerHelper.acquireScreenLock(this);

		initFmsManager();
		updateCounters();
		initDriverAndVehicleText();
		startUpdateTimerTask();

		super.onResume();

		LogEx.v("Dashboard onResume");

        // Shows again the support-command logoff dialog that was not yet confirmed.
        if (PrefsHelper.loadBooleanPref(this, "LOG_OFF_VIA_SUPPORT_COMMAND_PENDING")) {
            showLogOutDialogByMaintenanceMessage();
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers this activity with the ActionChooser singleton; onStop drops the references
		// again.
		ActionChooser.getInstance(this, this, null);
	}
	
	@Override
	protected void onStop() {
		ActionChooser.removeReferencesToActivity(this);

		super.onStop();
	}

	/**
	 * Runs the update check off the main thread. An empty SECUREMODE_UPDATECHECK_LAST_OK is first
	 * set to the current time. A found update is installed silently when that is required and
	 * possible; otherwise the update screen is shown. Check errors are only logged.
	 */
	private class CheckForUpdatesAsyncTask extends ThreadPoolAsyncTask<String, Integer, Void> {
	
		@Override
		protected Void doInBackground(String... params) {
			
			AppUpdateCheck update = new AppUpdateCheck(DashboardActivity.this);
			
			if (PrefsHelper.loadPref(DashboardActivity.this, "SECUREMODE_UPDATECHECK_LAST_OK") == null || PrefsHelper.loadPref(DashboardActivity.this, "SECUREMODE_UPDATECHECK_LAST_OK").equals(""))
				PrefsHelper.savePref(DashboardActivity.this, "SECUREMODE_UPDATECHECK_LAST_OK", DateUtilities.getActDateTimeString());
					
			try {

				UpdateDescription updateDescription = update.start();
				if (updateDescription != null) {
					if (update.isSilentInstallRequiredAndPossible(updateDescription)) {
						update.installUpdate(updateDescription);
						LogEx.v("SilentInstall done");
					}
					else
						update.showUpdateActivity(updateDescription, false);
				} 
			} 
			catch (AppUpdateException e) {
				LogEx.e(e);
			}
			
			return null;
		}
		
	}

	private class DriverAndVehicleUpdateTask extends ThreadPoolAsyncTask<Integer, Integer, Object[]> {

		@Override
		protected Object[] doInBackground(Integer... params) {

			// Returns four slots in a fixed order: driver, vehicle text, co-drivers and trailer
			// text.
			Object[] results = new Object[4];
			
			LogEx.v("CoDriverLabel Background start"); 
			
			Driver driver = Driver.loadFromPreference(DashboardActivity.this);
			Vehicle vehicle = Vehicle.loadFromPreference(DashboardActivity.this);
			CoDrivers coDrivers = CoDrivers.loadFromPreference(DashboardActivity.this);

			List<Trailer> trailerList = VehicleManagementData.loadFromPreference(DashboardActivity.this).getTrailers();
			Iterator<Trailer> trailerIt = trailerList.iterator();
			StringBuilder atachedTrailers = new StringBuilder(64);
			LanguageTranslator translator = new LanguageTranslator(DashboardActivity.this);
			// Trailer descriptions are joined with ", ", so two trailers give "A, B" and no
			// trailers give an empty string.
			while (trailerIt.hasNext()) {
				Trailer trailer = trailerIt.next();
				
				atachedTrailers.append(trailer.buildDescription(DashboardActivity.this, translator));

				if (trailerIt.hasNext())
					atachedTrailers.append(", ");
			}

			StringBuilder vehicleString = new StringBuilder(32);
			
			if (vehicle != null) {
				
				// The vehicle sub-category precedes the number plate only when trailers are
				// attached; otherwise only the plate is used.
				if (atachedTrailers.length() > 0) {
					vehicleString.append(vehicle.getTranslatedSubCategory(translator));
					vehicleString.append(" ");
				}
				vehicleString.append(vehicle.getNumberPlate());
			}

			LogEx.v("CoDriverLabel Background end"); 
			
			results[0] = driver;
			results[1] = vehicleString.toString();
			results[2] = coDrivers;
			results[3] = atachedTrailers.toString();

			
			return results;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			
			// Applies the results on the UI thread. Without trailers only the vehicle text is
			// shown. With trailers, landscape joins both with " | " on one line, while portrait
			// puts the vehicle in the secondary line and the trailers in the main line. The
			// co-driver count is appended to the driver name when that module is enabled.
			LogEx.v("CoDriverLabelResultLength = " + result.length); 
			
			if (result.length != 4)
				return;
			
			try {
				Driver driver = (Driver) result[0];
				String vehicleString = (String) result[1];
				CoDrivers coDrivers = (CoDrivers) result[2];
				String atachedTrailersString = (String) result[3];

				String nameText = "";

				if (driver != null)
					nameText += driver.getFullName();

				if (coDrivers != null && CoDrivers.isModulEnabled(DashboardActivity.this))
					nameText += MessageFormatWithQuoteEscaping.format(getString(R.string.dashboard_co_driver_label), coDrivers.count());
					
				LogEx.v("CoDriverLabel = " + nameText); 
				
				findTextView(R.id.txt_driver_name).setText(nameText);

				if (atachedTrailersString == null || atachedTrailersString.length() == 0) {
					findViewById(R.id.txt_vehicle_name_secondary).setVisibility(View.GONE);
					findTextView(R.id.txt_vehicle_name_or_trailer).setText(vehicleString);
				} else {

					if (isLandscapeLayout()) {
						findViewById(R.id.txt_vehicle_name_secondary).setVisibility(View.GONE);
						findTextView(R.id.txt_vehicle_name_or_trailer).setText(vehicleString + " | " + atachedTrailersString);
					} else {
						findViewById(R.id.txt_vehicle_name_secondary).setVisibility(View.VISIBLE);
						findTextView(R.id.txt_vehicle_name_secondary).setText(vehicleString);
						findTextView(R.id.txt_vehicle_name_or_trailer).setText(atachedTrailersString);
					}
				}
			} 
			catch (Exception e) {
				LogEx.e(e);
			}		
		}
	}

	private class WidgetClickListener implements View.OnClickListener {

		private Class<?> activityToStart;

		public WidgetClickListener(Class<?> activityToStart) {
			this.activityToStart = activityToStart;
		}

		@Override
		public void onClick(View v) {
			// Opens the given activity by class name through the base class, which may block the
			// start while driving.
			startActivityIfNotBlockedBecauseDriving(activityToStart.getName());
		}
	}

    @Override
    public List<DataType> getDataTypes() {
        // The shared static list declared to the service client base.
        return dataTypes;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        // The visitors returned here let the base class dispatch incoming bundles to this screen.
        return getBundleVistor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return processBundleVistor;
    }
}
