/*
 * Notification 505 carrying a hub's zigbee network state byte and its uuid, both filled in through
 * setters after construction.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

/**
 * Notification 505 with the zigbee network state byte of a hub, identified by uuid.
 */
public class NotifyStatusZigbeeNetwork extends BaseNotify {
    private byte status;
    private String uuid;

    /**
     * No tracking id is passed, so tId stays null until settId is called.
     */
    public NotifyStatusZigbeeNetwork() {
        super(TypeAttr.NOTIFY_STATUS_ZIGBEE_NETWORK);
    }

    /**
     * Stays 0 until setStatus is called.
     */
    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
