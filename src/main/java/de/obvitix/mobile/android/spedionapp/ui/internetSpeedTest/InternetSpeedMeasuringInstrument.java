/*
 * Measures download and upload throughput and reports the results to an
 * IInternetSpeedTestListener. Each test walks through a series of payload sizes, and each size is
 * timed with a Stopwatch. The last successful measurement is the one reported. If the first size
 * already fails, a result with the failed flag set is reported instead. The caller's start
 * timestamp is passed down to every transfer, so InternetSpeedTestGeneralHelper can abort a run
 * that goes on too long. All work runs synchronously on the calling thread.
 */
package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.HTTPSConnectionHelper;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.AttachmentUploadException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.auth.AccessTokenExpiredOrInvalidRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class InternetSpeedMeasuringInstrument {

    private IInternetSpeedTestListener listener;
    /**
     * One REST client is built from the application context when the instance is created, and
     * every upload through this instance reuses it.
     */
    private RestfulSimpexClient restfulSimpexClient =
            RestfulSimpexClient.createClient(new ContextWrapper(ExtendedObvitixApplication.getAppContext()));

    public InternetSpeedMeasuringInstrument(IInternetSpeedTestListener listener) {
        this.listener = listener;
    }

    public SpeedTestResult buildSpeedTestResult(InternetSpeedTestType internetSpeedTestType,
                                                int SizeInBytes, Stopwatch stopwatch) {
        // The rate is bits divided by seconds. For example, 1,048,576 bytes in 2000 ms gives
        // 8,388,608 / 2.0 = 4,194,304 bits per second. SizeInBytes * 8 is computed in int
        // arithmetic, so sizes above about 268 million bytes wrap around. An elapsed time of 0 ms
        // yields Infinity, or NaN when the size is also 0.
        double bitsPerSeconds = ((SizeInBytes * 8) / (stopwatch.getElapsedMilliseconds() / 1000.0));
        SpeedTestResult result = new SpeedTestResult(internetSpeedTestType, bitsPerSeconds, false);
        return result;
    }

    public SpeedTestResult getFailedSpeedTestResult() {
        // This marks the result failed with a rate of -1.0, and its type is always UPLOAD. The
        // listeners shown check only isTestFailed, so the type does not affect what they display.
        return new SpeedTestResult(InternetSpeedTestType.UPLOAD, -1.0, true);
    }

    SpeedTestResult resolveDownloadSpeed(String downloadFileWithSpecifikSizeUrl, int fileSizeInBytes,
                                         Timestamp testStartTimeStamp)
            throws IOException, TimeoutException {
        final int BUF_SIZE = 8 * 1024;

        InputStream in = null;
        OutputStream out = null;
        byte[] buffer = new byte[BUF_SIZE];
        int n = 0;

        Stopwatch stopwatch = new Stopwatch();
        stopwatch.Start();

        byte[] data = null;
        URL url = new URL(downloadFileWithSpecifikSizeUrl);
        HttpURLConnection urlConnection = HTTPSConnectionHelper.getConnection(url);
        // Requesting identity encoding keeps the server from compressing the body, so the bytes
        // actually transferred match the nominal file size used in the rate.
        urlConnection.setRequestProperty("Accept-Encoding", "identity");
        urlConnection.setDoOutput(false);
        // A 40-second limit applies both to opening the connection and to each individual read. A
        // stalled transfer therefore fails with an exception instead of blocking indefinitely.
        int readTimeOut = 40 * 1000;
        urlConnection.setReadTimeout(readTimeOut);
        urlConnection.setConnectTimeout(readTimeOut);
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();

        in = urlConnection.getInputStream();
        ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
        out = dataOut;
        // The body is read in 8 KB chunks and buffered in memory. The overall abort check runs
        // only after each chunk, so one slow read can still take up to the read timeout before the
        // limit is noticed.
        while ((n = in.read(buffer, 0, BUF_SIZE)) != -1) {
            out.write(buffer, 0, n);
            if (InternetSpeedTestGeneralHelper.shouldAbortTests(testStartTimeStamp))
                throw new TimeoutException();
        }
        out.flush();
        data = dataOut.toByteArray();

        urlConnection.disconnect();

        stopwatch.Stop();

        // The rate uses the expected fileSizeInBytes rather than the number of bytes actually
        // read, and the elapsed time includes connection setup.
        return buildSpeedTestResult(InternetSpeedTestType.DOWNLOAD, fileSizeInBytes, stopwatch);
    }

    public void resolveDownloadSpeedWithDifferentFileSizes(Timestamp testStartTimeStamp) {
        SpeedTestResult result = null;
        // The keys are sizes in KB, each mapped to its download URL. They are copied into a list
        // and iterated in whatever order the map's key set yields.
        var filesUrlsDownloadUrlsCopy =
                new ArrayList<Integer>(InternetSpeedTestGeneralHelper.FilesToDownloadWithSizesInKbAndUrls.keySet());

        // on failure the last successful result is kept and the remaining sizes are skipped
        for (var urlKb : filesUrlsDownloadUrlsCopy) {
            var sizeInBytes = InternetSpeedTestGeneralHelper.kbToBytes(urlKb);
            try {
                result = resolveDownloadSpeed(InternetSpeedTestGeneralHelper.FilesToDownloadWithSizesInKbAndUrls.get(urlKb),
                        sizeInBytes, testStartTimeStamp);
            } catch (Exception e) {
                String errorMsg = "Could not download file with size : " + sizeInBytes + " bytes " + "for InternetSpeedTest.";
                LogEx.e(errorMsg, e);
                break;
            }
        }

        // The result is still null only when the first size failed or there were no sizes to try.
        if (result == null)
            listener.onDownloadSpeedTestDone(getFailedSpeedTestResult());
        else
            listener.onDownloadSpeedTestDone(result);
    }

    SpeedTestResult resolveUploadSpeed(byte[] data, Timestamp testStartTimeStamp) throws AttachmentUploadException,
            AccessTokenExpiredOrInvalidRestfulSimpexException, IOException, TimeoutException {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.Start();

        // UPLOAD
        restfulSimpexClient.uploadByteArrayWithSpecificSizeForInternetSpeedTest("/InternetUploadingSpeedTest/receiveData/",
                data, testStartTimeStamp);

        stopwatch.Stop();

        // The elapsed time covers the whole upload call, including any request setup.
        return buildSpeedTestResult(InternetSpeedTestType.UPLOAD, data.length, stopwatch);
    }

    public void resolveUploadSpeedWithDifferentFileSizes(Timestamp testStartTimeStamp) {
        SpeedTestResult result = null;
        // on failure the last successful result is kept and the remaining sizes are skipped
        for (var sizeInKb : InternetSpeedTestGeneralHelper.byteArraySizesToUploadInKb) {
            try {
                // The payload is built inside the try block, so a failure while creating it also
                // ends the loop and is logged like a failed upload.
                byte[] data = InternetSpeedTestGeneralHelper.createByteArrayWithSpecificSizeInKb(sizeInKb);
                result = resolveUploadSpeed(data, testStartTimeStamp);
            } catch (Exception e) {
                String errorMsg = "Could not upload file with size : " + InternetSpeedTestGeneralHelper.kbToBytes(sizeInKb) + " bytes " +
                        "for InternetSpeedTest.";
                LogEx.e(errorMsg, e);
                break;
            }
        }

        if (result == null)
            listener.onUploadSpeedTestDone(getFailedSpeedTestResult());
        else
            listener.onUploadSpeedTestDone(result);
    }
}
