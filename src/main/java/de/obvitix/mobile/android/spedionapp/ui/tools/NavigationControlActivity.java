/*
 * Test screen that lets a user pick one of two external navigation services and start or stop it
 * over a bound AIDL interface. Choosing an entry in the first spinner drops any existing
 * RemoteServiceConnection and binds a new one to the chosen package. When the service connects,
 * the connection stores the INavigationWrapper proxy in the navigation field, and the start and
 * stop handlers use it while it is non-null. The second spinner only records the chosen route mode
 * in route. Status is reported through toasts and the log.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.navigation.base.INavigationWrapper;

import java.util.ArrayList;
import java.util.List;

public class NavigationControlActivity extends AbstractDataServiceClient {

    /**
     * Fixed list of navigation providers; the listener compares an item's text to decide which
     * package to bind.
     */
    private ArrayAdapter<String> adapter = null;
    private ArrayAdapter<String> adapterRoute = null;

    /**
     * Route mode chosen in the second spinner; it starts as "LatLon", the first entry, so it
     * agrees with the spinner before any selection is made.
     */
    private String route = "LatLon";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_navigation_control);
        super.onCreate(savedInstanceState);
        Spinner spinner = getSpinnerNavi();

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.add("ALK");
        adapter.add("Sygic");
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A Spinner also reports its initial selection, so position 0 (ALK) is normally bound as
        // soon as the screen is laid out.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LogEx.v("Selectetd " + i);

                if (adapter.getItem(i).equals("ALK")) {
                    // Clearing conn after unbinding is required: bindService(String) refuses to
                    // bind while conn is non-null, so switching from ALK to Sygic would otherwise
                    // only show the "already bound" toast.
                    if (conn != null) {
                        NavigationControlActivity.this.unbindService(conn);
                        conn = null;
                    }
                    //bind to ALK if selected
                    bindService(BIND_PACKAGE_ALK);
                } else if (adapter.getItem(i).equals("Sygic")) {
                    if (conn != null) {
                        NavigationControlActivity.this.unbindService(conn);
                        conn = null;
                    }
                    //bind to Sygic if Selected
                    bindService(BIND_PACKAGE_SYGIC);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Spinner spinnerRoute = getSpinnerRoute();

        adapterRoute = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapterRoute.add("LatLon");
        adapterRoute.add("Address");
        adapterRoute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRoute.setAdapter(adapterRoute);
        spinnerRoute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LogEx.v("Selectetd " + i);
                if (adapterRoute.getItem(i).equals("LatLon")) {
                    // By LatLong
                    route = "LatLon";
                } else if (adapterRoute.getItem(i).equals("Address")) {
                    // By Address
                    route = "Address";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onDataServiceConnected() {
    }

    @Override
    protected String getActionBarTitle() {
        return "Navi Test";
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public List<DataType> getDataTypes() {
        List<DataType> result = new ArrayList<DataType>();
        return result;
    }

    public Spinner getSpinnerNavi() {
        final Spinner spinner = (Spinner) findViewById(R.id.spinner1);
        return spinner;
    }

    public Spinner getSpinnerRoute() {
        final Spinner spinner = (Spinner) findViewById(R.id.spinner2);
        return spinner;
    }

    //Navigation Service Interface for ALK and Sygic
    private static final String BIND_PACKAGE_ALK = "de.obvitix.mobile.navigation.alk";
    private static final String BIND_PACKAGE_SYGIC = "de.obvitix.mobile.navigation.sygic";
    /**
     * Proxy to the bound service; it is null until onServiceConnected runs and again after
     * onServiceDisconnected, and the start and stop handlers do nothing while it is null.
     */
    private INavigationWrapper navigation;
    //RemoteServiceConnection to Service
    private RemoteServiceConnection conn;

    //Start Navigation
    public void onStart(View view) {
        // Takes a View so it can act as a click handler; with that parameter it overloads rather
        // than overrides the lifecycle onStart(), which still runs as usual.
        if (navigation != null) {
            try {
                navigation.start();
            } catch (RemoteException e) {
                LogEx.e("Remote Exception", e);
            }
        }
    }
    //Stop Navigation
    public void onStop(View view) {
        // A failed remote call is only logged and the proxy is kept, so the next click tries
        // again.
        if (navigation != null) {
            try {
                navigation.stop();
            } catch (RemoteException e) {
                LogEx.e("Remote Exception", e);
            }
        }
    }
    //Plan Route, not implemented
    public void onRoute(View view) {
    }

    //Bind to the navigation service of the given package
    private void bindService(String packagename) {
        // The service is found by an action restricted to one package with setPackage, and
        // BIND_AUTO_CREATE starts it if it is not running. Binding is asynchronous, so the "Bind
        // Finished" toast only means the request was sent; navigation is set later in
        // onServiceConnected.
        if (conn == null) {
            conn = new RemoteServiceConnection();
            Intent i = new Intent();
            i.setAction("de.obvitix.mobile.android.spedionapp.navigation.INavigationWrapper");
            i.setPackage(packagename);
            bindService(i, conn, Context.BIND_AUTO_CREATE);
            LogEx.v("NavigationControlActivity - bindService()");
            Toast.makeText(this, "Bind Finished", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Cannot bind - service already bound", Toast.LENGTH_SHORT).show();
            LogEx.v("NavigationControlActivity - bind failed");
        }
    }

    /**
     * ServiceConnection definition to ensure single Connection Insatnce
     */
    class RemoteServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            try {
                // asInterface wraps the binder in a proxy for the remote interface; if it throws,
                // navigation keeps its previous value and a failure toast is shown.
                navigation = INavigationWrapper.Stub.asInterface(boundService);
                LogEx.v("NavigationControlActivity - Connected Finised");
                makeToast("Connect Finished");
            } catch (Exception e) {
                LogEx.e("Connect Exception", e);
                makeToast("ConnectFailure: " + e.getMessage());
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process goes away; clearing the proxy turns the start and
            // stop handlers into no-ops until the service connects again.
            navigation = null;
            makeToast("onServiceDisconnected");
        }
    }

    //Display message for Debug
    private void makeToast(final String string) {
        // Posts the toast to the UI thread so this method can be called from any thread, including
        // the connection callbacks.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(NavigationControlActivity.this, string, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
