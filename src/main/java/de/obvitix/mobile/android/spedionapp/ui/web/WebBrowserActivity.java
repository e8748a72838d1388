/*
 * Hosts the tabbed web browser screen for a website definition read from the launching intent.
 * onCreate inflates the layout, builds the tab controller and, on first creation only, loads the
 * start URL if a network connection exists. A handler-driven runnable requests vehicle data about
 * every two seconds. The bundle visitor then shows or withdraws a driving warning based on speed,
 * unless the website is allowed while driving. While any warning is active, the highest-priority
 * text is displayed and web view timers are paused. File-chooser results from the gallery are
 * passed back through the file path callback kept in a view model.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutHelpActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.SimpleFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.fms.data.SimpleFmsData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryListResult;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class WebBrowserActivity extends AbstractDataServiceClient implements IWebBrowserWarningPublisher {
	public static final String INTENT_EXTRA_WEBSITE = "INTENT_EXTRA_WEBSITE";
	public static final String INTENT_EXTRA_FILTER_DISABLED = "INTENT_EXTRA_FILTER_DISABLED";
	
	/**
	 * Delay in milliseconds between speed checks: 2 * 1000 = 2000, so one check about every two
	 * seconds.
	 */
	private static final int VEHICLE_SPEED_CHECK_INTERVALL = 2 * 1000;
	/**
	 * Shared by all instances and filled once by the static block with INFO only; getDataTypes
	 * returns this same list.
	 */
	private static ArrayList<DataType> dataTypes = new ArrayList<DataType>();
	
	public WebViewAndCustomTabController webViewAndCustomTabController;
	private SameThreadTimeoutHelper helper;
	private WebViewFilePathCallbackViewModel filePathCallbackViewModel;
	/**
	 * Sends a vehicle-data request, then schedules itself again, so polling repeats until
	 * onDestroy stops the timeout. stopLastAndSetNewTimeout replaces a pending run rather than
	 * adding a second one.
	 */
	private final Runnable checkSpeedRunnable = new Runnable() {

		@Override
		public void run() {
			get(new SimpleFmsGetBundle().buildBundle());
			helper.stopLastAndSetNewTimeout(VEHICLE_SPEED_CHECK_INTERVALL, checkSpeedRunnable);
		}
	};
	
	static {
        dataTypes.add(DataType.INFO);
    }
	
	LayoutHelpActivityBinding binding;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result that carries selected items delivers picture URIs. Any other result
		// for the chooser request code (cancel, or OK without the extra) answers the callback with
		// null, which ends the page's pending file request.
		if(requestCode == WebViewManager.CHOOSE_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK 
				&& data.hasExtra("EXTRA_SELECTED_ITEMS")){
			GalleryListResult selectedItemResult = (GalleryListResult)data.getSerializableExtra("EXTRA_SELECTED_ITEMS");
			if (filePathCallbackViewModel.getFilePathCallback() != null) {
				filePathCallbackViewModel.getFilePathCallback().onReceiveValue(selectedItemResult.getPicturesURIs());
			}
		} else if (requestCode == WebViewManager.CHOOSE_FILE_REQUEST_CODE && filePathCallbackViewModel.getFilePathCallback() != null) {
			filePathCallbackViewModel.getFilePathCallback().onReceiveValue(null);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		binding = LayoutHelpActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// ViewModelProvider keeps this view model across activity recreation, so the callback from
		// a chooser started before a rotation is still reachable here.
		filePathCallbackViewModel = new ViewModelProvider(this).get(WebViewFilePathCallbackViewModel.class);
		// Must come after setContentView, because the controller's constructor looks up the custom
		// tab container in the activity's views.
		webViewAndCustomTabController = new WebViewAndCustomTabController(this, binding, getWebsite());
		
		// On recreation nothing is loaded here; only the progress bar is hidden.
		if (savedInstanceState == null) {
			// A null network info counts as offline, the same as a disconnected one.
			if(NetworkInfoHelper.getNetworkInfo(this) != null && NetworkInfoHelper.getNetworkInfo(this).isConnected()) {		
				webViewAndCustomTabController.createStartWebTab(getWebsite().getStartURL());
			} else {
				TextDialog.show(this, getString(R.string.lbl_no_connection_title), getStringWithBranding(R.string.lbl_no_connection_desc), getString(R.string.lbl_ok));
			}
		} else {
			getProgressBar().setVisibility(View.GONE);
		}
		
		// The Handler binds to this thread's looper, which is the UI thread in onCreate, so
		// checkSpeedRunnable and its view updates run there.
		helper = new SameThreadTimeoutHelper(new Handler());
		// Execute checkSpeedRunnable the first time very soon
		helper.stopLastAndSetNewTimeout(100, checkSpeedRunnable);

		NetworkInfoHelper.writeNetworkTrafficLog("WebBrowserActivity - Started");
	}
	
	@Override
    public void onDestroy() {
        // Guards against onDestroy running when onCreate did not reach the helper creation.
        if(helper != null) {
            helper.stopTimeout(checkSpeedRunnable);
        }
        
        // Removes tabs one at a time; the final removal also calls finish on the already-ending
        // activity.
        webViewAndCustomTabController.destroyAllWebTabs();
        super.onDestroy();
        NetworkInfoHelper.writeNetworkTrafficLog("WebBrowserActivity - Stopped");
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events do not reach super; the controller consumes only back presses that navigate
		// within the selected tab's history.
		return webViewAndCustomTabController.onKeyDown(keyCode);
	}

	
	@Override
	public void onRefreshClick() {
		webViewAndCustomTabController.refreshSelectedWebTab();
		// Reloads the selected tab before the base class handles the refresh.
		super.onRefreshClick();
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
		return null;
	}

	@Override
	public void onDataServiceConnected() {
	}

	private ProgressBar getProgressBar() {
		return binding.progressbar;
	}
	
	/**
	 * Ordered by prio through compareTo, so last() is the highest priority. A warning whose prio
	 * equals one already present is treated as a duplicate and not added again.
	 */
	private final SortedSet<WebBrowserWarning> activeWarnings = new TreeSet<WebBrowserWarning>();
	
	private TextView getDrivingWarningTextView() {
		return binding.drivingWarning;
	}
	
	@Override
	public void showWarning(WebBrowserWarning warning) {
		// Adding and then showing last() means a lower-priority warning never replaces a higher
		// one's text.
		activeWarnings.add(warning);
		getDrivingWarningTextView().setVisibility(View.VISIBLE);
		
		webViewAndCustomTabController.pauseTimersForAllWebViews();
		
		getDrivingWarningTextView().setText(activeWarnings.last().text);
	}
	
	@Override
	public void disableWarning(WebBrowserWarning warning) {
		// Removal also matches by prio, so any warning with the same prio is removed. The display
		// then falls back to the next-highest warning, or hides and resumes timers when none is
		// left.
		activeWarnings.remove(warning);
		
		if(activeWarnings.size() > 0) {
			getDrivingWarningTextView().setVisibility(View.VISIBLE);
			webViewAndCustomTabController.pauseTimersForAllWebViews();
			getDrivingWarningTextView().setText(activeWarnings.last().text);
		} else {
			getDrivingWarningTextView().setVisibility(View.GONE);
			webViewAndCustomTabController.resumeTimersForAllWebViews();
		}
	}
	
	private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {

		@Override
		public void visit(SimpleFmsGetBundle getBundle) {
			try {
				SimpleFmsData onlineData = getBundle.getData();
				// When the data is not connected, the current warning state is left unchanged.
				if (onlineData.isConnected()) {
					if (getWebsite() != null && getWebsite().isShowWhileDriving()) {
						// Reads the field directly; the preceding getWebsite() call has already
						// filled it.
						LogEx.v("Website " + webSite.getName() + " is allowed to show while driving.");
					} else {
						// The speed threshold is 5.0. For example, 12.3 shows the warning with
						// 12.3 in its text, and 4.0 withdraws it.
						if (onlineData.getVehicleSpeed() > 5.0d) {
							showWarning(getNoBrowsingWhileDrivingWarning(onlineData.getVehicleSpeed()));
						} else {
							disableWarning(getNoBrowsingWhileDrivingWarning(onlineData.getVehicleSpeed()));
						}
					}
				}
			} catch (Exception ex) {
				LogEx.e(ex);
			}
		}
	};
	
	/**
	 * A single shared instance with prio 1; each call rewrites its text with the current speed.
	 * Because of this, show and disable operate on the same entry in activeWarnings.
	 */
	private final WebBrowserWarning noBrowsingWhileDrivingWarning = new WebBrowserWarning(1, "");
	
	private WebBrowserWarning getNoBrowsingWhileDrivingWarning(double speed) {
		// Inserts the speed into the string resource's placeholder through a MessageFormat-style
		// formatter.
		noBrowsingWhileDrivingWarning.text = MessageFormatWithQuoteEscaping.format(getString(R.string.no_browsing_while_driving_warning), speed);
		return noBrowsingWhileDrivingWarning;
	}
	
	@Override
	public String getActionBarTitle() {
		return getWebsite().getName();
	}
	
	private WebsiteDefinition webSite;
	/**
	 * Reads the website lazily from the intent extra and caches it. If the extra is absent, the
	 * result is null and the extra is read again on the next call.
	 */
	private WebsiteDefinition getWebsite() {
		if(webSite == null ) {
			webSite = getIntent().getParcelableExtra(WebBrowserActivity.INTENT_EXTRA_WEBSITE);
			LogEx.v("Website = " + webSite);
		}
		
		return webSite;
	}


	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		// Supplies empty creation extras instead of the activity's default extras to
		// ViewModelProvider.
		return CreationExtras.Empty.INSTANCE;
	}
}
