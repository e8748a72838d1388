/*
 * Generic MQTT reply whose datatype is supplied by the caller rather than fixed, so one class
 * covers several response kinds.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt;

public class TruckBoxMQTTResponseMsg extends AbstractTruckBoxMQTTMessage {

    public TruckBoxMQTTResponseMsg(String datatype) {
        super();
        this.datatype = datatype;

    }

    @Override
    public void visit(ITruckBoxMqttMessageVisitor visitor) {
        visitor.visit(this);
    }
}
