package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A topic. Part of the {@link TruckBoxMQTTConnectMessage} that indicates the topics these session should subscribe to.
 */
public class TruckBoxMQTTTopic {
    /**
     * The topics name.
     */
    @Expose
    @SerializedName("name")
    public String   name;
    /**
     * Quality of service.
     */
    @Expose
    @SerializedName("qos")
    public int      qos = 0;

    /**
     * Leaves name null and qos 0. Gson can use it when it reads JSON.
     */
    public TruckBoxMQTTTopic() {
    }

    public TruckBoxMQTTTopic(String name, int qos) {
        this.name = name;
        this.qos = qos;
    }

    /**
     * Two topics are equal only when both name and qos match. The connect message's topic list
     * comparison depends on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TruckBoxMQTTTopic that = (TruckBoxMQTTTopic) o;

        if (qos != that.qos) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    /**
     * Uses the same fields as equals. For example, a null name with qos 1 gives 31 * 0 + 1 = 1.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + qos;
        return result;
    }
}
