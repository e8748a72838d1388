/*
 * Builds a plain-text diagnostic report and writes it to a file. The report starts with device and
 * app details. Then come up to 500 logcat lines for the SPEDIONAPP tag and up to 1000 unfiltered
 * logcat lines. generateAndroidDeveloperLog is the public entry: it builds the text and hands it
 * to LogCatMessageFetcher.writeLogToFile, which writes Log.txt in the Log folder from FileHelper.
 */
package de.obvitix.mobile.android.spedionapp.service.device.log;

import android.content.Context;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;

import java.io.File;

public class AndroidDeveloperLogCreator
{
    private static final int MAX_OBVITIX_LOG_MESSAGE_LINES = 500;
    private static final int MAX_GENERAL_LOG_MESSAGE_LINES = 1000;

    private static String buildAndroidDeveloperLog(Context context)
    {
        // The capacity is only a sizing hint; the builder grows if the combined text is longer.
        StringBuilder androidDeveloperLog = new StringBuilder(350000);

        String obvitixLog = LogCatMessageFetcher.readObvitixLog(MAX_OBVITIX_LOG_MESSAGE_LINES);
        // No buffer and no filter spec are given, so this is the same call as readUnfilteredLog,
        // capped at 1000 lines.
        String radioLog = LogCatMessageFetcher.readLog(null, null, MAX_GENERAL_LOG_MESSAGE_LINES);
        String additionalInfo = getAdditionalInfo(context);

        return androidDeveloperLog.append(additionalInfo).append("\nObvitix-Logs:\n")
                .append(obvitixLog)
                .append("\n\n\nGeneral Log:\n\n").append(radioLog).toString();
    }

    public static File generateAndroidDeveloperLog(Context context)
    {
        // The returned File is the target path even if writing failed, because writeLogToFile only
        // logs its exceptions.
        return LogCatMessageFetcher.writeLogToFile(buildAndroidDeveloperLog(context), FileHelper.getFileInObvitixFolder("Log", "Log.txt"));
    }

    private static String getAdditionalInfo(Context context)
    {
        return "Device model: " + DeviceEnvironmentHelper.getModelName() + "\n" +
                "Firmware version: " + DeviceInfoHelper.getAndroidVersion() + "\n" +
                "Kernel Version: " + DeviceInfoHelper.getFormattedKernelVersion() + "\n" +
                "Build Number: " + DeviceInfoHelper.getBuildName() + "\n" +
                "App Version: " + DeviceInfoHelper.getAppVersion(context) + "\n";
    }
}
