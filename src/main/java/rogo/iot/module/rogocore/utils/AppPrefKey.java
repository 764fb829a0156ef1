/*
 * String keys for values kept in a preference store, grouped loosely by database and sync
 * versions, authentication, app identity, service state, logging and mesh networking values.
 */
package rogo.iot.module.rogocore.utils;

public class AppPrefKey {

    /**
     * The string values, not the field names, are what get written to storage, so changing a value
     * leaves data saved under the old string unreachable through that constant.
     */
    public static final String KEY_DB_VERSION = "database_version";
    public static final String KEY_CLOUD_VERSION = "cloud_version";
    public static final String KEY_AUTOMATION_VERSION = "automation_version";
    public static final String KEY_LOG_USAGE_VER = "log_json_usage_ver";
    public static final String KEY_APP_LOCATIONID = "app_location_id";
    public static final String KEY_USEREXTRA_LAST_SYNC = "userextra_lastsync";
    public static final String KEY_USEREXTRA = "userextra";
    public static final String KEY_AUTH_TOKEN = "auth_token";
    public static final String KEY_AUTH_USER_INFOR = "auth_user_info";
    public static final String KEY_AUTH_PARTNER_ID = "auth_partner_id";
    public static final String KEY_AUTH_ROGO_API_KEY = "auth_rogo_api_key";
    /**
     * The stored key string differs from the field name; lookups and writes use the string.
     */
    public static final String KEY_AUTH_API_KEY = "auth_google_api_key";
    public static final String KEY_LAST_REQUEST_ADD_DONGLE = "last_request_dongle";
    public static final String KEY_AGREEE_POLICY = "agree_policy";
    public static final String KEY_APP_ID = "appid_by_time";
    public static final String KEY_APP_PARTNERID = "app_partner_id";
    public static final String KEY_SERVICE_START = "service_start";
    public static final String KEY_LAST_ANNOUNCE_IM_ONLINE = "last_announce_im_online";
    public static final String KEY_LOG_USAGE = "log_json_usage";
    public static final String KEY_SYNC_INFO = "entities_sync_info";
    public static final String KEY_GATEWAY_ID = "gateway_id";
    public static final String KEY_MESH_UUID = "blemesh_uuid";
    public static final String KEY_MESH_IV = "blemesh_iv";
    public static final String KEY_MESH_SEQ = "blemesh_seq";
    public static final String KEY_HOMEGRAPH_TOKEN = "homegrap_token";
}
