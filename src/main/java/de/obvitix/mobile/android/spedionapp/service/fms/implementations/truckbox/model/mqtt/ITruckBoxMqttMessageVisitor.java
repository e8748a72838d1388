/*
 * Double-dispatch callback with one overload per concrete MQTT message type; each message picks
 * its overload by calling visitor.visit(this).
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.mqtt;

public interface ITruckBoxMqttMessageVisitor {
    void visit(TruckBoxMQTTConnectMessage msg);
    void visit(TruckBoxMQTTPayloadMessage msg);
    void visit(TruckBoxMQTTDisconnectMessage msg);
    void visit(TruckBoxMQTTResponseMsg msg);
    void visit(TruckBoxMQTTDeliveredMessage msg);
}
