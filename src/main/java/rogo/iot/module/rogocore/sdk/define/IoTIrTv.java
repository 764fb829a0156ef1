/*
 * Maps TV remote buttons to IR codes. Each value equals a constant in IoTIrCode, for example NavUp
 * 69 and ChannelUp 76, and getCode returns that value unchanged.
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IoTIrTv {

    Power(10),
    Application(65),
    Back(62),
    Home(64),
    Menu(60),



    // nav
    NavUp(69),
    NavDown(70),
    NavLeft(71),
    NavRight(72),
    Ok(63),

    // channel
    ChannelUp(76),
    ChannelDown(77),


    // volume
    VolUp(73),
    VolDown(74),
    Mute(75),


    PlayPause(67),
    Media(66),

    // num
    Num0(0),
    Num1(1),
    Num2(2),
    Num3(3),
    Num4(4),
    Num5(5),
    Num6(6),
    Num7(7),
    Num8(8),
    Num9(9);


    int code;

    private IoTIrTv(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
