/*
 * Finds and sets up devices that pair over a BLE mesh link and then join Wi-Fi, for the app's
 * current location. discoveryWileDevice scans BLE and keeps protocol-20 products in a map keyed by
 * device UUID. startSetupWileDevice builds a RogoDevice from one scanned entry and opens a
 * ProvisioningNodeCallback session. The caller then calls setupDeviceInfo to provision, and
 * setupDeviceWifiSsid and setupDeviceWifiPwd when the Wi-Fi stage asks for them. The fields are
 * shared by every step, with at most one provisioning session held at a time. The device is
 * registered through service.addSubDevice once the mesh node reports completion.
 */
package rogo.iot.module.rogocore.sdk.impl;

import android.bluetooth.BluetoothDevice;
import android.util.ArrayMap;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import no.nordicsemi.android.mesh.transport.MeshMessage;

import rogo.iot.module.rogocore.app.RogoSmartService;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.define.extrainfo.DeviceExtraInfo;
import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTWileCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.callback.SetupDeviceWileCallback;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.IoTBleScanned;
import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;
import rogo.iot.module.rogocore.sdk.entity.IoTWifiInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTWileScanned;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;
import rogo.iot.module.rogocore.sdk.handler.ConfigWileHandler;
import rogo.iot.module.rogocore.sigmesh.BrandProductBleFilter;
import rogo.iot.module.rogocore.sigmesh.ble.BleMeshManager;
import rogo.iot.module.rogocore.sigmesh.config.wile.RogoEspWileProductConfig;
import rogo.iot.module.rogocore.sigmesh.mesh.ProvisioningNodeCallback;
import rogo.iot.module.rogocore.sigmesh.scan.BleAdvertisement;
import rogo.iot.module.rogocore.sigmesh.scan.IBleScanCallBack;
import rogo.iot.module.rogocore.sigmesh.scan.ScanBleCallback;
import rogo.iot.module.rogocore.sigmesh.utils.Utils;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;

/**
 * A second startSetupWileDevice closes the previous session before it replaces it.
 */
public class ConfigWileHandlerImpl implements ConfigWileHandler {
    private final String TAG = "ConfigWileHandlerImpl";
    private RogoSmartService service;

    /**
     * Scanner from the latest discovery call; it stays assigned after stopScan, so stopDiscovery
     * may stop the same scanner twice.
     */
    private ScanBleCallback scanBleCallback;
    /**
     * Scanned devices keyed by the UUID string read from mesh provisioning service data. Discovery
     * fills it, startSetupWileDevice reads it, and both discoveryWileDevice and
     * cancelSetupWileDevice clear it.
     */
    private ArrayMap<String,IoTWileScanned> ioTWiles;
    private SetupDeviceWileCallback setupDeviceWileCallback;
    private ProvisioningNodeCallback provisioningNodeCallback;

    /**
     * Record under construction for the current setup, replaced on each startSetupWileDevice. It
     * is filled in stages: addressing and product data at start, label and group in
     * setupDeviceInfo, key and elements in onMeshNodeSetupCompleted.
     */
    private RogoDevice setupDevice;

    /**
     * Wi-Fi configuration driver, assigned only in completeAddWileDevice and then used by
     * setupDeviceWifiSsid and setupDeviceWifiPwd.
     */
    private RogoEspWileProductConfig rogoEspWileProductConfig;

    public ConfigWileHandlerImpl(RogoSmartService service) {
        this.service = service;
        ioTWiles=new ArrayMap<>();
    }

    /**
     * Restarts discovery with an empty result map. A product code from BrandProductBleFilter is
     * looked up in the product table by its enum name. Products missing from the table, or with a
     * protocol other than 20, are dropped without a callback.
     */
    @Override
    public void discoveryWileDevice(final DiscoveryIoTWileCallback discoveryIoTWileCallback) {
        // Stops any scanner from an earlier call before the field is overwritten, so an old
        // scanner does not keep writing into the map cleared below.
        stopDiscovery();

        ioTWiles.clear();
        scanBleCallback = new ScanBleCallback(service, new ScanBleCallback.ScanBleDeviceListener() {

            @Override
            public void onScanStateChange(IBleScanCallBack.ScanningState scanningState) { }

            @Override
            public void onBleDeviceFound(BluetoothDevice device, byte[] serviceData, int rssi) {
                IoTProductId iotProductId = BrandProductBleFilter.getProductCodeForNewDevice(device, serviceData);
                if (iotProductId != null) {
                    IoTProduct ioTProduct = AppDao.productDb().get(iotProductId.name());
                    if (ioTProduct == null) {
                        return;
                    }
                    //only scanned for wile device
                    if(ioTProduct.getProtocol()==20) {
                        String uuid=getDeviceUUID(serviceData).toString();
                        // A repeat sighting of the same UUID keeps the first entry and updates
                        // only its RSSI, so the advertisement used later for provisioning comes
                        // from the first sighting.
                        if (!ioTWiles.containsKey(uuid)) {
                            ioTWiles.put(uuid,new IoTWileScanned(device,uuid, serviceData, rssi,ioTProduct));
                        } else {
                            ioTWiles.get(uuid).setRssi(rssi);
                        }
                        // Fires on every advertisement, new or repeated, and passes the same map
                        // entry each time.
                        discoveryIoTWileCallback.onMeshDeviceFound(ioTWiles.get(uuid));
                    }
                }
            }
        });
        scanBleCallback.scanDevice();
    }

    /**
     * Does nothing if no discovery was started. It leaves the scanned map intact, so
     * startSetupWileDevice can still find entries after scanning stops.
     */
    @Override
    public void stopDiscovery() {
        if (scanBleCallback != null) {
            scanBleCallback.stopScan();
        }
    }

    /**
     * Returns one past the highest element address among protocol-20 devices in the current
     * location, or 2 when there are none. For example, devices with elements {5, 6} and {9} give
     * 10. The result is used as-is as the new node's source address.
     */
    private int getLocationNextAddress() {
        final String locationId = service.getAppLocationId();
        int lastAddress = -1;
        for (RogoDevice device : AppDao.deviceDb().getAll()) {
            // Compares against the app location; a device with a null location id does not match
            // and is skipped.
            if (locationId.equals(device.getLocationId())) {
                if (device.getProtocolCtl() == 20) {
                    int[] address = device.getElementIds();
                    for (int ele : address) {
                        if (lastAddress < ele + 1) {
                            lastAddress = ele + 1;
                        }
                    }
                }
            }
        }
        if (lastAddress == -1) {
            lastAddress = 2;
        }
        return lastAddress;
    }

    /**
     * Does nothing, and calls no callback, unless the uuid was found by the current discovery. The
     * session is created here, but provisioning waits for onNetworkReadyForProvision and then for
     * setupDeviceInfo.
     */
    @Override
    public void startSetupWileDevice(String uuid,SetupDeviceWileCallback setupDeviceWileCallback) {
        if(ioTWiles.containsKey(uuid)) {
            if (provisioningNodeCallback != null) {
                provisioningNodeCallback.close();
            }
            RogoLocation location = AppDao.locationDb().get(service.getAppLocationId());
            IoTBleScanned ble=ioTWiles.get(uuid);
            // The address is chosen before provisioning and reused in setupDeviceInfo as the
            // provisioning address. For example, with existing elements {5, 6} and {9} the new
            // node gets 10.
            int srcAddr = getLocationNextAddress();
            setupDevice = new RogoDevice(uuid);
            setupDevice.setRootUuid(null);
            setupDevice.setSrcAddr(srcAddr);
            setupDevice.setNwkAddr(ByteUtils.getShortHex(srcAddr));
            // Product identity is stored in the order manufacturer, category, subcategory.
            setupDevice.setProductInfos(new int[]{ble.getIoTProduct().getManufacturerId(), ble.getIoTProduct().getCategoryId(), ble.getIoTProduct().getSubCategoryId()});
            setupDevice.setFeatures(ble.getIoTProduct().getExtraInfo().getFeatures());
            setupDevice.setProductId(ble.getIoTProduct().getProductId());

            setupDevice.setProtocolCtl(ble.getIoTProduct().getProtocol());

            setupDevice.setExtraInfo(new DeviceExtraInfo());
            setupDevice.setElementInfos(new HashMap<Integer, IoTElementInfo>());
            setupDevice.getExtraInfo().setEventSupport(ble.getIoTProduct().getExtraInfo().getEventFeatures());
            setupDevice.setLocationId(service.getAppLocationId());
            // Falls back to "RG" when no partner id has been saved in preferences.
            setupDevice.setPartnerId(AppPref.instance().getString("app_partner_id", "RG"));

            // Kept in the field for notifySetupMeshDeviceFailure and the Wi-Fi listener. The
            // listener below calls the parameter directly, so clearing the field in
            // cancelSetupWileDevice does not stop its progress calls.
            this.setupDeviceWileCallback=setupDeviceWileCallback;
            provisioningNodeCallback = new ProvisioningNodeCallback(service,new ProvisioningNodeCallback.MeshNodeConfigListener() {
                @Override
                public void onNetworkReadyForProvision() {
                    // Provisions from the stored scan record, meaning the first sighting's device
                    // and data together with the latest RSSI.
                    provisioningNodeCallback.setupDevice(new BleAdvertisement(ble.getDevice(), ble.getDatas(),ble.getRssi()));
                }

                @Override
                public void onReceiverDeviceKey(byte[] deviceKey) {
                }

                @Override
                public void onMeshNodeSetupCompleted(String nodeUuid,int[] elementAddrs, byte[] deviceKey, int[] deviceinfos,int versionId, int sequenceStart) {
                    LogR.E("onMeshNodeSetupCompleted",nodeUuid,Arrays.toString(elementAddrs),versionId);
                    setupDeviceWileCallback.onProgress(nodeUuid,90,"Vào mạng thành công");
                    setupDevice.getExtraInfo().setMdkey(ByteUtils.bytesToHex(deviceKey));

                    switch (setupDevice.getProductCode()) {
                        case RGWL0202010001: {
                            setupDevice.setElementIds(elementAddrs);
                            for (int addr : elementAddrs) {
                                setupDevice.getElementInfos().put(addr, new IoTElementInfo(new int[]{1}));
                            }
                            break;
                        }
                        default:
                            setupDevice.setElementIds(elementAddrs);
                            break;
                    }
                    // The network address is derived again from srcAddr, which stays the value
                    // picked by getLocationNextAddress.
                    setupDevice.setNwkAddr(ByteUtils.getShortHex(setupDevice.getSrcAddr()));
                    setupDevice.getExtraInfo().setElementInfos(setupDevice.getElementInfos());
                    //call set up newly device
                    final ProvisioningNodeCallback session = provisioningNodeCallback;
                    service.addSubDevice(setupDevice, new RequestCallback<RogoDevice>() {
                        @Override
                        public void onSuccess(RogoDevice rogoDevice) {
                            session.close();
                            setupDeviceWileCallback.onSuccess();
                        }

                        @Override
                        public void onFailure(int statusCode, String message) {
                            // After cancel, notifySetupMeshDeviceFailure also closes whatever
                            // session the field holds at that moment.
                            session.cancel();
                            notifySetupMeshDeviceFailure(statusCode, message);
                        }
                    });
                }

                @Override
                public void onTestModeReady() {
                }

                @Override
                public void onProvisioningStateChange(ProvisioningNodeCallback.ProvisioningState state) {
                    LogR.E("onProvisioningStateChange",state);
                    switch (state) {
                        case ConnectingToNode:
                            setupDeviceWileCallback.onProgress(uuid,10, "");
                            break;
                        case IdentifiedNode:
                            setupDeviceWileCallback.onProgress(uuid,20, "");
                            break;
                        case Provisioning:
                            setupDeviceWileCallback.onProgress(uuid,25, "");
                            break;
                        case FirstProvisioningCompleted:
                            setupDeviceWileCallback.onProgress(uuid,30, "");
                            break;
                        case ConfirmingProvisionning:
                            setupDeviceWileCallback.onProgress(uuid,35, "");
                            break;
                        case ReconnectMeshNode:
                            setupDeviceWileCallback.onProgress(uuid,40, "");
                            break;
                        case BaseCfg_1_GetCompositionData:
                            setupDeviceWileCallback.onProgress(uuid,45, "");
                            break;
                        case BaseCfg_2_GetDefaultTTL:
                            setupDeviceWileCallback.onProgress(uuid,50, "");
                            break;
                        case BaseCfg_3_BindAppKeyToNode:
                            setupDeviceWileCallback.onProgress(uuid,55, "");
                            break;

                        case ConfiguringProduct:
                            setupDeviceWileCallback.onProgress(uuid,60, "");
                            break;
                        case ReadyForProductConfig:
                            setupDeviceWileCallback.onProgress(uuid,65, "");
                            // Reaching this state starts the Wi-Fi stage. Only devType 2 or 3
                            // proceeds; any other type gets neither further progress nor a failure
                            // callback.
                            completeAddWileDevice();
                            break;
                        case Error_Node_Not_Confirm:
                            notifySetupMeshDeviceFailure(2, "not confirm identify");
                            break;
                        case Error_Try_BaseConfig_Failure:
                            notifySetupMeshDeviceFailure(3, "config base failure many time");
                            break;
                        case Error_Node_Config_Failure:
                            notifySetupMeshDeviceFailure(4, "node config failure");
                            break;
                        case Error_NodeAlreadyProvisioned:
                            notifySetupMeshDeviceFailure(5, "this device already provisionned");
                            break;
                        case Error_Disconnected_Too_Much:
                            notifySetupMeshDeviceFailure(6, "disconnected too much time");
                            break;
                        case Error_Reconnect_Too_Long:
                            notifySetupMeshDeviceFailure(7, "waiting reconnect too long");
                            break;
                        case Error_Provisionning:
                            notifySetupMeshDeviceFailure(8, "provisionning error");
                            break;
                        case Error_Identify:
                            notifySetupMeshDeviceFailure(9, " identify error");
                            break;
                    }
                }

                @Override
                public void onOtherMeshMessage(int src, MeshMessage meshMessage) {
                }
            });
            // Opens the mesh network of the app's current location. The session answers with
            // onNetworkReadyForProvision once it can provision.
            provisioningNodeCallback.setupMeshNetwork(location.getUuid(), location.getExtraInfo().getBleMesh());
        }
    }

    /**
     * Builds the Wi-Fi configuration for the device and gives it to the provisioning session. The
     * group comes from the id stored by setupDeviceInfo. Each request from the device is either
     * forwarded to the caller (scanned networks, password) or answered here (API root URL, MQTT
     * certificate, MQTT URL, and the device MAC as its id).
     */
    private void completeAddWileDevice(){
        RogoGroup group = null;
        if (setupDevice.getGroupId() != null) {
            group = AppDao.groupDb().get(setupDevice.getGroupId());
        }
        int devType = setupDevice.getDevType();
        if(devType==2||devType==3) { //espressif device
            rogoEspWileProductConfig = new RogoEspWileProductConfig(service.getUserId_2(), service.getParnerId(), service.getAppLocationId(), group, service.getMqttEndpoint(), service.getTimeUtc(), new RogoEspWileProductConfig.RogoWileConfigListener() {
                @Override
                public void onWifiDiscoveryDone() {
                    LogR.E(TAG,"onWifiDiscoveryDone");
                    setupDeviceWileCallback.onWifiDiscoveryDone();
                }

                @Override
                public void onWifiDiscoveryStatus(boolean discoverySucceeded) {
                    LogR.E(TAG,"onWifiDiscoveryStatus",discoverySucceeded);
                    setupDeviceWileCallback.onWifiDiscoveryStatus(discoverySucceeded);
                }

                @Override
                public void onWifiScanned(final String ssid, final int authMode) {
                    LogR.E(TAG, "onWifiScanned is ", ssid, authMode);
                    // Each scanned network goes to the caller, who chooses one through
                    // setupDeviceWifiSsid.
                    setupDeviceWileCallback.onWifiScanned(new IoTWifiInfo(ssid,authMode));
                }

                @Override
                public void onWifiFoundInNetwork(String ssid) {
                        LogR.E(TAG,"onWifiFoundInNetwork",ssid);
                        setupDeviceWileCallback.onFoundWifiFromNetwork(ssid);
                }

                @Override
                public void onRequireWifiPwd() {
                        LogR.E(TAG,"onRequireWifiPwd");
                        // The caller answers this through setupDeviceWifiPwd.
                        setupDeviceWileCallback.onRequireWifiPwd();
                }

                @Override
                public void onWifiConnecting() {

                }

                @Override
                public void onConnectWifiFailure() {
                        LogR.E(TAG,"onConnectWifiFailure");
                        setupDeviceWileCallback.onConnectToWifiFailure();
                }

                @Override
                public void onRequireApiEndpoint() {
                        LogR.E(TAG,"onRequireCloudConfig");
                        // A request for the API endpoint means Wi-Fi setup is done, so completion
                        // and 70 percent are reported before the root URL is sent. Progress in
                        // this stage is tagged with the MAC rather than the scan uuid.
                        setupDeviceWileCallback.onWifiSetupCompleted();
                        setupDeviceWileCallback.onProgress(setupDevice.getMac(),70, "");
                        rogoEspWileProductConfig.setApiEndpoint(CloudUrl.ROOTURL);
                }

                @Override
                public void onRequireMqttCertificate() {
                    rogoEspWileProductConfig.setMqttCert(service.getMqttCert());
                }

                @Override
                public void onRequireMqttEndpoint() {
                        setupDeviceWileCallback.onProgress(setupDevice.getMac(),80, "");
                        rogoEspWileProductConfig.connectToMqtt(service.getMqttUrl());
                }

                @Override
                public void onRequireDeviceId() {
                        setupDeviceWileCallback.onProgress(setupDevice.getMac(),90, "");
                        rogoEspWileProductConfig.setDeviceId(setupDevice.getMac());
                }
            });
            // The provisioning session drives the configuration from here, and the listener above
            // receives its requests.
            provisioningNodeCallback.startProductConfig(rogoEspWileProductConfig);
        }
    }
    /**
     * Acts only while the session is in state IdentifiedNode; at any other time, or with no
     * session, the call is silently ignored. The label and group are saved before provisioning so
     * completeAddWileDevice can read the group. The provisioning call passes {0, devType} and the
     * address picked in startSetupWileDevice.
     */
    @Override
    public void setupDeviceInfo(SetupDeviceInfo setupDeviceInfo) {
        if (provisioningNodeCallback != null) {
            if (provisioningNodeCallback.getProvisioningState() == ProvisioningNodeCallback.ProvisioningState.IdentifiedNode) {
                try {
                    if (setupDevice.getProtocolCtl() == 20) {
                        setupDevice.setLabel(setupDeviceInfo.getLabel());
                        setupDevice.setGroupId(setupDeviceInfo.getGroupId());
                        int devType = setupDevice.getDevType();
                        // Only devType 2 and 3 start provisioning. Any other devType with protocol
                        // 20 is reported as a failure.
                        if (devType == 2) {
                            provisioningNodeCallback.provisionNode(new int[]{0, 2}, setupDevice.getSrcAddr());
                        } else if (devType == 3) {
                            provisioningNodeCallback.provisionNode(new int[]{0, 3}, setupDevice.getSrcAddr());
                        } else {
                            notifySetupMeshDeviceFailure(1, devType + ", this device type is not support");
                        }
                    } else {
                        // Unsupported types and protocols both use failure code 1. An exception
                        // uses code 2, which is also the code for the not-confirmed identify
                        // error.
                        notifySetupMeshDeviceFailure(1, setupDevice.getProtocolCtl() + ", this protocol is not support");
                    }
                } catch(Exception ex) {
                    notifySetupMeshDeviceFailure(2, ex.getMessage());
                }
            }
        }
    }

    /**
     * Depends on rogoEspWileProductConfig, which exists only after completeAddWileDevice has run
     * for the current device.
     */
    @Override
    public void setupDeviceWifiSsid(IoTWifiInfo ioTWifiInfo) {
        rogoEspWileProductConfig.connectToWifi(ioTWifiInfo);
    }

    @Override
    public void setupDeviceWifiPwd(String wifiPwd) {
        rogoEspWileProductConfig.setWifiPwd(wifiPwd);
    }

    /**
     * Cancels and drops the session and the stored callback, then empties the scanned map, so a
     * new setup needs a fresh discovery. A scan that is still running is not stopped and can
     * refill the map.
     */
    @Override
    public void cancelSetupWileDevice() {
        if (provisioningNodeCallback != null) {
            provisioningNodeCallback.cancel();
            provisioningNodeCallback = null;
            setupDeviceWileCallback = null;
        }
        ioTWiles.clear();
    }

    /**
     * Reads the mesh provisioning service data and turns its first 16 bytes into a UUID as two
     * big-endian longs. For example, bytes 00 through 0F give
     * 00010203-0405-0607-0809-0a0b0c0d0e0f. Data shorter than 18 bytes gives null, and any bytes
     * after the first 16 are not read.
     */
    private UUID getDeviceUUID(byte[] data) {
        byte[] val = Utils.getServiceData(data, BleMeshManager.MESH_PROVISIONING_UUID);
        if (val != null && val.length >= 18) {
            ByteBuffer bb = ByteBuffer.wrap(val);
            long high = bb.getLong();
            long low = bb.getLong();
            return new UUID(high, low);
        }
        return null;
    }
    /**
     * Closes the session without clearing the field. The callback check is needed because
     * cancelSetupWileDevice may already have set it to null.
     */
    private void notifySetupMeshDeviceFailure(int errorCode, String errorMsg) {
        if (provisioningNodeCallback != null) {
            provisioningNodeCallback.close();
        }
        if (setupDeviceWileCallback != null) {
            setupDeviceWileCallback.onSetupFailure(errorCode, errorMsg);
        }
    }
}
