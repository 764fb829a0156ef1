/*
 * Category names whose name() prefixes LogR messages tagged with them.
 */
package rogo.iot.module.rogocore.utils;

public enum LogUsage {
    DEBU,
    PLBO,
    CORE,
    CLOUV2,
    LOCAL,
    USBD,
    MESH,
    MQTT,
    SCHE,
    LOGS,
    PING,
    TELI;
}
