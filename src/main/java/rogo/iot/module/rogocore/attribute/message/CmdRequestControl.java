/*
 * Describes a control request of type CMD_CONTROL from the App: the value to apply, the targets, a
 * delay, target and device types, and raw lsm and cmd int arrays. All of these are set through
 * setters after construction. Builder creates an instance with the value already set.
 * setClientAppInfo returns the same instance, so a fromId can be chained onto it.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.DeviceType;
import rogo.iot.module.rogocore.define.RequestFrom;
import rogo.iot.module.rogocore.define.entity.TargetInfo;

public class CmdRequestControl extends BaseCmdMessage {
    private TargetInfo[] targetInfos;
    private long delay;
    private int targetType;
    private int deviceType;
    private int[] lsm;
    private int[] cmd;
    private IValue value;

    public CmdRequestControl() {
        super(TypeAttr.CMD_CONTROL);
        setFrom(RequestFrom.App.ordinal());
    }

    public CmdRequestControl(String fromId) {
        super(TypeAttr.CMD_CONTROL, RequestFrom.App.ordinal(), fromId, null);
    }

    public CmdRequestControl(String fromId, String requestId) {
        super(TypeAttr.CMD_CONTROL, RequestFrom.App.ordinal(), fromId, requestId);
    }

    //BUILDER
    public static CmdRequestControl Builder(IValue value) {
        CmdRequestControl request = new CmdRequestControl();
        request.setValue(value);
        return request;
    }

    public CmdRequestControl setClientAppInfo(String appId) {
        setFromId(appId);
        return this;
    }

    public TargetInfo[] getTargetInfos() {
        return targetInfos;
    }

    public void setTargetInfos(TargetInfo[] targetInfos) {
        this.targetInfos = targetInfos;
    }

    public IValue getValue() {
        return value;
    }

    public void setValue(IValue value) {
        this.value = value;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * -1 is mapped to the id of DeviceType.ALL on both read and write; a field that was never set
     * stays 0 and is returned unchanged.
     */
    public int getDeviceType() {
        return this.deviceType == -1 ? DeviceType.ALL.getId() : this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType == -1 ? DeviceType.ALL.getId() : deviceType;
    }

    public int[] getCmd() {
        return cmd;
    }

    public void setCmd(int[] cmd) {
        this.cmd = cmd;
    }

    public int[] getLsm() {
        return lsm;
    }

    public void setLsm(int[] lsm) {
        this.lsm = lsm;
    }
}
