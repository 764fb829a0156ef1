/*
 * Maps fan remote keys to IR codes written as offsets: Mode is 60 + 1 = 61 and the levels are 42
 * to 46, the same as IoTIrCode.
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IoTIrFan {

    Power(10),
    Mode(60 + 1),


    ModeSwitchingFan(40),

    ModeFanLv1(40 + 2),
    ModeFanLv2(40 + 3),
    ModeFanLv3(40 + 4),
    ModeFanLv4(40 + 5),
    ModeFanLv5(40 + 6);


    int code;

    private IoTIrFan(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
