/*
 * Runs a workshop diagnostics screen that picks test categories from the FMS factory settings and
 * a quick-mode preference, and shows them in a RecyclerView. While the screen is resumed, a
 * handler requests an FMS summary and DTCO remote-download info every REFRESH_INTERVALL ms.
 * Replies arrive in the get-bundle visitor and pushed events arrive in the process visitor, and
 * both pass the data on to every IServiceDataListener registered through addListener. The send
 * button gathers each category's test states and values into a DiagnosticAcceptanceMessage,
 * serializes it to XML and sends it as an attachment through a SendProcessBundle. onCreate must
 * build the timeout helper before the categories, because most category constructors take it, and
 * onDestroy finishes the categories before destroying that helper.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoRemoteDownloadInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DiagnosticsStartedProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DtcoStateEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.acceptance.DiagnosticAcceptanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.acceptance.DiagnosticInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.acceptance.DiagnosticTest;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedTextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataListener;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestData;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestMode;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.bluetooth.BluetoothTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.d8.D8WorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco.RemoteDLWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.fms.FmsWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.truckbox.TruckboxWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.wifi.WifiConnectionCategory;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkshopDiagnosticsActivity extends AbstractDataServiceClient implements IServiceDataPublisher {

	private static final String WORKSHOP_TEST_CATEGORIES = "WORKSHOP_TEST_CATEGORIES";

	private static final String SAVE_DIAGNOSTIC_MESSAGE = "SAVE_DIAGNOSTIC_MESSAGE";
	
	/**
	 * Delay in milliseconds between refresh requests. getRefreshIntervall reports the same value
	 * to the superclass.
	 */
	private static int REFRESH_INTERVALL = 3000; 

	private ITimeoutHelper timeoutHelper;
	
	private WorkshopRecyclerViewAdapter workshopRecyclerViewAdapter;
	
	/**
	 * Built once in initTestCategorys. Its order sets both the adapter's row order and the order
	 * of tests and infos in the acceptance message.
	 */
	private ArrayList<IWorkshopTestCategory> workshopTestCategories;
	
	/**
	 * Data types this client reports through getDataTypes.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		private static final long serialVersionUID = -7623640708272570500L;

		{
		add(DataType.INFO);
		add(DataType.DTCO);
		add(DataType.FMSEVENT);
	}};
	
	/**
	 * A copy-on-write list, so each dispatch loop iterates over a snapshot. A listener that adds
	 * or removes listeners from inside a callback therefore causes no
	 * ConcurrentModificationException.
	 */
	private final List<IServiceDataListener> listeners = new CopyOnWriteArrayList<IServiceDataListener>();

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity. The
	 * refresh runnable and the SameThreadTimeoutHelper both post through it.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * Starts true, so the refresh posted in onCreate does nothing unless onResume has cleared the
	 * flag by the time it fires.
	 */
	private boolean isStopped = true; 
	
	/**
	 * Handles events the service pushes, as opposed to replies to get requests. Each handler
	 * forwards to all listeners and catches any exception, including one thrown by a listener, and
	 * only logs it.
	 */
	private final IProcessBundleVisitor processBundleVisitor = new AbstractProcessBundleVistor() {
		@Override
		public void visit(DtcoStateEventProcessBundle bundle) {
			
			try {
				IDtcoStateEvent event = bundle.getEvent();
				for (IServiceDataListener listener : listeners) {
					listener.onDtcoRemoteDownloadStateEvent(event);
				}
				
			} catch (Exception e) {
				LogEx.e("Exception:", e);
			}
		}
		
		@Override
		public void visit(FmsEventProcessBundle bundle) {
			try {
				IFmsEvent fmsEvent = bundle.getEvent();
				for (IServiceDataListener listener : listeners) {
					listener.onFmsErrorEvent( fmsEvent );
				}
				
			} catch (Exception e) {
				LogEx.e("Exception:", e);
			}		}
	};
	
	/**
	 * Receives the replies to the two requests sent by updateFmsInfos and hands the summary or
	 * info to every listener. A failure in one listener is logged and stops delivery to the
	 * listeners after it for that reply.
	 */
	private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {
		@Override
		public void visit(FmsGetBundle bundle) {
			try {
				FmsSummary summary = bundle.getSummary();
				for (IServiceDataListener listener : listeners) {
					listener.onFMSSummary(summary);
				}
			} catch (Exception e) {
				LogEx.e("Exception:", e);
			}
		}
		
		@Override
		public void visit(DtcoRemoteDownloadInfosGetBundle bundle) {			
			try {
				DtcoRemoteDownloadStateInfo remoteInfos = bundle.getInfos();
				for (IServiceDataListener listener : listeners) {
					listener.onDtcoRemoteDownloadStateInfo(remoteInfos);
				}
				
			} catch (Exception e) {
				LogEx.e("Exception:", e);
			}
		}
	};
	
	/**
	 * Reschedules itself only while the activity is not stopped. After onStop the chain ends at
	 * its next run, and onResume starts a new one.
	 */
	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isStopped){
				updateFmsInfos();
				handler.postDelayed(refreshRunnable, REFRESH_INTERVALL);
			}		
		}
	};
	
	private void initTestAdapters() {
		for (IWorkshopTestCategory category : workshopTestCategories) {
			workshopRecyclerViewAdapter.addWorkshopCategory(category);
		}
	}

	/**
	 * Trace for truckbox enabled, Wi-Fi-based disabled, quick mode on: the categories are Wi-Fi,
	 * Bluetooth and Truckbox, and FMS, D8 and RemoteDL are skipped. With truckbox disabled, Wi-Fi
	 * and Truckbox are skipped, Bluetooth is added, and FMS, D8 and RemoteDL are added.
	 */
	private void initTestCategorys(Bundle savedInstanceState) {
		
		FmsManagerFactory factory = new FmsManagerFactory(this);
		workshopTestCategories = new ArrayList<IWorkshopTestCategory>();
		
		// add WLAN diagnostics
		if ((factory.isTruckboxEnabled()) && ((factory.isWifiBasedEnabled()) || 
				(PrefsHelper.loadBooleanPref(this, "WORKSHOP_DIAGNOSTICS_ENABLE_QUICK_MODE")) )) {
			// Needs a truckbox plus either Wi-Fi-based mode or quick mode.
			workshopTestCategories.add(new WifiConnectionCategory(this, timeoutHelper, false));
		}

		// add Bluetooth diagnostics
		if (!factory.isWifiBasedEnabled()) {
			// Bluetooth is the link checked whenever Wi-Fi-based mode is off.
			workshopTestCategories.add(new BluetoothTestCategory(this, timeoutHelper, this, WorkshopTestMode.Diagnosis, factory.isTruckboxEnabled()));
		}

		// add truckbox diagnostics
		if (factory.isTruckboxEnabled()) {
			workshopTestCategories.add(new TruckboxWorkshopTestCategory(this, this, timeoutHelper));
		}

		// add for the non quick mode and for fms diagnostics specific diagnostics
		if (!factory.isTruckboxEnabled() || (! PrefsHelper.loadBooleanPref(this, "WORKSHOP_DIAGNOSTICS_ENABLE_QUICK_MODE"))){
			// Reached when no truckbox is present, or when quick mode is off.
			workshopTestCategories.add(new FmsWorkshopTestCategory(this, this, timeoutHelper));
			workshopTestCategories.add(new D8WorkshopTestCategory(this, this, factory.isTruckboxEnabled()));
			workshopTestCategories.add(new RemoteDLWorkshopTestCategory(this, this, null, WorkshopTestMode.Diagnosis));
		
		}

		// Restores state after all categories exist. Every category receives the whole map that
		// onSaveInstanceState built, keyed by Class.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(WORKSHOP_TEST_CATEGORIES)) {
				@SuppressWarnings("unchecked")
				HashMap<Class<?>, WorkshopTestData> savedTestCatsBundle = (HashMap<Class<?>, WorkshopTestData>) savedInstanceState.getSerializable(WORKSHOP_TEST_CATEGORIES);
				for (IWorkshopTestCategory category : workshopTestCategories) {
					category.setSavedInstanceState(savedTestCatsBundle);
				}
			}
		}
	}
	
	private void sendDiagnosticAcceptanceMessage(DiagnosticAcceptanceMessage msg) {
		Action a = new Action();
		// Fixed event code used for the diagnostic acceptance action.
		a.eventcode = 9014;
		try {
			String xmlMessage = SimpleXMLSerializer.serializeToString(msg);
			// Set attachments
			for (ActionInputResult serviceInfos : msg.getServicePartnerInfos()) {
				AttachmentList attachments = serviceInfos.attachments;
				if (attachments != null && attachments.attachments != null) {
					a.addAttachmentsToList(attachments.attachments);
				}
			}

			// Set message as attachment
			String filename = "DiagnosticAcceptanceMessage.txt";
			// The XML also travels as a text attachment written under the app's SD-card folder,
			// with a fixed file name.
			File dest = FileHelper.getFileOnSDinObvitixFolder("Attachments/Temp", filename);
			IAttachment xmlAtt = new SDCardBasedTextAttachment(dest.getAbsolutePath(), filename, xmlMessage, false, true);
			a.addAttachmentToList(xmlAtt);
			LogEx.v(xmlMessage);
			// Sends only after every attachment is added. Any exception while serializing or
			// building the attachments skips both the send and the toast.
			super.process(new SendProcessBundle(a).buildBundle());
			Toast.makeText(this, R.string.diagnostic_message_sent, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Errors are only logged and no confirmation is shown.
			LogEx.e(e);
		}
	}
	
	private void setButtonLabelWithBranding() {
		Button btnSendDiagnosticMsg = (Button)findViewById(R.id.btn_send_diagnostic_msg);
		btnSendDiagnosticMsg.setText(CompanyBrandingHelper.replaceAppName(this, R.string.lbl_workshop_diagnose_send_acceptance_msg));
	}
	
	/**
	 * Sends two get requests. Their replies come back through getBundleVistor, not as return
	 * values.
	 */
	private void updateFmsInfos() {
		super.get(new FmsGetBundle().buildBundle());
		super.get(new DtcoRemoteDownloadInfosGetBundle().buildBundle());
	}
	
	@Override
	public void addListener(IServiceDataListener listener) {
		// Keeps each listener registered at most once, so a category that registers twice still
		// gets one callback per event.
		if( ! listeners.contains(listener) ){
			listeners.add(listener);
		}
	}

	/**
	 * Creates a diagnostic acceptance message containing the results from all workshop categories
	 * @return The diagnostic acceptance message containing all workshop categories and their results.
	 */
	public DiagnosticAcceptanceMessage createDiagnosticAcceptanceMessage() {
		final DiagnosticAcceptanceMessage msg = new DiagnosticAcceptanceMessage();

		// Flattens every category into one message. Each test becomes a DiagnosticTest keyed by
		// its name with its state, and each entry of the category's value map becomes a
		// DiagnosticInfo. Categories with no tests or values add nothing.
		for (IWorkshopTestCategory category : workshopTestCategories) {

			// Add all tests
			for (IWorkshopTest test : category.getTests()) {
				DiagnosticTest diagnosticTest = new DiagnosticTest();
				diagnosticTest.setKey(test.getName());
				diagnosticTest.setState(test.getState());
				msg.addTest(diagnosticTest);
			}

			// Add all values
			for (Map.Entry<String, String> entry : category.getValues().entrySet()) {
				DiagnosticInfo diagnosticInfo = new DiagnosticInfo();
				diagnosticInfo.setKey(entry.getKey());
				diagnosticInfo.setValue(entry.getValue());
				msg.addInfo(diagnosticInfo);
			}
		}
		
		return msg;
	}
	
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_workshop_diagnose_title);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist while the
		// superclass's onCreate runs.
		setContentView(R.layout.layout_diagnostic_activity);
		super.onCreate(savedInstanceState);
		
		this.setButtonLabelWithBranding();

		this.workshopRecyclerViewAdapter = new WorkshopRecyclerViewAdapter();
		
		// Must be created before initTestCategorys, because most category constructors receive it.
		timeoutHelper = new SameThreadTimeoutHelper(handler);

		this.initTestCategorys(savedInstanceState);
		// Fills the adapter only after categories are built and restored.
		this.initTestAdapters();

		// register adapter in recycler view
		RecyclerView mRecyclerView = ((RecyclerView)findViewById(R.id.recycler_view));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(workshopRecyclerViewAdapter);
		
		// Only refreshes if onResume has set isStopped to false when this fires. Otherwise the
		// runnable ends without rescheduling.
		handler.postDelayed(refreshRunnable, REFRESH_INTERVALL);
	}
	
  @Override
	public void onDataServiceConnected() {
  	// Gives listeners this activity once the data service is available, then requests fresh data
  	// right away instead of waiting for the next timer tick.
  	for (IServiceDataListener listener : listeners) {
  		listener.onDataserviceConnected(this);
  	}
  	
  	updateFmsInfos();
  	
  	// Tells the service that a diagnostics session has started.
  	super.process(new DiagnosticsStartedProcessBundle().buildBundle());
  }
  
  @Override
  public void onDestroy() {
  	// Guarded because onDestroy can run after onCreate failed before the categories were built.
  	if (workshopTestCategories != null) {
  		for (IWorkshopTestCategory category : workshopTestCategories) {
    		category.finish();
    	}
  	}
  	
  	// Destroyed after the categories finish, since they were built with this helper.
  	timeoutHelper.destroy();
  	
  	super.onDestroy();
  }
  
	@Override
  protected void onResume() {
		isStopped = false;
		// Drops any pending refresh first, so repeated resumes never leave two self-rescheduling
		// chains on the handler.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, REFRESH_INTERVALL);
  	super.onResume();
  }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		HashMap<Class<?>, WorkshopTestData> saveCat = new HashMap<Class<?>, WorkshopTestData>();
		// Threads one map through every category. Each call's return value becomes the map passed
		// to the next category.
		for (IWorkshopTestCategory category : workshopTestCategories) {
			saveCat = category.getSavedInstanceState(saveCat);
		}
		outState.putSerializable(WorkshopDiagnosticsActivity.WORKSHOP_TEST_CATEGORIES, saveCat);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStop() {
		// Stops the refresh chain at its next run without removing the pending callback.
		isStopped = true;
		ActionChooser.removeReferencesToActivity(this);
		super.onStop();
	}
	
	/**
	 * Builds the message from the categories' current results each time it is clicked.
	 */
	public void onSendClick(View view) {
		// sendDiagnosticAcceptanceMessage shows the confirmation only when sending succeeds.
		this.sendDiagnosticAcceptanceMessage(createDiagnosticAcceptanceMessage());
	}
	
	@Override
	public void removeListener(IServiceDataListener listener) {
		// Removing an unregistered listener is a no-op.
		if( listeners.contains(listener) ){
			listeners.remove(listener);
		}
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return getBundleVistor;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return processBundleVisitor;
	}

	@Override
	public int getRefreshIntervall() {
		// Same delay the local refresh runnable uses.
		return REFRESH_INTERVALL;
	}

}
