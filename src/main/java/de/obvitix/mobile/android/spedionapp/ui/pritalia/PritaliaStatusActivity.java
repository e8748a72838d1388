/*
 * Status screen that lists four test categories in a RecyclerView: app configuration, WiFi,
 * internet connection and server connection. onCreate creates the adapter and a handler-backed
 * timeout helper before it builds the categories, because the WiFi category receives that helper.
 * It then hands any values saved in the instance-state bundle to each category and adds them to
 * the adapter. Refresh clears the adapter and adds the same category objects again. onDestroy
 * destroys the helper and finishes every category.
 */
package de.obvitix.mobile.android.spedionapp.ui.pritalia;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.AppConfig.AppConfigCategory;
import de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.InternetConnection.InternetConnectionCategory;
import de.obvitix.mobile.android.spedionapp.ui.pritalia.TestTasks.ObvitixServerConnection.ObvitixServerConnectionCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.WorkshopRecyclerViewAdapter;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopTestCategory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.wifi.WifiConnectionCategory;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PritaliaStatusActivity extends AbstractDataServiceClient {
    /**
     * Bundle key under which a HashMap of saved test values is read in initTestCategorys.
     */
    private static String WORKSHOP_TEST_CATEGORIES = "PRITALIA_TEST_CATEGORIES";

    /**
     * Created with the activity, so it binds to the looper of the thread that creates the
     * activity; the SameThreadTimeoutHelper schedules its callbacks through it.
     */
    private final Handler handler = new Handler();
    private WorkshopRecyclerViewAdapter workshopRecyclerViewAdapter;
    private ArrayList<IWorkshopTestCategory> workshopTestCategories;
    private ITimeoutHelper timeoutHelper;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_login_open_pritalia_status_test);
    }

    @Override
    public List<DataType> getDataTypes() {
        // An empty list: this screen asks the data service for no data types, and
        // onDataServiceConnected does nothing.
        return new ArrayList<DataType>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pritalia_status_activity);

        workshopRecyclerViewAdapter = new WorkshopRecyclerViewAdapter();
        // Must run before initTestCategorys, which passes timeoutHelper to WifiConnectionCategory;
        // reversing the order would hand it null.
        timeoutHelper = new SameThreadTimeoutHelper(handler);
        initTestCategorys(savedInstanceState);
        initTestAdapters();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(workshopRecyclerViewAdapter);
    }

    @Override
    public void onDataServiceConnected() {

    }

    @Override
    public void onDestroy() {
        timeoutHelper.destroy();

        if(workshopTestCategories != null) {
            for (IWorkshopTestCategory workshopTestCategory : workshopTestCategories) {
                // Each category's finish lets it stop its own work, such as repeating probes, once
                // the screen is destroyed.
                workshopTestCategory.finish();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onRefreshClick() {
        // The adapter is emptied and then refilled with the same category instances; they are not
        // rebuilt, so any state they hold carries over.
        workshopRecyclerViewAdapter.clear();
        initTestAdapters();
        super.onRefreshClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getActionBarManager().setHome(this, false);
        getActionBarManager().setNavigation(false);
        getActionBarManager().setCamera(false);
    }

    private void initTestAdapters() {
        // The adapter shows categories in list order, which is the order they are added in
        // initTestCategorys.
        for (IWorkshopTestCategory workshopTestCategory : workshopTestCategories) {
            workshopRecyclerViewAdapter.addWorkshopCategory(workshopTestCategory);
        }
    }

    private void initTestCategorys(Bundle savedInstanceState) {
        workshopTestCategories = new ArrayList<IWorkshopTestCategory>();
        workshopTestCategories.add(new AppConfigCategory(this));
        workshopTestCategories.add(new WifiConnectionCategory(this, timeoutHelper, true));
        workshopTestCategories.add(new InternetConnectionCategory(this));
        workshopTestCategories.add(new ObvitixServerConnectionCategory(this));

        if(savedInstanceState != null && savedInstanceState.containsKey(WORKSHOP_TEST_CATEGORIES)) {
            // All categories share one raw map, and each one reads its own entries from it in
            // setSavedInstanceState.
            HashMap savedValues = (HashMap) savedInstanceState.getSerializable(WORKSHOP_TEST_CATEGORIES);

            for (IWorkshopTestCategory workshopTestCategory : workshopTestCategories) {
                workshopTestCategory.setSavedInstanceState(savedValues);
            }
        }
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        // Returns null for both visitors, as this screen neither requests nor processes bundles.
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }
}
