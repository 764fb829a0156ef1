/*
 * Names AC-specific IR codes: POWER_OFF matches the general code 12, and temperature 30 doubles as
 * power on.
 */
package rogo.iot.module.rogocore.sdk.define;

public class IoTIrCodeAc {

    public static final int UNDERFINE = -1;

    public static final int POWER_OFF = 12;

    public static final int TEMP_29 = 29;


    public static final int TEMP_30_AS_POWER_ON = 30;
}
