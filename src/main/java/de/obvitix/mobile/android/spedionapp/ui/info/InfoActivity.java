/*
 * Builds a sectioned status screen in which each section is a list of row maps bound to its own
 * SimpleAdapter, and all sections are grouped in one SeparatedListAdapter. onCreate calls
 * initList, which fills the sections with placeholder rows and requests a first update. onResume
 * starts refreshRunnable, which posts to updateHandler and re-arms itself every 10000 ms until
 * onPause stops it. Each update either sends a request bundle through the base class's get, whose
 * reply is turned into rows by the matching visit method of getBundleVistor, or runs a
 * ThreadPoolAsyncTask that loads data off the UI thread and rebuilds rows in onPostExecute. The
 * public static getMap overloads, createItem and the add...ToMap helpers turn model objects into
 * row maps without needing an instance.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AllGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AttachmentDownloadInfoGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.BatteryInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ByIdGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionInfos;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ConnectionInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoRemoteDownloadInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.EcoFmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummary;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.MessageSummaryGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.NavigationInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TireInfoRetrieverStateGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfo;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.AttachmentDownloadClient;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.DownloadManagerInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IPeriodicRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireInfoRetrievingState;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.SecureModeManager;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryAppInfo;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryInfoHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.SeparatedListAdapter;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationInfos;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDownloadType;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Every section's row list is held here and handed by reference to its SimpleAdapter. Code that
 * refreshes a section must therefore clear and refill the same list object; assigning a new list
 * to the field would leave the adapter showing the old one.
 */
public class InfoActivity extends AbstractDataServiceClient {
	/**
	 * Stays null unless the TIRE_INFO_MODUL_ENABLED preference was true when tireInfosInit ran.
	 */
	private SimpleAdapter tireInfoAdapter;
	List<Map<String, ?>> tireInfoMap = new LinkedList<>();
	/**
	 * These are the keys of every row map built by createItem. The section adapters bind only
	 * ITEM_TITLE and ITEM_CAPTION to views; ITEM_ENGLISH_TITLE is kept in the map but never bound.
	 */
	public static final String ITEM_CAPTION = "caption";
	public static final String ITEM_TITLE = "title";
	public static final String ITEM_ENGLISH_TITLE = "english";

	/**
	 * Turns replies to requests sent through super.get into section rows. Most handlers read the
	 * payload first and clear the target list only after that succeeds, so a failed read leaves
	 * the previous rows on screen. The attachment-download and tire handlers clear first.
	 */
	private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {
		// Bundle kinds this screen never requests are accepted and ignored.
		@Override
		public void visit(ActionGetBundle bundle) {
		}

		@Override
		public void visit(AllGetBundle allGetBundle) {
		}

		@Override
		public void visit(ByIdGetBundle bundle) {
		}

		@Override
		public void visit(GpsPositionGetBundle bundle) {
			LogEx.v("Visit GpsPositionGetBundle");

			try {
				// getPostion can fail with StreamCorruptedException, IOException or
				// ClassNotFoundException; each is logged and the existing GPS rows stay untouched.
				GpsInfo gpsInfo = bundle.getPostion();

				gpsInfosMap.clear();
				// The reply replaces the nine placeholder rows wholesale. With no location it
				// yields eight rows and no speed row; with a location it yields ten, adding speed
				// and altitude.
				gpsInfosMap.addAll(getMap(gpsInfo, InfoActivity.this));
				adapter.notifyDataSetChanged();
			} catch (StreamCorruptedException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (IOException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
		}

		@Override
		public void visit(MessageSummaryGetBundle bundle) {
			LogEx.v("Visit MessageSummaryGetBundle");

			// Any failure reading the summary returns before the list is touched, which keeps the
			// previous counts visible.
			MessageSummary summary = null;

			try {
				summary = bundle.getSummary();
			} catch (Exception e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
				return;
			}

			// The rows come from getMap(MessageSummary, ...): six rows, or seven when the
			// attachment database has entries.
			messageInfosMap.clear();
			getMap(summary, InfoActivity.this);
			messageInfosMap.addAll(getMap(summary, InfoActivity.this));
			adapter.notifyDataSetChanged();
		}

		@Override
		public void visit(ConnectionInfosGetBundle bundle) {
			LogEx.v("Visit ConnectionInfosGetBundle");
			try {
				ConnectionInfos infos = bundle.getInfos();

				connectionInfoMap.clear();
				connectionInfoMap.addAll(getMap(infos, InfoActivity.this));
				adapter.notifyDataSetChanged();
			} catch (StreamCorruptedException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (IOException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
		}

		@Override
		public void visit(FmsGetBundle bundle) {
			try {
				FmsSummary fs = bundle.getSummary();

				// A null summary leaves both FMS sections unchanged, but the adapter is still
				// notified.
				if (fs != null) {
					fmsValueMap.clear();
					// One summary feeds two sections. Its own rows go through the getMap overload
					// that accepts FmsSummary's type, and its state field goes through
					// getMap(FmsManagerState, ...).
					fmsValueMap.addAll(getMap(fs, InfoActivity.this));

					fmsStateMap.clear();
					fmsStateMap.addAll(getMap(fs.state, InfoActivity.this));
				}
				adapter.notifyDataSetChanged();
			} catch (StreamCorruptedException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (IOException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
		}

		@Override
		public void visit(AttachmentDownloadInfoGetBundle attachmentDownloadInfoGetBundle) {
			// The list is cleared before the read, so if getInfo fails this section is left empty
			// instead of showing stale rows. No notifyDataSetChanged is issued here; the rows
			// appear on the next notify from another update path.
			attachmentDownloadInfoMap.clear();

			try {
				DownloadManagerInfo downloadManagerInfo = attachmentDownloadInfoGetBundle.getInfo();
				attachmentDownloadInfoMap.addAll(getMap(downloadManagerInfo, InfoActivity.this));
			} catch (StreamCorruptedException e) {
				LogEx.e(e);
			} catch (ClassNotFoundException e) {
				LogEx.e(e);
			} catch (IOException e) {
				LogEx.e(e);
			}
		}

		@Override
		public void visit(TireInfoRetrieverStateGetBundle getBundle) {
			// As with attachment downloads, the list is cleared before the read and the adapter is
			// not notified here. A failed read empties the tire section until the next successful
			// reply.
			tireInfoMap.clear();

			try {
				TireInfoRetrievingState tireInfoRetrievingState = getBundle.getState();
				tireInfoMap.addAll(getMap(tireInfoRetrievingState, InfoActivity.this));
			} catch (IOException | ClassNotFoundException e) {
				LogEx.e(e);
			}
		}

		@Override
		public void visit(EcoFmsGetBundle bundle) {
		}

		@Override
		public void visit(DtcoRemoteDownloadInfosGetBundle bundle) {
			LogEx.v("Visit DtcoRemoteDownloadInfosGetBundle");

			try {
				DtcoRemoteDownloadStateInfo rdlInfo = bundle.getInfos();

				// A null payload keeps whatever rows the DTCO section already holds, either the
				// single default row or the last reply.
				if (rdlInfo != null) {
					dtcoRemoteDownlaodInfoMap.clear();
					dtcoRemoteDownlaodInfoMap.addAll(getMap(rdlInfo, InfoActivity.this));
				}
				adapter.notifyDataSetChanged();
			} catch (StreamCorruptedException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (IOException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
		}

		@Override
		public void visit(BatteryInfosGetBundle bundle) {
			try {
				BatteryInfo batteryInfo = bundle.getInfos();

				if (batteryInfo != null) {
					batteryInfoMap.clear();
					// Battery rows are appended straight into batteryInfoMap by
					// addBatteryInfosToMap instead of being built as a separate list and copied
					// in.
					addBatteryInfosToMap(batteryInfoMap, batteryInfo, InfoActivity.this.getContext());
				}
				adapter.notifyDataSetChanged();
			} catch (StreamCorruptedException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (IOException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				LogEx.e("Exception:", e);
				e.printStackTrace();
			}
		}

		@Override
		public void visit(NavigationInfosGetBundle bundle) {
			try {
				LogEx.v("NaviInfos recieved");
				NavigationInfos navigationInfos = bundle.getInfos();

				if (navigationInfos != null) {
					navigationInfoMap.clear();
					navigationInfoMap.addAll(getMap(navigationInfos, InfoActivity.this));
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				LogEx.e("Exception:", e);
			}
		}
	};
	/**
	 * Lists the data types this screen reports through getDataTypes. It is built once by an
	 * instance initializer and shared by all instances, so mutating it would affect every
	 * InfoActivity.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		private static final long serialVersionUID = 5977879414905044272L;
		{
			add(DataType.INFO);
			add(DataType.ATTACHMENT_DOWNLOAD);
		}
	};
	/**
	 * Created in initList; it stays null until then, so nothing that touches it may run before
	 * onCreate.
	 */
	private SeparatedListAdapter adapter = null;
	/**
	 * Performs one tick of the periodic refresh: it asks updateHandler for a full update and
	 * re-arms itself 10000 ms later on timeoutHelper. Example: resumed at t=0, updates run at
	 * about 0, 10 and 20 s until onPause calls stopTimeout.
	 */
	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			getUpdateHandler(InfoActivity.this).sendEmptyMessage(0);
			getTimeoutHelper(InfoActivity.this).setTimeout((long) 10000, getRefreshRunnable(InfoActivity.this));
		}
	};
	/**
	 * Any message, whatever its what value, triggers updateAllInfos. The no-argument Handler binds
	 * to the looper of the thread that constructs the activity, so updates run on that thread.
	 */
	private final Handler updateHandler = new Handler() {
		public void handleMessage(Message message) {
			runUpdateAllInfos(InfoActivity.this);
		}
	};
	/**
	 * Created in onCreate with a Handler on the creating thread; onResume and onPause rely on it
	 * already being set.
	 */
	private SameThreadTimeoutHelper timeoutHelper;

	/**
	 * Each adapter and list pair below forms one section. The ...Init methods create the adapter
	 * over its list and register it with the outer adapter, and the update paths refill the list
	 * in place.
	 */
	private SimpleAdapter driverAndVehicleInfosAdapter = null;
	List<Map<String, ?>> driverAndVehicleInfosMap = new LinkedList<>();
	private SimpleAdapter messageInfosAdapter = null;
	List<Map<String, ?>> messageInfosMap = new LinkedList<>();
	private SimpleAdapter galleryInfosAdapter = null;
	List<Map<String, ?>> galleryInfosMap = new LinkedList<>();
	private SimpleAdapter permissionAdapter = null;
	List<Map<String, ?>> permissionInfosMap = new LinkedList<>();
	private SimpleAdapter versionInfosAdapter = null;
	List<Map<String, ?>> versionInfosMap = new LinkedList<>();
	private SimpleAdapter gpsInfosAdapter = null;
	List<Map<String, ?>> gpsInfosMap = new LinkedList<>();
	private SimpleAdapter batteryInfoAdapter = null;
	List<Map<String, ?>> batteryInfoMap = new LinkedList<>();
	private SimpleAdapter navigationInfoAdapter = null;
	List<Map<String, ?>> navigationInfoMap = new LinkedList<>();
	private SimpleAdapter attachmentDownloadInfoAdapter = null;
	List<Map<String, ?>> attachmentDownloadInfoMap = new LinkedList<>();
	private SimpleAdapter fmsStateAdapter = null;
	List<Map<String, ?>> fmsStateMap = new LinkedList<>();
	private SimpleAdapter fmsValueAdapter = null;
	List<Map<String, ?>> fmsValueMap = new LinkedList<>();
	private SimpleAdapter connectionInfoAdapter = null;
	List<Map<String, ?>> connectionInfoMap = new LinkedList<>();
	private SimpleAdapter dtcoRemoteDownlaodInfoAdapter = null;
	List<Map<String, ?>> dtcoRemoteDownlaodInfoMap = new LinkedList<>();

	/**
	 * Read from the thread pool by VersionInfosUpdateTask, through getSecureModeManager2, to
	 * report whether secure mode is on.
	 */
	private SecureModeManager secureModeManager;
	/**
	 * Passed through getTranslator to Trailer.buildDescription when the driver and vehicle rows
	 * are rebuilt.
	 */
	private LanguageTranslator translator;

	/**
	 * Appends three or four rows: the power-source flag, the level as "N %", Doze availability,
	 * and the Doze-disabled flag only when Doze is available. Example: level 80, plugged in, no
	 * Doze gives captions "true", "80 %" and "false".
	 */
	public static void addBatteryInfosToMap(List<Map<String, ?>> list, BatteryInfo infos, ContextWrapper contextWrapper) {
		list.add(InfoActivity.createItem("Connected to power source", contextWrapper.getString(R.string.lbl_info_battery_source_connect), "" + infos.isPluggedToPowerSource));
		list.add(InfoActivity.createItem("Battery state", contextWrapper.getString(R.string.lbl_info_battery_state), infos.batteryLevel + " %"));

		list.add(InfoActivity.createItem("Android Doze mode available", contextWrapper.getString(R.string.lbl_info_battery_has_doze_mode), "" + infos.hasDozeMode));
		if (infos.hasDozeMode) {
			list.add(InfoActivity.createItem("Android Doze mode disabled", contextWrapper.getString(R.string.lbl_info_battery_has_doze_disabled), "" + infos.isDozeModeDisabled));
		}
	}

	/**
	 * Builds one row map. Any argument may be null because HashMap accepts null values; the
	 * permission and version rows rely on this for the English title.
	 */
	public static Map<String, ?> createItem(String englishTitle, String title, String caption) {

		Map<String, Object> item = new HashMap<>();
		item.put(ITEM_TITLE, title);
		item.put(ITEM_CAPTION, caption);
		item.put(ITEM_ENGLISH_TITLE, englishTitle);

		return item;
	}

	/**
	 * Seeds a single Enabled row with caption False, so the section reads as disabled until a
	 * reply says otherwise, then registers the section under the DTCO download heading.
	 */
	private void DtcoRemoteDownlaodInfosInit() {

		loadDefaultDtcoRemoteDownlaodInfos();

		dtcoRemoteDownlaodInfoAdapter = new SimpleAdapter(getContext(), dtcoRemoteDownlaodInfoMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});

		adapter.updateSection(getString(R.string.lbl_info_dtco_download), dtcoRemoteDownlaodInfoAdapter);
	}

	/**
	 * Adds no placeholder rows, so the section stays empty until an attachment-download reply
	 * arrives. Its heading comes from DownloadManagerInfo.getInfoTitle.
	 */
	private void attachmentDownloadInfosInit() {

		attachmentDownloadInfoAdapter = new SimpleAdapter(getContext(), attachmentDownloadInfoMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION}, new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(DownloadManagerInfo.getInfoTitle(getContext()), attachmentDownloadInfoAdapter);
	}

	private void batteryInfosInit() {

		loadDefaultBatteryInfos();

		batteryInfoAdapter = new SimpleAdapter(getContext(), batteryInfoMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_battery), batteryInfoAdapter);
	}

	private void fmsStateInfosInit() {

		loadDefaultfmsStateInfos();

		fmsStateAdapter = new SimpleAdapter(getContext(), fmsStateMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_bluetooth_fms), fmsStateAdapter);
	}

	private void fmsValueInfosInit() {

		loadDefaultfmsValueInfos();

		fmsValueAdapter = new SimpleAdapter(getContext(), fmsValueMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_fms_values), fmsValueAdapter);
	}

	/**
	 * Turns the key/value map from getInfos(context, true) into rows, with the key as title, the
	 * value as caption and an empty English title. Row order follows the map's own iteration
	 * order.
	 */
	public static List<Map<String, ?>> getMap(ITrailerBoxAppInfo trailerBoxAppInfo, ContextWrapper contextWrapper) {
		List<Map<String, ?>> list = new ArrayList<>();
		for (Map.Entry<String, String> entry : trailerBoxAppInfo.getInfos(contextWrapper, true).entrySet()) {
			list.add(InfoActivity.createItem("", entry.getKey(), entry.getValue()));
		}
		return list;
	}

	/**
	 * Registers every section and sets its starting rows, so adapter must already exist. The
	 * version and gallery sections start with whatever their background tasks have produced, which
	 * is nothing until those tasks report back.
	 */
	private void initAllInfos() {

		updateDriverAndVehicleInfosInit();
		updateMessageInfoInit();

		updateVersionInfosInit();

		updateGalleryInfosInit();

		updateGpsInfosInit();

		updateConnectionInfosInit();

		batteryInfosInit();
		fmsStateInfosInit();
		fmsValueInfosInit();
		DtcoRemoteDownlaodInfosInit();

		navigationInfosInit();

		attachmentDownloadInfosInit();

		tireInfosInit();
	}

	/**
	 * The order matters here. adapter must exist before initAllInfos registers sections, and the
	 * list view receives the adapter only after every section is in place. The queued message runs
	 * updateAllInfos on the handler's looper after the current work on that thread returns.
	 */
	private void initList() {
		adapter = new SeparatedListAdapter(this);

		initAllInfos();

		ListAdapterHelper.setListAdapter(this, adapter);
		ListAdapterHelper.getListView(this).setDivider(null);

		// +++++ perform initial update +++++
		updateHandler.sendEmptyMessage(0);

	}

	/**
	 * Adds four placeholder rows with empty captions. Their title labels match those that
	 * addBatteryInfosToMap later produces.
	 */
	private void loadDefaultBatteryInfos() {
		batteryInfoMap.clear();
		batteryInfoMap.add(createItem("Connected to power source", getString(R.string.lbl_info_battery_source_connect), ""));
		batteryInfoMap.add(createItem("Battery state", getString(R.string.lbl_info_battery_state), ""));

		batteryInfoMap.add(createItem("Android Doze mode available", getString(R.string.lbl_info_battery_has_doze_mode), ""));
		batteryInfoMap.add(createItem("Android Doze mode disabled", getString(R.string.lbl_info_battery_has_doze_disabled), ""));
	}

	/**
	 * Adds seven placeholders. The reply from getMap(ConnectionInfos, ...) has more rows and
	 * replaces these wholesale, so the set of rows changes on the first update.
	 */
	private void loadDefaultConnectionInfos() {
		connectionInfoMap.clear();

		connectionInfoMap.add(createItem("Caller id", getString(R.string.lbl_info_connections_msisdn), ""));
		connectionInfoMap.add(createItem("Available network", getString(R.string.lbl_info_connections_network), ""));
		connectionInfoMap.add(createItem("Network state", getString(R.string.lbl_info_connections_network_state), ""));
		connectionInfoMap.add(createItem("Internet connection", getString(R.string.lbl_info_connections_network_internet), ""));
		connectionInfoMap.add(createItem("In roaming area", getString(R.string.lbl_info_connections_is_roaming), ""));
		connectionInfoMap.add(createItem("Roaming enabled", getString(R.string.lbl_info_connections_is_roaming_enabled), ""));
		connectionInfoMap.add(createItem("Last connection to Northwind", getStringWithBranding(R.string.lbl_info_connections_network_obvitix), ""));

	}

	private void loadDefaultDriverAndVehicleInfos() {

		driverAndVehicleInfosMap.clear();

		// This is the only default row with a real value: the time at which the defaults were
		// built, without the time-zone suffix that the full update adds.
		driverAndVehicleInfosMap.add(createItem("Current time", getString(R.string.lbl_info_current_time), DateUtilities.toString(DateUtilities.getActDateTime())));

		driverAndVehicleInfosMap.add(createItem("Driver pin", getString(R.string.lbl_info_driver_pin), ""));
		driverAndVehicleInfosMap.add(createItem("Driver id", getString(R.string.lbl_info_driver_id), ""));
		driverAndVehicleInfosMap.add(createItem("Driver name", getString(R.string.lbl_info_driver_name), ""));
		driverAndVehicleInfosMap.add(createItem("Driver language", getString(R.string.lbl_info_driver_language), ""));
		driverAndVehicleInfosMap.add(createItem("Driver card number:", getString(R.string.lbl_info_drivercardnr), ""));
		driverAndVehicleInfosMap.add(createItem("Driver login", getString(R.string.lbl_info_driverLogin), ""));

		driverAndVehicleInfosMap.add(createItem("Vehicle pin", getString(R.string.lbl_info_vehicle_pin), ""));
		driverAndVehicleInfosMap.add(createItem("Vehicle id", getString(R.string.lbl_info_vehicle_id), ""));
		driverAndVehicleInfosMap.add(createItem("Vehicle number plate", getString(R.string.lbl_info_vehicle_number_plate), ""));

	}

	private void loadDefaultDtcoRemoteDownlaodInfos() {

		dtcoRemoteDownlaodInfoMap.clear();

		dtcoRemoteDownlaodInfoMap.add(createItem("Enabled:", getString(R.string.lbl_info_dtco_download_enabled), "False"));
	}

	private void loadDefaultfmsStateInfos() {
		fmsStateMap.clear();

		fmsStateMap.add(createItem("Bluetooth enabled", getString(R.string.bluetooth_enabled), ""));
		fmsStateMap.add(createItem("Bluetooth connection state", getString(R.string.lbl_info_bluetooth_state), ""));
		fmsStateMap.add(createItem("FMS state", getString(R.string.lbl_info_fms_state), ""));
	}

	private void loadDefaultfmsValueInfos() {

		fmsValueMap.clear();

		fmsValueMap.add(createItem("FMS time:", getString(R.string.lbl_info_fms_time), ""));
	}

	/**
	 * Adds nine placeholders, including GPS speed, which the real reply omits when there is no
	 * location.
	 */
	private void loadDefaultGpsInfos() {
		gpsInfosMap.clear();

		gpsInfosMap.add(createItem("GPS enabled", getString(R.string.lbl_info_gps_enabled), ""));
		gpsInfosMap.add(createItem("GPS Fix", getString(R.string.lbl_info_gps_fix), ""));
		gpsInfosMap.add(createItem("Satellite count", getString(R.string.lbl_info_gps_satellite_count), ""));
		gpsInfosMap.add(createItem("Last good position", getString(R.string.lbl_info_gps_last_position), ""));
		gpsInfosMap.add(createItem("Last good direction", getString(R.string.lbl_info_gps_last_direction), ""));
		gpsInfosMap.add(createItem("Precision of position", getString(R.string.lbl_info_gps_last_position_precision), ""));
		gpsInfosMap.add(createItem("Age of last position", getString(R.string.lbl_info_gps_last_position_age), ""));
		gpsInfosMap.add(createItem("Update interval", getString(R.string.lbl_info_gps_update_intervall), ""));

		gpsInfosMap.add(createItem("GPS speed", getString(R.string.lbl_info_gps_speed), ""));
	}

	private void loadDefaultMessageInfo() {

		messageInfosMap.clear();

		// The caption shows the read and unread labels with no counts yet; the real rows put each
		// count directly after its label.
		messageInfosMap.add(createItem("Inbox:", getString(R.string.lbl_info_message_inbox),
				getString(R.string.lbl_info_message_inbox_read) + "  ; " + getString(R.string.lbl_info_message_inbox_unread) + " "));

		messageInfosMap.add(createItem("Outbox", getString(R.string.lbl_info_message_outbox),
				getString(R.string.lbl_info_message_outbox_sent) + "  ; " + getString(R.string.lbl_info_message_outbox_unsent) + " "));

		messageInfosMap.add(createItem("Tour count", getString(R.string.lbl_info_tours_count), ""));

		messageInfosMap.add(createItem("Place count", getString(R.string.lbl_info_place_count), ""));
	}

	/**
	 * Takes the heading from a fresh NavigationInfos instance. No placeholders are added, so the
	 * section is empty until a reply arrives.
	 */
	private void navigationInfosInit() {
		navigationInfoAdapter = new SimpleAdapter(getContext(), navigationInfoMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(new NavigationInfos().getTitle(getContext()), navigationInfoAdapter);
	}

	/**
	 * Non-null values, including empty strings, pass through unchanged. For null,
	 * DeviceInfoHelper.isAndroidVersionGreater10_0() picks the reason: true gives
	 * lbl_info_connections_details_not_possible_on_Android10, false gives lbl_not_available_title.
	 */
	private static String replaceMissingInfoWithReason(String info, Context context) {
		if (info != null) {
			return info;
		} else {
			if (DeviceInfoHelper.isAndroidVersionGreater10_0()) {
				return context.getString(R.string.lbl_info_connections_details_not_possible_on_Android10);
			} else {
				return context.getString(R.string.lbl_not_available_title);
			}
		}
	}

	/**
	 * The section exists only if the TIRE_INFO_MODUL_ENABLED preference is true at this moment;
	 * updateTireInfo checks the same preference before each request.
	 */
	private void tireInfosInit() {
		if (PrefsHelper.loadBooleanPref(this, "TIRE_INFO_MODUL_ENABLED")) {
			tireInfoAdapter = new SimpleAdapter(getContext(), tireInfoMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION}, new int[]{R.id.list_complex_title, R.id.list_complex_caption});
			adapter.updateSection(TireInfoRetrievingState.getInfoTitle(getContext()), tireInfoAdapter);
		}
	}

	/**
	 * Starts every refresh without waiting for any of them. Bundle replies come back through
	 * getBundleVistor and tasks finish later, so the notifyDataSetChanged at the end reflects only
	 * rows already changed synchronously.
	 */
	private void updateAllInfos() {
		LogEx.v("Update All Infos");

		updateDriverAndVehicleInfos();
		updateMessageInfo();

		updateVersionInfos();

		updateGalleryInfos();

		updateGpsInfos();

		updateConnectionInfos();

		updateBatteryInfos();
		updateFmsInfos();

		updateDtcoRemoteDownlaodInfos();

		updateNavigationInfos();

		updateAttachmentDownloadInfos();

		updateTireInfo();

		adapter.notifyDataSetChanged();
	}

	private void updateAttachmentDownloadInfos() {
		// Asks for download information through AttachmentDownloadClient instead of super.get.
		new AttachmentDownloadClient(this).requestDownloadInfo();
	}

	private void updateBatteryInfos() {
		// Like the other super.get wrappers, this only sends a request; rows change when the
		// matching visit overload in getBundleVistor handles the reply.
		super.get(new BatteryInfosGetBundle().buildBundle());
	}

	private void updateConnectionInfos() {
		super.get(new ConnectionInfosGetBundle().buildBundle());
	}

	private void updateConnectionInfosInit() {
		loadDefaultConnectionInfos();

		connectionInfoAdapter = new SimpleAdapter(getContext(), connectionInfoMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_connections), connectionInfoAdapter);
	}

	private void updateDriverAndVehicleInfos() {
		// The integer argument reaches doInBackground as params, where it is not read.
		new DriverAndVehicleUpdateTask().executeOnThreadPool(0);
	}

	private void updateDriverAndVehicleInfosInit() {
		loadDefaultDriverAndVehicleInfos();

		driverAndVehicleInfosAdapter = new SimpleAdapter(getContext(), driverAndVehicleInfosMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_user_information), driverAndVehicleInfosAdapter);
	}

	private void updateDtcoRemoteDownlaodInfos() {
		super.get(new DtcoRemoteDownloadInfosGetBundle().buildBundle());
	}

	private void updateFmsInfos() {
		super.get(new FmsGetBundle().buildBundle());
	}

	private void updateGalleryInfos() {
		new GalleryInfosUpdateTask().executeOnThreadPool(0);
	}

	/**
	 * Starts the background gallery load before the adapter exists, which works because the task
	 * refills galleryInfosMap in place. The log records whatever the list holds when this line
	 * runs.
	 */
	private void updateGalleryInfosInit() {
		updateGalleryInfos();
		LogEx.v("default: " + galleryInfosMap.size());

		galleryInfosAdapter = new SimpleAdapter(getContext(), galleryInfosMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_gallery), galleryInfosAdapter);
	}

	private void updateGpsInfos() {
		super.get(new GpsPositionGetBundle().buildBundle());
	}

	private void updateGpsInfosInit() {
		loadDefaultGpsInfos();

		gpsInfosAdapter = new SimpleAdapter(getContext(), gpsInfosMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_gps), gpsInfosAdapter);
	}

	private void updateMessageInfo() {
		super.get(new MessageSummaryGetBundle().buildBundle());
	}

	private void updateMessageInfoInit() {
		loadDefaultMessageInfo();

		messageInfosAdapter = new SimpleAdapter(getContext(), messageInfosMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_message_summary), messageInfosAdapter);
	}

	private void updateNavigationInfos() {
		super.get(new NavigationInfosGetBundle().buildBundle());
	}

	private void updatePermissionInfos() {
		new PermissionInfosUpdateTask().executeOnThreadPool(0);
	}

	/**
	 * Follows the version-section pattern: start the task, then bind its list to a new adapter
	 * under the permissions heading.
	 */
	private void updatePermissionInfosInit() {
		updatePermissionInfos();

		permissionAdapter = new SimpleAdapter(getContext(), permissionInfosMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_permissions), permissionAdapter);
	}

	/**
	 * Reads the same preference that decided whether tireInfosInit created the section.
	 */
	private void updateTireInfo() {
		if (PrefsHelper.loadBooleanPref(this, "TIRE_INFO_MODUL_ENABLED")) {
			super.get(new TireInfoRetrieverStateGetBundle().buildBundle());
		}
	}

	private void updateVersionInfos() {
		new VersionInfosUpdateTask().executeOnThreadPool(0);
	}

	private void updateVersionInfosInit() {
		updateVersionInfos();

		versionInfosAdapter = new SimpleAdapter(getContext(), versionInfosMap, R.layout.layout_info_activity_list_item, new String[]{ITEM_TITLE, ITEM_CAPTION},
				new int[]{R.id.list_complex_title, R.id.list_complex_caption});
		adapter.updateSection(getString(R.string.lbl_info_versions), versionInfosAdapter);
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.txt_actionbar_info);
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return getBundleVistor;
	}

	/**
	 * No process visitor is supplied, so null is returned.
	 */
	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

	/**
	 * setContentView runs before super.onCreate. initList runs last because the tasks it starts
	 * use getContext, the translator and the secure mode manager, all set above.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_info_activity);

		super.onCreate(savedInstanceState);

		translator = new LanguageTranslator(getContext());

		timeoutHelper = new SameThreadTimeoutHelper(new Handler());

		secureModeManager = new SecureModeManager(this);
		initList();
	}

	/**
	 * Nothing happens on connection; refreshing is driven by onResume and the initial message from
	 * initList.
	 */
	@Override
	public void onDataServiceConnected() {
	}

	/**
	 * Stopping the timer ends the 10 s cycle. Requests or tasks already started may still deliver
	 * rows afterwards.
	 */
	@Override
	protected void onPause() {
		// +++++ stop update +++++
		timeoutHelper.stopTimeout(refreshRunnable);

		super.onPause();
	}

	/**
	 * Runs a full update immediately without resetting the 10 s timer.
	 */
	@Override
	public void onRefreshClick() {
		updateAllInfos();
	}

	/**
	 * A delay of 0 fires refreshRunnable at once, and it then keeps re-arming itself. Together
	 * with the message from initList, this triggers two updates right after the activity is first
	 * created.
	 */
	@Override
	protected void onResume() {
		// +++++ start update +++++
		timeoutHelper.setTimeout(0, refreshRunnable);

		super.onResume();
	}

	/**
	 * Loads the driver, the vehicle, a stored URL and vehicle-management data off the UI thread,
	 * then rebuilds the driver and vehicle section in onPostExecute.
	 */
	private class DriverAndVehicleUpdateTask extends ThreadPoolAsyncTask<Integer, Integer, Object[]> {
		@Override
		protected Object[] doInBackground(Integer... params) {
			Object[] objs = {Driver.loadFromPreference(InfoActivity.this), Vehicle.loadFromPreference(InfoActivity.this), PrefsHelper.loadPref(getContext(), "UPDATE_URL"),
					VehicleManagementData.loadFromPreference(getContext())};
			return objs;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			// Guards the positional unpacking below; the casts rely on the element order built in
			// doInBackground.
			if (result.length != 4)
				return;

			// The list is cleared before refilling, so if the driver, vehicle and management data
			// are all null the section ends up empty.
			driverAndVehicleInfosMap.clear();
			Driver driver = (Driver) result[0];
			Vehicle vehicle = (Vehicle) result[1];
			String url = (String) result[2];
			VehicleManagementData vMngmntData = (VehicleManagementData) result[3];

			addDriverAndVehicleInfoToMap(driverAndVehicleInfosMap, driver, vehicle, vMngmntData, InfoActivity.this, getTranslator(InfoActivity.this));

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * onPostExecute refills the list but does not notify the adapter. The rows show at the next
	 * notifyDataSetChanged from another update path.
	 */
	private class GalleryInfosUpdateTask extends ThreadPoolAsyncTask<Integer, Integer, GalleryAppInfo> {
		@Override
		protected GalleryAppInfo doInBackground(Integer... params) {
			return GalleryInfoHelper.getGalleryInfos(InfoActivity.this);
		}

		@Override
		protected void onPostExecute(GalleryAppInfo result) {
			galleryInfosMap.clear();
			galleryInfosMap.addAll(getMap(result, InfoActivity.this));
			LogEx.v("galleryInfos: " + galleryInfosMap.size());
		}
	}

	/**
	 * Resolves the status text for four permissions off the UI thread. onPostExecute writes them
	 * in array order, with the raw permission names as titles and null English titles.
	 */
	private class PermissionInfosUpdateTask extends ThreadPoolAsyncTask<Integer, Integer, String[]> {
		@Override
		protected String[] doInBackground(Integer... params) {
			return new String[]{DeviceInfoHelper.getAppPermissions(InfoActivity.this, Manifest.permission.CAMERA), DeviceInfoHelper.getAppPermissions(InfoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION),
					DeviceInfoHelper.getAppPermissions(InfoActivity.this, Manifest.permission.CALL_PHONE), DeviceInfoHelper.getAppPermissions(InfoActivity.this, Manifest.permission.READ_CONTACTS)};
		}

		@Override
		protected void onPostExecute(String[] result) {
			permissionInfosMap.clear();
			permissionInfosMap.add(createItem(null, "Permission.CAMERA", result[0]));
			permissionInfosMap.add(createItem(null, "Permission.ACCESS_FINE_LOCATION", result[1]));
			permissionInfosMap.add(createItem(null, "Permission.CALL_PHONE", result[2]));
			permissionInfosMap.add(createItem(null, "Permission.READ_CONTACTS", result[3]));
		}
	}

	/**
	 * Gathers eight values off the UI thread. onPostExecute lists them in a different order from
	 * the gathering order: for example, result[4] (resource info) appears third as Display Info
	 * and result[2] (app version) fourth.
	 */
	private class VersionInfosUpdateTask extends ThreadPoolAsyncTask<Integer, Integer, String[]> {
		@Override
		protected String[] doInBackground(Integer... params) {
			return new String[]{
					DeviceInfoHelper.getAndroidVersion(),
					DeviceInfoHelper.getBuildName(),
					DeviceInfoHelper.getAppVersion(InfoActivity.this),
					"" + getSecureModeManager2(InfoActivity.this).isSecureModeEnabled(),
					DeviceInfoHelper.getResourcesInfo(InfoActivity.this),
					DeviceInfoHelper.getAppLauncherVersion(InfoActivity.this),
					"" + DeviceInfoHelper.isAppInstallationFromUnknownSourcesAllowed(InfoActivity.this),
					"" + KnoxVersionHelper.getKnoxVersion()
			};
		}

		@Override
		protected void onPostExecute(String[] result) {
			versionInfosMap.clear();
			versionInfosMap.add(createItem("Android version", getString(R.string.lbl_info_version_android), result[0]));
			versionInfosMap.add(createItem("Android build", getString(R.string.lbl_info_version_android_build), result[1]));
			versionInfosMap.add(createItem("Display info", "Display Info", result[4]));
			versionInfosMap.add(createItem("Northwind App Version", getStringWithBranding(R.string.lbl_info_version_obvitix_app), result[2]));
			versionInfosMap.add(createItem(null, "SecureMode", result[3]));

			versionInfosMap.add(createItem(null, "App Launcher Version", result[5]));
			versionInfosMap.add(createItem(null, "App-Installation von unbekannten Quellen erlaubt?", result[6]));
			versionInfosMap.add(createItem(null, "Knox Version", result[7]));
		}
	}

	/**
	 * A null argument gives an empty list. When disabled, only the Enabled row appears. When
	 * enabled, it adds the state, any non-empty error texts, the task count and, if a task is
	 * current, four task rows. Example: enabled, no errors and a current task give 1+1+1+4 = 7
	 * rows.
	 */
	public static List<Map<String, ?>> getMap(DtcoRemoteDownloadStateInfo infos, ContextWrapper contextWrapper) {
		List<Map<String, ?>> list = new ArrayList<>();
		if (infos != null) {
			list.add(createItem("Enabled:", contextWrapper.getString(R.string.lbl_info_dtco_download_enabled), "" + infos.isEnabled));
			if (infos.isEnabled) {
				list.add(createItem("Current state", contextWrapper.getString(R.string.lbl_info_dtco_download_current_state), "" + infos.currentStateName));

				if (infos.stateMachineErrorDescription != null && infos.stateMachineErrorDescription.length() > 0) {
					list.add(createItem("Error description", contextWrapper.getString(R.string.lbl_info_dtco_download_error_desc), "" + infos.stateMachineErrorDescription));
				}

				if (infos.dtcoErrorDescription != null && infos.dtcoErrorDescription.length() > 0) {
					list.add(createItem("DTCO error description", contextWrapper.getString(R.string.lbl_info_dtco_download_dtco_error_desc), "" + infos.dtcoErrorDescription));
				}

				list.add(createItem("Number of tasks", contextWrapper.getString(R.string.lbl_info_dtco_download_nr_of_tasks), "" + infos.nrOfDownloadTasks));

				if (infos.currentTask != null) {
					// Any download type other than the three checked below keeps the label
					// Unknown.
					Object d = "Unknown";

					// download types: 7 = driver card, 6 = vehicle, 8 = vehicle with detailed speed
					if (infos.currentTask.getDownloadType() == DtcoDownloadType.DownloadDriverCardDataWithVehicleOverview) {
						// The download parameters of a driver-card task are cast to Integer and
						// shown one-based, so parameter 0 becomes "Slot 1".
						d = "DriverCardData - " + ("Slot " + (((Integer) infos.currentTask
								.getDownloadParameters()).intValue() + 1));
					} else if (infos.currentTask.getDownloadType() == DtcoDownloadType.DownloadCompleteVehicleData) {
						d = "VehicleDTCOData";
					} else if (infos.currentTask.getDownloadType() == DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed) {
						d = "VehicleDTCODataWithDetailedSpeed";
					}

					list.add(createItem("Current Task - Type", contextWrapper.getString(R.string.lbl_info_dtco_download_current_task_type), d.toString()));

					list.add(createItem("Current Task - Scheduled time", contextWrapper.getString(R.string.lbl_info_dtco_download_current_task_scheduled_time),
							DateUtilities.toString(infos.currentTask.getScheduledTime())));

					// Whether a task is periodic is decided by its type alone, namely whether it
					// implements IPeriodicRemoteDownloadTask.
					boolean isPeriodic = infos.currentTask instanceof IPeriodicRemoteDownloadTask;

					list.add(createItem("Current Task - Is Periodic task", contextWrapper.getString(R.string.lbl_info_dtco_download_current_task_is_periodic), isPeriodic + ""));

					list.add(createItem("Send RDL to central office", "Remote DL an Zentrale senden:", infos.currentTask.isSendFile() + ""));
				}
			}
		}
		return list;
	}

	/**
	 * Mixes values read live from DeviceInfoHelper (device ID and SIM details) with fields of the
	 * ConnectionInfos reply. The NFC rows use fixed German titles and null English titles.
	 */
	public static List<Map<String, ?>> getMap(ConnectionInfos infos, ContextWrapper contextWrapper) {
		List<Map<String, ?>> list = new ArrayList<>();

		list.add(createItem("Device ID:", contextWrapper.getString(R.string.device_id), DeviceInfoHelper.getUniqueDeviceID(contextWrapper)));

		// The SIM row packs four newline-separated lines, each in the form "label - value". Any
		// null value is replaced by a reason through replaceMissingInfoWithReason.
		list.add(createItem("SIM card", contextWrapper.getString(R.string.lbl_info_connections_sim), contextWrapper.getString(R.string.lbl_info_connections_sim_caller_id) + " - " +
				replaceMissingInfoWithReason(DeviceInfoHelper.getPhoneNumber(contextWrapper), contextWrapper) + "\n" +
				contextWrapper.getString(R.string.lbl_info_connections_sim_imei) + " - " +
				replaceMissingInfoWithReason(DeviceInfoHelper.tryToReadIMEI(contextWrapper, 1), contextWrapper) + "\n" +
				contextWrapper.getString(R.string.lbl_info_connections_sim_imsi) + " - " +
				replaceMissingInfoWithReason(DeviceInfoHelper.getIMSI(contextWrapper), contextWrapper) + "\n" +
				contextWrapper.getString(R.string.lbl_info_connections_sim_serial) + " - " +
				replaceMissingInfoWithReason(DeviceInfoHelper.getSIMSerialNumber(contextWrapper), contextWrapper)));

		list.add(createItem("Available network", contextWrapper.getString(R.string.lbl_info_connections_network), infos.availableNetwork));
		list.add(createItem("Network state", contextWrapper.getString(R.string.lbl_info_connections_network_state), infos.networkState));
		list.add(createItem("MAC Address", contextWrapper.getString(R.string.lbl_info_connections_mac), infos.macAddress));
		list.add(createItem("IP address", contextWrapper.getString(R.string.ip_address), infos.ipAddress));
		list.add(createItem("DNS server", contextWrapper.getString(R.string.dns_server), infos.dnsServer));
		list.add(createItem("Internet connection", contextWrapper.getString(R.string.lbl_info_connections_network_internet), infos.connectedToInternet));
		list.add(createItem("In roaming area", contextWrapper.getString(R.string.lbl_info_connections_is_roaming), infos.isRoaming));
		list.add(createItem("Roaming enabled", contextWrapper.getString(R.string.lbl_info_connections_is_roaming_enabled), infos.isRoamingEnabled));
		list.add(createItem("Last connection to Northwind", CompanyBrandingHelper.replaceAppName(contextWrapper, R.string.lbl_info_connections_network_obvitix), infos.lastConnectToObvitix));
		list.add(createItem("Connection to message push server", CompanyBrandingHelper.replaceAppName(contextWrapper, R.string.lbl_info_connections_msg_push_connection), "" + infos.MsgPushConnectionState));
		list.add(createItem("APN settings", contextWrapper.getString(R.string.lbl_info_connections_apn), infos.apnSettings));
		list.add(createItem("Network Operator Name", contextWrapper.getString(R.string.lbl_info_connections_network_operator_name), infos.networkOperatorName));
		list.add(createItem("Sim Operator Name", contextWrapper.getString(R.string.lbl_info_connections_sim_operator_name), infos.simOperatorName));
		list.add(createItem("Network Type", contextWrapper.getString(R.string.lbl_info_connections_network_type), infos.networkType));

		list.add(createItem("Access Point active", contextWrapper.getString(R.string.lbl_info_connections_access_point), infos.isAPActive + ""));
		list.add(createItem("Smart Network Switch", contextWrapper.getString(R.string.lbl_info_connections_smart_network_switch), infos.isSmartNetworkSwitchActive + ""));

		list.add(createItem(null, "NFC Sensor vorhanden:", "" + infos.hasDeviceNFCSensor));
		list.add(createItem(null, "NFC Sensor aktiv:", "" + infos.isNFCSensorActive));

		list.add(createItem("Truckbox Wifi Internet Access State", contextWrapper.getString(R.string.info_truckbox_internet_acccess_state), "" + infos.truckboxWifiUnlockState));

		return list;
	}

	/**
	 * Bluetooth enabled is read live from BluetoothHelper, not from state. The WiFi row appears
	 * only when wifiConnectionState is non-null, so the list has three or four rows.
	 */
	public static List<Map<String, ?>> getMap(FmsManagerState state, ContextWrapper contextWrapper) {
		List<Map<String, ?>> list = new ArrayList<>();

		list.add(createItem("Bluetooth enabled", contextWrapper.getString(R.string.bluetooth_enabled), BluetoothHelper.isBluetoothEnabled() + ""));

		// bluetoothState and, below, fmsManagerState are dereferenced without a null check, so
		// both must be set.
		list.add(createItem("Bluetooth connection state", contextWrapper.getString(R.string.lbl_info_bluetooth_state), state.bluetoothState.toString()));

		if (state.wifiConnectionState != null) {
			list.add(createItem("WiFi connection state", contextWrapper.getString(R.string.lbl_info_wifi_state), state.wifiConnectionState.toString()));
		}

		list.add(createItem("FMS state", contextWrapper.getString(R.string.lbl_info_fms_state), state.fmsManagerState.toString()));

		return list;
	}

	/**
	 * These static accessors let the anonymous runnable and handler above reach instance state.
	 */
	static SeparatedListAdapter getAdapter(InfoActivity infoActivity) {
		return infoActivity.adapter;
	}

	static Runnable getRefreshRunnable(InfoActivity infoActivity) {
		return infoActivity.refreshRunnable;
	}

	static SecureModeManager getSecureModeManager2(InfoActivity infoActivity) {
		return infoActivity.secureModeManager;
	}

	static LanguageTranslator getTranslator(InfoActivity infoActivity) {
		return infoActivity.translator;
	}

	static Handler getUpdateHandler(InfoActivity infoActivity) {
		return infoActivity.updateHandler;
	}

	static SameThreadTimeoutHelper getTimeoutHelper(InfoActivity infoActivity) {
		return infoActivity.timeoutHelper;
	}

	static void runUpdateAllInfos(InfoActivity infoActivity) {
		infoActivity.updateAllInfos();
	}

	/**
	 * Driver rows, including the current time, are added only for a non-null driver. Vehicle rows
	 * are added only for a non-null vehicle, plus trailer and body rows for whichever of those is
	 * set. Then one row is added per trailer in vdata.
	 */
	public static void addDriverAndVehicleInfoToMap(List<Map<String, ?>> list, Driver driver, Vehicle vehicle, VehicleManagementData vdata, ContextWrapper contextWrapper,
			LanguageTranslator translator) {
		if (driver != null) {
			// The time zone is appended as its short standard-time name, for example CET for
			// Central Europe.
			list.add(createItem("Current time", contextWrapper.getString(R.string.lbl_info_current_time),
					DateUtilities.toString(DateUtilities.getActDateTime()) + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)));

			// With HIDE_DRIVER_PIN set, the bullet label is shown in place of the PIN.
			if (PrefsHelper.loadBooleanPref(contextWrapper, "HIDE_DRIVER_PIN")) {
				list.add(createItem("Driver pin", contextWrapper.getString(R.string.lbl_info_driver_pin), contextWrapper.getString(R.string.lbl_password_bullets)));
			} else {
				list.add(createItem("Driver pin", contextWrapper.getString(R.string.lbl_info_driver_pin), driver.Pin));
			}
			list.add(createItem("Driver id", contextWrapper.getString(R.string.lbl_info_driver_id), driver.Id + ""));
			list.add(createItem("Driver name", contextWrapper.getString(R.string.lbl_info_driver_name), driver.getFirstName() + " " + driver.getLastName()));
			list.add(createItem("Driver language", contextWrapper.getString(R.string.lbl_info_driver_language), driver.language));
			list.add(createItem("Driver card number", contextWrapper.getString(R.string.lbl_info_drivercardnr), driver.DriverCardNumber));
			list.add(createItem("Driver login", contextWrapper.getString(R.string.lbl_info_driverLogin), (driver.loginType != null) ? (driver.loginType.toString()) : ""));
		}
		if (vehicle != null) {
			list.add(createItem("Vehicle pin", contextWrapper.getString(R.string.lbl_info_vehicle_pin), vehicle.Pin));
			list.add(createItem("Vehicle id", contextWrapper.getString(R.string.lbl_info_vehicle_id), vehicle.Id + ""));
			list.add(createItem("Vehicle number plate", contextWrapper.getString(R.string.lbl_info_vehicle_number_plate), vehicle.getNumberPlate()));
			if (vehicle.getTrailer() != null) {
				list.add(createItem("Trailer", "Trailer", vehicle.getTrailer().getName()));
			}
			if (vehicle.getBody1() != null) {
				list.add(createItem("Bridge 1", "Brücke 1", vehicle.getBody1().getName()));
			}
			if (vehicle.getBody2() != null) {
				list.add(createItem("Bridge 2", "Brücke 2", vehicle.getBody2().getName()));
			}
		}
		if (vdata != null) {
			List<Trailer> trailers = vdata.getTrailers();
			if (trailers != null) {
				LogEx.v("Info: vdata addTrailers: " + trailers.size());
			}
			// Rows are numbered from 1, so index 0 is titled "Trailer 1".
			for (int i = 0; i < trailers.size(); i++) {
				list.add(createItem("Trailer " + (i+1), "Trailer " + (i+1), trailers.get(i).buildDescription(contextWrapper, translator)));
			}
		}
	}

	/**
	 * A null object or a null item list yields an empty list; otherwise each item maps to one row
	 * carrying its English title, title and value.
	 */
	public static List<Map<String, ?>> getMap(IAppInfoWithEnglishTitle appInfoWithEnglishTitle, ContextWrapper contextWrapper) {
		List<Map<String, ?>> list = new ArrayList<>();

		if (appInfoWithEnglishTitle != null && appInfoWithEnglishTitle.getInfos(contextWrapper) != null) {
			for (AppInfoItem item : appInfoWithEnglishTitle.getInfos(contextWrapper)) {
				list.add(createItem(item.getEnglishTitle(), item.getTitle(), item.getValue()));
			}
		}

		return list;
	}

	/**
	 * Counts come from the summary's per-DataType entries. For TOUR, the unread/not-transmitted
	 * field is the tour count and the read/transmitted field is the place count.
	 */
	public static List<Map<String, ?>> getMap(MessageSummary messages, ContextWrapper contextWrapper) {
		List<Map<String, ?>> list = new ArrayList<>();

		list.add(createItem("Inbox", contextWrapper.getString(R.string.lbl_info_message_inbox),
				contextWrapper.getString(R.string.lbl_info_message_inbox_read) + messages.get(DataType.INCOMINGTEXTMSG).nrOfReadOrTransmittedMessagesOrNrOfPlaces + " ; "
						+ contextWrapper.getString(R.string.lbl_info_message_inbox_unread) + messages.get(DataType.INCOMINGTEXTMSG)
						.nrOfUnReadOrNotTransmittedMessagesOrNrOfTours));

		list.add(createItem("Outbox", contextWrapper.getString(R.string.lbl_info_message_outbox),
				contextWrapper.getString(R.string.lbl_info_message_outbox_sent) + messages.get(DataType.OUTGOINGTEXTMSG).nrOfReadOrTransmittedMessagesOrNrOfPlaces + " ; "
						+ contextWrapper.getString(R.string.lbl_info_message_outbox_unsent) + messages.get(DataType.OUTGOINGTEXTMSG)
						.nrOfUnReadOrNotTransmittedMessagesOrNrOfTours));

		list.add(createItem("Tour count", contextWrapper.getString(R.string.lbl_info_tours_count), messages.get(DataType.TOUR).nrOfUnReadOrNotTransmittedMessagesOrNrOfTours + ""));

		list.add(createItem("Place count", contextWrapper.getString(R.string.lbl_info_place_count), messages.get(DataType.TOUR).nrOfReadOrTransmittedMessagesOrNrOfPlaces + ""));

		list.add(createItem("Length of outgoing queue", contextWrapper.getString(R.string.lbl_outgoing_queue), messages.outgoingQueueSize + ""));

		// "#.##" with US symbols prints a dot as the decimal separator, with at most two fraction
		// digits and no trailing zeros. Sizes are bytes divided by 1048576, so 1572864 becomes
		// "1.5" and 1234567 becomes "1.18".
		DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		String size = df.format(messages.attachmentDBSize / 1048576.0);
		// The attachment database row is added only when the database has entries; the row for
		// queued attachments below is always added.
		if (messages.attachmentDBEntriesCount > 0) {
			list.add(createItem("Attachment database", contextWrapper.getString(R.string.lbl_info_attachment_database),
					contextWrapper.getString(R.string.lbl_info_attachment_size) + size + contextWrapper.getString(R.string.lbl_attachment_number)
							+ messages.attachmentDBEntriesCount));
		}

		String storageDirSizeString = df.format(messages.attachmentStorageDirSize / 1048576.0);

		list.add(createItem("Attachments in outgoing queue", contextWrapper.getString(R.string.lbl_info_attachment_file_storage),
				contextWrapper.getString(R.string.lbl_info_attachment_size) + storageDirSizeString + contextWrapper.getString(R.string.lbl_attachment_number)
						+ messages.attachmentStorageCount));

		return list;
	}

	/**
	 * Rows always begin with the enabled flag, the fix flag and the satellite count, and end with
	 * the update interval.
	 */
	public static List<Map<String, ?>> getMap(GpsInfo pos, ContextWrapper contextWrapper) {
		List<Map<String, ?>> list = new ArrayList<>();

		list.add(createItem("GPS enabled", contextWrapper.getString(R.string.lbl_info_gps_enabled), pos.enabled + ""));

		list.add(createItem("GPS Fix", contextWrapper.getString(R.string.lbl_info_gps_fix), pos.gpsHasFix + ""));

		list.add(createItem("Satellite count", contextWrapper.getString(R.string.lbl_info_gps_satellite_count), pos.nrOfSatellites + ""));

		// Without a location, the four position rows show the no-position label and speed and
		// altitude are left out. Otherwise the position reads "latitude ; longitude" and the age
		// shows both the duration since the fix and its timestamp.
		if (pos.location == null) {
			list.add(createItem("Last good position", contextWrapper.getString(R.string.lbl_info_gps_last_position), contextWrapper.getString(R.string.lbl_info_gps_no_position)));

			list.add(createItem("Last good direction", contextWrapper.getString(R.string.lbl_info_gps_last_direction), contextWrapper.getString(R.string.lbl_info_gps_no_position)));

			list.add(createItem("Precision of position", contextWrapper.getString(R.string.lbl_info_gps_last_position_precision), contextWrapper.getString(R.string.lbl_info_gps_no_position)));

			list.add(createItem("Age of last position", contextWrapper.getString(R.string.lbl_info_gps_last_position_age), contextWrapper.getString(R.string.lbl_info_gps_no_position)));

		} else {
			list.add(createItem("Last good position", contextWrapper.getString(R.string.lbl_info_gps_last_position), pos.location.latitude + " ; " + pos.location.longitude));

			list.add(createItem("Last good direction", contextWrapper.getString(R.string.lbl_info_gps_last_direction), "" + pos.location.bearing));

			list.add(createItem("Precision of position", contextWrapper.getString(R.string.lbl_info_gps_last_position_precision), "" + pos.location.accuracy));

			list.add(createItem("Age of last position", contextWrapper.getString(R.string.lbl_info_gps_last_position_age),
					DateUtilities.getDurationFromNow2(pos.location.timeStamp) + " / " + DateUtilities.toString(pos.location.timeStamp)));

			list.add(createItem("GPS speed", contextWrapper.getString(R.string.lbl_info_gps_speed), "" + pos.location.speed));

			list.add(createItem("Altitude", contextWrapper.getString(R.string.lbl_info_height), "" + pos.location.altitude));
		}

		list.add(createItem("Update interval", contextWrapper.getString(R.string.lbl_info_gps_update_intervall), "" + pos.updateIntervall));

		return list;
	}

}
