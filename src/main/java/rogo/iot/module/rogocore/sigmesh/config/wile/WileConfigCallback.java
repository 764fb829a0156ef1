/*
 * Runs a node's step-by-step Wi-Fi, cloud and MQTT setup by exchanging vendor messages whose first
 * byte is a STEP_CONFIG ordinal. Each outgoing method builds one step's payload and sends it to
 * the stored unicast address, so setMeshNodeBase and setUnicastAddress must be called before any
 * of them. Every reply goes through handlerMsgConfigResponse. That method either sends the next
 * step itself or calls the listener, and the app then answers through the matching public method.
 * The order is discovery, SSID and password, API URL, chunked MQTT certificate, MQTT connect, MQTT
 * endpoint, user, partner, location and group ids, device id, then completion.
 */
package rogo.iot.module.rogocore.sigmesh.config.wile;

import android.os.Handler;
import android.os.Looper;

import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeBase;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;

public class WileConfigCallback {
    private final String TAG = "WileConfigCallback";
    private MeshNodeBase meshNodeBase;
    private int mUnicastAddress;
    private RogoEspWileProductConfig.RogoWileConfigListener rogoWileConfigListener;
    private String MQTT_CERT;
    private int MQTT_OFFSET;

    /**
     * Values of response[1]: plain failure or success, or a discovery or connection report whose
     * detail sits in response[2].
     */
    private final byte RES_FAILURE = 0;
    private final byte RES_SUCCESS = 1;
    private final byte RES_STATUS_DISCOVERY = 2;
    private final byte RES_STATUS_CONNECTION = 3;

    /**
     * Values of response[2] under RES_STATUS_DISCOVERY; the two WIFI statuses carry an SSID, and
     * FAILURE and SUCCESS both end in onWifiDiscoveryStatus.
     */
    private final byte STATUS_DISCOVERED_FAILURE = 0;
    private final byte STATUS_DISCOVERED_SUCCESS = 1;
    private final byte STATUS_DISCOVERED_WIFI_FROM_WILE = 2;
    private final byte STATUS_DISCOVERED_WIFI_FROM_SCAN = 3;
    private final byte STATUS_DISCOVERED_DONE = 10;

    /**
     * Values of response[2] under RES_STATUS_CONNECTION; only REQUIRE_AUTH, CONNECTING, CONNECTED
     * and CONNECT_FAILURE lead to any action.
     */
    private final byte STATUS_CONNECTION_ERROR = 0;
    private final byte STATUS_CONNECTION_CONNECTING = 1;
    private final byte STATUS_CONNECTION_CONNECTED = 2;
    private final byte STATUS_CONNECTION_RETRY= 3;
    private final byte STATUS_CONNECTION_DISCONNECTED = 4;
    private final byte STATUS_CONNECTION_CONNECT_FAILURE = 5;
    private final byte STATUS_CONNECTION_REQUIRE_AUTH = 6;

    private final byte CFG_STOP = -1;
    /**
     * Set by discoveryWifi and cleared by the first scanned-network reply, so the delayed done
     * callback is scheduled at most once per discovery.
     */
    private boolean waitingToFinish = false;

    /**
     * Each constant's ordinal is the step byte written first in requests and read first in
     * replies, so adding or reordering constants changes the bytes exchanged with the node.
     */
    private enum STEP_CONFIG{
        NONE,
        DISCOVERY_WIFI,
        WAIT_CONNECT_WIFI,
        CONNECT_WIFI,
        SET_WIFI_PWD,
        SET_API_URL,
        PRELOAD_MQTT_CERT_SIZE,
        SET_MQTT_CERT_PATH,
        CONNNECT_MQTT,
        SET_MQTT_ENDPOINT,
        SET_USER_ID,
        SET_PARTNER_ID,
        SET_LOCATION_ID,
        SET_GROUP_ID,
        SET_DEVICE_ID,
        COMPLETED,
    }
    /**
     * Sent automatically once the MQTT connect reply reports connected; it comes from the
     * constructor, not from the URL given to connectToMqtt.
     */
    private String mqttEndpoint;
    private int timeUtc;
    private String userId, partnerId, locationId;
    private RogoGroup rogoGroup;

    public WileConfigCallback(String userId, String partnerId, String locationId,
                              RogoGroup rogoGroup, String mqttEndpoint, int timeUtc, RogoEspWileProductConfig.RogoWileConfigListener rogoWileConfigListener) {
        this.userId = userId;
        this.partnerId = partnerId;
        this.locationId = locationId;
        this.rogoGroup = rogoGroup;
        this.mqttEndpoint = mqttEndpoint;
        this.timeUtc = timeUtc;
        this.rogoWileConfigListener = rogoWileConfigListener;
        // No certificate until setMqttCert stores one; the chunk upload in
        // handlerMsgConfigResponse reads it.
        MQTT_CERT = null;
    }

    public void setMeshNodeBase(MeshNodeBase meshNodeBase) {
        this.meshNodeBase = meshNodeBase;
    }

    public void setUnicastAddress(int mUnicastAddress) {
        this.mUnicastAddress = mUnicastAddress;
    }

    /**
     * Success replies advance the chain automatically. Examples are MQTT endpoint, user, partner,
     * location, group, then completion. Steps that need user input go to the listener instead.
     * Returns true on the device's successful COMPLETED reply.
     */
    public boolean handlerMsgConfigResponse(byte[] response) {
        // The step byte is read as unsigned; any value at or past the number of steps skips the
        // switch and the method returns false.
        final int ordinal = ByteUtils.getUByte2Int(response[0]);
        if (ordinal < STEP_CONFIG.values().length) {
            // Any exception in here, such as a reply too short for the bytes read, is caught, and
            // the method returns false.
            try {
                STEP_CONFIG step_config = STEP_CONFIG.values()[ordinal];
                switch (step_config) {
                    case COMPLETED:
                        // Only this case can return true; the caller ORs the result into its
                        // completed flag.
                        return response[1] == RES_SUCCESS;
                    case NONE:
                        break;
                    case PRELOAD_MQTT_CERT_SIZE:
                    case SET_MQTT_CERT_PATH:
                        // Example with a 250-character certificate: the size reply sends
                        // characters 0–99, the next two replies send 100–199 and 200–249, and the
                        // reply after that finds the offset equal to the length and asks for the
                        // MQTT endpoint. A non-success reply stops the upload.
                        if (response[1] == RES_SUCCESS) {
                            if (MQTT_OFFSET == MQTT_CERT.length()) {
                                rogoWileConfigListener.onRequireMqttEndpoint();
                            } else {
                                sendMqttCert();
                            }
                        }
                        break;
                    case SET_MQTT_ENDPOINT:
                        // Only a connection report of CONNECTED counts here; from this point the
                        // user, partner, location and group ids are sent without involving the
                        // listener.
                        if (response[1] == RES_STATUS_CONNECTION) {
                            if (response[2] == STATUS_CONNECTION_CONNECTED) {
                                setUserId(userId);
                            }
                        }
                        break;
                    case SET_USER_ID:
                        if (response[1] == RES_SUCCESS) {
                            setPartnerId(partnerId);
                        }
                        break;
                    case SET_PARTNER_ID:
                        if (response[1] == RES_SUCCESS) {
                            setLocationId(locationId);
                        }
                        break;
                    case SET_LOCATION_ID:
                        if (response[1] == RES_SUCCESS) {
                            // Without a group, the group-id step is skipped and the device id is
                            // requested at once.
                            if (null != rogoGroup) {
                                setGroupId(rogoGroup.getUuid());
                            } else {
                                rogoWileConfigListener.onRequireDeviceId();
                            }
                        }
                        break;
                    case SET_GROUP_ID:
                        if (response[1] == RES_SUCCESS) {
                            rogoWileConfigListener.onRequireDeviceId();
                        }
                        break;
                    case SET_DEVICE_ID:
                        if (response[1] == RES_SUCCESS) {
                            setComplete();
                        }
                        break;
                    //Connect Wifi
                    case CONNECT_WIFI:
                        // ERROR, RETRY and DISCONNECTED reports fall through unhandled; CONNECTED
                        // moves on to asking for the API endpoint.
                        if ((response[1] == RES_STATUS_CONNECTION)) {
                            if (response[2] == STATUS_CONNECTION_REQUIRE_AUTH) {
                                rogoWileConfigListener.onRequireWifiPwd();
                            } else if (response[2] == STATUS_CONNECTION_CONNECTING) {
                                rogoWileConfigListener.onWifiConnecting();
                            } else if (response[2] == STATUS_CONNECTION_CONNECTED) {
                                rogoWileConfigListener.onRequireApiEndpoint();
                            } else if (response[2] == STATUS_CONNECTION_CONNECT_FAILURE) {
                                rogoWileConfigListener.onConnectWifiFailure();
                            }
                        }
                        break;
                    //discovery wifi
                    case DISCOVERY_WIFI:
                        if (response[1] == RES_STATUS_DISCOVERY) {
                            // Layout is [step, status, length, SSID bytes]; the SSID is decoded
                            // with the platform default charset.
                            if (response[2] == STATUS_DISCOVERED_WIFI_FROM_WILE) {
                                int length = ByteUtils.getUByte2Int(response[3]);
                                byte[] name = new byte[length];
                                for (int i = 0; i < name.length; i++) {
                                    name[i] = response[i + 4];
                                }
                                String ssid = new String(name);
                                rogoWileConfigListener.onWifiFoundInNetwork(ssid);
                            } else if (response[2] == STATUS_DISCOVERED_WIFI_FROM_SCAN) {
                                // Layout is [step, status, rssi, length, SSID bytes]; rssi reaches
                                // the listener as the unsigned byte value 0–255.
                                int rssi = ByteUtils.getUByte2Int(response[3]);
                                int length = ByteUtils.getUByte2Int(response[4]);
                                byte[] name = new byte[length];
                                for (int i = 0; i < name.length; i++) {
                                    name[i] = response[i + 5];
                                }
                                // The first scanned network after discoveryWifi schedules
                                // onWifiDiscoveryDone two seconds later on the main thread, on top
                                // of any explicit DONE report.
                                if(waitingToFinish){
                                    waitingToFinish = false;
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        rogoWileConfigListener.onWifiDiscoveryDone();
                                    }, 2000);
                                }
                                String ssid = new String(name);
                                rogoWileConfigListener.onWifiScanned(ssid.trim(), rssi);
                            } else if (response[2] == STATUS_DISCOVERED_DONE) {
                                rogoWileConfigListener.onWifiDiscoveryDone();
                            } else {
                                rogoWileConfigListener.onWifiDiscoveryStatus(response[2] == STATUS_DISCOVERED_SUCCESS);
                            }
                        }
                        break;
                    case SET_API_URL:
                        // A successful API URL reply asks the app for the MQTT certificate, which
                        // setMqttCert then uploads.
                        if (response[1] == RES_SUCCESS) {
                            rogoWileConfigListener.onRequireMqttCertificate();
                        }
                        break;
                    case CONNNECT_MQTT:
                        // CONNECTED here refers to the URL from connectToMqtt; the constructor's
                        // endpoint is then sent as its own step.
                        if (response[1] == RES_STATUS_CONNECTION) {
                            if (response[2] == STATUS_CONNECTION_CONNECTED) {
                                setMqttEndpoint(mqttEndpoint);
                            }
                        }
                        break;
                    case WAIT_CONNECT_WIFI:
                        break;
                }

            } catch (Exception e) {
            }
        }
        return false;
    }

    public void discoveryWifi() {
        // Armed before sending, so that the first scanned-network reply can schedule the done
        // callback.
        waitingToFinish = true;
        byte[] prams = new byte[]{
                ByteUtils.getUByte(STEP_CONFIG.DISCOVERY_WIFI.ordinal()),
                0,
        };
        sendConfigMsg(prams);
    }

    public void setWifiSsid(String wifiSSID, boolean isPasswordRequire, int encryptionType) {
        byte[] wifiSsidByte = wifiSSID.getBytes();
        int wifiLength = wifiSsidByte.length;
        int index = 0;
        // Layout is [step, password-required flag, encryption type, SSID byte count, SSID bytes];
        // for example, a 4-byte SSID gives an 8-byte payload.
        byte[] prams = new byte[4 + wifiLength];
        prams[index++] = ByteUtils.getUByte(STEP_CONFIG.CONNECT_WIFI.ordinal());
        prams[index++] = (byte) (isPasswordRequire ? 1 : 0);
        prams[index++] = ByteUtils.getUByte(encryptionType);
        prams[index++] = ByteUtils.getUByte(wifiLength);
        LogR.E("setWifiSsid", wifiSSID, wifiSSID.length());
        for (byte aByte : wifiSsidByte) {
            prams[index] = aByte;
            index++;
        }

        sendConfigMsg(prams);
    }

    public void setWifiPwd(String wifiPWD) {
        byte[] wifiPasswordByte = wifiPWD.getBytes();
        int wifiLength = wifiPasswordByte.length;
        int index = 0;
        // Layout is [step, one-byte count, password bytes], with the count taken from the encoded
        // length.
        byte[] prams = new byte[2 + wifiLength];
        prams[index++] = ByteUtils.getUByte(STEP_CONFIG.SET_WIFI_PWD.ordinal());
        prams[index++] = ByteUtils.getUByte(wifiLength);

        for (byte aByte : wifiPasswordByte) {
            prams[index] = aByte;
            index++;
        }

        sendConfigMsg(prams);
    }

    public void setApiEndpoint(String url) {
        LogR.E(TAG, "setApiEndpoint", url);
        // The two length bytes come from the URL's character count via getUShortB0 and
        // getUShortB1, and the encoded bytes follow.
        int urlLength = url.length();
        int index = 0;
        byte[] prams = new byte[3 + urlLength];
        prams[index++] = ByteUtils.getUByte(STEP_CONFIG.SET_API_URL.ordinal());
        prams[index++] = ByteUtils.getUShortB0(urlLength);
        prams[index++] = ByteUtils.getUShortB1(urlLength);

        byte[] urlByte = url.getBytes();
        for (byte aByte : urlByte) {
            prams[index] = aByte;
            index++;
        }

        sendConfigMsg(prams);
    }

    /**
     * Starts the MQTT connection as the CONNNECT_MQTT step, in the same [step, two length bytes,
     * URL bytes] layout; a CONNECTED reply leads to setMqttEndpoint.
     */
    public void connectToMqtt(String url) {
        LogR.E(TAG, "setMqttEndpoint", url);
        int urlLength = url.length();
        int index = 0;
        byte[] prams = new byte[3 + urlLength];
        prams[index++] = ByteUtils.getUByte(STEP_CONFIG.CONNNECT_MQTT.ordinal());
        prams[index++] = ByteUtils.getUShortB0(urlLength);
        prams[index++] = ByteUtils.getUShortB1(urlLength);

        byte[] urlByte = url.getBytes();
        for (byte aByte : urlByte) {
            prams[index] = aByte;
            index++;
        }

        sendConfigMsg(prams);
    }

    /**
     * Called only from the CONNNECT_MQTT reply handler, with the constructor's endpoint, in the
     * same layout as setApiEndpoint.
     */
    private void setMqttEndpoint(String url) {
        LogR.E(TAG, "setMqttEndpoint", url);
        int urlLength = url.length();
        int index = 0;
        byte[] prams = new byte[3 + urlLength];
        prams[index++] = ByteUtils.getUByte(STEP_CONFIG.SET_MQTT_ENDPOINT.ordinal());
        prams[index++] = ByteUtils.getUShortB0(urlLength);
        prams[index++] = ByteUtils.getUShortB1(urlLength);

        byte[] urlByte = url.getBytes();
        for (byte aByte : urlByte) {
            prams[index] = aByte;
            index++;
        }

        sendConfigMsg(prams);
    }

    public void setMqttCert(String mqttCert) {
        LogR.E(TAG, "setMqttCert", mqttCert.length());
        // Storing the text and resetting the offset means a new call restarts the upload from the
        // first character.
        MQTT_CERT = mqttCert;
        MQTT_OFFSET = 0;
        int certLength = mqttCert.length();
        int index = 0;
        // Only the total length goes out here; the chunks follow, one for each successful reply,
        // in handlerMsgConfigResponse.
        byte[] prams = new byte[3];
        prams[index++] = ByteUtils.getUByte(STEP_CONFIG.PRELOAD_MQTT_CERT_SIZE.ordinal());
        prams[index++] = ByteUtils.getUShortB0(certLength);
        prams[index++] = ByteUtils.getUShortB1(certLength);

        sendConfigMsg(prams);
    }

    private void sendMqttCert() {
        LogR.E(TAG, "sendMqttCert", MQTT_OFFSET);
        // The start offset is captured before the loop advances MQTT_OFFSET, so each part is
        // tagged with where it begins.
        int offsetCer = MQTT_OFFSET;
        String diffCert;
        int calCert = 0;
        diffCert = "";
        // Send the certificate in chunks of at most 100 characters
        while (MQTT_OFFSET < MQTT_CERT.length()) {
            char index = MQTT_CERT.charAt(MQTT_OFFSET);
            diffCert += index;
            MQTT_OFFSET++;
            calCert++;
            // The loop stops after the 100th character. For example, from offset 200 of a
            // 250-character certificate it takes 50 characters and leaves the offset at 250.
            if(calCert > 99){
                break;
            }
        }
        sendMqttCertPart(offsetCer, diffCert);
    }

    private void sendMqttCertPart(int offSetCert, String keyCert) {
        int index = 0;
        // Layout is [step, two offset bytes, one-byte chunk length, chunk bytes]; chunks hold at
        // most 100 characters.
        byte[] prams = new byte[4 + keyCert.length()];
        prams[index++] = ByteUtils.getUByte(STEP_CONFIG.SET_MQTT_CERT_PATH.ordinal());
        prams[index++] = ByteUtils.getUShortB0(offSetCert);
        prams[index++] = ByteUtils.getUShortB1(offSetCert);
        prams[index++] = ByteUtils.getUByte(keyCert.length());

        byte[] urlByte = keyCert.getBytes();
        for (byte aByte : urlByte) {
            prams[index] = aByte;
            index++;
        }

        sendConfigMsg(prams);
    }

    private void setUserId(String userId) {
        setInfo(STEP_CONFIG.SET_USER_ID, userId);
    }

    private void setPartnerId(String partnerId) {
        setInfo(STEP_CONFIG.SET_PARTNER_ID, partnerId);
    }

    private void setLocationId(String locationId) {
        setInfo(STEP_CONFIG.SET_LOCATION_ID, locationId);
    }

    private void setGroupId(String groupId) {
        setInfo(STEP_CONFIG.SET_GROUP_ID, groupId);
    }

    public void setDeviceId(String deviceId) {
        setInfo(STEP_CONFIG.SET_DEVICE_ID, deviceId);
    }

    /**
     * Shared layout for the id steps: [step, one-byte length, string bytes], where the length is
     * the string's character count.
     */
    private void setInfo(STEP_CONFIG step_config, String name) {
        int length = name.length();
        int index = 0;
        byte[] prams = new byte[2 + length];

        prams[index++] = ByteUtils.getUByte(step_config.ordinal());
        prams[index++] = ByteUtils.getUByte(length);

        byte[] deviceIdByte = name.getBytes();
        for (byte aByte : deviceIdByte) {
            prams[index] = aByte;
            index++;
        }
        sendConfigMsg(prams);
    }

    /**
     * Sends [COMPLETED, timeUtc as one byte]; a success reply to this step is the only case where
     * handlerMsgConfigResponse returns true.
     */
    public void setComplete() {
        byte[] prams = new byte[]{
                ByteUtils.getUByte(STEP_CONFIG.COMPLETED.ordinal()),
                ByteUtils.getUByte(timeUtc)
        };
        sendConfigMsg(prams);
    }

    private void sendConfigMsg(byte[] prams) {
        // Each step goes to the unicast address from setUnicastAddress; the other numeric
        // arguments are identical for every step.
        meshNodeBase.sendVendorMessage(mUnicastAddress, 0, false, 48562177, 741, 192, prams);
    }
}
