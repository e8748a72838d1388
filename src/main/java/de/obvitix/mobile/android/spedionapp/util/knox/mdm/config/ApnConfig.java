/*
 * Holds an APN definition read from XML stored in preferences and turns it into a Knox ApnSettings
 * object. loadFromPrefs deserializes the stored text, and buildApnSettings copies each field onto
 * a fresh ApnSettings. compareToApnSettings rebuilds that object to check whether an existing APN
 * already matches. Optional elements keep their field defaults when they are absent from the XML.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.config;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.apn.ApnSettings;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, unknown XML elements are ignored; the five elements without
 * required=false must be present or deserialization fails.
 */
@Root(name = "ApnConfig", strict = false)
public class ApnConfig implements Serializable {
    private static final long serialVersionUID = 1384403679701999970L;
    @Element(name = "APN")
    private String apnAddress;
    @Element(name = "AuthenticationType")
    private ApnAuthenticationType authenticationType;
    @Element(name = "DisplayName")
    private String displayName;
    @Element(name = "MCC")
    private String mobileCountryCode;
    @Element(name = "MNC")
    private String mobileNetworkCode;
    @Element(name = "MMSC", required = false)
    private String mmsc = "";
    @Element(name = "MmsPort", required = false)
    private String mmsPort = "";
    @Element(name = "MmsProxy", required = false)
    private String mmsProxyAddress = "";
    @Element(name = "Password", required = false)
    private String password = "";
    @Element(name = "Port", required = false)
    private Integer port = -1;
    @Element(name = "Proxy", required = false)
    private String proxyAddress = "";
    @Element(name = "ServerAddress", required = false)
    private String serverAddress = "";
    @Element(name = "Type", required = false)
    private String apnType = "default";
    @Element(name = "UserName", required = false)
    private String userName = "";

    /**
     * Null-aware equality: two nulls count as equal, while a null against any non-null value does
     * not.
     */
    private static final boolean compare(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        }
        return obj1.equals(obj2);
    }

    /**
     * Returns null when the preference is missing or empty, or when the XML cannot be parsed; a
     * parse failure is only logged, so callers must check for null.
     */
    public static ApnConfig loadFromPrefs(Context context) {
        String data = PrefsHelper.loadPref(context, "MDM_APN_SETTINGS");
        if (data == null || data.length() <= 0) {
            return null;
        }
        try {
            return (ApnConfig) SimpleXMLSerializer.deserializeFromString(ApnConfig.class, data);
        } catch (Exception e) {
            LogEx.e(e);
            return null;
        }
    }

    /**
     * Builds a new object on every call; ApnSettings fields not assigned here keep whatever value
     * a new ApnSettings starts with.
     */
    public ApnSettings buildApnSettings() {
        ApnSettings settings = new ApnSettings();
        // Older Knox API levels don't support the protocol fields
        if (EnterpriseDeviceManager.getAPILevel() < 20) {
            settings.protocol = null;
            settings.roamingProtocol = null;
        }
        settings.apn = this.apnAddress;
        ApnAuthenticationType apnAuthenticationType = this.authenticationType;
        // Without an authentication type the authType field is left untouched; NOT_SET reaches the
        // default branch of translateToInt and becomes -1.
        if (apnAuthenticationType != null) {
            settings.authType = apnAuthenticationType.translateToInt();
        }
        settings.user = this.userName;
        settings.password = this.password;
        settings.server = this.serverAddress;
        settings.mmsc = this.mmsc;
        settings.mmsProxy = this.mmsProxyAddress;
        settings.mmsPort = this.mmsPort;
        settings.mcc = this.mobileCountryCode;
        settings.mnc = this.mobileNetworkCode;
        settings.type = this.apnType;
        settings.proxy = this.proxyAddress;
        settings.port = this.port;
        settings.name = this.displayName;
        return settings;
    }

    /**
     * Compares field by field against a freshly built ApnSettings, and a null argument yields
     * false. The protocol and roamingProtocol fields are not part of the check, so settings that
     * differ only there still count as matching.
     */
    public boolean compareToApnSettings(ApnSettings settings) {
        ApnSettings othSettings = buildApnSettings();
        return (settings != null)
                && compare(othSettings.apn, settings.apn)
                && compare(Integer.valueOf(othSettings.authType), Integer.valueOf(settings.authType))
                && compare(othSettings.user, settings.user)
                && compare(othSettings.password, settings.password)
                && compare(othSettings.server, settings.server)
                && compare(othSettings.mmsc, settings.mmsc)
                && compare(othSettings.mmsProxy, settings.mmsProxy)
                && compare(othSettings.mmsPort, settings.mmsPort)
                && compare(othSettings.mcc, settings.mcc)
                && compare(othSettings.mnc, settings.mnc)
                && compare(othSettings.type, settings.type)
                && compare(othSettings.proxy, settings.proxy)
                && compare(Integer.valueOf(othSettings.port), Integer.valueOf(settings.port))
                && compare(othSettings.name, settings.name);
    }

    /**
     * Maps the XML authentication names to the integer codes written into ApnSettings.authType:
     * NONE 0, PAP 1, CHAP 2, PAP_OR_CHAP 3, and NOT_SET -1 via the default branch.
     */
    public enum ApnAuthenticationType {
        NOT_SET,
        NONE,
        PAP,
        CHAP,
        PAP_OR_CHAP;

        public int translateToInt() {
            switch (this) {
                case NONE:
                    return 0;
                case PAP:
                    return 1;
                case CHAP:
                    return 2;
                case PAP_OR_CHAP:
                    return 3;
                default:
                    return -1;
            }
        }
    }
}
