/*
 * Runs the driver and vehicle login screen: it collects a driver value and a vehicle value and
 * runs the login as an ordered list of login tasks on a background thread. The values can be
 * typed, scanned as barcodes, read from NFC tags, passed in as single-tour intent extras, or taken
 * from FMS data for the D8 login. doLogin packs the field contents and the externally supplied
 * values into a LoginData. LoginAsyncTask picks a task list through LoginTaskInitiator, runs each
 * task in order, publishes progress, and then either shows the error and re-enables input or moves
 * on to the dashboard. While no login runs, a runnable requests FMS data every two seconds; the
 * bundle visitor filters that data, tints the D8 button and may start an automatic login. The NFC
 * config must be loaded first in onCreate, because enableUserInput and disablePINinNFCOnlyMode
 * read it.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutDriverVehicleLoginActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DocumentManagementForceSyncGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummary;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.LoginFailedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.LoginFinishedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TriggerCommunicationServiceProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.communication.CommunicationServiceException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.login.DtcoDataFilter;
import de.obvitix.mobile.android.spedionapp.ui.DataServiceProvider;
import de.obvitix.mobile.android.spedionapp.ui.IDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.RemoteMaintenanceActivity;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardActivity;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData.LoginType;
import de.obvitix.mobile.android.spedionapp.ui.login.nfc.LoginField;
import de.obvitix.mobile.android.spedionapp.ui.login.nfc.NfcAutomaticMappingConfig;
import de.obvitix.mobile.android.spedionapp.ui.login.nfc.NfcLoginConfig;
import de.obvitix.mobile.android.spedionapp.ui.login.nfc.NfcMappingResult;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.CheckD8DriverInputLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.ILoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.ILoginTaskFmsDataReciever;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.LoginTaskInitiator;
import de.obvitix.mobile.android.spedionapp.ui.nfc.NfcForegroundDispatchFragment;
import de.obvitix.mobile.android.spedionapp.ui.pritalia.PritaliaStatusActivity;
import de.obvitix.mobile.android.spedionapp.ui.tools.AppUpdateDialoge;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.TruckboxControlCenterActivity;
import de.obvitix.mobile.android.spedionapp.util.barcode.IntentIntegrator;
import de.obvitix.mobile.android.spedionapp.util.barcode.IntentResult;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxRestartCommand;
import de.obvitix.mobile.android.spedionapp.util.language.LanguageChangerFactory;
import de.obvitix.mobile.android.spedionapp.util.language.LocaleIconResolver;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.KeyLockDisabler;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListenerWithFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomAlertDialogBuilder;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ParcelableSingleChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ProgressDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class DriverVehicleLoginActivity extends LoginActivity implements IDataServiceClient, NfcForegroundDispatchFragment.OnNfcTagDetectedListener, OnSingleChoiceDialogListenerWithFragment, ObvitixTextDialogFragment.DialogFragmentListener {

	/**
	 * Fragment tag of the confirm dialog shown when a PIN field filled from an NFC tag is tapped.
	 * onDialogPositiveClick matches on this tag before clearing a field.
	 */
	public static final String DELETE_TAG_FRAGMENT = "DeleteTagFragment";

	/**
	 * Intent extra key for the login task code. onCreate reads it into loginType and falls back to
	 * LoginTaskInitiator.TASK_NORMAL when the extra is absent.
	 */
	public static final String DRIVER_VEHCILE_LOGIN_ACTIVITY_TASK = "DRIVER_VEHCILE_LOGIN_ACTIVITY_TASK";

	/**
	 * Tag of the reset-mode choice dialog. onChoice uses it to tell this dialog apart from the NFC
	 * usage choice.
	 */
	public static final String FRAGMENT_TAG_CHOICE_APP_RESET = "FRAGMENT_CHOICE_APP_RESET";

	/**
	 * Tag of the dialog that asks whether a scanned NFC tag is the driver or the vehicle.
	 * onNfcTagDetected also uses it to avoid stacking a second copy of the dialog.
	 */
	public static final String FRAGMENT_TAG_CHOICE_NFC = "FRAGMENT_CHOICE_NFC";

	/**
	 * Saved-state keys for the external source type and its driver and vehicle values. They are
	 * written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String PERSISTENCE_EXTERNAL_DATA_SOURCE = "PERSISTENCE_EXTERNAL_DATA_SOURCE";

	private static final String PERSISTENCE_EXTERNAL_VEHICLE = "PERSISTENCE_EXTERNAL_VEHICLE";

	private static final String PERSISTENCE_EXTERNAL_DRIVER = "PERSISTENCE_EXTERNAL_DRIVER";

	/**
	 * Dialog ids handled by onCreateDialog. Any other id is passed on to the app update dialog.
	 */
	private static final int DIALOG_DRIVING_WARNING_ID = 0;

	private final static int DIALOG_SHOW_ADMINISTRATOR_LOGIN = 3;

	/**
	 * Single space written into a PIN field whose value came from an external source. getDriverPin
	 * and getVehiclePin map it back to "", so the placeholder is never sent as a PIN. Example: an
	 * NFC driver tag is read, the field shows " " and getDriverPin returns "".
	 * isValueForDriverAvailable still returns true, because externalSourceDriverPin is set.
	 */
	private static final String PLACEHOLDER_EXTERNAL_LOGIN_DATA = " ";

	/**
	 * Extra set to true on the dashboard intent after the driving warning is confirmed.
	 */
	public final static String NEW_LOGIN = "NewLogin";

	/**
	 * List returned by getDataTypes. It holds only DataType.INFO.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		private static final long serialVersionUID = 1L;

		{
			add(DataType.INFO);
		}
	};

	/**
	 * Extras that carry single-tour login values. loadDataFromIntent starts the login when the
	 * driver extra is present, even if the vehicle extra is absent.
	 */
	public static final String DRIVER_PIN_EXTRA = "DRIVER_PIN_EXTRA";

	public static final String VEHICLE_PIN_EXTRA = "VEHICLE_PIN_EXTRA";

	private final static int DIALOG_LANGUAGE_CHANGE_ERROR = 4;

	/**
	 * Built in onCreate with the required number of equal readings taken from prefs.
	 * visit(FmsGetBundle) passes FMS data on only after this filter accepts it.
	 */
	private DtcoDataFilter dtcoDataFilter;

	/**
	 * Receivers of accepted FMS data, such as the D8 input check task. It is a copy-on-write list,
	 * so the notify loop iterates a snapshot even if a receiver is added or removed at the same
	 * time.
	 */
	private final List<ILoginTaskFmsDataReciever> loginfmsDataRecievers = new CopyOnWriteArrayList<>();

	private final DataServiceProvider dataServiceProvider = new DataServiceProvider(this, this);

	/**
	 * Loaded in onCreate from prefs. While it is set, the vehicle field stays locked unless
	 * loginType is TASK_ONLY_VEHICLE_BY_ADMIN, and initLoginInputs switches to a driver-only or
	 * vehicle-only layout.
	 */
	private boolean vehicleChangeOnlyByAdministrator = false;

	/**
	 * Set by initNFCLoginConfig before anything else in onCreate, and never set to null there, so
	 * the NFC checks can dereference it.
	 */
	private NfcLoginConfig nfcLoginConfig;

	/**
	 * Cleared by initLoginInputs when one side is hidden. setLoginText picks its label from these
	 * two flags.
	 */
	private boolean driverInputEnabled = true;

	private boolean vehicleInputEnabled = true;

	/**
	 * Filled from the message summary bundle and exposed to the login tasks through
	 * dataServiceProviderAccessor. resetQutgoingQueueSize resets both to null.
	 */
	private CommunicationServiceException lastMessageSendException;

	private Integer outgoingQueueSize = null;

	/**
	 * Created on the thread that builds the activity, so the FMS poll and the stopwatch runnables
	 * run on the UI thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * The stopwatch runnable only updates and reposts while this is non-null. stopLoginStopwatch
	 * sets it back to null.
	 */
	private Long loginStartTime;

	/**
	 * Set by LoginAsyncTask.doInBackground and cleared at the end of onPostExecute. While it is
	 * set, onSaveInstanceState stores it so a recreated activity can resume the login.
	 */
	private LoginData loginData = null;

	/**
	 * Set in onDestroy, so the FMS poll stops reposting itself.
	 */
	private boolean isDestroyed = false;

	/**
	 * Filled by LoginTaskInitiator inside doInBackground and run in index order.
	 */
	private final List<ILoginTask> loginTasks = new ArrayList<>();

	/**
	 * Counts LoginAsyncTask runs in this activity instance. Each run copies the count into
	 * LoginData.nrOfLoginTry.
	 */
	private int loginCounter = 0;

	/**
	 * Task code from the intent. initLoginInputs may overwrite it with TASK_ONLY_DRIVER, and
	 * onNfcTagDetected ignores tags while it is null.
	 */
	private Integer loginType;

	/**
	 * Time of the last automatic D8 login try. doAutomaticLogin waits 60 seconds after it before
	 * another try.
	 */
	private Date timestampOfLastAutomaticLoginTry = null;

	/**
	 * Set when a document force-sync bundle arrives. Login tasks read and reset it through the
	 * accessor.
	 */
	private boolean hasFinishedDocumentSync = false;

	/**
	 * True from the start of doInBackground until a failed login is handled. While it is true,
	 * CheckD8LoginRunnable neither polls nor reposts.
	 */
	private boolean doLoginTask = false;

	/**
	 * Start time of the service connection. It is used only to measure the durations written to
	 * the startup log.
	 */
	private Date connectInitTimestampForLogging;

	/**
	 * Where the external values came from. With NFC they go into LoginData's nfc fields next to
	 * the typed PINs; with any other source they replace the typed PINs.
	 */
	private TypeOfExternalLoginDataSource externalLoginDataSource;

	private String externalSourceVehiclePin;

	private String externalSourceDriverPin;

	private LayoutDriverVehicleLoginActivityBinding binding;

	/**
	 * Kept so onDestroy can cancel a running login.
	 */
	private LoginAsyncTask loginTask;

	@Override
	public PendingIntent createPendingIntent() {
		return NfcForegroundDispatchFragment.createPendingIntent(this, DriverVehicleLoginActivity.class);
	}

	@Override
	protected void disableUserInput() {
		enableUserInput = false;
		getLoginButton().setVisibility(View.GONE);
		getProgressContainer().setVisibility(View.VISIBLE);
		getVehiclePinEditText().setEnabled(false);
		getDriverPinEditText().setEnabled(false);
		getDriverPinScanButton().setEnabled(false);
		getD8LoginButton().setEnabled(false);
		getVehiclePinScanButton().setEnabled(false);
		getLanguageChangeButton().setVisibility(View.GONE);
		disablePINinNFCOnlyMode();
	}

	@Override
	protected void enableUserInput() {
		enableUserInput = true;
		getLoginButton().setVisibility(View.VISIBLE);
		getProgressContainer().setVisibility(View.GONE);
		getDriverPinEditText().setEnabled(true);
		getDriverPinScanButton().setEnabled(true);
		getD8LoginButton().setEnabled(true);
		getVehiclePinScanButton().setEnabled(true);
		// In admin-only vehicle-change mode the vehicle field stays disabled, except when this
		// screen was opened for the admin vehicle login task.
		if (vehicleChangeOnlyByAdministrator && loginType != LoginTaskInitiator.TASK_ONLY_VEHICLE_BY_ADMIN) getVehiclePinEditText().setEnabled(false);
		else getVehiclePinEditText().setEnabled(true);
		disablePINinNFCOnlyMode();
		// The button reads as a confirmation when a session is already signed in, and as a login
		// otherwise.
		if (isSignedIn()) getLoginButton().setText(getLoginText(R.string.btn_login_driver_vehicle_ok));
		else getLoginButton().setText(getLoginText(R.string.btn_login_driver_vehicle_login));
		initLanguageChanger();
	}

	/**
	 * Marks a field as filled from an external source: a check icon, the placeholder text, and no
	 * focus. For NFC, tapping the field opens the delete confirmation. Its DRIVER argument tells
	 * onDialogPositiveClick which field to clear, based on the field's view id.
	 */
	private void blockPinFieldBecauseExternalLoginDataSource(final EditText pinField) {
		pinField.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ok_menu, getTheme()), null, null, null);
		pinField.setText(PLACEHOLDER_EXTERNAL_LOGIN_DATA);
		pinField.setFocusable(false);
		if (externalLoginDataSource == TypeOfExternalLoginDataSource.NFC) {
			pinField.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle b = new Bundle(1);
					if (pinField.getId() == R.id.et_login_driver) {
						b.putBoolean("DRIVER", true);
						ObvitixTextDialogFragment.newInstance(getString(R.string.nfc_login_delete_value_title), getString(R.string.nfc_login_delete_driver_tag),
								getString(R.string.nfc_login_delete_value_btn), getString(R.string.keep), b).show(getSupportFragmentManager(), DELETE_TAG_FRAGMENT);
					} else {
						b.putBoolean("DRIVER", false);
						ObvitixTextDialogFragment.newInstance(getString(R.string.nfc_login_delete_value_title), getString(R.string.nfc_login_delete_vehicle_tag),
								getString(R.string.nfc_login_delete_value_btn), getString(R.string.keep), b).show(getSupportFragmentManager(), DELETE_TAG_FRAGMENT);
					}
				}
			});
		}
	}

	/**
	 * Undoes blockPinFieldBecauseExternalLoginDataSource for the driver field. It clears the text,
	 * listener, icon and stored tag value, then reapplies the NFC-only lock so that mode still
	 * blocks typing. externalLoginDataSource itself is kept.
	 */
	private void clearDriverPin(){
		final EditText driverPinField = getDriverPinEditText();
		driverPinField.getText().clear();
		driverPinField.setOnClickListener(null);
		driverPinField.setFocusableInTouchMode(true);
		driverPinField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		this.externalSourceDriverPin = null;
		disablePINinNFCOnlyMode();
	}

	/**
	 * Vehicle-side counterpart of clearDriverPin, with the same steps and the same NFC-only
	 * reapplication.
	 */
	private void clearVehiclePin(){
		final EditText vehiclePinField = getVehiclePinEditText();
		vehiclePinField.getText().clear();
		vehiclePinField.setOnClickListener(null);
		vehiclePinField.setFocusableInTouchMode(true);
		vehiclePinField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		this.externalSourceVehiclePin = null;
		disablePINinNFCOnlyMode();
	}

	/**
	 * When some NFC login is allowed and PIN login is off in prefs, both fields get the NFC-only
	 * hint and refuse focus. It never turns focus back on; the clear methods do that before
	 * calling it.
	 */
	private void disablePINinNFCOnlyMode() {
		if (nfcLoginConfig.isAnyLoginViaNfcAllowed() && !PrefsHelper.loadBooleanPref(this, "LOGIN_VIA_PIN")) {
			getDriverPinEditText().setHint(R.string.login_by_nfc_only);
			getDriverPinEditText().setFocusable(false);
			getVehiclePinEditText().setHint(R.string.login_by_nfc_only);
			getVehiclePinEditText().setFocusable(false);
		}
	}

	/**
	 * Returns at once when startDashboardIfUserAlreadySignedIn has already navigated away.
	 * Otherwise it locks the input, builds LoginData from both fields and the external values, and
	 * starts LoginAsyncTask. Example: a single-tour login has SINGLE_TOUR_LOGIN as its source, so
	 * the extras' values replace the typed PINs, which are empty at that point.
	 */
	private void doLogin(final LoginType loginType) {
		if (startDashboardIfUserAlreadySignedIn()) return;
		disableUserInput();
		LogEx.v("Login with WebService");
		setLoginText(loginType);
		final LoginData loginData = new LoginData();
		loginData.enteredDriverPin = getDriverPin();
		loginData.enteredVehiclePin = getVehiclePin();
		loginData.loginType = loginType;
		if(this.externalLoginDataSource != null){
			if (this.externalLoginDataSource == TypeOfExternalLoginDataSource.NFC) {
				loginData.nfcVehiclePin = this.externalSourceVehiclePin;
				loginData.nfcDriverPin = this.externalSourceDriverPin;
			} else {
				loginData.enteredDriverPin = this.externalSourceDriverPin;
				loginData.enteredVehiclePin = this.externalSourceVehiclePin;
			}
		}
		loginTask = new LoginAsyncTask();
		loginTask.executeOnThreadPool(loginData);
	}

	private ImageButton getD8LoginButton() {
		return findViewById(R.id.btn_login_by_d8);
	}

	private ImageView getDriverImage() {
		return findViewById(R.id.iv_login_user);
	}

	private ImageView getDriverNfcImage() {
		return findViewById(R.id.iv_nfc_driver);
	}

	/**
	 * Returns the driver field text, or "" when the field holds only the external-source
	 * placeholder.
	 */
	private String getDriverPin() {
		String driverId = getDriverPinEditText().getText().toString();
		if(driverId.equals(PLACEHOLDER_EXTERNAL_LOGIN_DATA)){
			return "";
		} else {
			return driverId;
		}
	}

	private EditText getDriverPinEditText() {
		return findViewById(R.id.et_login_driver);
	}

	private ImageButton getDriverPinScanButton() {
		return findViewById(R.id.btn_scan_driver);
	}

	/**
	 * Confirming the driving warning asks the service to sync communication and documents, reports
	 * the finished login, and opens the dashboard flagged with NEW_LOGIN. It then finishes this
	 * screen. onCreateDialog passes this listener twice to the warning dialog.
	 */
	private DialogInterface.OnClickListener getDriverWarningOnClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendUpdateCommunicationAndDocuments();
				sendLoginFinishedProcessBundle();
				Intent intent = new Intent(DriverVehicleLoginActivity.this, DashboardActivity.class);
				intent.putExtra(NEW_LOGIN, true);
				startActivity(intent);
				finish();
			}
		};
	}

	private Button getLoginButton() {
		return findViewById(R.id.btn_login_driver_vehicle);
	}

	private int getRequiredNrOfSameValues() {
		// Integer.parseInt throws when the pref is missing or not numeric. onCreate calls this
		// inside its try block, so the exception is logged and the rest of the setup there is
		// skipped.
		return Integer.parseInt(PrefsHelper.loadPref(this, "AUTOMATIC_DTCO_LOGIN_REQUIRED_NR_OF_SAME_VALUES"));
	}

	private static String getResetAppText(DriverVehicleLoginActivity activity) {
		return CompanyBrandingHelper.replaceAppName(activity, R.string.mnu_login_reset);
	}

	private ImageView getVehicleImage() {
		return findViewById(R.id.iv_login_truck);
	}

	private ImageView getVehicleNfcImage() {
		return findViewById(R.id.iv_nfc_vehicle);
	}

	/**
	 * Vehicle counterpart of getDriverPin: the placeholder maps to "".
	 */
	private String getVehiclePin() {
		String driverId = getVehiclePinEditText().getText().toString();
		if(driverId.equals(PLACEHOLDER_EXTERNAL_LOGIN_DATA)){
			return "";
		} else {
			return driverId;
		}
	}

	private EditText getVehiclePinEditText() {
		return findViewById(R.id.et_login_vehicle);
	}

	private ImageButton getVehiclePinScanButton() {
		return findViewById(R.id.btn_scan_vehicle);
	}

	/**
	 * Sets the label first. When signed in and both a stored driver and a stored vehicle exist, it
	 * fills the fields with their PINs and shows the greeting. The driver name gets a leading
	 * space only when non-empty. Example: the name "Max M" becomes " Max M", and an empty name
	 * stays "", so no stray space appears in the message.
	 */
	private void initLabels() {
		setLoginText(null);
		LogEx.v("init Labels: " + isSignedIn());
		if (isSignedIn()) {
			final Driver driver = Driver.loadFromPreference(this);
			if (driver != null) {
				getDriverPinEditText().setText(getLoginText(driver.Pin));
				final Vehicle vehicle = Vehicle.loadFromPreference(this);
				if (vehicle != null) {
					getVehiclePinEditText().setText(getLoginText(vehicle.Pin));
					String driverName = "";
					if ((driver.getFullName() != null) && (!driver.getFullName().equals(""))) {
						driverName = " " + driver.getFullName();
					}
					LogEx.v("Drivername=\"" + driverName + "\"");
					getLoginTextView().setText(getLoginText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_login_driver_text), driverName, vehicle.getNumberPlate())));
				}
			}
		}
	}

	/**
	 * The language button shows only before sign-in and only when the pref allows users to change
	 * the language.
	 */
	private void initLanguageChanger() {
		if (!isSignedIn()) {
			if (PrefsHelper.loadBooleanPref(getContext(), "LANGUAGE_CHANGE_BY_USER_ENABLED")) {
				getLanguageChangeButton().setVisibility(View.VISIBLE);
			} else {
				getLanguageChangeButton().setVisibility(View.GONE);
			}
		} else {
			getLanguageChangeButton().setVisibility(View.GONE);
		}
	}

	/**
	 * Starts from a default config so that a missing, blank or undeserializable pref still leaves
	 * a usable object. A parse error is only logged.
	 */
	private void initNFCLoginConfig() {
		String serializedConfig = PrefsHelper.loadPref(this, "LOGIN_VIA_NFC_CONFIG");
		nfcLoginConfig = new NfcLoginConfig();
		if (serializedConfig != null && !serializedConfig.trim().equals("")) {
			try {
				nfcLoginConfig = (NfcLoginConfig) SimpleXMLSerializer.deserializeFromString(NfcLoginConfig.class, serializedConfig);
			} catch (Exception e1) {
				LogEx.e(e1);
			}
		}
	}

	private boolean isAutomaticLoginEnabled() {
		return PrefsHelper.loadBooleanPref(getContext(), "AUTOMATIC_DTOC_LOGIN_DRIVER_1_ENABLED");
	}

	/**
	 * Applies the automatic mapping when one is configured. A covered tag goes to the driver when
	 * the result is LoginField.driver and to the vehicle for any other result, and a login may
	 * start. Returning true tells onNfcTagDetected that the tag has been used.
	 */
	private boolean isHandledByAutomaticMapping(String tagId, List<String> tagData) {
		NfcAutomaticMappingConfig automaticMappingConfig = nfcLoginConfig.getAutomaticMappingConfig();
		if (automaticMappingConfig != null) {
			NfcMappingResult mapperResult = automaticMappingConfig.doAutomaticMapping(tagId, tagData);
			if (mapperResult.isCoveredByMapper()) {
				if (mapperResult.getMappingResult().equals(LoginField.driver)) {
					useExternalSourceAsDriver(tagId, TypeOfExternalLoginDataSource.NFC);
				} else {
					useExternalSourceAsVehicle(tagId, TypeOfExternalLoginDataSource.NFC);
				}
				startNfcLoginIfAllowed();
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when the minimum duration pref is missing or at most 0, or when no manual
	 * logoff was recorded (0). Otherwise it checks the age of the logoff. Example: with a minimum
	 * of 300000 ms and a logoff 120 s ago it returns false, which blocks the automatic login.
	 */
	private boolean isLastManualLogoffLongEnoughAgo() {
		Integer minDurationIsMs = PrefsHelper.loadIntPref(this, "AUTOMATIC_DTCO_LOGIN_MIN_DURATION_BETWEEN_MANUAL_LOGOUT_AND_AUTOMATIC_LOGIN_IN_MS");
		if (minDurationIsMs != null && minDurationIsMs > 0) {
			long lastManualLogoffTime = PrefsHelper.loadLongPref(this, "LAST_MANUAL_LOGOFF_TIME", 0L);
			if (lastManualLogoffTime > 0) {
				Date date = new Date(lastManualLogoffTime);
				boolean minDurationSucess = DateUtilities.isOlderThan(date, minDurationIsMs);
				LogEx.v("isLastManualLogoffLongEnoughAgo  - " + date + " -> " + minDurationSucess);
				return minDurationSucess;
			}
		} else {
			LogEx.v("isLastManualLogoffLongEnoughAgo - disabled");
		}
		return true;
	}

	private boolean isSignedIn() {
		// Boolean.parseBoolean yields false for null or any text other than "true" in any case, so
		// a missing pref counts as signed out.
		return Boolean.parseBoolean(PrefsHelper.loadPref(this, "SIGNEDIN"));
	}

	/**
	 * True when the tag already fills either side, so one tag can't serve as both driver and
	 * vehicle.
	 */
	private boolean isTagIdAlreadyUsed(String tagId) {
		return (this.externalSourceVehiclePin != null && this.externalSourceVehiclePin.equals(tagId))
				|| (this.externalSourceDriverPin != null && this.externalSourceDriverPin.equals(tagId));
	}

	/**
	 * A side counts as filled when its field has typed text or an external value is stored. The
	 * placeholder alone doesn't count, because getDriverPin maps it to "".
	 */
	private boolean isValueForDriverAvailable() {
		return !getDriverPin().equals("") || externalSourceDriverPin != null;
	}

	private boolean isValueForVehicleAvailable() {
		return !getVehiclePin().equals("") || externalSourceVehiclePin != null;
	}

	private boolean isVehicleChangeOnlyByAdmin() {
		return PrefsHelper.loadBooleanPref(getContext(), "VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR");
	}

	private void loadDataFromIntent() {
		// Single-tour login: the fields are emptied, the extras become the external values and the
		// login starts. Then the inputs are hidden and the label names the tour by its vehicle
		// value.
		if (getIntent() != null && getIntent().hasExtra(DRIVER_PIN_EXTRA)) {
			this.getLoginTextView().requestFocus();
			this.getVehiclePinEditText().setText("");
			this.getDriverPinEditText().setText("");
			this.externalSourceDriverPin = getIntent().getStringExtra(DRIVER_PIN_EXTRA);
			this.externalSourceVehiclePin = getIntent().getStringExtra(VEHICLE_PIN_EXTRA);
			this.externalLoginDataSource = TypeOfExternalLoginDataSource.SINGLE_TOUR_LOGIN;
			doLogin(LoginType.SingleTour);
			this.binding.loginInputsContainer.setVisibility(View.INVISIBLE);
			this.binding.txtLoginDriverVehicle.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.login_via_tour), this.externalSourceVehiclePin));
		} else if (PrefsHelper.loadBooleanPref(this, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN")) {
			startAdministratorLoginActivity(AdministratorLoginActivity.TASK_DEVICE_ACTIVATION);
		}

	}

	/**
	 * Called on the UI thread from visit(FmsGetBundle) for each FMS reading that passes the
	 * filter.
	 */
	private void notifyLoginTaskFmsDataReciever(final FmsSummary summary) {
		for (final ILoginTaskFmsDataReciever recevier : loginfmsDataRecievers) {
			recevier.onFmsDataRecieved(summary);
		}
	}

	/**
	 * Skips duplicates, so a receiver registered again gets each reading only once.
	 */
	private void register(final ILoginTaskFmsDataReciever reciver) {
		if (!loginfmsDataRecievers.contains(reciver)) loginfmsDataRecievers.add(reciver);
	}

	/**
	 * CLEAR_ALL_DATA deletes all prefs. KEEP_CUSTOMER in admin-only vehicle-change mode uses the
	 * admin-mode reset. Every other case resets the prefs and the fixed prefs, keeping the service
	 * settings only for KEEP_CUSTOMER. Every path finishes the activity.
	 */
	private void resetObvitixApp(final ObvitixAppResetMode mode) {
		if ((mode == ObvitixAppResetMode.CLEAR_ALL_DATA)) {
			PrefsHelper.resetApplicationAndDeleteAllPrefs(this);
		} else {
			boolean restoreService = (mode == ObvitixAppResetMode.KEEP_CUSTOMER);
			if (vehicleChangeOnlyByAdministrator && restoreService) {
				PrefsHelper.resetPrefsAdminModus(getContext());
			} else {
				PrefsHelper.resetAllPrefs(getContext());
				PrefsHelper.resetAllFixPrefs(getContext(), restoreService);
			}
		}
		finish();
	}

	private void sendLoginFailedProcessBundle() {
		// Each of these three helpers wraps one process bundle and hands it to the data service
		// provider.
		dataServiceProvider.ProcessBundle(new LoginFailedProcessBundle().buildBundle());
	}

	private void sendLoginFinishedProcessBundle() {
		dataServiceProvider.ProcessBundle(new LoginFinishedProcessBundle().buildBundle());
	}

	private void sendUpdateCommunicationAndDocuments() {
		dataServiceProvider.ProcessBundle(new TriggerCommunicationServiceProcessBundle().buildBundle());
	}

	/**
	 * The mask prefs switch a field to number or text input; any other value keeps the layout's
	 * input type. Length limits come from prefs. Any exception, such as a non-numeric length, is
	 * logged and skips the remaining settings.
	 */
	private void setInputTypes() {
		try {
			final EditText driverPin = findViewById(R.id.et_login_driver);
			if (PrefsHelper.loadPref(this, "LOGIN_DRIVER_MASK").equals("numberDecimal")) driverPin.setInputType(InputType.TYPE_CLASS_NUMBER);
			else if (PrefsHelper.loadPref(this, "LOGIN_DRIVER_MASK").equals("text")) driverPin.setInputType(InputType.TYPE_CLASS_TEXT);
			if (PrefsHelper.loadBooleanPref(this, "HIDE_DRIVER_PIN")) {
				driverPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			driverPin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(PrefsHelper.loadPref(this, "LOGIN_DRIVER_LENGTH"))) });

			final EditText vehiclePin = findViewById(R.id.et_login_vehicle);
			if (PrefsHelper.loadPref(this, "LOGIN_VEHICLE_MASK").equals("numberDecimal")) vehiclePin.setInputType(InputType.TYPE_CLASS_NUMBER);
			else if (PrefsHelper.loadPref(this, "LOGIN_VEHICLE_MASK").equals("text")) vehiclePin.setInputType(InputType.TYPE_CLASS_TEXT);
			vehiclePin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(PrefsHelper.loadPref(this, "LOGIN_VEHICLE_LENGTH"))) });
		} catch (Exception e) {
			LogEx.e("Exception: ", e);
		}
	}

	private void setLanguageIcon() {
		// Picks the flag icon for the current default locale.
		getLanguageChangeButton().setImageResource(LocaleIconResolver.getIconForLocale(Locale.getDefault()));
	}

	/**
	 * With both inputs enabled it shows the combined label. Otherwise D8Automatic takes priority,
	 * then the driver-only label, then the vehicle-only label. With neither enabled and no
	 * D8Automatic login, the text stays unchanged.
	 */
	private void setLoginText(LoginType loginType) {
		if (this.driverInputEnabled && this.vehicleInputEnabled) getLoginTextView().setText(getLoginText(R.string.lbl_login_driver_vehicle));
		else {
			if (loginType != null && loginType == LoginType.D8Automatic) {
				getLoginTextView().setText(R.string.lbl_login_via_d8_automatic);
			} else if (this.driverInputEnabled) {
				getLoginTextView().setText(getLoginText(R.string.lbl_login_driver_vehicle_only_driver));
			} else if (this.vehicleInputEnabled) {
				getLoginTextView().setText(getLoginText(R.string.lbl_login_driver_vehicle_only_vehicle));
			}
		}
	}

	private void showAdministratorLoginConfirmDialog(){
		// The isFinishing check avoids showing a managed dialog on an activity that is being
		// closed.
		if(!this.isFinishing()) showDialog(DIALOG_SHOW_ADMINISTRATOR_LOGIN);
	}

	private void startAdministratorLoginActivity(final int task) {
		// Passes the task code to the administrator login and finishes, so this screen leaves the
		// back stack.
		Intent intent = new Intent(this, AdministratorLoginActivity.class);
		intent.putExtra("ADMINSTRATOR_LOGIN_ACTIVITY_TASK", task);
		startActivity(intent);
		finish();
	}

	private void startDriverVehicleLoginActivity() {
		// Restarts this screen from scratch with a fresh intent and fresh state.
		startActivity(new Intent(this, DriverVehicleLoginActivity.class));
		finish();
	}

	/**
	 * If the data service is not available yet, WaitForServiceAsyncTask waits up to 30 seconds
	 * before opening the dashboard. Otherwise the dashboard opens at once.
	 */
	private void startMainActivity() {
		Intent intent = new Intent(this, DashboardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!dataServiceProvider.isServiceAvailable(false)) {
			new WaitForServiceAsyncTask().execute(intent);
		} else {
			startActivity(intent);
			finish();
		}
	}

	private void startMainActivityWithDrivingWarning() {
		if (!this.isFinishing()) {
			showDialog(DIALOG_DRIVING_WARNING_ID);
		}
	}

	/**
	 * Acts only once both sides have a value. While input is enabled it starts an NFC login if the
	 * config says to start automatically; otherwise the user presses login. While a login runs it
	 * only shows a toast.
	 */
	private void startNfcLoginIfAllowed() {
		if (isValueForDriverAvailable() && isValueForVehicleAvailable()) {
			if (enableUserInput) {
				if (nfcLoginConfig.isStartLoginAutomatically()) {
					doLogin(LoginType.NFC);
				}
			} else {
				Toast.makeText(this, R.string.login_by_nfc_already_running, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void startPritaliaStatusTest() {
		Intent intent = new Intent(this, PritaliaStatusActivity.class);
		startActivity(intent);
	}

	private void startRemoteMaintenance() {
		Intent intent = new Intent();
		intent.setClass(this, RemoteMaintenanceActivity.class);
		startActivity(intent);
	}

	private void startLoginStopwatch() {
	}

	/**
	 * Removes any pending stopwatch tick, so no later update appears.
	 */
	private void stopLoginStopwatch() {
		this.loginStartTime = null;
		handler.removeCallbacks(LoginStopwatchRunnable);
	}

	private void unRegister(final ILoginTaskFmsDataReciever reciver) {
		loginfmsDataRecievers.remove(reciver);
	}

	private void updateMessageInfo() {
		dataServiceProvider.GetBundle(new MessageSummaryGetBundle().buildBundle());
	}

	/**
	 * Always records the source type. If the driver side is already filled, the new value is
	 * dropped, with a toast only for NFC. Otherwise the value is stored and the field is blocked.
	 */
	private void useExternalSourceAsDriver(String externalSourceData, TypeOfExternalLoginDataSource loginDataSource) {
		this.externalLoginDataSource = loginDataSource;
		if (isValueForDriverAvailable()) {
			if (externalLoginDataSource == TypeOfExternalLoginDataSource.NFC) {
				Toast.makeText(this, R.string.login_by_nfc_driver_id_already_entered, Toast.LENGTH_SHORT).show();
			}
		} else {
			this.externalSourceDriverPin = externalSourceData;
			blockPinFieldBecauseExternalLoginDataSource(getDriverPinEditText());
		}
	}

	/**
	 * Vehicle counterpart of useExternalSourceAsDriver, with the same fill-once rule.
	 */
	private void useExternalSourceAsVehicle(String externalSourceData, TypeOfExternalLoginDataSource loginDataSource) {
		this.externalLoginDataSource = loginDataSource;
		if (isValueForVehicleAvailable()) {
			if (loginDataSource == TypeOfExternalLoginDataSource.NFC) {
				Toast.makeText(this, R.string.login_by_nfc_vehicle_id_already_entered, Toast.LENGTH_SHORT).show();
			}
		} else {
			this.externalSourceVehiclePin = externalSourceData;
			blockPinFieldBecauseExternalLoginDataSource(getVehiclePinEditText());
		}
	}

	protected ImageButton getLanguageChangeButton() {
		return findViewById(R.id.ib_language);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		LogEx.v("Scan finished : " + requestCode + " Ok : " + (resultCode == RESULT_OK));
		if (scanResult != null && scanResult.getContents() != null) {
			String id = PrefsHelper.loadPref(this, "BARCODE_SCAN_ID");
			LogEx.v("Scan Result: " + scanResult.getContents());
			if (id.equals("DRIVER")) {
				getDriverPinEditText().setText(getLoginText(scanResult.getContents()));
			} else if (id.equals("VEHICLE")) {
				getVehiclePinEditText().setText(getLoginText(scanResult.getContents()));
			}
		}
	}

	@Override
	public void onChoice(final String choiceText, final Object data, final String fragmentTag) {
		if (fragmentTag.equals(FRAGMENT_TAG_CHOICE_APP_RESET)) {
			// A reset runs only after the PIN check passes. The choice data is the
			// ObvitixAppResetMode chosen in startAppResetDialog.
			showPINCheckDialog(() -> resetObvitixApp((ObvitixAppResetMode) data), null);
		} else if (fragmentTag.equals(FRAGMENT_TAG_CHOICE_NFC)) {
			// For the NFC choice, the choice data is the tag id, and the chosen label decides
			// whether it becomes the driver or the vehicle value.
			if (choiceText.equals(getString(R.string.lbl_driver))) {
				useExternalSourceAsDriver((String) data, this.externalLoginDataSource);
			} else if (choiceText.equals(getString(R.string.lbl_vehicle))) {
				useExternalSourceAsVehicle((String) data, this.externalLoginDataSource);
			}
		}
		LogEx.v("OnChoice" + choiceText);
	}

	@Override
	public void onClick(String choiceText, final Object data, final String fragmentTag) {
		LogEx.v("onClick" + choiceText);
	}

	/**
	 * Uses the NFC login type only when the source is NFC and at least one NFC value is stored.
	 * Example: an NFC driver tag plus a typed vehicle PIN gives NFC. Typed PINs alone, or any
	 * other source, give NORMAL.
	 */
	public void onClickLogin(View v) {
		hideKeyboard();
		if ((this.externalSourceDriverPin == null && this.externalSourceVehiclePin == null) || this.externalLoginDataSource != TypeOfExternalLoginDataSource.NFC) {
			doLogin(LoginType.NORMAL);
		} else {
			doLogin(LoginType.NFC);
		}
	}

	public void onClickLoginByD8(@SuppressWarnings("unused") View v) {
		// Sets the D8 label before the login starts. doLogin may replace it through setLoginText
		// when both inputs are enabled.
		getLoginTextView().setText(R.string.lbl_login_via_d8);
		hideKeyboard();
		doLogin(LoginType.D8);
	}

	public void onClickScanDriver(View v) {
		// Remembers that the next scan result belongs to the driver field. The vehicle scan does
		// the same for "VEHICLE".
		String id = "DRIVER";
		PrefsHelper.saveString(this, "BARCODE_SCAN_ID", id);
		startActivityForResult(AttachmentChooser.getBarcodeScanIntent(this), AttachmentChooser.BAR_CODE_SCAN_ACTIVITY_RESULT);
	}

	public void onClickScanVehicle(View v) {
		String id = "VEHICLE";
		PrefsHelper.saveString(this, "BARCODE_SCAN_ID", id);
		startActivityForResult(AttachmentChooser.getBarcodeScanIntentWithHandlingOfAlreadyTakenBarcodes(null, true, this), AttachmentChooser.BAR_CODE_SCAN_ACTIVITY_RESULT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Sentry.addBreadcrumb("DriverVehicleLoginActivity onCreate");
		initNFCLoginConfig();
		this.binding = LayoutDriverVehicleLoginActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		super.onCreate(savedInstanceState);
		getLoginTextView().setTextColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.lightText)));
		LogEx.v("connect DataService");
		connectInitTimestampForLogging = new Date();
		this.dataServiceProvider.onCreate(savedInstanceState);
		if (isSignedIn() && PrefsHelper.loadBooleanPref(this, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN", false)) {
			startMainActivity();
		} else {
			try {
				KeyLockDisabler.disableKeyLock(getWindow(), this);
				isDestroyed = false;
				this.dtcoDataFilter = new DtcoDataFilter(getRequiredNrOfSameValues(), (String s) -> LogEx.v(s));
				loginType = getIntent().getIntExtra(DRIVER_VEHCILE_LOGIN_ACTIVITY_TASK, LoginTaskInitiator.TASK_NORMAL);
				// A device without a registered administrator must be activated first. In
				// admin-only mode, a normal login with no stored vehicle needs the administrator
				// to choose one.
				if (!Boolean.parseBoolean(PrefsHelper.loadPref(this, "ADMINISTRATOR_REGISTERED"))) {
					startAdministratorLoginActivity(AdministratorLoginActivity.TASK_DEVICE_ACTIVATION);
					return;
				}
				this.vehicleChangeOnlyByAdministrator = Boolean.parseBoolean(PrefsHelper.loadPref(this, "VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR"));
				if (LoginTaskInitiator.TASK_NORMAL.equals(loginType) && this.vehicleChangeOnlyByAdministrator && Vehicle.loadFromPreference(this) == null) {
					startAdministratorLoginActivity(AdministratorLoginActivity.TASK_VEHICLE_CHANGE_BY_ADMIN_LOGIN);
					return;
				}
				setInputTypes();
				enableUserInput();
				CompanyBrandingHelper.initPoweredByObvitixText(this);
				initLoginInputs();
				initLabels();
				initLanguageChanger();
				if (savedInstanceState != null) {
					// Restores the external source and its values after recreation so the fields
					// are blocked again.
					if (savedInstanceState.containsKey(PERSISTENCE_EXTERNAL_DATA_SOURCE)) {
						this.externalLoginDataSource = TypeOfExternalLoginDataSource.valueOf(savedInstanceState.getString(PERSISTENCE_EXTERNAL_DATA_SOURCE));
					}
					if (savedInstanceState.containsKey(PERSISTENCE_EXTERNAL_DRIVER)) {
						this.externalSourceDriverPin = savedInstanceState.getString(PERSISTENCE_EXTERNAL_DRIVER);
						useExternalSourceAsDriver(this.externalSourceDriverPin, externalLoginDataSource);
					}
					if (savedInstanceState.containsKey(PERSISTENCE_EXTERNAL_VEHICLE)) {
						this.externalSourceVehiclePin = savedInstanceState.getString(PERSISTENCE_EXTERNAL_VEHICLE);
						useExternalSourceAsVehicle(this.externalSourceVehiclePin, externalLoginDataSource);
					}
					// This key in the restored bundle marks a login that was running. The saved
					// LoginData keeps currentStep, so the task loop resumes at that step instead
					// of starting over.
					if (savedInstanceState.containsKey("enteredDriverPin")) {
						disableUserInput();
						LogEx.v("Restart Login");
						initLabels();
						loginTask = new LoginAsyncTask();
						loginTask.executeOnThreadPool(LoginData.loadFromBundle(savedInstanceState));
					}
				}
				// Runs the first FMS poll right away; it then repeats every 2 seconds.
				handler.post(CheckD8LoginRunnable);
				if (DeviceEnvironmentHelper.hasNFCSensor(this) && nfcLoginConfig.isAnyLoginViaNfcAllowed()) {
					NfcForegroundDispatchFragment.show(getSupportFragmentManager());
				}
				// Runs last, so single-tour extras start their login after the normal setup.
				loadDataFromIntent();
			} catch (Exception e) {
				LogEx.e(e);
			}
		}
	}

	/** Polls the FMS data every 2 seconds while no login is running. */
	private final Runnable CheckD8LoginRunnable = new Runnable() {
		@Override
		public void run() {
			// Once doLoginTask is true the chain stops reposting itself. A failed login posts it
			// again in onPostExecute.
			if (!doLoginTask) {
				dataServiceProviderAccessor.sendGetBundle(new FmsGetBundle().buildBundle());
				if (!isDestroyed) {
					handler.postDelayed(CheckD8LoginRunnable, 2000);
				}
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
			case DIALOG_SHOW_ADMINISTRATOR_LOGIN:
				CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(DriverVehicleLoginActivity.this);
				builder.setTitle(getString(R.string.lbl_security_check_administrator_login_title));
				builder.setMessage(getStringWithBranding(R.string.lbl_security_check_administrator_login_message)).setCancelable(false)
						.setPositiveButton(getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
								startAdministratorLoginActivity(AdministratorLoginActivity.TASK_VEHICLE_CHANGE_BY_ADMIN_LOGIN);
								dialog.cancel();
							}
						}).setNegativeButton(getString(R.string.lbl_no), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
								dialog.cancel();
							}
						});
				dialog = builder.create();
				break;
			case DIALOG_DRIVING_WARNING_ID:
				LogEx.v("Get Dialoge");
				dialog = TextDialog.get(this, getString(R.string.lbl_warning),
						getStringWithBranding(R.string.lbl_warning_dont_use_while_driving).replace("|", "\n"),
						getString(R.string.btt_warning_dont_use_while_driving), getDriverWarningOnClickListener(),
						30000, getDriverWarningOnClickListener());
				break;
			case DIALOG_LANGUAGE_CHANGE_ERROR:
				LogEx.v("Get Dialoge");
				dialog = TextDialog.get(this, getString(R.string.lbl_warning),
						getStringWithBranding(R.string.lbl_language_change_error).replace("|", "\n"),
						getString(R.string.btt_language_change_error_ok), null,
						30000, null);
				break;
			default:
				dialog = AppUpdateDialoge.getInstance(this, false).onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_driver_vehicle_login_activity, menu);
		// Changing the vehicle is offered only in admin-only mode before sign-in.
		if (this.vehicleChangeOnlyByAdministrator && !isSignedIn()) {
			menu.findItem(R.id.login_change_vehicle).setVisible(true);
		}
		final MenuItem mnu = menu.findItem(R.id.reset_obvitix_app);
		if (mnu != null) mnu.setTitle(getResetAppText(this));
		// The preferences entry is hidden unless secure mode is enabled.
		if (!getSecureModeManager().isSecureModeEnabled()) {
			MenuItem item = menu.findItem(R.id.login_open_preferences);
			if (item != null)
				item.setVisible(false);
		}
		if (showKnoxContextMenu()) {
			MenuItem knoxAccess = menu.findItem(R.id.login_open_knox);
			MenuItem reboot = menu.findItem(R.id.login_reboot_device);
			if (knoxAccess != null) knoxAccess.setVisible(true);
			if (reboot != null) reboot.setVisible(true);
		}
		CompanyBrandingHelper.enablePritaliaStatusTestMenu(menu, this);
		if (PrefsHelper.loadBooleanPref(this, "REMOTE_MAINTENANCE_BUTTON_ENABLED")) {
			menu.findItem(R.id.start_remote_maintenance).setVisible(true);
		}
		menu.findItem(R.id.start_truckbox_control_center).setVisible(TruckboxControlCenterActivity.isEnabled(this));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDataServiceConnected() {
		updateMessageInfo();
		LogEx.v("DataServiceConnected");
		writeServiceStartupLog("Connected without waiting", connectInitTimestampForLogging);
	}

	@Override
	protected void onDestroy() {
		Sentry.addBreadcrumb("DriverVehicleLoginActivity onDestroy");
		isDestroyed = true;
		LogEx.v("onDestroy");
		if (this.loginTask != null) {
			Sentry.addBreadcrumb("cancel LoginAsyncTaks");
			LogEx.v("LoginAsyncTaks: Cancel");
			this.loginTask.cancel(true);
		}
		handler.removeCallbacks(CheckD8LoginRunnable);
		this.dataServiceProvider.onDestroy();
		stopLoginStopwatch();
		super.onDestroy();
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dlg) {
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dlg) {
		if(dlg.getTag().equals( DELETE_TAG_FRAGMENT)){
			if(dlg.getArguments().getBoolean("DRIVER")){
				clearDriverPin();
			} else {
				clearVehiclePin();
			}
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		NfcForegroundDispatchFragment.onNewIntent(intent, getSupportFragmentManager());
	}

	/**
	 * Shows the NFC login help text with a single OK button.
	 */
	public void onNfcIconClick(View v) {
		ObvitixTextDialogFragment.newInstance(
				getString(R.string.lbl_nfc_login_help_title),
				getString(R.string.lbl_nfc_login_help_text),
				getString(R.string.ok),
				null
		).show(getSupportFragmentManager(), "NFC_Help");
	}

	@Override
	public void onNfcTagDetected(String tagId, List<String> tagData) {
		LogEx.v("NfcForground detected: " + tagId + ", " + tagData);

		if (loginType != null && !isSignedIn()) {
			if (loginType.equals(LoginTaskInitiator.TASK_ONLY_DRIVER)) {
				LogEx.v("task only driver => use as driver");
				useExternalSourceAsDriver(tagId, TypeOfExternalLoginDataSource.NFC);
				startNfcLoginIfAllowed();
			} else if (!isTagIdAlreadyUsed(tagId)) {
				if (isHandledByAutomaticMapping(tagId, tagData)) {
					LogEx.v("handled by automatic mapping");
					return;
				}
				if (nfcLoginConfig.isVehicleLoginViaNfc() && !isValueForVehicleAvailable()
						&& (isValueForDriverAvailable() || !nfcLoginConfig.isDriverLoginViaNfc())) {
					LogEx.v("only vehicle as option");
					useExternalSourceAsVehicle(tagId, TypeOfExternalLoginDataSource.NFC);
					startNfcLoginIfAllowed();
				} else if (nfcLoginConfig.isDriverLoginViaNfc() && !isValueForDriverAvailable()
						&& (isValueForVehicleAvailable() || !nfcLoginConfig.isVehicleLoginViaNfc())) {
					LogEx.v("only driver as option");
					useExternalSourceAsDriver(tagId, TypeOfExternalLoginDataSource.NFC);
					startNfcLoginIfAllowed();
				} else if (nfcLoginConfig.isDriverLoginViaNfc() && nfcLoginConfig.isVehicleLoginViaNfc()) {
					this.externalLoginDataSource = TypeOfExternalLoginDataSource.NFC;
					LogEx.v("let user decide");
					// The choice dialog is not shown twice for tags read in quick succession.
					if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHOICE_NFC) == null) {
						SingleChoiceDialogFragment.newInstance(getString(R.string.login_by_nfc_tag_usage), new ParcelableSingleChoiceElement[] {
								new ParcelableSingleChoiceElement(getString(R.string.lbl_driver), tagId), new ParcelableSingleChoiceElement(getString(R.string.lbl_vehicle), tagId) })
								.show(getSupportFragmentManager(), FRAGMENT_TAG_CHOICE_NFC);
					} else {
						LogEx.v("Fragment already shown");
					}
				}
			} else {
				Toast.makeText(this, R.string.login_by_nfc_tag_already_used, Toast.LENGTH_SHORT).show();
				LogEx.v("Tag already used");
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.reset_obvitix_app:
			startAppResetDialog();
			break;
		case R.id.login_open_external_apps:
			startExternalApps();
			break;
		case R.id.login_change_vehicle:
			showAdministratorLoginConfirmDialog();
			break;
		case R.id.login_open_preferences_roaming:
			startActivityWithDatePINCheck(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), R.string.roaming_settings_open_error);
			break;
		case R.id.login_open_preferences:
			startActivityWithDatePINCheck(new Intent(Settings.ACTION_APPLICATION_SETTINGS), R.string.settings_open_error);
			break;
		case R.id.login_open_pritalia_status_test:
			startPritaliaStatusTest();
			break;
		case R.id.start_remote_maintenance:
			startRemoteMaintenance();
			break;
		case R.id.start_truckbox_control_center:
			startActivityWithDatePINCheck(new Intent(this, TruckboxControlCenterActivity.class), null);
			break;
		case R.id.login_reboot_device:
			KnoxCommandExecutor.executeCommandWithVisibleFeedback(new KnoxRestartCommand("User", false), this);
			break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		KeyLockDisabler.disableKeyLock(getWindow(), this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (loginData != null) {
			outState.putAll(loginData.buildBundle());
		}
		if (this.externalSourceVehiclePin != null) outState.putString(PERSISTENCE_EXTERNAL_VEHICLE, this.externalSourceVehiclePin);
		if (this.externalSourceDriverPin != null) outState.putString(PERSISTENCE_EXTERNAL_DRIVER, this.externalSourceDriverPin);
		if (this.externalLoginDataSource != null) outState.putString(PERSISTENCE_EXTERNAL_DATA_SOURCE, this.externalLoginDataSource.name());
		super.onSaveInstanceState(outState);
	}

	/**
	 * If the language change throws, the error dialog is shown, unless the activity is finishing.
	 */
	public void onSelectLanguageClick(View v) {
		try {
			LanguageChangerFactory factory = new LanguageChangerFactory();
			factory.getCurrent(this).change(this);
		} catch (Exception e) {
			LogEx.e(e);
			if(!isFinishing()) showDialog(DIALOG_LANGUAGE_CHANGE_ERROR);
		}
	}

	@Override
	protected void onStart() {
		setLanguageIcon();
		super.onStart();
	}

	/**
	 * Each entry carries its reset mode as choice data. onChoice casts it back and asks for the
	 * PIN before resetting.
	 */
	protected void startAppResetDialog()
	{
		SingleChoiceDialogFragment.newInstance(getResetAppText(this), new ParcelableSingleChoiceElement[]{
				new ParcelableSingleChoiceElement(getString(R.string.keep_customer_binding), ObvitixAppResetMode.KEEP_CUSTOMER),
				new ParcelableSingleChoiceElement(getString(R.string.remove_customer_binding), ObvitixAppResetMode.REMOVE_CUSTOMER),
				new ParcelableSingleChoiceElement(getString(R.string.clear_all_data), ObvitixAppResetMode.CLEAR_ALL_DATA) })
				.show(getSupportFragmentManager(), FRAGMENT_TAG_CHOICE_APP_RESET);
	}

	/**
	 * Returns true once it has started another screen, and doLogin then stops. A signed-in state
	 * without a stored driver or vehicle is cleared and the login restarts. Example: stored PINs
	 * "123" and "9" with the fields holding "123" and "9" opens the dashboard.
	 */
	public boolean startDashboardIfUserAlreadySignedIn() {
		if (isSignedIn()) {
			final Driver driver = Driver.loadFromPreference(this);
			final Vehicle vehicle = Vehicle.loadFromPreference(this);
			if ((driver == null) || (vehicle == null)) {
				PrefsHelper.savePref(this, "SIGNEDIN", "false");
				startDriverVehicleLoginActivity();
				return true;
			}
			if (getVehiclePin().equals(vehicle.Pin) && getDriverPin().equals(driver.Pin)) {
				startMainActivity();
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the elapsed login time and reposts itself each second while loginStartTime is set. The
	 * long division drops fractions: 7500 ms shows as 7.
	 */
	private final Runnable LoginStopwatchRunnable = new Runnable() {
		@Override
		public void run() {
			if (loginStartTime != null) {
				TextView txtLoginProgress = (TextView) findViewById(R.id.progress_time);
				if (txtLoginProgress != null) {
					txtLoginProgress.setText(RoundHelper.round((DateUtilities.getActDateTime().getTime() - loginStartTime) / 1000) + " Sek");
				}
				handler.postDelayed(LoginStopwatchRunnable, 1000);
			}
		}
	};

	@Override
	public void startNavi() {
		dataServiceProvider.ProcessBundle(new NavigateProcessBundle().buildBundle());
	}

	/**
	 * Gives the login tasks access to the data service and to the state fields filled by the
	 * bundle visitor. Tasks can reset those fields and then wait for fresh values.
	 */
	private final IDataServiceProviderAccessor dataServiceProviderAccessor = new IDataServiceProviderAccessor() {
		@Override
		public void connect() {
			dataServiceProvider.connect();
		}

		@Override
		public void disconnect() {
			dataServiceProvider.disconnect();
		}

		@Override
		public CommunicationServiceException getLastMessageSendException() {
			return DriverVehicleLoginActivity.this.lastMessageSendException;
		}

		@Override
		public Integer getOutgoingQueueSize() {
			return DriverVehicleLoginActivity.this.outgoingQueueSize;
		}

		@Override
		public boolean hasFinishedDocumentSync() {
			return hasFinishedDocumentSync;
		}

		@Override
		public boolean hasMsgInQueue() {
			return dataServiceProvider.hasMsgInQueue();
		}

		@Override
		public void onLoginWithoutPrefsChange() {
			dataServiceProvider.onLoginWithoutPrefsChange();
		}

		@Override
		public void resetFinishedDocumentSyncState() {
			DriverVehicleLoginActivity.this.hasFinishedDocumentSync = false;
		}

		@Override
		public void resetQutgoingQueueSize() {
			DriverVehicleLoginActivity.this.outgoingQueueSize = null;
			DriverVehicleLoginActivity.this.lastMessageSendException = null;
		}

		@Override
		public void sendGetBundle(Bundle bundle) {
			dataServiceProvider.GetBundle(bundle);
		}

		@Override
		public void sendProcessBundle(Bundle bundle) {
			dataServiceProvider.ProcessBundle(bundle);
		}

	};

	/**
	 * Receives the get bundles delivered by the data service provider and copies their results
	 * into this activity's fields.
	 */
	private final IGetBundleVisitor getBundleVisitor = new AbstractGetBundleVistor() {
		@Override
		public void visit(final MessageSummaryGetBundle bundle) {
			try {
				final MessageSummary sum = bundle.getSummary();
				outgoingQueueSize = sum.outgoingQueueSize;
				lastMessageSendException = sum.lastMessageSendException;
			} catch (Exception e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
		}

		@Override
		public void visit(final FmsGetBundle bundle) {
			try {
				final FmsSummary sum = bundle.getSummary();
				if (sum.fmsdata != null && dtcoDataFilter.isFMSDataValid(sum.fmsdata, "DriverVehicleLoginActivity")) {
					notifyLoginTaskFmsDataReciever(sum);
					if (CheckD8DriverInputLoginTask.isD8LoginPossible(sum.fmsdata, DriverVehicleLoginActivity.this)) {
						getD8LoginButton().setImageTintList(ContextCompat.getColorStateList(DriverVehicleLoginActivity.this, R.color.obvitix_green));
						if (doAutomaticLogin(sum)) {
							// The timestamp is set before doLogin, so the 60 second gap counts
							// from the attempt, whatever its outcome.
							timestampOfLastAutomaticLoginTry = DateUtilities.getActDateTime();
							hideKeyboard();
							LogFileWriter.write("DriverVehicleLoginActivity - Driver 1 - Start Login Tasks", "/Logs/", "AutomaticLoginDtocDataLog.txt");
							doLogin(LoginType.D8Automatic);
						}
					} else {
						int color = DarkModeHelper.getColorFromAttribute(DriverVehicleLoginActivity.this, R.attr.buttonIconColor);
						ColorStateList colors = ColorStateList.valueOf(color);
						getD8LoginButton().setImageTintList(colors);
					}
				}
			} catch (Exception e) {
				LogEx.e(e);
			}
		}

		@Override
		public void visit(DocumentManagementForceSyncGetBundle bundle) {
			hasFinishedDocumentSync = true;
		}

		// All conditions must hold, including enableUserInput, which is false while a login runs.
		// Example: with the last try 45 s ago, isOlderThan(…, 60000) is false and no login starts.
		private boolean doAutomaticLogin(final FmsSummary fmsSummary) {
			return (fmsSummary.fmsdata.isConnected()
					&& isAutomaticLoginEnabled()
					&& isVehicleChangeOnlyByAdmin()
					&& isLastManualLogoffLongEnoughAgo()
					&& enableUserInput
					&& (timestampOfLastAutomaticLoginTry == null || DateUtilities.isOlderThan(timestampOfLastAutomaticLoginTry, 60000)));
		}

	};

	@Override
	protected String getActionBarTitle() {
		if (isSignedIn())
			return getString(R.string.txt_welcome);
		return super.getActionBarTitle();
	}

	@Override
	protected TextView getLoginTextView() {
		return (TextView) findViewById(R.id.txt_login_driver_vehicle);
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return getBundleVisitor;
	}

	@Override
	public IGetBundleVisitor getGetInfoBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getInfoProcessVisitor() {
		return null;
	}

	@Override
	public boolean isBlockwiseReverseNFCIDEnabled() {
		if (this.nfcLoginConfig != null) {
			return this.nfcLoginConfig.isBlockwiseReverseNFCID();
		}
		return false;
	}

	@Override
	public boolean isReverseNFCIDEnabled() {
		if (this.nfcLoginConfig != null) {
			return this.nfcLoginConfig.isReverseNFCID();
		}
		return false;
	}

	public void hideKeyboard() {
		// Any view's window token identifies the window, so the vehicle field's token hides the
		// keyboard for both fields.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(getVehiclePinEditText().getWindowToken(), 0);
		}
	}

	/**
	 * Sets the visibility of PIN fields, scan buttons, NFC icons and the D8 button from the login
	 * prefs, then applies the admin-only vehicle layout. It also wires the Done key, the NFC help
	 * icons and the language button.
	 */
	public void initLoginInputs() {
		boolean showPinInputs = PrefsHelper.loadBooleanPref(this, "LOGIN_VIA_PIN");
		boolean showBarcodeScan = PrefsHelper.loadBooleanPref(this, "LOGIN_VIA_BARCODE");
		boolean showD8Fields = PrefsHelper.loadBooleanPref(this, "LOGIN_VIA_DIN");

		getLoginButton().setVisibility(View.VISIBLE);
		getD8LoginButton().setOnClickListener(this::onClickLoginByD8);

		if (showPinInputs) {
			getDriverPinEditText().setVisibility(View.VISIBLE);
			getVehiclePinEditText().setVisibility(View.VISIBLE);
		} else {
			getDriverPinEditText().setVisibility(View.GONE);
			getVehiclePinEditText().setVisibility(View.GONE);
		}

		if (showBarcodeScan) {
			getDriverPinScanButton().setVisibility(View.VISIBLE);
			getVehiclePinScanButton().setVisibility(View.VISIBLE);
		} else {
			getDriverPinScanButton().setVisibility(View.GONE);
			getVehiclePinScanButton().setVisibility(View.GONE);
		}

		if (nfcLoginConfig.isAnyLoginViaNfcAllowed() && DeviceEnvironmentHelper.isNFCSensorActive(this)) {
			if (!nfcLoginConfig.isVehicleLoginViaNfc()) {
				getVehicleNfcImage().setVisibility(View.INVISIBLE);
			}

			if (!nfcLoginConfig.isDriverLoginViaNfc()) {
				getDriverNfcImage().setVisibility(View.INVISIBLE);
			}
		} else {
			getVehicleNfcImage().setVisibility(View.GONE);
			getDriverNfcImage().setVisibility(View.GONE);
		}

		if (showD8Fields) {
			getD8LoginButton().setVisibility(View.VISIBLE);
			if (!showPinInputs && vehicleChangeOnlyByAdministrator) {
				LogEx.v("showPinInputs is false");
				getD8LoginButton().setPadding(10, 10, 10, 10);
				getLoginButton().setVisibility(View.GONE);

			}
		} else {
			getD8LoginButton().setVisibility(View.GONE);
		}

		// Fallback so some input is always visible. Example: PIN off, barcode off, D8 on and
		// admin-only mode off shows the PIN fields anyway, and the D8 button is hidden further
		// down.
		if ((!showPinInputs && !showBarcodeScan && !showD8Fields) || (!showPinInputs && !showBarcodeScan && !vehicleChangeOnlyByAdministrator)) {
			getDriverPinEditText().setVisibility(View.VISIBLE);
			getVehiclePinEditText().setVisibility(View.VISIBLE);
		}

		// In admin-only mode the vehicle-only task hides the driver side. Any other task becomes a
		// driver-only login with the stored vehicle shown read-only, and that login type makes
		// onNfcTagDetected treat every tag as the driver.
		if (vehicleChangeOnlyByAdministrator) {
			if (loginType == LoginTaskInitiator.TASK_ONLY_VEHICLE_BY_ADMIN) {
				this.driverInputEnabled = false;
				getDriverPinEditText().setVisibility(View.GONE);
				getDriverPinScanButton().setVisibility(View.GONE);
				getDriverImage().setVisibility(View.GONE);
				getD8LoginButton().setVisibility(View.GONE);
			} else {
				this.vehicleInputEnabled = false;
				this.loginType = LoginTaskInitiator.TASK_ONLY_DRIVER;
				final Vehicle vehicle = Vehicle.loadFromPreference(this);
				if (vehicle != null) {
					getVehicleImage().setVisibility(View.VISIBLE);
					getVehiclePinEditText().setVisibility(View.VISIBLE);
					getVehiclePinEditText().setText(vehicle.getPin());
					getVehiclePinEditText().setEnabled(false);
					getVehiclePinEditText().setFocusable(false);
					getVehiclePinEditText().setClickable(false);
					getDriverPinEditText().setOnEditorActionListener(editTextDoneListener);
				} else {
					getVehiclePinEditText().setVisibility(View.GONE);
					getVehicleImage().setVisibility(View.GONE);
				}
				getVehiclePinScanButton().setVisibility(View.GONE);
			}
		} else {
			// Outside admin-only mode the D8 button is never shown, whatever the D8 pref says.
			getD8LoginButton().setVisibility(View.GONE);
		}
		getVehiclePinEditText().setOnEditorActionListener(editTextDoneListener);
		binding.ivNfcDriver.setOnClickListener(this::onNfcIconClick);
		binding.ivNfcVehicle.setOnClickListener(this::onNfcIconClick);
		binding.ibLanguage.setOnClickListener(this::onSelectLanguageClick);
	}

	/**
	 * The keyboard's Done action starts the same login as the button. It is attached to the
	 * vehicle field, and to the driver field only when a stored vehicle is shown locked.
	 */
	private TextView.OnEditorActionListener editTextDoneListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				onClickLogin(null);
				return true;
			}
			return false;
		}
	};

	@Override
	public void onSingleChoiceDialogBackPressed(String fragmentTag) {

	}

	/**
	 * Shows a progress dialog, disables the login button and polls the service every 50 ms for up
	 * to 30000 ms. A timeout is reported to the crash handler. The intent is started either way,
	 * and the screen finishes. Example: if the service becomes ready after 1.2 s, waited is 1200.
	 */
	private class WaitForServiceAsyncTask extends AsyncTask<Intent, Integer, Intent> {

		private final static int MAX_WAITING_TIME = 30000;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				ProgressDialogFragment.newInstance(CompanyBrandingHelper.replaceAppName(DriverVehicleLoginActivity.this, R.string.service_start_progress_title),
						CompanyBrandingHelper.replaceAppName(DriverVehicleLoginActivity.this, R.string.service_start_progress_text))
						.show(getSupportFragmentManager(), "Progress");
			} catch (Exception ex) {
				LogEx.e(ex);
			}
			getLoginButton().setEnabled(false);
		}

		@Override
		protected Intent doInBackground(Intent... loginData) {
			int waited = 0;
			while (!dataServiceProvider.isServiceAvailable(true) && waited < MAX_WAITING_TIME) {
				try {
					LogEx.v("DriverVehicleLoginActivity wait for Service to connect");
					Thread.sleep(50);
					waited += 50;
				} catch (InterruptedException e) {
					LogEx.e(e);
				}
			}
			if (waited >= MAX_WAITING_TIME) {
				CrashHandler.getInstance().logException(new Throwable("Service Startup Timeout, took more than 30 seconds"));
			}
			DriverVehicleLoginActivity.writeServiceStartupLog("Waited " + waited + "seconds", connectInitTimestampForLogging);
			return loginData[0];
		}

		@Override
		protected void onPostExecute(Intent intent) {
			super.onPostExecute(intent);
			startActivity(intent);
			finish();
		}
	}

	private class LoginAsyncTask extends ThreadPoolAsyncTask<LoginData, LoginProgress, ILoginResult> {


		/**
		 * Lets a running task report its own progress, for example an error message, through
		 * publishProgress.
		 */
		private final IProgressUpdater progressUpdater = new IProgressUpdater() {
			@Override
			public void refresh(final LoginProgress progress) {
				LoginAsyncTask.this.publishProgress(progress);
			}
		};

		@Override
		protected ILoginResult doInBackground(LoginData... data) {
			LogEx.v("LoginAsyncTaks: Start");
			startLoginStopwatch();
			doLoginTask = true;
			handler.removeCallbacks(CheckD8LoginRunnable);
			loginData = data[0];
			switch (loginData.loginType) {
				case NORMAL:
				case NFC:
				case SingleTour:
					LoginTaskInitiator.initNormalLoginTasks(loginTasks, loginType, dataServiceProviderAccessor, isSignedIn(), nfcLoginConfig);
					break;
				case D8Automatic:
					initD8LoginTasks();
					break;
				case D8:
					initD8LoginTasks();
					break;
				default:
					initD8LoginTasks();
					break;
			}
			// Updated before the loop, so a resumed login also counts as a new try.
			loginCounter++;
			loginData.nrOfLoginTry = loginCounter;
			loginData.maxSteps = loginTasks.size();
			for (int i = loginData.currentStep; i < loginTasks.size(); i++) {
				LogEx.v("LoginAsyncTaks: CurrentStep: " + i + " Max Steps: " + loginTasks.size());
				try {
					if (isCancelled()) {
						return null;
					}
					loginData.currentStep = i;
					publishProgress(new LoginProgress(i, loginTasks.size(), loginTasks.get(i).getShortDescription(
							DriverVehicleLoginActivity.this)));
					loginTasks.get(i).doTask(loginData, getContext(), this.progressUpdater);
					if (isCancelled()) {
						return null;
					}
				} catch (LoginException le) {
					LogEx.e("LoginException in einem Login-Task:" + le.getMessage(), le);
					return le;
				} catch (RetryLoginException le) {
					LogEx.e("RetryLoginException in einem Login-Task:" + le.getMessage(), le);
					continue;
				} catch (Exception e) {
					LogEx.e("Undefined Exception in einem Login-Task:" + e.getMessage(), e);
					return new LoginException(getString(R.string.driver_management_error_undefined) + e.getMessage());
				}
			}
			publishProgress(new LoginProgress(loginTasks.size(), loginTasks.size(), getString(R.string.lbl_login_task_finished)));
			stopLoginStopwatch();
			return loginData;
		}

		@Override
		protected void onPostExecute(ILoginResult exception) {
			if (exception == null) {
				return;
			}
			if (exception instanceof LoginException) {
				setErrorText(((LoginException) exception).getMessage(), DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.darkOrange), true);
				if (((LoginException) exception).getRestfulSimpexErrorCode() == RestfulSimpexErrorCode.DrivingLicenceTagNotDefinedError) {
					clearDriverPin();
				} else if (((LoginException) exception).getRestfulSimpexErrorCode() == RestfulSimpexErrorCode.VehicleTagNotDefinedError) {
					clearVehiclePin();
				}
				sendLoginFailedProcessBundle();
				enableUserInput();
				doLoginTask = false;
				handler.post(CheckD8LoginRunnable);
			} else if(exception instanceof LoginData) {
				if(loginData == null || loginData.loginExitAction == null){
					return;
				}
				switch (loginData.loginExitAction){
					case ShowDashBoard:
						startMainActivityWithDrivingWarning();
						break;
					case ShowVehicleLogin:
						startDriverVehicleLoginActivity();
						break;
					default:
						startMainActivityWithDrivingWarning();
						break;
				}
			}
			// Clearing it stops onSaveInstanceState from saving a finished login as one still
			// running.
			loginData = null;
		}

		@Override
		protected void onProgressUpdate(LoginProgress... values) {
			final LoginProgress progress = values[0];
			getProgressBar().setProgress((int) Math.round((double) progress.currentStep / (double) progress.maxSteps * 100));
			getProgressDesc().setText((progress.currentStep + 1) + ". " + progress.description);
			if (progress.errorMessage != null) {
				setErrorText(progress.errorMessage, DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.darkOrange), true);
			} else {
				if(loginData != null){
					setLoginText(loginData.loginType);
				} else {
					setLoginText(null);
				}
			}
		}

		/**
		 * Drops the typed driver PIN, so the driver is taken from the D8 check. The check task is
		 * registered so FMS readings accepted by visit(FmsGetBundle) reach it.
		 */
		private void initD8LoginTasks() {
			loginData.enteredDriverPin = null;
			CheckD8DriverInputLoginTask checkD8DriverInputLoginTask = new CheckD8DriverInputLoginTask(dataServiceProviderAccessor);
			register(checkD8DriverInputLoginTask);
			LoginTaskInitiator.initD8LoginTasks(loginTasks, dataServiceProviderAccessor, checkD8DriverInputLoginTask);
		}

	}

	/**
	 * Appends the message to the startup log, adding the time since the connection began when that
	 * timestamp is known.
	 */
	public static void writeServiceStartupLog(String message, Date connectInitTimestampForLogging) {
		LogFileWriter.writeLog(connectInitTimestampForLogging != null
						? message + ", complete: " + DateUtilities.getDurationFromNowAsLong(connectInitTimestampForLogging)
						: message,
				"ServiceStartupPerformance.txt");
	}

}
