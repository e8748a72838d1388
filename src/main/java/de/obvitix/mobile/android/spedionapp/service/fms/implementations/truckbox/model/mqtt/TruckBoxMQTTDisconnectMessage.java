/*
 * Field-less MQTT message that only dispatches itself to the visitor's disconnect overload.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt;

public class TruckBoxMQTTDisconnectMessage extends AbstractTruckBoxMQTTMessage {
    @Override
    public void visit(ITruckBoxMqttMessageVisitor visitor) {
        visitor.visit(this);
    }
}
