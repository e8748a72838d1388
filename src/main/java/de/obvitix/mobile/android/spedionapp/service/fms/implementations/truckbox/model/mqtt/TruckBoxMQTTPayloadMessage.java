/*
 * MQTT publish request holding topic, quality-of-service level, raw payload bytes and a hash; the
 * constructor tags it with the send data type.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TruckBoxMQTTPayloadMessage extends AbstractTruckBoxMQTTMessage {
    @Expose
    @SerializedName("topic")
    public String        topic;
    /**
     * Defaults to 0 when not set and when the key is missing from the JSON.
     */
    @Expose
    @SerializedName("qos")
    public int           qos     = 0;
    /**
     * With Gson's default adapters these bytes appear as a JSON array of numbers, not as a string.
     */
    @Expose
    @SerializedName("payload")
    public byte[]        payload;
    /**
     * hash value to check the delivery
     */
    @Expose
    @SerializedName("hash")
    public String        hash;

    public TruckBoxMQTTPayloadMessage() {
        this.datatype = TruckBoxDataType.MQTT_SEND_MESSAGE;
    }

    @Override
    public void visit(ITruckBoxMqttMessageVisitor visitor) {
        visitor.visit(this);
    }

}
