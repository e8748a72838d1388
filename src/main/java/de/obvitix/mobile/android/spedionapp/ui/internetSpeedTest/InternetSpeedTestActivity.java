/*
 * Screen that runs the internet speed test and displays the download and upload results. The
 * ViewModel owns the worker thread and exposes LiveData. registerObservers copies that LiveData
 * into the bound views: progress bar visibility, start button clickability and the two result
 * texts. Before any run starts, the device must have a connected mobile or Wi‑Fi network;
 * otherwise a "not available" dialog is shown. That dialog's positive button retries the check.
 * Start and stop are written to the network traffic log once per screen session. On final
 * destruction, a measurement thread that is still running is interrupted.
 */
package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.ActivityInternetSpeedTestBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class InternetSpeedTestActivity
    extends AbstractDataServiceClient
    implements ObvitixTextDialogFragment.DialogFragmentListener
{
    /**
     * This is the only data type the screen declares to the data service; getDataTypes returns
     * this shared list.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>()
    {
        {
            add(DataType.INFO);
        }
    };

    InternetSpeedTestActivityViewModel viewModel;
    ActivityInternetSpeedTestBinding binding;
    String INTERNET_NOT_FOUND_DIALOG_FRAGMENT_TAG = "INTERNET_NOT_FOUND_DIALOG_TAG";

    private boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // network types 0 (mobile) and 1 (wifi); a type the device lacks yields null
        NetworkInfo mobileInfo = cm.getNetworkInfo(0);
        NetworkInfo wifiInfo = cm.getNetworkInfo(1);
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * These static wrappers let the anonymous click listener below reach the private connectivity
     * and dialog methods.
     */
    static boolean isInternetConnected(InternetSpeedTestActivity activity) {
        return activity.isConnectedToInternet();
    }

    static void showInternetNotFoundDialogIfNeeded(InternetSpeedTestActivity activity) {
        activity.setInternetNotFoundDialogAndTryAgainBtnClickListenerIfNeeded();
    }

    /**
     * Any existing dialog with the tag is removed first, so at most one copy is shown even when
     * this runs again after a failed retry.
     */
    private void setInternetNotFoundDialogAndTryAgainBtnClickListenerIfNeeded()
    {
        dismissCurrentInternetNotFoundDialog();
        if (!isConnectedToInternet())
            getInternetNotFoundDialog().show(getSupportFragmentManager(), INTERNET_NOT_FOUND_DIALOG_FRAGMENT_TAG);
    }

    private void setOnClickListenerForStartButton()
    {
        try
        {
            binding.btnStartInternetSpeedTest.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A click does nothing while the ViewModel keeps the button non-clickable,
                    // which prevents starting a second run in parallel.
                    if (!InternetSpeedTestActivity.isInternetConnected(InternetSpeedTestActivity.this))
                        InternetSpeedTestActivity.showInternetNotFoundDialogIfNeeded(InternetSpeedTestActivity.this);
                    else
                        viewModel.startTestsThread();
                }
            });
        }
        catch (Exception e)
        {
            LogEx.e("Listener for starting button of internet speed test, could not be set");
        }
    }

    public void dismissCurrentInternetNotFoundDialog()
    {
        Fragment prev = getSupportFragmentManager().findFragmentByTag(INTERNET_NOT_FOUND_DIALOG_FRAGMENT_TAG);
        if (prev != null)
            getSupportFragmentManager().beginTransaction().remove(prev).commit();
    }

    @Override
    protected String getActionBarTitle()
    {
        return getResources().getString(R.string.menu_internet_speed_test);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras()
    {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Each call builds a new dialog instance; the positive and negative buttons are routed back
     * through the DialogFragmentListener methods below.
     */
    public ObvitixTextDialogFragment getInternetNotFoundDialog() {
        return ObvitixTextDialogFragment.newInstance(getString(R.string.internet_not_available_dialog_title),
                getContext().getString(R.string.internet_not_available_dialog_description),
                getContext().getString(R.string.try_again),
                getContext().getString(R.string.cancel));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The ViewModel outlives configuration changes, so its session flag makes the "Started"
        // log entry appear only once per screen session, not on every rotation.
        viewModel =
                new ViewModelProvider(this).get(InternetSpeedTestActivityViewModel.class);

        if (viewModel.isActivityJustOpened()) {
            viewModel.setActivityNewSession(false);
            NetworkInfoHelper.writeNetworkTrafficLog("Internet Speed Test - Started");
        }

        // The binding gets the lifecycle owner before the content is set, so data-bound views
        // follow LiveData updates only while the screen is active.
        binding = ActivityInternetSpeedTestBinding.inflate(getLayoutInflater());
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());

        setOnClickListenerForStartButton();
        // Connectivity is checked on every creation, so the dialog may appear right away when the
        // screen opens offline.
        setInternetNotFoundDialogAndTryAgainBtnClickListenerIfNeeded();
        registerObservers();
    }

    @Override
    public void onDataServiceConnected()
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // isFinishing separates leaving the screen from a configuration change, so a rotation
        // neither logs "Stopped" nor interrupts a running test.
        if(isFinishing())
        {
            NetworkInfoHelper.writeNetworkTrafficLog("Internet Speed Test - Stopped");
            // The thread is checked first because interruptMeasurementThread dereferences the
            // thread field, which stays null if no test was ever started.
            if (this.viewModel.isSpeedTestResolverThreadStillRunning())
                this.viewModel.interruptMeasurementThread();
        }
    }

    @Override
    public void onDialogNegativeClick(androidx.fragment.app.DialogFragment dialog)
    {
        dismissCurrentInternetNotFoundDialog();
    }

    @Override
    public void onDialogPositiveClick(androidx.fragment.app.DialogFragment dialog)
    {
        dismissCurrentInternetNotFoundDialog();
        // Retry: if the network is back, the tests start; otherwise the check runs again and the
        // dialog is re-shown.
        if (isConnectedToInternet())
            viewModel.startTestsThread();
        else
            setInternetNotFoundDialogAndTryAgainBtnClickListenerIfNeeded();
    }

    /**
     * The LiveData fields are raw-typed, so each value is cast to the type its view expects. The
     * progress bar receives a View visibility constant.
     */
    public void registerObservers() {
        viewModel.progressBarVisibility.observe(this, value -> {
            binding.progressBarForInternetSpeedTest.setVisibility((int) value);
        });

        viewModel.isStartTestBtnClickable.observe(this, value -> {
            binding.btnStartInternetSpeedTest.setClickable((Boolean) value);
        });

        viewModel.downloadSpeedToShow.observe(this, value -> {
            binding.downloadTv.setText((String) value);
        });

        viewModel.uploadSpeedToShow.observe(this, value -> {
            binding.uploadTv.setText((String) value);
        });
    }

    @Override
    public List<DataType> getDataTypes()
    {
        return dataTypes;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor()
    {
        // No get or process bundle visitors are provided; the screen reacts to no service data
        // beyond declaring its type.
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor()
    {
        return null;
    }
}
