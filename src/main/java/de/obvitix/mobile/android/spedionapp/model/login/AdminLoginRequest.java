/*
 * Holds the device, app and login fields sent to ask for an admin login, and turns them into XML
 * under an AdminLoginRequest root. Callers fill the public fields directly and then call toXml,
 * which hands the whole object, including the nested device info, to SimpleXMLSerializer.
 */
package de.obvitix.mobile.android.spedionapp.model.login;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.DeviceInfoMaintenanceCommand;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This request is used to get the AdminLoginResult. This result contains the
 * drivers pin and the vehicle pin. It is not vice versa !
 */
@Root(name = "AdminLoginRequest", strict = false)
public class AdminLoginRequest {

    /**
     * All six elements keep Simple's default of required, so each field should be set before toXml
     * is called.
     */
    @Element(name = "DeviceInfo")
    public DeviceInfoMaintenanceCommand deviceInfo;
    @Element(name = "DeviceSerial")
    public String deviceSerial;
    @Element(name = "AppVersion")
    public String appVersion;
    @Element(name = "TourNrOrAdminLogin")
    public String tourNrOrAdminLogin;
    @Element(name = "TourPinOrAdminPassword")
    public String tourPinOrAdminPassword;
    @Element(name = "AppTheme")
    public String appTheme;

    /**
     * Nothing is caught here; any exception from the serializer reaches the caller unchanged.
     */
    public String toXml() throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, XMLStreamException, ConvertException, PersistenceException, NodeException,
            XmlPullParserException {
        return SimpleXMLSerializer.serializeToString(this);

    }
}
