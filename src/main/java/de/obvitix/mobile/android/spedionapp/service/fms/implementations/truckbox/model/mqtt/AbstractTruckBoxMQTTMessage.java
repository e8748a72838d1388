/*
 * Base for the MQTT-related TruckBox messages: it serializes the whole concrete object with the
 * given Gson and makes each subclass dispatch itself to a visitor.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;

import com.google.gson.Gson;

public abstract class AbstractTruckBoxMQTTMessage extends AbstractTruckBoxMsg {

    @Override
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

    public abstract void visit(ITruckBoxMqttMessageVisitor visitor);

}
