/*
 * Holds a raw int array command of type CMD_CONTROL_IR_RAW and reads its fields by fixed position:
 * index 2 is the device type, index 3 the value type, and index 4 onward the value payload. The
 * fromId constructors leave the array null, so the device type getters then fall back to
 * DeviceType.ALL.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.attribute.value.ValBrightnessKelvin;
import rogo.iot.module.rogocore.attribute.value.ValHSV;
import rogo.iot.module.rogocore.attribute.value.ValOnOff;
import rogo.iot.module.rogocore.define.DeviceType;
import rogo.iot.module.rogocore.define.RequestFrom;

public class CmdControlIrRaw extends BaseCmdMessage {
    private int[] cmd;

    /**
     * With no fromId given, only the request source is set, through setFrom after the base
     * constructor has run.
     */
    public CmdControlIrRaw() {
        super(TypeAttr.CMD_CONTROL_IR_RAW);
        setFrom(RequestFrom.App.ordinal());
    }

    public CmdControlIrRaw(int[] cmd) {
        super(TypeAttr.CMD_CONTROL_IR_RAW);
        setFrom(RequestFrom.App.ordinal());
        this.cmd = cmd;
    }

    public CmdControlIrRaw(String fromId) {
        super(TypeAttr.CMD_CONTROL_IR_RAW, RequestFrom.App.ordinal(), fromId, null);
    }

    public CmdControlIrRaw(String fromId, String requestId) {
        super(TypeAttr.CMD_CONTROL_IR_RAW, RequestFrom.App.ordinal(), fromId, requestId);
    }

    public int[] getCmd() {
        return cmd;
    }

    public void setCmd(int[] cmd) {
        this.cmd = cmd;
    }

    public int getDeviceType() {
        return this.cmd != null ? this.cmd[2] : DeviceType.ALL.getId();
    }

    public DeviceType getDeviceTypeEnum() {
        return this.cmd != null ? DeviceType.getDeviceType(this.cmd[2]) : DeviceType.ALL;
    }

    /**
     * Gives -1 when no array is set or when the index is past its end.
     */
    public int getData(int index) {
        if (this.cmd != null && index < this.cmd.length) {
            return this.cmd[index];
        }

        return -1;
    }

    /**
     * Copies the half-open range from start to end, so start 2 and end 5 yields cmd[2], cmd[3] and
     * cmd[4]; returns null when no array is set or when a bound exceeds the array length.
     */
    public int[] getData(int start, int end) {
        if (this.cmd != null && start <= cmd.length && end <= cmd.length) {
            int[] data = new int[end - start];
            for (int i = 0, s = start; s < end; i++, s++) {
                data[i] = this.cmd[s];
            }

            return data;
        }

        return null;
    }

    public int getValueType() {
        return this.cmd[3];
    }

    public IValue getValue() {
        IValue value;
        // value type id: 1 on/off, 30 brightness/kelvin, 31 HSV
        switch (this.cmd[3]) {
            case 1: {
                value = new ValOnOff(this.cmd[4]);
            } break;
            case 30: {
                value = new ValBrightnessKelvin(this.cmd[4], this.cmd[5]);
            } break;
            case 31: {
                // Hue is stored in tenths, and saturation and value in thousandths: entries 1200,
                // 500 and 1000 become 120.0, 0.5 and 1.0.
                float h = this.cmd[4] / 10.0f;
                float s = this.cmd[5] / 1000.0f;
                float v = this.cmd[6] / 1000.0f;
                value = new ValHSV(new float[] {h, s, v});
            } break;
            // Any other value type id gives null.
            default:
                value = null;
        }

        return value;
    }
}
