package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

/**
 * Notification 504 with the BLE mesh status of a hub: whether its mesh link is up, whether it is
 * scanning, and the next free mesh address it will hand out.
 */
public class NotifyStatusMeshNetwork extends BaseNotify {
    private int status;
    private boolean connected;
    private boolean scanning;
    private int nextAddress;
    /** Uuid of the hub that reported. */
    private String uuid;

    public NotifyStatusMeshNetwork(String tId) {
        super(TypeAttr.NOTIFY_STATUS_MESH_NETWORK, tId);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public int getNextAddress() {
        return nextAddress;
    }

    public void setNextAddress(int nextAddress) {
        this.nextAddress = nextAddress;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
