package rogo.iot.module.rogocore;

/**
 * 0 is an error code here, not success. Keep each value distinct.
 */
public class ERROR_CODE {
    //Error object.
    public static final int NULL_OBJ = -1;
    //Error not exist on Collection.
    public static final int OBJ_NOT_EXIST = 0;
    //Error device not exist on Local data.
    public static final int DEVICE_NOT_EXIST = 1;

    //Error cloud not ready.
    public static final int CLOUDMSG_NOT_READY = 10;
}
