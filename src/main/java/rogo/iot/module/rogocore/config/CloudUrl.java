/*
 * Supplies the endpoint strings the module talks to. A few absolute URLs are fixed in the source,
 * while most API paths and the notification format are fetched once from native code when the
 * class is first initialized. Each pathApi call maps a small integer code to a path, with the
 * codes grouped by resource in blocks of ten. Because all those fields are set during class
 * initialization, the native library must load first, and every later read sees the same strings.
 */
package rogo.iot.module.rogocore.config;

public class CloudUrl {

    // The native library provides the API paths below
    static {
        // Static initializers run in textual order, so this block must stay above the pathApi
        // fields; moving it below would make the first native call fail with UnsatisfiedLinkError,
        // and a failed load leaves the whole class unusable.
        System.loadLibrary("sdkcore");
    }
    /**
     * Not final and not set here, so it stays null until other code assigns it.
     */
    public static String ROOTURL;

    /**
     * These absolute URLs are literal strings, unlike the native-derived paths further down.
     */
    public static final String URL_REPORT_STATE = "https://homegraph.googleapis.com/v1/devices:reportStateAndNotification";
    public static final String URL_REQUEST_DISCONNECT = "https://homegraph.googleapis.com/v1/devices:requestSync";
    public static final String URL_REQUEST_SYNC = "https://homegraph.googleapis.com/v1/devices:requestSync";

    /** FUNCTION */
    public static final String URL_GET_HOMEGRAPH_TOKEN = "https://cloud-functions.example/homegraphToken";

    /** NOTIFICATION */
    public static final String PATH_NOTIFICATION = pathNotification();

    /** API */
    // Location CRUD
    public static final String URL_GET_USER_LOCATIONS = pathApi(1);
    /**
     * Within a block the codes rise by one per operation, for example 1 to 5 for locations and 10
     * to 16 for devices; changing a code changes which path the native side returns.
     */
    public static final String URL_ADD_LOCATION = pathApi(2);
    public static final String URL_DELETE_LOCATION = pathApi(3);
    public static final String URL_UPDATE_LOCATION = pathApi(4);
    public static final String URL_GET_ITEM_LOCATION = pathApi(5);

    // Device CRUD
    public static final String URL_GET_USER_DEVICES = pathApi(10);
    public static final String URL_GET_ALL_USER_DEVICES = pathApi(11);
    public static final String URL_GET_ITEM_DEVICE = pathApi(12);
    public static final String URL_ADD_DEVICE = pathApi(13);
    public static final String URL_ADD_DEVICE_IR = pathApi(14);
    public static final String URL_UPDATE_DEVICE = pathApi(15);
    public static final String URL_DELETE_DEVICE = pathApi(16);

    // Group CRUD
    public static final String URL_ADD_GROUP = pathApi(20);
    public static final String URL_UPDATE_GROUP = pathApi(21);
    public static final String URL_DELETE_GROUP = pathApi(22);
    public static final String URL_GET_USER_GROUPS = pathApi(23);
    public static final String URL_GET_GROUP = pathApi(24);

    // Scenario CRUD READ/GET all and Read/Get unique
    public static final String URL_GET_SCENARIO = pathApi(30);
    public static final String URL_GET_SCENARIOS = pathApi(31);
    public static final String URL_ADD_SCENARIO =  pathApi(32);
    public static final String URL_UPDATE_SCENARIO = pathApi(33);
    public static final String URL_DELETE_SCENARIO =  pathApi(34);

    // Automation CRUD READ/GET all and Read/Get unique
    public static final String URL_GET_AUTOMATION =  pathApi(40);
    public static final String URL_GET_ALL_AUTOMATION =   pathApi(41);
    public static final String URL_GET_DEVICE_AUTOMATION =  pathApi(42);
    public static final String URL_ADD_AUTOMATION =  pathApi(43);
    public static final String URL_UPDATE_AUTOMATION =   pathApi(44);
    public static final String URL_DELETE_AUTOMATION =  pathApi(45);

    // Schedule CRUD READ/GET all and Read/Get unique
    public static final String URL_GET_SCHEDULE =  pathApi(50);
    public static final String URL_GET_SCHEDULE_BY_OWNERID =  pathApi(51);
    public static final String URL_GET_ALL_SCHEDULES =   pathApi(52);
    public static final String URL_ADD_SCHEDULE =   pathApi(53);
    public static final String URL_UPDATE_SCHEDULE =  pathApi(54);
    public static final String URL_DELETE_SCHEDULE =  pathApi(55);

    // IRData CRUD READ/GET all and Read/Get unique
    public static final String URL_GET_IRDATA =  pathApi(60);
    public static final String URL_GET_IRDATAS =  pathApi(61);
    public static final String URL_ADD_IRDATA =  pathApi(62);
    public static final String URL_UPDATE_IRDATA =  pathApi(63);
    public static final String URL_DELETE_IRDATA =  pathApi(64);

    // SENSORLOG CRUD READ/GET
    public static final String URL_GET_SENSORLOG =  pathApi(70);
    public static final String URL_UPDATE_SENSORLOG =  pathApi(71);
    public static final String URL_GET_LOG =  pathApi(72);

    /** CloudConfig */
    public static final String URL_GENERATE_CLOUD_CONFIG_ID = pathApi(80);
    public static final String URL_GET_CLOUD_CONFIG = pathApi(81);
    public static final String URL_REMOVE_CLOUD_CONFIG = pathApi(82);
    public static final String URL_SEND_CLOUD_MESSAGE = pathApi(83);

    /** USER */
    public static final String URL_GET_CUSTOM_TOKEN = pathApi(90);
    public static final String URL_GET_USEREXTRA = pathApi(91);
    public static final String URL_UPDATE_USEREXTRAINFO = pathApi(92);
    public static final String URL_REMOVE_USEREXTRAINFO = pathApi(93);

    /** DEVICE STATE */
    public static final String URL_UPDATE_STATE = pathApi(100);
    public static final String URL_GET_STATE_DEVICE = pathApi(101);
    public static final String URL_GET_LIST_STATE_DEVICE = pathApi(102);

    /** BLE MESH */
    public static final String URL_GET_SYNC_INFO = pathApi(150);

    /** PRODUCT  */
    public static final String URL_GET_ALL_PRODUCTS = pathApi(151);
    public static final String URL_GET_LIST_PRODUCTS = pathApi(152);

    /**
     * Fills PATH_NOTIFICATION as a format string with the three arguments in the order fromId,
     * endpoint, partnerId; if any argument is null it returns an empty string instead of
     * formatting.
     */
    public static String getPathNotify(String fromId, String endpoint, String partnerId) {
        if (fromId != null && endpoint != null && partnerId != null) {
            return String.format(PATH_NOTIFICATION, fromId, endpoint, partnerId);
        }
        return "";
    }

    /**
     * Implemented in the loaded native library; the returned string becomes the value of the
     * constant that calls it.
     */
    private static native String pathApi(int code);

    /**
     * Also native; its result is read once into PATH_NOTIFICATION and reused by every
     * getPathNotify call.
     */
    private static native String pathNotification();

}
