/*
 * Workshop screen that lists tachograph remote-download test categories and feeds them live data
 * from the data service. onCreate builds three categories, restores their saved state and hands
 * them to a recycler adapter. While the activity is resumed, a handler-driven runnable re-requests
 * the FMS summary and the remote download infos every REFRESH_INTERVALL ms. Answers arrive through
 * the get-bundle visitor, and pushed FMS and DTCO state events arrive through the process-bundle
 * visitor. Both visitors fan the data out to the listeners that categories register through the
 * IServiceDataPublisher methods.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoRemoteDownloadInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DtcoStateEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataListener;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.ManualDownloadInfoTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestMode;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.bluetooth.BluetoothTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.dtco.RemoteDLWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ManualRemoteDownloadActivity extends AbstractDataServiceClient implements IServiceDataPublisher {

    /**
     * Poll period in milliseconds, used by the handler loop and also reported to the base class
     * through getRefreshIntervall.
     */
    private static int REFRESH_INTERVALL = 3000;
    private static String WORKSHOP_TEST_CATEGORIES = "WORKSHOP_TEST_CATEGORIES";
    /**
     * Data types this client declares to the base class; the instance initializer of the anonymous
     * subclass fills the list once, and the serialVersionUID is there because ArrayList is
     * Serializable.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>() {
        private static final long serialVersionUID = -7623640708272570500L;

        {
            add(DataType.INFO);
            add(DataType.DTCO);
            add(DataType.FMSEVENT);
        }
    };

    /**
     * Created on the thread that runs the activity, so the refresh loop and the timeout helper
     * both run their callbacks on that thread's looper.
     */
    private final Handler handler = new Handler();
    private ArrayList<IWorkshopTestCategory> workshopTestCategories;
    private WorkshopRecyclerViewAdapter workshopRecyclerViewAdapter;

    /**
     * Starts true, so the refresh runnable does nothing until onResume; onStop sets it back so the
     * next pending run stops reposting itself.
     */
    private boolean isStopped = true;
    /**
     * Copy-on-write, so a listener can add or remove itself while a visitor loop is iterating
     * without a ConcurrentModificationException.
     */
    private final List<IServiceDataListener> listeners = new CopyOnWriteArrayList<>();
    private ITimeoutHelper timeoutHelper;

    /**
     * Returns null when the preference is missing or empty, or when deserialization throws (the
     * exception is only logged); that null is passed as-is to RemoteDLWorkshopTestCategory.
     */
    private ManualRemoteDownloadConfig getConfig() {
        final String configStr = PrefsHelper.loadPref(this, "MANUAL_REMOTE_DOWNLOAD_MODUL_CONFIG");
        if (configStr != null && configStr.length() != 0) {
            try {
                final ManualRemoteDownloadConfig config = (ManualRemoteDownloadConfig) SimpleXMLSerializer
                        .deserializeFromString(ManualRemoteDownloadConfig.class, configStr);
                return config;
            } catch (final Exception e) {
                LogEx.e(e);
            }
        }
        return null;
    }

    /**
     * Must run after initTestCategorys, because workshopTestCategories is null until that method
     * builds it.
     */
    private void initTestAdapters() {
        for (final IWorkshopTestCategory category : workshopTestCategories) {
            workshopRecyclerViewAdapter.addWorkshopCategory(category);
        }
    }

    /**
     * Requires timeoutHelper to be set already, since BluetoothTestCategory receives it; the list
     * order is the order initTestAdapters hands the categories to the adapter.
     */
    private void initTestCategorys(final Bundle savedInstanceState) {
        workshopTestCategories = new ArrayList<IWorkshopTestCategory>();

        workshopTestCategories.add(new ManualDownloadInfoTestCategory(ManualRemoteDownloadActivity.this));

        final FmsManagerFactory fmsManagerFactory = new FmsManagerFactory(this);
        final WorkshopTestMode mode = WorkshopTestMode.MaunalRemoteDownload;
        workshopTestCategories
                .add(new BluetoothTestCategory(this, timeoutHelper, this, mode, fmsManagerFactory.isTruckboxEnabled()));

        workshopTestCategories.add(new RemoteDLWorkshopTestCategory(this, this, getConfig(), mode));

        // Each category receives the same map that onSaveInstanceState stored under this key.
        if (savedInstanceState != null && savedInstanceState.containsKey(WORKSHOP_TEST_CATEGORIES)) {
            final HashMap workshopTestCategoryPersists = (HashMap) savedInstanceState
                    .getSerializable(WORKSHOP_TEST_CATEGORIES);
            for (final IWorkshopTestCategory category : workshopTestCategories) {
                category.setSavedInstanceState(workshopTestCategoryPersists);
            }
        }
    }

    // Polls FMS and remote download infos while the activity is not stopped
    private final Runnable refreshRunnable = () -> {
        // The runnable reposts itself only while not stopped, so once isStopped is true the chain
        // ends after one more run without removeCallbacks.
        if (!isStopped) {
            updateFmsInfos();
            handler.postDelayed(this.refreshRunnable, REFRESH_INTERVALL);
        }
    };

    /**
     * Issues two independent requests; their results come back through getBundleVistor, not as
     * return values.
     */
    private void updateFmsInfos() {
        super.get(new FmsGetBundle().buildBundle());
        super.get(new DtcoRemoteDownloadInfosGetBundle().buildBundle());
    }

    @Override
    public void addListener(final IServiceDataListener testUpdateListener) {
        // Duplicate registrations are ignored, so each listener gets every update once.
        if (!listeners.contains(testUpdateListener)) {
            listeners.add(testUpdateListener);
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
    protected String getActionBarTitle() {
        return "TachographData auslesen";
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return processBundleVisitor;
    }

    @Override
    public int getRefreshIntervall() {
        return REFRESH_INTERVALL;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.layout_manual_remote_download_activity);
        super.onCreate(savedInstanceState);

        workshopRecyclerViewAdapter = new WorkshopRecyclerViewAdapter();

        // Created before initTestCategorys, which passes it to the Bluetooth category; onDestroy
        // destroys it.
        timeoutHelper = new SameThreadTimeoutHelper(handler);

        initTestCategorys(savedInstanceState);
        initTestAdapters();

        final RecyclerView workshopRecyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        workshopRecyclerView.setLayoutManager(mLayoutManager);
        workshopRecyclerView.setAdapter(workshopRecyclerViewAdapter);

        // This first post is removed again by onResume, which clears pending runs and schedules
        // its own.
        handler.postDelayed(refreshRunnable, REFRESH_INTERVALL);
    }

    @Override
    public void onDataServiceConnected() {
        // Listeners are told about the connection first, then data is fetched at once instead of
        // waiting for the first poll tick.
        for (final IServiceDataListener listener : listeners) {
            listener.onDataserviceConnected(this);
        }
        updateFmsInfos();
    }

    @Override
    public void onDestroy() {
        // Null check covers an onDestroy that arrives before the categories were built.
        if (workshopTestCategories != null) {
            for (final IWorkshopTestCategory testCategory : workshopTestCategories) {
                testCategory.finish();
            }
        }
        timeoutHelper.destroy();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        isStopped = false;
        // Removing first keeps a single pending chain even when the activity is resumed
        // repeatedly.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, REFRESH_INTERVALL);

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Each category gets the map and returns the one to pass on, so the output of one call is
        // the input of the next; the final map is read back by initTestCategorys.
        HashMap workshopTestCategoryPersists = new HashMap<>();
        for (final IWorkshopTestCategory category : workshopTestCategories) {
            workshopTestCategoryPersists = category.getSavedInstanceState(workshopTestCategoryPersists);
        }
        outState.putSerializable(WORKSHOP_TEST_CATEGORIES, workshopTestCategoryPersists);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Pending callbacks are not removed; the next scheduled run sees the flag and stops.
        isStopped = true;
        super.onStop();
    }

    @Override
    public void removeListener(final IServiceDataListener testUpdateListener) {
        if (listeners.contains(testUpdateListener)) {
            listeners.remove(testUpdateListener);
        }
    }

    /**
     * Handles pushed FMS and DTCO state events; if one listener throws, the exception is logged
     * and the remaining listeners skip that event.
     */
    private final IProcessBundleVisitor processBundleVisitor = new AbstractProcessBundleVistor() {

        @Override
        public void visit(final FmsEventProcessBundle bundle) {
            try {
                final IFmsEvent event = bundle.getEvent();
                for (final IServiceDataListener listener : listeners) {
                    listener.onFmsErrorEvent(event);
                }
            } catch (final Exception e) {
                LogEx.e("Exception:", e);
            }
        }

        @Override
        public void visit(final DtcoStateEventProcessBundle bundle) {
            try {
                final IDtcoStateEvent event = bundle.getEvent();
                for (final IServiceDataListener listener : listeners) {
                    listener.onDtcoRemoteDownloadStateEvent(event);
                }
            } catch (final Exception e) {
                LogEx.e("Exception:", e);
            }
        }
    };

    /**
     * Handles the answers to the two requests from updateFmsInfos and forwards them to every
     * listener, with the same one-catch-per-loop behaviour.
     */
    private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {

        @Override
        public void visit(final FmsGetBundle bundle) {
            try {
                final FmsSummary fmsSummary = bundle.getSummary();
                for (final IServiceDataListener listener : listeners) {
                    listener.onFMSSummary(fmsSummary);
                }
            } catch (final Exception e) {
                LogEx.e("Exception:", e);
            }
        }

        @Override
        public void visit(final DtcoRemoteDownloadInfosGetBundle bundle) {
            try {
                final DtcoRemoteDownloadStateInfo infos = bundle.getInfos();
                for (final IServiceDataListener listener : listeners) {
                    listener.onDtcoRemoteDownloadStateInfo(infos);
                }
            } catch (final Exception e) {
                LogEx.e("Exception:", e);
            }
        }
    };
}
