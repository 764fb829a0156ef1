/*
 * Connection states reported to listeners; IRogoMqtt itself only sets Connected and
 * ConnectionLost.
 */
package rogo.iot.module.rogocore.mqtt;

public enum RogoMqttStatus {
    Connecting,
    Connected,
    ConnectionLost,
    Reconnecting,
    Failure,
}
