/*
 * Assembles a plain-text diagnostic report about the app and device, then wraps it as a text
 * attachment on an app-info response message. buildInfoMessage passes one shared StringBuilder
 * through a fixed sequence of section writers. Each writer appends a starred header via addHeader,
 * then label = value lines via the two add overloads, so the report's order is the call order.
 * Sections read from the DataProcessingService, from preferences or from static helpers, and some
 * sections are left out entirely when a feature flag, device check or data source is missing.
 * getMessage turns any text into the final message, including an error text supplied by the
 * caller.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import android.Manifest;

import de.obvitix.mobile.android.base.util.update.InstallationSourceHelper;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfo;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.DownloadManagerInfo;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.database.TrailerBoxDatabaseHelper;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryAppInfo;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryInfoHelper;
import de.obvitix.mobile.android.spedionapp.ui.info.InfoActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.audio.AudioVolumeHelper;
import de.obvitix.mobile.android.spedionapp.util.database.CursorBasedList;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkUsageItem;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkUsageSummary;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxNetworkStatsHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmChangeApnSettingsCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.wifi.WifiNetworkHelper;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class to Collect all Info objects for InfoTextMessage
 */
public class InfoMessageBuilder
{
    /**
     * Private constructor: every member is static, so instances are never needed.
     */
    private InfoMessageBuilder()
    {
    }

    private static void addAndroidSettingInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "Android Settings");

        // The flag becomes true or false in the report through string concatenation.
        boolean silentModeActive = AudioVolumeHelper.isSilentModeActive(context);
        add(infotext, "SilentMode active", silentModeActive + "");
    }

    private static void addApnInfo(StringBuilder infotext, DataProcessingService context)
    {
        // The section is written only when both the device check and the activation check pass;
        // otherwise not even the header appears. The APN text is appended raw, not in the indented
        // label = value form used elsewhere.
        if (KnoxVersionHelper.isDeviceWithKnox() && KnoxServiceWorker.isKnoxELMAlreadyActivated(context)) {
            addHeader(infotext, "APN");
            infotext.append(MdmChangeApnSettingsCommand.getCurrentApnSettingsAsString(context));
        }
    }

    private static void addAppPermissionInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "Permission Info");
        // Each line queries DeviceInfoHelper for one permission and prints whatever string it
        // returns next to the label.
        add(infotext, "Permission BLUETOOTH", DeviceInfoHelper.getAppPermissions(context, Manifest.permission.BLUETOOTH));
        add(infotext, "Permission CAMERA", DeviceInfoHelper.getAppPermissions(context, Manifest.permission.CAMERA));
        add(infotext, "Permission READ_CONTACTS", DeviceInfoHelper.getAppPermissions(context, Manifest.permission.READ_CONTACTS));
        add(infotext, "Permission CALL_PHONE", DeviceInfoHelper.getAppPermissions(context, Manifest.permission.CALL_PHONE));
        add(infotext, "Permission LOCATION_HARDWARE", DeviceInfoHelper.getAppPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private static void addBatteryInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "Battery Info");
        BatteryInfoHelper batteryHelper = BatteryInfoHelper.getInstance(context);
        BatteryInfo batteryInfo = batteryHelper.getInfo();
        List<Map<String, ?>> list = new ArrayList<>();
        // InfoActivity fills a list of row maps from the battery snapshot; the list-based add then
        // prints each row that has a label.
        InfoActivity.addBatteryInfosToMap(list, batteryInfo, context);
        add(infotext, list);
    }

    private static void addTireInfo(StringBuilder infotext, DataProcessingService context)
    {
        // Controlled by a stored boolean preference; when it is false, the whole tire section,
        // header included, is left out.
        boolean raise = PrefsHelper.loadBooleanPref(context, "TIRE_INFO_MODUL_ENABLED");
        if (raise) {
            addHeader(infotext, "Tire Info State");
            // The tire retrieval state is converted to row maps by InfoActivity, the same way the
            // other service-backed sections are.
            add(infotext, InfoActivity.getMap(context.getTireInfoRetrievingState(), context));
        }
    }

    private static void addTrailerBoxInfo(StringBuilder infotext, DataProcessingService context)
    {
        // Declared outside the try block so that the finally block can close the cursor-backed
        // list even when the query or a later step throws.
        CursorBasedList<TrailerBoxData> trailerBoxData = null;
        try {
            TrailerBoxDatabaseHelper databaseHelper = TrailerBoxDatabaseHelper.getInstance(context);
            trailerBoxData = databaseHelper.queryLastEntryWithFirmware();
            // Only the first row of the query result is read.
            TrailerBoxData data = trailerBoxData.getNext();
            Long size = TrailerBoxDatabaseHelper.getDatabaseSize(context);

            // Nothing is written when the query yields no row, even if the database size is known.
            // The firmware line and the size line each appear only when their value is non-null.
            if (data != null) {
                addHeader(infotext, "Trailer Box");

                if (data.getFirmwareData() != null) {
                    add(infotext, "Firmware Version", data.getFirmwareData().getDateString());
                }

                if (size != null) {
                    add(infotext, "Database Size", FileSizePrinter.getFileSize(size));
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so the rest of the report is still built; a header
            // may already have been written before the failure.
            LogEx.e(e);
        } finally {
            if (trailerBoxData != null) {
                trailerBoxData.close();
            }
        }
    }

    private static void addConnectionInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "Connectivity");
        add(infotext, InfoActivity.getMap(context.getConnectionInfos(), context));
        // The visible Wi-Fi networks come back as one string and follow the connection rows under
        // the same header.
        String wifiList = WifiNetworkHelper.getAvailableWifiNetworks(WifiNetworkHelper.getWifiManager(context));
        add(infotext, "Available Wifi Networks", wifiList);
    }

    private static void addDTCORemoteDownloadInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "DTCO Remote Download:");
        add(infotext, InfoActivity.getMap(context.getDTCORemoteDownloadStateInfo(), context));
    }

    private static void addDownloadManagerInfo(StringBuilder infotext, DataProcessingService context)
    {
       // The section is skipped unless the service, its attachment downloader and the gathered
       // info are all non-null.
       if(context!=null && context.getAttachmentDownloader()!=null) {
           DownloadManagerInfo downloadinfos = context.getAttachmentDownloader().gatherDownloadInfos(context);

           if (downloadinfos != null) {
               addHeader(infotext, "DownloadManager");
               add(infotext, InfoActivity.getMap(downloadinfos, context));
           }
       }
    }

    private static void addFmsInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "FMS");
        add(infotext, InfoActivity.getMap(context.getFmsSummary(), context));
        addHeader(infotext, "FMS and Bluetooth status");
        // This second section maps only the state field of a summary fetched again from the
        // service.
        add(infotext, InfoActivity.getMap(context.getFmsSummary().state, context));
    }

    private static void addGPSInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "GPS");
        add(infotext, InfoActivity.getMap(context.getGpsInfo(), context));
    }

    private static void addGalleryInfo(StringBuilder infotext, DataProcessingService context)
    {
        GalleryAppInfo galleryAppInfo = GalleryInfoHelper.getGalleryInfos(context);
        addHeader(infotext, "Gallery");
        add(infotext, InfoActivity.getMap(galleryAppInfo, context));
    }

    private static void addMessageInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "Message overview");
        try {
            // If the message summary throws an IOException, the header stays without entries and
            // the exception is printed, not propagated, so later sections still run.
            add(infotext, InfoActivity.getMap(context.getMessageSummary(), context));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void addNavigationInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "Navigation");
        add(infotext, InfoActivity.getMap(context.getNavigationInfo(), context));
    }

    private static void addUserInfo(StringBuilder infotext, DataProcessingService context)
    {
        // The translator is handed to InfoActivity for the driver and vehicle rows.
        LanguageTranslator translator = new LanguageTranslator(context);
        addHeader(infotext, "User Information");
        Driver driver = Driver.loadFromPreference(context);
        Vehicle vehicle = Vehicle.loadFromPreference(context);
        VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(context);
        String updateUrl = PrefsHelper.loadPref(context, "UPDATE_URL");
        List<Map<String, ?>> list = new ArrayList<>();
        InfoActivity.addDriverAndVehicleInfoToMap(list, driver, vehicle, vehicleManagementData, context, translator);

        add(infotext, list);
        // The update URL is read straight from preferences and added after the driver rows; if it
        // is missing, StringBuilder.append writes the text null.
        add(infotext, "Update Url", updateUrl);
    }

    private static void addHeader(StringBuilder infotext, String header)
    {
        // CRLF-terminated star lines frame each header, so every section starts on a fresh line
        // whatever came before it.
        infotext.append("\r\n***********************\r\n");
        infotext.append(header);
        infotext.append("\r\n***********************\r\n");
    }

    private static void addNetworkTrafficInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "NetworkTraffic Info");

        // When the unreliable-info condition holds, the warning goes at the very top of the
        // traffic section.
        if (isUnreliableKnoxNetworkInfoUsed(context)) {
            add(infotext, "Unreliable Network Info", "\r\n" + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\r\n" + "On devices with android 10+ Knox Network Info might be unreliable. See APP-2468 for details.\r\n" + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\r\n");
        }
        // Totals since boot use the variant with true as the third argument; the false variant is
        // reported further down, and only under the unreliable-info condition.
        String networkUsuageTotal = "\r\n" + NetworkInfoHelper.getNetworkUsageStats(context, null, true);
        String totalTitle = "NetworkTraffic in MB since last reboot | " + DateUtilities.toString(NetworkInfoHelper.getBootTime());
        add(infotext, totalTitle, networkUsuageTotal);
        try {
            // Monthly figures are gathered only when the traffic-analysis worker exists and is
            // enabled. An exception anywhere in this try block is logged, and the boot totals
            // written above stay in the report.
            if (context.getMobileDataTrafficAnalysisServiceWorker() != null && context.getMobileDataTrafficAnalysisServiceWorker().isEnabled()) {
                // Current month usage
                NetworkUsageSummary usageThisMonth = context.getMobileDataTrafficAnalysisServiceWorker().getNetworkUsageForCurrentMonth();
                // The title joins the start and end of the monthly total with '->'.
                String usageTitle = "NetworkTraffic in MB for this month | " + DateUtilities.toString(usageThisMonth.getTotal().getStart()) + "->" + DateUtilities.toString(usageThisMonth.getTotal().getEnd());
                String usageText = "\r\n" + usageThisMonth.toString();
                add(infotext, usageTitle, usageText);

                // Current month estimation
                NetworkUsageItem estimation = context.getMobileDataTrafficAnalysisServiceWorker().getNetworkUsageEstimationForCurrentMonth();
                // An estimate is printed only when its covered duration is larger than
                // Duration(1); otherwise a fixed not-enough-data line with empty content is added
                // instead.
                if (estimation.getDuration().isLargerThan(new Duration(1))) {
                    String estimationTitle = "NetworkTraffic Estimation in MB for this month | Data available for " + estimation.getDuration().toString();
                    String estimationText = "\r\n" + estimation.toString();
                    add(infotext, estimationTitle, estimationText);
                } else {
                    add(infotext, "NetworkTraffic Estimation in MB for this month | Not enough data available.", "");
                }
            }

            if (isUnreliableKnoxNetworkInfoUsed(context)) {
                String unreliableNetworkUsuage = "\r\n" + NetworkInfoHelper.getNetworkUsageStats(context, null, false);
                String unreliableTotalTitle = "Network Info without Knox";
                add(infotext, unreliableTotalTitle, unreliableNetworkUsuage);
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    /**
     * True only when the helper flags the network info as unreliable and the stats helper is
     * available on this device. It is evaluated twice per report: once for the warning and once
     * for the extra stats.
     */
    private static boolean isUnreliableKnoxNetworkInfoUsed(DataProcessingService context)
    {
        return NetworkInfoHelper.hasUnreliableKnoxNetworkInfo() && KnoxNetworkStatsHelper.isAvailable(context);
    }

    private static void addVersionInfo(StringBuilder infotext, DataProcessingService context)
    {
        addHeader(infotext, "Version Info");
        String version = DeviceInfoHelper.getAndroidVersion();
        String build = DeviceInfoHelper.getBuildName();
        String appVersion = DeviceInfoHelper.getAppVersion(context);
        String playServicesVersion = DeviceInfoHelper.getAppVersion(context, "com.google.android.gms");
        String theme = CompanyBrandingHelper.getBuildVariant(context);
        String darkModePref = DarkModeHelper.getCurrentDarkModePreference(context);
        String deviceMode = DarkModeHelper.getCurrentDeviceMode(context);
        String displayInfo = DeviceInfoHelper.getResourcesInfo(context);
        // The boolean becomes text by concatenation; the values gathered above are appended in the
        // fixed order that follows.
        String appFromUnknownAllowed = DeviceInfoHelper.isAppInstallationFromUnknownSourcesAllowed(context) + "";

        add(infotext, "Android Version", version);
        add(infotext, "Android Build", build);
        add(infotext, "Display Info", displayInfo);
        add(infotext, "App Version", appVersion);
        add(infotext, "Play Services Version", playServicesVersion);
        add(infotext, "App Theme", theme);
        add(infotext, "DarkMode preference", darkModePref);
        add(infotext, "Device/OS UI mode", deviceMode);
        add(infotext, "App installation from unknown sources allowed?", appFromUnknownAllowed);
        add(infotext, "Knox Standard", KnoxVersionHelper.getKnoxVersion() + "");
        add(infotext, "Installation Source", InstallationSourceHelper.getAppInstallationSource(context));
        // The user id line appears only when both the version check and the device-type check
        // pass, and it is read with the application context rather than the service.
        if (DeviceInfoHelper.isAndroidVersionGreater4_2() && ExtendedObvitixApplication.isTomTomDevice()) {
            add(infotext, "TomTom User Id"
                    , ExtendedObvitixApplication.getCurrentUserId(ExtendedObvitixApplication.getAppContext()) + "");
        }
    }

    private static void add(StringBuilder infotext, String label, String content)
    {
        // Every entry line has the form: two spaces, the label, ' = ', the content, then CRLF. For
        // example, add(sb, "Update Url", null) appends '  Update Url = null' followed by CRLF.
        infotext.append("  ").append(label).append(" = ").append(content).append("\r\n");
    }

    private static void add(StringBuilder infotext, List<Map<String, ?>> list)
    {
        for (Map<String, ?> map : list) {
            // Each row map is labelled by its english key, falling back to title; rows that have
            // neither are skipped silently.
            Object label = map.get("english");
            if (label == null) {
                label = map.get("title");
            }
            if (label != null) {
                // A labelled row without a caption is still reported with the content Is Null, so
                // a map holding only title=X prints '  X = Is Null'.
                if (map.get("caption") != null) {
                    add(infotext, label.toString(), map.get("caption").toString());
                } else {
                    add(infotext, label.toString(), "Is Null");
                }
            }
        }
    }

    public static IMessage buildInfoMessage(DataProcessingService context)
    {
        StringBuilder infotext = new StringBuilder();

        // Sections are appended in exactly this order into one builder, so reordering the calls
        // reorders the report. Sections that catch their own exceptions do not stop later ones,
        // but an exception thrown by a section without a catch aborts the whole build.
        addUserInfo(infotext, context);
        addBatteryInfo(infotext, context);
        addDTCORemoteDownloadInfo(infotext, context);
        addFmsInfo(infotext, context);
        addTireInfo(infotext, context);
        addGPSInfo(infotext, context);
        addMessageInfo(infotext, context);
        addNavigationInfo(infotext, context);
        addConnectionInfo(infotext, context);
        addApnInfo(infotext, context);
        addGalleryInfo(infotext, context);
        addVersionInfo(infotext, context);
        addDownloadManagerInfo(infotext, context);
        addTrailerBoxInfo(infotext, context);
        addAndroidSettingInfo(infotext, context);
        addNetworkTrafficInfo(infotext, context);

        return getMessage(context, infotext.toString());
    }

    public static IMessage buildErrorInfoMessage(DataProcessingService context, String text)
    {
        // Skips all section gathering and sends the given text unchanged as the attachment body.
        return getMessage(context, text);
    }

    public static IMessage getMessage(DataProcessingService service, String text)
    {
        // The message object comes from the static action definition for the app-info response
        // type; the report then rides on it as a text attachment named AppInfos.txt.
        AbstractMessage info = ActionDefinitionBuilder
                .getInstance(service)
                .getStaticActionDefinition(StaticActionDefinitionTypes.AppInfosResponse)
                .getAction(service);
        info.setAttachment(new TextAttachment("AppInfos.txt", text, service));

        return info;
    }
}
