/*
 * Requests state and log data for the device with the given mac, in a CMD_GET_STATE_AND_LOG_DEVICE
 * command from the App. Its only constructor takes fromId, mac and tId.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdGetStateAndLogDevice extends BaseCmdMessage {
    private String mac;
    /**
     * The constructor never sets cidS or cidL, so both stay 0 until setCidS or setCidL is called.
     */
    private int cidS;
    private int cidL;

    public CmdGetStateAndLogDevice(String fromId, String mac, String tId) {
        super(TypeAttr.CMD_GET_STATE_AND_LOG_DEVICE, RequestFrom.App.ordinal(), fromId, tId);
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getCidS() {
        return cidS;
    }

    public void setCidS(int cidS) {
        this.cidS = cidS;
    }

    public int getCidL() {
        return cidL;
    }

    public void setCidL(int cidL) {
        this.cidL = cidL;
    }
}
