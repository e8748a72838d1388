package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.TreeMap;

public class InternetSpeedTestGeneralHelper {
    /**
     * Restful endpoint receiving the upload test data
     */
    public static final String restfulSimpexUploadTestEndpoint = "/InternetUploadingSpeedTest/receiveData/";

    /**
     * This value is mutable at runtime and is read on every shouldAbortTests call.
     */
    public static int abortsTestsAfterMs = 90000;

    /**
     * Bytes array sizes to upload on the internet uploading speed test
     */
    public static int[] byteArraySizesToUploadInKb = {10, 100, 1024};

    public static String FILE_URI;

    /**
     * The log dir
     */
    public static final String MSG_LOG_FILE_DIR = "/Logs/";
    /**
     * The log name
     */
    public static final String MSG_LOG_FILE_NAME = "InternetUploadSpeedLog.txt";

    /**
     * Default smallest file size in KB to download on the internet downloading speed test
     */
    public static int smallestAcceptableFileSizeToDownloadInKb = 25;

    /**
     * Default smallest bytes array size in KB to upload on the internet uploading speed test
     */
    public static int smallestAcceptableByteArraySizeInKbToUpload = 10;

    /**
     * The timeout in ms
     */
    public static final int timeoutAfterMs = 40000;

    /**
     * Files to download on the internet downloading speed test
     */
    public static final TreeMap<Integer, String> FilesToDownloadWithSizesInKbAndUrls = new TreeMap<Integer, String>() {
        {
            // This key is read once during class initialization, so it is 25; later changes to
            // smallestAcceptableFileSizeToDownloadInKb do not move this entry.
            put(smallestAcceptableFileSizeToDownloadInKb, "https://update.vendor.example/mobileApp/app_internet_speed_test/file_25_kb");
            put(100, "https://update.vendor.example/mobileApp/app_internet_speed_test/file_100_kb");
            put(1024, "https://update.vendor.example/mobileApp/app_internet_speed_test/file_1_mb");
        }
    };

    /**
     * Convert number into a readable internet speed unit
     */
    public static String ConvertToReadableInternetSpeed(double bitsPerSeconds) {
        final String[] knownUnits = {"Bps", "Kbps", "Mbps"};
        String unit = knownUnits[0];
        double result = bitsPerSeconds;

        // Both thresholds are strict: exactly 1000 stays "1,000Bps", 1500 gives "1.5Kbps" and
        // 2500000 gives "2.5Mbps".
        if ((bitsPerSeconds / 1000) > 1) {
            unit = knownUnits[1];
            result = bitsPerSeconds / 1000;
        }
        if ((result / 1000) > 1) {
            unit = knownUnits[2];
            result = result / 1000;
        }

        // Locale.US keeps '.' as the decimal mark and ',' for grouping on every device, with at
        // most one decimal digit.
        DecimalFormat df = new DecimalFormat("#,##0.#" , new DecimalFormatSymbols(Locale.US));
        return df.format(result) + unit;
    }

    /**
     * Create byte array with specific size (used for the internet uploading speed test)
     *
     * @param sizeInKb in kb
     * @return the byte array
     */
    public static byte[] createByteArrayWithSpecificSizeInKb(int sizeInKb) {
        // initialize byte array
        return new byte[(sizeInKb * 1024)];
    }

    /**
     * Returns true if app should abort tests based on timeoutStartMs
     * @param timeoutStartMs param
     * @return boolean
     */
    public static boolean shouldAbortTests(Timestamp timeoutStartMs){
        Timestamp nowMs = new Timestamp(System.currentTimeMillis());
        // Aborts only once the elapsed time exceeds abortsTestsAfterMs, which is 90000 ms unless
        // changed; a null start throws NullPointerException.
        return nowMs.getTime() - timeoutStartMs.getTime() > abortsTestsAfterMs;
    }

    /**
     * Converts kb to bytes
     * @param valueInKb int
     * @return bytes size int
     */
    public static int kbToBytes(int valueInKb){
        // Uses int arithmetic, so inputs above 2,097,151 overflow.
        return valueInKb  * 1024;
    }
}
