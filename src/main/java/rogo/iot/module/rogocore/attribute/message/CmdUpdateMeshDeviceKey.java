/*
 * Carries a new device key for the mesh node at srcAddr, in a CMD_UPDATE_MESH_DEVICE_KEY command
 * from the App. Both fromId and tId are required.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdUpdateMeshDeviceKey extends BaseCmdMessage {
    private int srcAddr;
    /**
     * The byte array is kept by reference, so changes the caller makes to it after construction
     * show up in the message.
     */
    private byte[] deviceKey;

    public CmdUpdateMeshDeviceKey(int srcAddr, byte[] deviceKey, String fromId, String tId) {
        super(TypeAttr.CMD_UPDATE_MESH_DEVICE_KEY, RequestFrom.App.ordinal(), fromId, tId);
        this.srcAddr = srcAddr;
        this.deviceKey = deviceKey;
    }

    public int getSrcAddr() {
        return srcAddr;
    }

    public void setSrcAddr(int srcAddr) {
        this.srcAddr = srcAddr;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }
}
