package rogo.iot.module.rogocore.sdk.define;

// groups:
// 1 - device
// 2 - group
// 3 - location user
// 4 - scenario
// 5 - schedule
// 6 - automation
// 7 - sharing
// 8 - IRdata

public class IoTEntityType {


    public static final int UNKNOWN = 0x0000;

    // device
    public static final int DEVICE = 0x0001;
    // group
    public static final int GROUP = 0x0002;
    // location user
    public static final int LOCATION = 0x0003;

    // scenario
    public static final int SCENARIO = 0x0004;

    // schedule
    public static final int SCHEDULE = 0x0005;

    // automation
    public static final int AUTOMATION = 0x0006;

    // sharing user
    public static final int SHARING = 0x0007;

    /**
     * 0x00008 is just 8; the extra zero doesn't change the value.
     */
    public static final int IRDATA = 0x00008;

    /**
     * 0x000A is 10, so no constant takes 9.
     */
    public static final int USEREXTRA = 0x000A;




    /**
     * 0x00FF is 255.
     */
    public static final int PRODUCT = 0x00FF;




}
