/*
 * Confirmation that an MQTT message was delivered, identified by its hash and tagged with the
 * delivered data type as soon as it is built.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TruckBoxMQTTDeliveredMessage extends AbstractTruckBoxMQTTMessage {
    /**
     * hash value to check the delivery
     */
    @Expose
    @SerializedName("hash")
    public String        hash;

    /**
     * Sets the inherited datatype here so callers never have to tag the confirmation themselves.
     */
    public TruckBoxMQTTDeliveredMessage() {
        this.datatype = TruckBoxDataType.MQTT_SEND_MESSAGE_DELIVERED;
    }

    @Override
    public void visit(ITruckBoxMqttMessageVisitor visitor) {
        visitor.visit(this);
    }

}
