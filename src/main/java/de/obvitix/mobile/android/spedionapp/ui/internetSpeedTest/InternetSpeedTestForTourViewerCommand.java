/*
 * Runs both speed tests synchronously on the caller's thread and keeps each outcome as text, so a
 * report string can be built afterwards. runTests must finish before buildResults; otherwise the
 * unset speeds appear as "null".
 */
package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.sql.Timestamp;

public class InternetSpeedTestForTourViewerCommand implements IInternetSpeedTestListener {
    String uploadSpeed;
    String downloadSpeed;
    InternetSpeedMeasuringInstrument internetSpeedMeasuringInstrument = new InternetSpeedMeasuringInstrument(this);

    /**
     * This combines the given type label and the current date and time with the stored upload and
     * download texts into a two-line report.
     */
    public String buildResults(String type){
        return "Internetspeed Test Result" + " (" + type + "|" +  DateUtilities.getActDateTime() + ")" + "\n" +
                "Upload Speed : " + uploadSpeed + " Download Speed : " + downloadSpeed;
    }

    @Override
    public void onDownloadSpeedTestDone(SpeedTestResult result) {
        // Unlike the ViewModel, this does not check for a null result, so a null result would
        // throw here.
        if(result.isTestFailed){
            downloadSpeed = "TEST FAILED";
        }
        else {
            downloadSpeed = InternetSpeedTestGeneralHelper.ConvertToReadableInternetSpeed(result.bitsPerSeconds);
        }
    }

    @Override
    public void onUploadSpeedTestDone(SpeedTestResult result) {
        if(result.isTestFailed){
            uploadSpeed = "TEST FAILED";
        }
        else {
            uploadSpeed = InternetSpeedTestGeneralHelper.ConvertToReadableInternetSpeed(result.bitsPerSeconds);
        }
    }

    /**
     * Each test gets its own start timestamp, so the upload is not cut short by the time the
     * download used.
     */
    public void runTests(){
        Timestamp startTimeDownload = new Timestamp(System.currentTimeMillis());
        internetSpeedMeasuringInstrument.resolveDownloadSpeedWithDifferentFileSizes(startTimeDownload);
        Timestamp startTimeUpload = new Timestamp(System.currentTimeMillis());
        internetSpeedMeasuringInstrument.resolveUploadSpeedWithDifferentFileSizes(startTimeUpload);
    }
}
