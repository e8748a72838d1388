/*
 * Activity that shows truckbox info, error and action categories in a two-column grid and relays
 * data-service events to them. It asks the data service for FMS events and raw FMS data. Incoming
 * FMS event bundles reach processBundleVisitor, which forwards each event to every registered
 * IServiceDataListener. Categories get this activity as publisher so they can register as
 * listeners, and onDataServiceConnected tells them once the service connection is up. onCreate
 * must build the adapter before the categories are added to it.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox;

import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsEventProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.workshop.WorkshopRecyclerViewAdapter;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataListener;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests.TruckboxActionsCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests.TruckboxErrorsCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests.TruckboxInfosCategory;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TruckboxControlCenterActivity extends AbstractDataServiceClient implements IServiceDataPublisher {

    /**
     * Shared static list returned by getDataTypes, filled in an instance initializer of an
     * anonymous subclass, which is why it carries its own serialVersionUID; every caller receives
     * this same instance.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>() {
        private static final long serialVersionUID = -7623640708272570500L;

        {
            add(DataType.FMSEVENT);
            add(DataType.FMS_RAW_DATA);
        }
    };
    /**
     * CopyOnWriteArrayList lets listeners add or remove themselves during dispatch, since
     * iteration runs over a snapshot and never throws ConcurrentModificationException.
     */
    private final List<IServiceDataListener> listeners = new CopyOnWriteArrayList<>();
    private WorkshopRecyclerViewAdapter workshopRecyclerViewAdapter;
    private ArrayList<IWorkshopTestCategory> workshopTestCategories;
    /**
     * Handles only FMS event bundles; other visit methods keep what AbstractProcessBundleVistor
     * gives them. The try wraps the whole loop, so an exception from one listener is logged and
     * stops delivery of that event to the listeners after it.
     */
    private final IProcessBundleVisitor processBundleVisitor = new AbstractProcessBundleVistor() {
        @Override
        public void visit(FmsEventProcessBundle processBundle) {
            try {
                final IFmsEvent e = processBundle.getEvent();
                for (IServiceDataListener l : listeners) {
                    l.onFmsErrorEvent(e);
                }
            } catch (Exception e) {
                LogEx.e("Exception:", e);
            }
        }
    };


    private void initTestAdapters() {
        for (IWorkshopTestCategory cat : workshopTestCategories) {
            workshopRecyclerViewAdapter.addWorkshopCategory(cat);
        }
    }

    /**
     * Fixed order of infos, errors, then actions; initTestAdapters adds them to the adapter in
     * this order.
     */
    private void initTestCategorys(Bundle savedInstanceState) {
        workshopTestCategories = new ArrayList<>();
        workshopTestCategories.add(new TruckboxInfosCategory(this, this));
        workshopTestCategories.add(new TruckboxErrorsCategory(this, this));
        workshopTestCategories.add(new TruckboxActionsCategory(this, this));
    }

    /**
     * The module is enabled only when the preference flag is set and the FMS manager factory
     * reports a truckbox; because && short-circuits, no factory is created when the flag is off.
     */
    public static boolean isEnabled(ContextWrapper ctx) {
        return PrefsHelper.loadBooleanPref(ctx, "TRUCKBOX_CONTROL_CENTER_MODUL_ENABLED")
                && new FmsManagerFactory(ctx).isTruckboxEnabled();
    }

    @Override
    public void addListener(IServiceDataListener listener) {
        // Duplicate registrations are ignored, so a listener receives each event once even if
        // addListener is called repeatedly.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.truckbox_control_center_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_truckbox_control_center_activity);
        super.onCreate(savedInstanceState);
        // The adapter must exist before initTestAdapters adds the categories to it, and the span
        // lookup below reads it on every layout pass.
        workshopRecyclerViewAdapter = new WorkshopRecyclerViewAdapter();
        initTestCategorys(savedInstanceState);
        initTestAdapters();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // The grid has two columns; getSpanSizeForItem returns how many of them the item at each
        // position occupies.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return workshopRecyclerViewAdapter.getSpanSizeForItem(position);
            }

        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(workshopRecyclerViewAdapter);
    }

    @Override
    public void onDataServiceConnected() {
        // Passes this activity to every listener so each can start using the now-connected data
        // service.
        for (IServiceDataListener l : listeners){
            l.onDataserviceConnected(this);
        }
    }

    @Override
    public void removeListener(IServiceDataListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public int getRefreshIntervall() {
        return 0;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        // Handing processBundleVisitor to the base class is the route by which FMS event bundles
        // reach the listeners.
        return processBundleVisitor;
    }
}
