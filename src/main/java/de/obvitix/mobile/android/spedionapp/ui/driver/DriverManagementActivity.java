/*
 * Shows the main driver and the co-drivers, and lets the user add a co-driver, log one off, or
 * swap a co-driver with the main driver. Co-drivers are stored in preferences through CoDrivers.
 * The in-memory codriverList mirrors that store and feeds codriverAdapter, which sits last in a
 * MergeAdapter after the driver header, the main driver row and the co-driver header. Login work
 * runs in a worker (add, add by card number, change) that reports back through onLoginFinished,
 * onDriverChangeFinished or loginFailed. On save the worker is cancelled and its LoginData kept;
 * on restore a matching worker is recreated and resumed. Card-triggered logins and logoffs start a
 * ten-second timer that closes the screen unless user input stops it.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DocumentManagementForceSyncGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticCoDriverLoginSuppressWarningsProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.CoDriverChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FinishCurrentEcoClusterProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.DriverLoginType;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.communication.CommunicationServiceException;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.DataServiceProvider;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.FavoriteListAdapter;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.DriverManagementItemView;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderView;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverManagementActivity extends AbstractActionDataServiceClient implements IOnCoDriverLoginFinishedListener, IOnDriverChangeFinishedListener, ObvitixTextDialogFragment.DialogFragmentListener {
    /**
     * Intent extra key. On a fresh start, onCreate logs off each stored co-driver whose card
     * number matches this value, then starts the shutdown timer.
     */
    public static final String EXTRA_DIN_OF_OLD_CODRIVER = "LogoffCoDriverByDin";

    /**
     * Fragment tag of the dialog shown when no main driver can be loaded; onDialogPositiveClick
     * finishes the activity only for a dialog with this tag.
     */
    private static final String DRIVER_NULL_TAG = "DRIVER_NULL_DIALOG";

    /**
     * Returned by getDataTypes and holds only INFO. Double-brace initialization makes this an
     * anonymous ArrayList subclass, and the single static instance is shared by all activities.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		{
			add(DataType.INFO);
		}
	};

    /**
     * Id passed to showDialog in onAddCoDriverClick and matched in onCreateDialog to build the
     * "maximum reached" info dialog.
     */
    private final int MAX_NR_OF_CODRIVERS_REACHED_DIALOG_ID = 584;

    /**
     * Rows are added in onCreate in display order, so the row positions reported by item clicks
     * index into this adapter.
     */
    protected MergeAdapter mergeAdapter = null;
    private SimpleAdapter codriverAdapter = null;

    /**
     * Each entry is a one-key map under DRIVER, the form SimpleAdapter binds from. addCoDrivers,
     * updateCoDrivers and logOffCodriver keep it in step with the CoDrivers stored in preferences.
     */
    protected List<Map<String, ?>> codriverList = new ArrayList<Map<String, ?>>();

    protected static final String DRIVER = "driver";

    /**
     * Key under which onSaveInstanceState stores the cancelled worker's LoginData, read back in
     * startWorkersOnDemand.
     */
    protected static String BUNDLE_WORKER_TASK = "BUNDLE_WORKER_TASK";

    /**
     * Reached through the static getDataServiceProvider, which the anonymous accessor below uses
     * for connection and bundle calls.
     */
    private final DataServiceProvider dataServiceProvider = new DataServiceProvider(this, this);

    /**
     * Created in onCreate; startShutDownTimer and stopShutDownTimer both dereference it, so they
     * must not run before onCreate.
     */
    private Handler handler;

    private HeaderView coDriverHeader;

    /**
     * Current login worker, replaced whenever an add, add-by-card or change flow starts; cancelled
     * in onSaveInstanceState and told about onStop.
     */
    private AbstractDriverManagementWorker driverManagementWorker;
    /**
     * Posted by startShutDownTimer after a card-driven login or logoff; it closes the screen
     * unless stopShutDownTimer removes it first.
     */
    private final Runnable shutdownRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Action bundles go to processActionGetBundle. A forced document sync bundle marks the sync
     * finished, which the accessor then reports through hasFinishedDocumentSync.
     */
    private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {
        @Override
        public void visit(ActionGetBundle bundle) {
            LogEx.v("Get Action Bundle;");
            processActionGetBundle(bundle);
        }

        @Override
        public void visit(DocumentManagementForceSyncGetBundle bundle) {
            setDocumentSyncFinished(DriverManagementActivity.this, true);
        }
    };

    /**
     * Set true by the document sync get bundle and reset to false through the accessor; not
     * written to the saved instance state.
     */
    private boolean hasFinishedDocumentSync;

    /**
     * Handed to ChangeDriverManagementWorker. Its implemented methods forward connect, disconnect,
     * queue checks and bundle sending to this activity's DataServiceProvider, and expose the
     * document sync flag.
     */
    private final IDataServiceProviderAccessor dataServiceProviderAccessor = new IDataServiceProviderAccessor() {

        @Override
        public CommunicationServiceException getLastMessageSendException() {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void resetQutgoingQueueSize() {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public Integer getOutgoingQueueSize() {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public boolean hasMsgInQueue() {
            return getDataServiceProvider(DriverManagementActivity.this).hasMsgInQueue();
        }

        @Override
        public void onLoginWithoutPrefsChange() {
            getDataServiceProvider(DriverManagementActivity.this).onLoginWithoutPrefsChange();

        }

        @Override
        public void disconnect() {
            getDataServiceProvider(DriverManagementActivity.this).disconnect();
        }

        @Override
        public void connect() {
            getDataServiceProvider(DriverManagementActivity.this).connect();

        }

        @Override
        public boolean hasFinishedDocumentSync() {
            return isDocumentSyncFinished(DriverManagementActivity.this);
        }

        @Override
        public void resetFinishedDocumentSyncState() {
            setDocumentSyncFinished(DriverManagementActivity.this, false);
        }

        @Override
        public void sendProcessBundle(Bundle bundle) {
            getDataServiceProvider(DriverManagementActivity.this).ProcessBundle(bundle);
        }

        @Override
        public void sendGetBundle(Bundle getBundle) {
            getDataServiceProvider(DriverManagementActivity.this).GetBundle(getBundle);

        }
    };

    /**
     * Appends one row and refreshes the adapter. It changes neither preferences nor the header
     * count; callers handle those.
     */
    private void addCoDriver(Driver newCodriver) {
        Map<String, Driver> item = new HashMap<String, Driver>();
        item.put(DRIVER, newCodriver);
        codriverList.add(item);
        codriverAdapter.notifyDataSetChanged();
    }

    /**
     * When nothing is stored, an empty CoDrivers is saved so later loads in onLoginFinished and
     * logOffCodriver find a list to change.
     */
    private void addCoDrivers(CoDrivers codrivers) {
        if (codrivers != null) {
            for (Driver codriver : codrivers.getAll()) {
                addCoDriver(codriver);
            }
        } else {
            new CoDrivers().saveAsPreference(DriverManagementActivity.this);
        }
    }

    /**
     * While canUserChangeAction is false, only the "not while driving" alert is shown. Otherwise a
     * change worker bound to the accessor gets the chosen co-driver, and the result comes back via
     * onDriverChangeFinished or loginFailed.
     */
    private void doDriverChange(HashMap<String, ?> codriverMap) {

        if (canUserChangeAction()) {
            final Driver driver = (Driver) (codriverMap.get(DRIVER));
            ChangeDriverManagementWorker worker = new ChangeDriverManagementWorker(this, this, this.dataServiceProviderAccessor);
            this.driverManagementWorker = worker;
            worker.setNewDriver(driver);
        } else {
            showDontChangeActionWhileDrivingAlert();

        }
    }

    /**
     * Linear search using Driver.equals; returns the first matching row map, or null when no row
     * matches.
     */
    private Map<String, ?> findDriverInCoDriverList(Driver findDriver) {
        for (Map<String, ?> item : codriverList)
            if (item.get(DRIVER).equals(findDriver))
                return item;

        return null;
    }

    /**
     * Static accessor so anonymous inner classes can reach the provider through an explicit
     * activity reference.
     */
    static DataServiceProvider getDataServiceProvider(DriverManagementActivity activity) {
        return activity.dataServiceProvider;
    }

    /**
     * Inflated once and reused, so addCodriverHeader and updateCodriverHeader both set the title
     * on the same view that sits in mergeAdapter.
     */
    private HeaderView getCoDriverHeader() {
        // lazy creation of HeaderView
        if (coDriverHeader == null) {
            LayoutInflater inflater = getLayoutInflater();
            coDriverHeader = (HeaderView) inflater.inflate(R.layout.layout_include_header_with_border, null);
        }

        return coDriverHeader;
    }

    /**
     * Stored as a string preference; Integer.parseInt throws NumberFormatException if the value is
     * not a decimal integer.
     */
    private int getMaxNrOfCoDrivers() {
        return Integer.parseInt(PrefsHelper.loadPref(this, "MAX_ALLOWED_NR_OF_CO_DRIVERS"));
    }

    static boolean isDocumentSyncFinished(DriverManagementActivity activity) {
        return activity.hasFinishedDocumentSync;
    }

    static void setDocumentSyncFinished(DriverManagementActivity activity, boolean hasFinishedDocumentSync) {
        activity.hasFinishedDocumentSync = hasFinishedDocumentSync;
    }

    /**
     * Compares by equality, e.g. a maximum of 2 with two co-driver rows gives true and the add
     * flow is refused.
     */
    private boolean isMaxNrOfCoDriversReached() {
        return getMaxNrOfCoDrivers() == codriverList.size();
    }

    /**
     * Static entry point used by the choice dialog listener to start a driver change for the
     * chosen row.
     */
    static void requestDriverChange(DriverManagementActivity activity, HashMap codriverValues) {
        activity.doDriverChange(codriverValues);

    }

    /**
     * Static entry point used by the choice dialog listener to log off the chosen row's driver.
     */
    static void logOffCodriverFromMap(DriverManagementActivity activity, HashMap codriverValues, LogOutReason reasonUserInterface) {
        activity.logOffCodriver(codriverValues, reasonUserInterface);
    }

    /**
     * Static entry point used by the list click listener to open the per-row action dialog.
     */
    static void showRemoveCoDriverDialog(DriverManagementActivity activity, HashMap codriverValues) {
        activity.showRemoveCoDriverSecurityQuestion(codriverValues);

    }

    /**
     * Unpacks the driver from the row map and hands it to the Driver overload. That overload
     * updates preferences, rows and header, then sends the logoff.
     */
    private void logOffCodriver(HashMap<String, ?> codriverMap, LogOutReason reason) {
        Driver driver = (Driver) (codriverMap.get(DRIVER));
        logOffCodriver(driver, reason);
    }

    /**
     * Announces that the co-driver set changed; it is sent after every co-driver login and logoff
     * action.
     */
    private void sendCoDriverChangeBundle() {
        LogEx.i("Automatic-onDriverChange");
        Bundle bundle = new CoDriverChangeProcessBundle().buildBundle();
        process(bundle);
    }

    /**
     * Builds the CoDriverLogin action from the new co-driver's Id, this device's id and the login
     * type. It sends the action, then announces the co-driver change.
     */
    private void sendCoDriverLoginMessage(Driver newCodriver, LoginData.LoginType type) {
        // Neue CoFahrer anlegen
        Action action = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.CoDriverLogin, this);
        action.changedCoDriverId = newCodriver.Id;
        action.setImei(DeviceInfoHelper.getUniqueDeviceID(getContext()));
        action.setLoginReason(type);

        sendMessage(action);
        sendCoDriverChangeBundle();

    }

    /**
     * Builds the CoDriverLogoff action with the driver's Id and the reason. It sends the action,
     * then announces the co-driver change.
     */
    private void sendCoDriverLogoffMessage(Driver abmeldeCodriver, LogOutReason reason) {
        Action action = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.CoDriverLogoff, this);
        action.changedCoDriverId = abmeldeCodriver.Id;
        action.setLogOutReason(reason);

        sendMessage(action);
        sendCoDriverChangeBundle();
    }

    /**
     * The action carries the previous main driver's Id in changedCoDriverId. It goes out through
     * changeAction, not through sendMessage.
     */
    private void sendDriverChangeMessage(Driver mainDriver, Driver neuerMainDriver) {
        Action action = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.DriverChange, this);
        action.changedCoDriverId = mainDriver.Id;
        changeAction(action);
    }

    /**
     * Wraps the action in a SendProcessBundle; if building it throws IOException, the error is
     * logged and the action is not sent.
     */
    private void sendMessage(Action action) {
        try {

            Bundle bundle = new SendProcessBundle(action).buildBundle();
            process(bundle);
        } catch (IOException e) {
            e.printStackTrace();
            LogEx.e("Exception: ", e);
        }
    }

    /**
     * count and maxCount fill the first and second arguments of the section title format string.
     */
    private void setCoDriverHeaderText(int count, int maxCount, HeaderView coDriverHeaderView) {
        LogEx.v("header view = " + coDriverHeaderView);
        coDriverHeaderView.setTitle(MessageFormatWithQuoteEscaping.format(getString(R.string.driver_management_codriver_section_title), count, maxCount));
    }

    /**
     * Offers two choices for a co-driver row: log off with reason USER_INTERFACE, or make that
     * co-driver the main driver. The title carries the driver's full name, and plain clicks and
     * back presses do nothing.
     */
    private void showRemoveCoDriverSecurityQuestion(final HashMap<String, ?> codriverMap) {
        final Driver driver = (Driver) (codriverMap.get(DRIVER));

        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.addItem(getString(R.string.lbl_dashboard_logout), CodriverActionType.LogOff);
        dialog.addItem(getString(R.string.driver_management_action_driver_change), CodriverActionType.DriverChange);

        dialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {

            @Override
            public void onChoice(String title, Object selected) {
                // The cast matches the CodriverActionType values registered with addItem above.
                CodriverActionType type = (CodriverActionType) selected;

                switch (type) {
                    case LogOff:
                        logOffCodriverFromMap(DriverManagementActivity.this, codriverMap, LogOutReason.USER_INTERFACE);
                        break;
                    case DriverChange:
                        requestDriverChange(DriverManagementActivity.this, codriverMap);
                        break;

                }

            }

            @Override
            public void onClick(String title, Object selected) {

            }

            @Override
            public void onSingleChoiceDialogBackPressed() {

            }
        });

        dialog.showDialog(this, MessageFormatWithQuoteEscaping.format(getString(R.string.driver_management_action_choose_title), driver.getFullName()), true);

    }

    /**
     * Closes the screen after 10000 ms, i.e. ten seconds, unless stopShutDownTimer runs first.
     */
    private void startShutDownTimer() {
        this.handler.postDelayed(this.shutdownRunnable, 10000);

    }

    /**
     * Recreates the worker from the saved login type. NewCoDriverNormal or NewCoDriverD8 resume an
     * AddDriverManagementWorker, and ChangeDriver resumes a change worker. Any other type, or
     * missing data, leaves the worker field as it was.
     */
    private void startWorkersOnDemand(Bundle savedInstanceState) {

        Bundle workerBundle = savedInstanceState.getBundle(BUNDLE_WORKER_TASK);

        if (workerBundle != null) {
            LoginData loginData = LoginData.loadFromBundle(workerBundle);

            if (loginData != null) {
                LogEx.v("Restart Worker " + loginData.loginType);

                LoginData.LoginType loginType = loginData.loginType;
                if (loginType == LoginData.LoginType.NewCoDriverNormal || loginType == LoginData.LoginType.NewCoDriverD8) {

                    this.driverManagementWorker = new AddDriverManagementWorker(this, this);
                    this.driverManagementWorker.resumeTask(loginData);

                } else if (loginType == LoginData.LoginType.ChangeDriver) {
                    this.driverManagementWorker = new ChangeDriverManagementWorker(this, this, this.dataServiceProviderAccessor);
                    this.driverManagementWorker.resumeTask(loginData);
                }
            }

        } else {
            LogEx.v("Restart Worker Bundle is null");
        }
    }

    /**
     * Rebuilds the rows from preferences, for example after a driver change has swapped drivers,
     * then refreshes the adapter and header. A null stored list yields no rows and a count of
     * zero.
     */
    private void updateCoDrivers() {
        CoDrivers codrivers = CoDrivers.loadFromPreference(DriverManagementActivity.this);
        codriverList.clear();
        if (codrivers != null) {
            for (Driver codriver : codrivers.getAll()) {
                Map<String, Driver> item = new HashMap<String, Driver>();
                item.put(DRIVER, codriver);
                codriverList.add(item);
            }
        }

        codriverAdapter.notifyDataSetChanged();

        updateCodriverHeader(this.codriverList.size(), getMaxNrOfCoDrivers());
    }

    /**
     * Updates the title of the single shared header view already placed in mergeAdapter.
     */
    private void updateCodriverHeader(int count, int maxCount) {
        setCoDriverHeaderText(count, maxCount, getCoDriverHeader());
    }

    /**
     * Called once in onCreate to place the shared header; later count changes go through
     * updateCodriverHeader instead.
     */
    protected void addCodriverHeader(int count, int maxCount) {
        final HeaderView coDriverHeaderView = getCoDriverHeader();
        setCoDriverHeaderText(count, maxCount, coDriverHeaderView);
        mergeAdapter.addView(coDriverHeaderView);
    }

    /**
     * Each call inflates a fresh, separate header view, unlike the lazily shared co-driver header.
     */
    protected void addHeader(String headerText) {
        LayoutInflater inflater = getLayoutInflater();
        HeaderView view = (HeaderView) inflater.inflate(R.layout.layout_include_header_with_border, null);
        view.setTitle(headerText);
        mergeAdapter.addView(view);
    }

    /**
     * The row gets id main_driver_view so updateMainDriver can find it later. If no driver is
     * stored, no row is added and a logout dialog appears; its OK button finishes the activity.
     */
    protected void addMainDriver() {
        LayoutInflater inflater = getLayoutInflater();
        DriverManagementItemView view = (DriverManagementItemView) inflater.inflate(R.layout.layout_include_driver_management_list_item, null);
        view.setId(R.id.main_driver_view);
        Driver mainDriver = Driver.loadFromPreference(this);
        if (mainDriver != null) {
            view.setDriver(mainDriver);
            mergeAdapter.addView(view);
        } else {
            LogEx.e("Driver == null => show Dialog to log off");
            ObvitixTextDialogFragment dialog = ObvitixTextDialogFragment.newInstance(
                    getString(R.string.lbl_dashboard_logout),
                    getString(R.string.lbl_error_loading_driver),
                    getString(R.string.lbl_ok), null);
            dialog.show(getSupportFragmentManager(), DRIVER_NULL_TAG);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.driver_management);
    }

    @Override
    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return this.getBundleVistor;
    }

    /**
     * No process bundle visitor is supplied; only get bundles are handled, through
     * getBundleVistor.
     */
    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * A failure in the card-number worker goes to the orange banner with the suppress button, the
     * exception message appended to the title text. Other workers show a timed dialog with their
     * own title, unless silent or the activity is finishing.
     */
    @Override
    public void loginFailed(final LoginException e, AbstractDriverManagementWorker worker) {
        if (worker instanceof AddDriverByDinManagementWorker) {
            setAutomaticLoginErrorText(getString(R.string.driver_management_automatic_login_of_driver_exception_title) + e.getMessage());
        } else {
            if (!worker.isSilentMode()) {
                if (!isFinishing()) {
                    TextDialog.get(this, getString(worker.getLoginExceptionTitle()), e.getLocalizedMessage(), getString(R.string.lbl_ok), null,
                            worker.getLoginExceptionDialogTimeout(), null).show();
                }

            }

        }

    }

    /**
     * Any click cancels a pending auto-close. When the list is full, the info dialog is shown;
     * otherwise an add worker starts and reports back via onLoginFinished or loginFailed.
     */
    public void onAddCoDriverClick(View sender) {
        stopShutDownTimer();
        if (isMaxNrOfCoDriversReached()) {
            if (!isFinishing()) {
                showDialog(MAX_NR_OF_CODRIVERS_REACHED_DIALOG_ID);
            }

        } else {
            AddDriverManagementWorker worker = new AddDriverManagementWorker(this, this);
            this.driverManagementWorker = worker;
            worker.addNewCoDriver(this);
        }
    }

    /**
     * The order of the add calls fixes the row order: driver header, main driver, co-driver
     * header, then co-driver rows. The header count comes from the stored list before the rows are
     * added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_driver_management_activity);
        super.onCreate(savedInstanceState);

        this.handler = new Handler();
        // init Adapters
        mergeAdapter = new MergeAdapter();

        codriverAdapter = new FavoriteListAdapter(this, codriverList, R.layout.layout_include_driver_management_list_item, new String[]{"driver"},
                new int[]{R.id.driver});
        codriverAdapter.setViewBinder(DriverManagementItemView.driverViewBinder);

        ListAdapterHelper.getListView(this).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int rowPos, long id) {
                stopShutDownTimer();
                LogEx.v("Click : " + rowPos);
                // Co-driver rows are the HashMaps built by addCoDriver and updateCoDrivers, which
                // is why the item is cast to a map.
                HashMap<String, ?> codriverMap = (HashMap<String, ?>) mergeAdapter.getItem(rowPos);
                showRemoveCoDriverDialog(DriverManagementActivity.this, codriverMap);
            }
        });

        CoDrivers codrivers = CoDrivers.loadFromPreference(this);

        addHeader(getString(R.string.driver_management_driver_section_title));
        addMainDriver();
        addCodriverHeader(codrivers != null ? codrivers.count() : 0, getMaxNrOfCoDrivers());
        addCoDrivers(codrivers);

        mergeAdapter.addAdapter(codriverAdapter);
        ListAdapterHelper.setListAdapter(this, mergeAdapter);
        // Intent extras are acted on only on a fresh start. After recreation, an interrupted flow
        // is resumed from the saved worker instead, so the automatic login is not repeated.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                if (getIntent().hasExtra("LoginCoDriverByDin")) {
                    LogEx.i("Login Codriver with Din " + getIntent().getStringExtra("LoginCoDriverByDin"));
                    setAutomaticLoginText(MessageFormatWithQuoteEscaping.format(getString(R.string.driver_management_automatic_login_of_driver), getIntent().getStringExtra(
                            "LoginCoDriverByDin")));
                    MediaPlayerHelper.playSound(R.raw.tejat_new, this);

                    // The result comes back via onLoginFinished, or via loginFailed, which shows
                    // the orange banner for this worker type.
                    AddDriverByDinManagementWorker worker = new AddDriverByDinManagementWorker(this, this);
                    this.driverManagementWorker = worker;
                    worker.addNewCoDriver(getIntent().getStringExtra("LoginCoDriverByDin"), LoginData.LoginType.NewCoDriverD8);
                }
            }
        }

        if (savedInstanceState == null) {
            if (getIntent() != null) {
                // Every stored co-driver whose card number matches is logged off with
                // DRIVER_CARD_REMOVED and named in the green banner. The sound and the shutdown
                // timer run even when none matched.
                if (getIntent().hasExtra(EXTRA_DIN_OF_OLD_CODRIVER)) {
                    String dinOfOldDriver = getIntent().getStringExtra(EXTRA_DIN_OF_OLD_CODRIVER);
                    LogEx.i("Logoff Codriver with Din " + dinOfOldDriver);

                    for (Driver driver : CoDrivers.loadFromPreference(this).getAll()) {
                        if (driver.isDriverCardNumberEqualWithNewCardDetection(dinOfOldDriver)) {

                            logOffCodriver(driver, LogOutReason.DRIVER_CARD_REMOVED);

                            setAutomaticLoginText(MessageFormatWithQuoteEscaping.format(getString(R.string.driver_management_automatic_logoff_of_driver), driver.getFullName()));

                        }
                    }

                    MediaPlayerHelper.playSound(R.raw.tejat_new, this);
                    startShutDownTimer();
                }
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Only MAX_NR_OF_CODRIVERS_REACHED_DIALOG_ID is built here; other ids fall through to the
        // superclass.
        switch (id) {
            case MAX_NR_OF_CODRIVERS_REACHED_DIALOG_ID:
                return TextDialog.get(this, getString(R.string.info), getString(R.string.driver_management_max_nr_of_codrivers_reached), getString(R.string.lbl_ok));

        }

        return super.onCreateDialog(id);

    }

    @Override
    public void onDataServiceConnected() {
        // ignore
    }

    @Override
    public void onDestroy() {
        // Removes any pending auto-close so finish is not posted to a destroyed activity.
        stopShutDownTimer();
        super.onDestroy();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        //ignore
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Only the missing-driver dialog closes the screen; other text dialogs are ignored.
        if (DRIVER_NULL_TAG.equals(dialog.getTag())) {
            finish();
        }
    }

    @Override
    public void onDriverChangeFinished(Driver neuerMainDriver, Driver mainDriver) {

        // Ends the vehicle's current eco cluster before the swap is reflected. The main driver
        // view and co-driver rows are then reloaded from preferences, and the DriverChange action
        // is sent last.
        Bundle bundle = new FinishCurrentEcoClusterProcessBundle(Vehicle.loadFromPreference(getContext()).getID()).buildBundle();
        sendProcessBundle(bundle);

        updateMainDriver();
        updateCoDrivers();

        sendDriverChangeMessage(mainDriver, neuerMainDriver);

    }

    @Override
    public void onLoginFinished(final Driver driver, LoginData loginData) {
        // Stamps the login time and appends the driver to the stored list. This relies on a stored
        // list existing; addCoDrivers saves an empty one in onCreate when none is found.
        driver.loginTime = DateUtilities.getActDateTime();
        CoDrivers codrivers = CoDrivers.loadFromPreference(DriverManagementActivity.this);
        codrivers.add(driver);
        codrivers.saveAsPreference(DriverManagementActivity.this);

        addCoDriver(driver);
        updateCodriverHeader(codriverList.size(), getMaxNrOfCoDrivers());

        sendCoDriverLoginMessage(driver, loginData.loginType);

        // Only card-driven logins start the auto-close timer; manual logins leave the screen open.
        if (driver.loginType == DriverLoginType.AutomaticallyByDriverCard) {

            startShutDownTimer();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after the superclass restores view state, so a resumed worker starts on a fully
        // restored screen.
        startWorkersOnDemand(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.driverManagementWorker != null) {

            // Cancelling yields the worker's LoginData. Storing it lets startWorkersOnDemand
            // resume the same flow with a new worker after recreation.
            LoginData loginData = this.driverManagementWorker.cancel();

            if (loginData != null) {
                outState.putBundle(BUNDLE_WORKER_TASK, loginData.buildBundle());

            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets a running worker react to the activity leaving the foreground.
        if (this.driverManagementWorker != null) {
            this.driverManagementWorker.onStop();
        }
    }

    public void onSuppressWarningsClick(View v) {

        // Sends the suppress bundle; the button calling this is made visible by
        // setAutomaticLoginErrorText.
        process(new AutomaticCoDriverLoginSuppressWarningsProcessBundle().buildBundle());

    }

    /**
     * Shows the banner in orange and reveals the suppress-warnings button next to the error text.
     */
    public void setAutomaticLoginErrorText(String text) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.automatic_codriver_login_ll);
        ll.setVisibility(View.VISIBLE);
        ll.setBackgroundColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.darkOrange)));
        TextView textView = (TextView) ll.findViewById(R.id.automatic_codriver_login_text);
        textView.setText(text);

        Button btn = (Button) ll.findViewById(R.id.automatic_codriver_login_suppress_warning_btt);
        btn.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the banner in green; the suppress button's visibility is left unchanged.
     */
    public void setAutomaticLoginText(String text) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.automatic_codriver_login_ll);
        ll.setVisibility(View.VISIBLE);
        ll.setBackgroundColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.darkGreen)));
        TextView textView = (TextView) ll.findViewById(R.id.automatic_codriver_login_text);
        textView.setText(text);

    }

    public void stopShutDownTimer() {
        // Removing a callback that was never posted has no effect, so this can be called at any
        // time after onCreate.
        this.handler.removeCallbacks(shutdownRunnable);

    }

    protected void updateMainDriver() {
        DriverManagementItemView mainDriverView = (DriverManagementItemView) findViewById(R.id.main_driver_view);

        // Reloads from preferences, so the view shows whatever the change worker stored as main
        // driver.
        mainDriverView.setDriver(Driver.loadFromPreference(this));

    }

    /**
     * Removes the driver from the stored list, saves it, and rebuilds the rows from that saved
     * list. It then updates the header and sends the logoff. For example, with two co-drivers,
     * removing one leaves one row and the header shows 1 against the maximum.
     */
    protected void logOffCodriver(Driver driver, LogOutReason reason) {
        CoDrivers codrivers = CoDrivers.loadFromPreference(DriverManagementActivity.this);
        codrivers.remove(driver);
        codrivers.saveAsPreference(DriverManagementActivity.this);

        codriverList.clear();
        addCoDrivers(codrivers);

        codriverAdapter.notifyDataSetChanged();

        updateCodriverHeader(codriverList.size(), getMaxNrOfCoDrivers());

        sendCoDriverLogoffMessage(driver, reason);

    }
}
