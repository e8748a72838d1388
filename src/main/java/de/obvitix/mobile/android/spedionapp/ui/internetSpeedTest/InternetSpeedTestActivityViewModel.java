/*
 * Holds the speed test state for InternetSpeedTestActivity and runs the measurement on a
 * background thread it owns. It acts as the listener for its own InternetSpeedMeasuringInstrument.
 * Results and UI state are published with postValue, which is safe to call from the worker thread.
 * The order on each run is: reset the texts, show the progress bar, disable the button, run the
 * download test, run the upload test, then hide the progress bar and re-enable the button.
 */
package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tour.place.PlaceActivityViewModel;

import java.sql.Timestamp;

public class InternetSpeedTestActivityViewModel extends PlaceActivityViewModel implements IInternetSpeedTestListener {
    public MutableLiveData uploadSpeedToShow = new MutableLiveData();
    public MutableLiveData downloadSpeedToShow = new MutableLiveData();
    /**
     * The progress bar starts INVISIBLE and the button starts clickable; later runs post GONE or
     * VISIBLE.
     */
    public MutableLiveData progressBarVisibility = new MutableLiveData(View.INVISIBLE);
    public MutableLiveData isStartTestBtnClickable = new MutableLiveData(true);
    InternetSpeedMeasuringInstrument internetSpeedMeasuringInstrument = new InternetSpeedMeasuringInstrument(this);
    private Thread internetSpeedResolverThread;
    /**
     * This stays true until the activity clears it the first time it opens, and it survives
     * configuration changes because it lives in the ViewModel.
     */
    private boolean isActivityNewSession = true;

    private void setDownloadTestFailedOnUI(){
        downloadSpeedToShow.postValue(getApplication().getString(R.string.download_test_failed));
    }

    private void setUploadTestFailedOnUI(){
        uploadSpeedToShow.postValue(getApplication().getString(R.string.upload_test_failed));
    }

    private final Runnable resolveUploadAndDownloadSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            startInternetSpeedTestsResolver();
        }
    };

    public InternetSpeedTestActivityViewModel(Application application) {
        super(application);
    }

    /**
     * Throws if no thread was ever started, so callers guard this with
     * isSpeedTestResolverThreadStillRunning.
     */
    public void interruptMeasurementThread(){
        this.internetSpeedResolverThread.interrupt();
    }

    public boolean isSpeedTestResolverThreadStillRunning()
    {
        return this.internetSpeedResolverThread != null
                && this.internetSpeedResolverThread.getState() != null
                && this.internetSpeedResolverThread.isAlive();
    }

    @Override
    public void onDownloadSpeedTestDone(SpeedTestResult result) {
        // A null or failed result shows the localized failure text; otherwise the rate is
        // formatted as readable text.
        if(result == null || result.isTestFailed){
            setDownloadTestFailedOnUI();
        }
        else{
            downloadSpeedToShow.postValue(InternetSpeedTestGeneralHelper.ConvertToReadableInternetSpeed(result.bitsPerSeconds));
        }
    }

    public void onTestsFinished(){
        progressBarVisibility.postValue(View.GONE);
        isStartTestBtnClickable.postValue(true);
    }

    public void onTestsStart(){
        resetDownloadAndUploadSpeedsToEmptyAndNotYetCalculated();
        progressBarVisibility.postValue(View.VISIBLE);
        isStartTestBtnClickable.postValue(false);
    }

    @Override
    public void onUploadSpeedTestDone(SpeedTestResult result) {
        if(result == null || result.isTestFailed) {
            setUploadTestFailedOnUI();
        }
        else{
            uploadSpeedToShow.postValue(InternetSpeedTestGeneralHelper.ConvertToReadableInternetSpeed(result.bitsPerSeconds));
        }
    }

    public void resetDownloadAndUploadSpeedsToEmptyAndNotYetCalculated(){
        uploadSpeedToShow.postValue("");
        downloadSpeedToShow.postValue("");
    }

    public void startDownloadTest(Timestamp timeStamp){
        internetSpeedMeasuringInstrument.resolveDownloadSpeedWithDifferentFileSizes(timeStamp);
    }

    /**
     * Both tests receive the same start timestamp, so any limit enforced through shouldAbortTests
     * is measured from the start of the download test and also covers the upload.
     */
    public void startInternetSpeedTestsResolver(){
        onTestsStart();
        Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
        startDownloadTest(timeStamp);
        startUploadTest(timeStamp);
        onTestsFinished();
    }

    public void startTestsThread(){
        // Each call creates a new thread and overwrites the field, so interruption only reaches
        // the thread started most recently.
        this.internetSpeedResolverThread = new Thread(resolveUploadAndDownloadSpeedRunnable);
        this.internetSpeedResolverThread.start();
    }

    public void startUploadTest(Timestamp timeStamp){
        internetSpeedMeasuringInstrument.resolveUploadSpeedWithDifferentFileSizes(timeStamp);
    }

    public boolean isActivityJustOpened() {
        return isActivityNewSession;
    }

    public void setActivityNewSession(boolean activityNewSession) {
        isActivityNewSession = activityNewSession;
    }
}
