package rogo.iot.module.rogocore.sigmesh;

/**
 * Classification getNodeType assigns to a scanned BLE device from its advertisement bytes.
 */
public enum BleType {
    Ble,
    UnprovisionNode,
    ProvisionnedNode
}
