/*
 * Carries the settings for opening an MQTT session, each field mapped to a hyphenated JSON key.
 * getMqttServerUrl builds the broker URI from host, port and the TLS flag, while equals and
 * hashCode cover all eight fields so messages with identical settings compare equal.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TruckBoxMQTTConnectMessage extends AbstractTruckBoxMQTTMessage {
    @Expose
    @SerializedName("hostname")
    public String        hostname;
    @Expose
    @SerializedName("port")
    public Integer       port;
    @Expose
    @SerializedName("user-name")
    public String        username;
    @Expose
    @SerializedName("password")
    public String        password;
    @Expose
    @SerializedName("client-id")
    public String        clientId;
    @Expose
    @SerializedName("ssl-enabled")
    public boolean       sslEnabled       = false;
    @Expose
    @SerializedName("clean-session")
    public boolean       cleanSession     = true;
    @Expose
    @SerializedName("subscribe-topics")
    public ArrayList<TruckBoxMQTTTopic> subscribeTopics;

    public String getMqttServerUrl() {
        String urlBeginning = sslEnabled ? "ssl://" : "tcp://";
        return urlBeginning + hostname + ":" + port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // connect message.
        if (o == null || getClass() != o.getClass()) return false;

        TruckBoxMQTTConnectMessage that = (TruckBoxMQTTConnectMessage) o;

        if (sslEnabled != that.sslEnabled) return false;
        if (cleanSession != that.cleanSession) return false;
        if (hostname != null ? !hostname.equals(that.hostname) : that.hostname != null)
            return false;
        if (port != null ? !port.equals(that.port) : that.port != null) return false;
        if (username != null ? !username.equals(that.username) : that.username != null)
            return false;
        if (password != null ? !password.equals(that.password) : that.password != null)
            return false;
        if (clientId != null ? !clientId.equals(that.clientId) : that.clientId != null)
            return false;
        // ArrayList equality is ordered and element-wise via TruckBoxMQTTTopic.equals, so the same
        // topics in another order make the messages unequal.
        return subscribeTopics != null ? subscribeTopics.equals(that.subscribeTopics) : that.subscribeTopics == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, using 31 as multiplier, 0 for null and 1 or
        // 0 for booleans, so equal messages get equal hashes.
        int result = hostname != null ? hostname.hashCode() : 0;
        result = 31 * result + (port != null ? port.hashCode() : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (clientId != null ? clientId.hashCode() : 0);
        result = 31 * result + (sslEnabled ? 1 : 0);
        result = 31 * result + (cleanSession ? 1 : 0);
        result = 31 * result + (subscribeTopics != null ? subscribeTopics.hashCode() : 0);
        return result;
    }

    @Override
    public void visit(ITruckBoxMqttMessageVisitor visitor) {
        visitor.visit(this);
    }
}
