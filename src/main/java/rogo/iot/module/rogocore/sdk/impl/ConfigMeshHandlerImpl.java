/*
 * Finds unprovisioned Bluetooth mesh devices, checks which mesh hubs answer, and then provisions
 * and configures one device at a time through a ProvisioningNodeCallback session.
 * checkMeshGatewayAvailable pings the hubs, and their replies come back through onMeshNextAddress,
 * which records each hub's next address in meshInfos. discoveryMeshDevice fills ioTBles with
 * devices keyed by the UUID carried in their provisioning service data. startSetupMeshDevice needs
 * both a scanned entry for the device and a meshInfos entry for the hub, so a gateway check and a
 * scan must come first. After that, session state changes become progress or failure callbacks:
 * setDeviceInfo starts provisioning once the node is identified, ReadyForProductConfig leads into
 * completeAddMeshDevice, and the finished node is sent to the service as a sub-device.
 */
package rogo.iot.module.rogocore.sdk.impl;

import android.bluetooth.BluetoothDevice;
import android.util.ArrayMap;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.mesh.transport.MeshMessage;

import org.json.JSONObject;

import rogo.iot.module.rogocore.app.RogoSmartService;
import rogo.iot.module.rogocore.callback.MeshNetworkStatusCallback;
import rogo.iot.module.rogocore.config.AppConfig;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.define.extrainfo.DeviceExtraInfo;
import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTBleCallback;
import rogo.iot.module.rogocore.sdk.callback.GetDeviceAvailableCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.callback.SetupDeviceCallback;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.IoTBleScanned;
import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;
import rogo.iot.module.rogocore.sdk.handler.ConfigMeshHandler;
import rogo.iot.module.rogocore.sigmesh.BrandProductBleFilter;
import rogo.iot.module.rogocore.sigmesh.ble.BleMeshManager;
import rogo.iot.module.rogocore.sigmesh.config.common.CommonMeshConfig;
import rogo.iot.module.rogocore.sigmesh.config.common.MeshLightConfig;
import rogo.iot.module.rogocore.sigmesh.config.rangdong.RGRDSensorTelinkConfig;
import rogo.iot.module.rogocore.sigmesh.config.rangdong.RGRDSwitchPlugMotorV2Config;
import rogo.iot.module.rogocore.sigmesh.config.rangdong.RGRDSwitchV1Config;
import rogo.iot.module.rogocore.sigmesh.mesh.ProvisioningNodeCallback;
import rogo.iot.module.rogocore.sigmesh.scan.BleAdvertisement;
import rogo.iot.module.rogocore.sigmesh.scan.IBleScanCallBack;
import rogo.iot.module.rogocore.sigmesh.scan.ScanBleCallback;
import rogo.iot.module.rogocore.sigmesh.utils.Utils;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimerDelay;

public class ConfigMeshHandlerImpl implements ConfigMeshHandler, MeshNetworkStatusCallback {
    private final String TAG = "ConfigMeshHandlerImpl";
    private RogoSmartService service;

    /**
     * Scanned devices keyed by the UUID string read from provisioning service data (the scan
     * listener calls it mac). It is cleared at each new discovery and on cancelSetupMeshDevice, so
     * a fresh scan is needed before the next setup.
     */
    private ArrayMap<String, IoTBleScanned> ioTBles;
    private ProvisioningNodeCallback provisioningNodeCallback;
    private ScanBleCallback scanBleCallback;

    private GetDeviceAvailableCallback mGetDeviceAvailableCallback;
    private SetupDeviceCallback mSetupDeviceCallback;
    /**
     * The record for the setup in progress. startSetupMeshDevice creates it, setDeviceInfo fills
     * it further, and the session callbacks read it. setDeviceInfo touches it only when
     * provisioningNodeCallback is set, and that field is assigned only after this record exists.
     */
    private RogoDevice setupDevice;
    private static final int CODE_CHECK_HUB = 1;
    private TimerDelay timerDelay;

    public ConfigMeshHandlerImpl(RogoSmartService service) {

        this.service = service;
        ioTBles = new ArrayMap<>();
        // Ends the gateway-check window. Hub replies that arrive later still update meshInfos but
        // are no longer reported to the caller.
        this.timerDelay = new TimerDelay(timerId -> {
            switch (timerId) {
                case CODE_CHECK_HUB:
                    this.mGetDeviceAvailableCallback = null;
                    break;
            }
        });
    }

    /**
     * Next address reported per hub UUID. onMeshNextAddress fills it, a finished node setup
     * advances it, and it is cleared at every new gateway check and on cancel.
     */
    ArrayMap<String, Integer> meshInfos = new ArrayMap<>();

    @Override
    public void onMeshNextAddress(String uuid, int addressNext) {
        // The address is stored even when no check is active. A repeated reply from the same hub
        // overwrites the earlier value and reports that hub again.
        meshInfos.put(uuid, addressNext);
        if (mGetDeviceAvailableCallback != null) {
            mGetDeviceAvailableCallback.onDeviceAvailable(uuid);
        }
    }

    @Override
    public void checkMeshGatewayAvailable(GetDeviceAvailableCallback getDeviceAvailableCallback) {
        // The callback is set and the map is cleared before the ping, so only replies to this ping
        // fill the map, and the caller is told about them for 5000 ms.
        this.mGetDeviceAvailableCallback = getDeviceAvailableCallback;
        meshInfos.clear();
        this.service.pingGetAllMeshNetworkStatus();
        timerDelay.activeNewIdAndTime(CODE_CHECK_HUB, 5000L);
    }

    @Override
    public void cancelCheckMeshGatewayAvailable() {
        mGetDeviceAvailableCallback = null;
        meshInfos.clear();
        // Cancelling the timer matters here: otherwise it would later clear a callback set by a
        // newer check.
        timerDelay.cancel();
    }

    @Override
    public void discoveryMeshDevice(DiscoveryIoTBleCallback discoveryIoTBleCallback) {

        // Stops any earlier scan first, so only one listener feeds ioTBles and the caller.
        stopDiscovery();
        ioTBles.clear();

        this.scanBleCallback = new ScanBleCallback(service, new ScanBleCallback.ScanBleDeviceListener() {
            @Override
            public void onBleDeviceFound(BluetoothDevice bluetoothDevice, byte[] bytes, int i) {
                // An advertisement goes further only if the brand filter gives it a product id and
                // that product exists in the local product database. Otherwise it is logged and
                // dropped.
                IoTProductId productId = BrandProductBleFilter.getProductCodeForNewDevice(bluetoothDevice, bytes);
                LogR.D(TAG, "onBleDeviceFound", productId);
                if (productId != null) {
                    IoTProduct ioTProduct = AppDao.productDb().get(productId.name());
                    if (ioTProduct == null) {
                        LogR.D(TAG, "onBleDeviceFound:ioTProduct null");
                        return;
                    }

                    LogR.D(TAG, "onBleDeviceFound:ioTProduct", ioTProduct.getProtocol());
                    // Only products with protocol 30 to 33 are added. Any other protocol is
                    // ignored without a callback.
                    switch (ioTProduct.getProtocol()) {
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                            UUID deviceUUID = getDeviceUUID(bytes);
                            // advertisement without usable mesh provisioning service data
                            if (deviceUUID == null) {
                                break;
                            }
                            String mac = deviceUUID.toString();
                            // The first sighting stores the Bluetooth device, the advertisement
                            // bytes and the product. Later sightings only refresh the RSSI. The
                            // listener is called on every sighting, repeats included.
                            if (!ioTBles.containsKey(mac)) {
                                ioTBles.put(mac, new IoTBleScanned(bluetoothDevice, mac, bytes, i, ioTProduct));
                            } else {
                                ioTBles.get(mac).setRssi(i);
                            }
                            discoveryIoTBleCallback.onMeshDeviceFound(ioTBles.get(mac));
                            break;
                    }

                }
            }

            @Override
            public void onScanStateChange(IBleScanCallBack.ScanningState scanningState) {

            }
        });
        scanBleCallback.scanDevice();
    }

    @Override
    public void stopDiscovery() {
        if (scanBleCallback != null)
            scanBleCallback.stopScan();
    }

    @Override
    public void setDeviceInfo(SetupDeviceInfo data) {
        // Ignored silently, with no callback, unless a session exists and has reached
        // IdentifiedNode.
        if (provisioningNodeCallback != null && provisioningNodeCallback.getProvisioningState() == ProvisioningNodeCallback.ProvisioningState.IdentifiedNode) {
            try {
                setupDevice.setLabel(data.getLabel());
                setupDevice.setGroupId(data.getGroupId());
                // The third product-info entry holds the subcategory (see startSetupMeshDevice).
                // It is replaced only by a positive subtype.
                if (data.getDeviceSubType() > 0)
                    setupDevice.getProductInfos()[2] = data.getDeviceSubType();
                // The protocol and device type choose the int array passed to provisionNode along
                // with the assigned address. For example, protocol 31 with device type 4 passes
                // {0, 4}. Protocol 30 with device type 5 fails with code 1 and provisions nothing.
                switch (setupDevice.getProtocolCtl()) {
                    case 30:
                        if (setupDevice.getDevType() == 2) {
                            provisioningNodeCallback.provisionNode(new int[]{0, 2}, setupDevice.getSrcAddr());
                        } else if (setupDevice.getDevType() == 12) {
                            provisioningNodeCallback.provisionNode(new int[]{0}, setupDevice.getSrcAddr());
                        } else {
                            notifySetupMeshDeviceFailure(1, setupDevice.getProtocolCtl() + ", this protocol is support only for lighting device");
                        }
                        break;
                    case 31:
                    case 32:
                        switch (setupDevice.getDevType()) {
                            case 3:
                                provisioningNodeCallback.provisionNode(new int[]{0, 3}, setupDevice.getSrcAddr());
                                break;
                            case 4:
                                provisioningNodeCallback.provisionNode(new int[]{0, 4}, setupDevice.getSrcAddr());
                                break;
                            case 19:
                                provisioningNodeCallback.provisionNode(new int[]{0}, setupDevice.getSrcAddr());
                                break;
                            default:
                                notifySetupMeshDeviceFailure(1, setupDevice.getProtocolCtl() + ", this device type is not support");
                                break;
                        }
                        break;
                    case 33:
                        provisioningNodeCallback.provisionNode(new int[]{0}, setupDevice.getSrcAddr());
                        break;
                    default:
                        notifySetupMeshDeviceFailure(1, setupDevice.getProtocolCtl() + ", this protocol is not support");
                        break;
                }

            } catch (Exception e) {
                // Any exception while applying the data or starting provisioning is reported as
                // code 2, which also closes the session.
                notifySetupMeshDeviceFailure(2, e.getMessage());
            }
        }
    }


    @Override
    public void startSetupMeshDevice(String hubUUID, String deviceUUID, SetupDeviceCallback setupDeviceCallback) {
        // The device must have been seen by the current scan. Otherwise the call fails with -1 at
        // once and any existing session is left untouched.
        if (ioTBles.containsKey(deviceUUID)) {
            if (provisioningNodeCallback != null) {
                // The previous session is closed before a new one replaces it, so two sessions
                // never run side by side.
                provisioningNodeCallback.close();
            }

            final RogoDevice hub = AppDao.deviceDb().getByUuid(hubUUID);
            IoTBleScanned ioTBleScanned = ioTBles.get(deviceUUID);

            // Stored before the hub check, but the no-address failure below calls the parameter
            // directly.
            mSetupDeviceCallback = setupDeviceCallback;

            // The hub must have answered a gateway check, or must have had a node set up since
            // that check.
            if (meshInfos.containsKey(hubUUID)) {
                setupDevice = new RogoDevice(deviceUUID);
                setupDevice.setRootUuid(hubUUID);
                // The larger of the hub's reported address and the next address computed from
                // locally stored sub-devices. For example, if the hub reports 20 and a stored
                // sub-device has element 25, the result is 26.
                int address = confirmNextAddress(hubUUID, meshInfos.get(hubUUID));
                LogR.E(TAG, "startSetupMeshDevice", address);
                setupDevice.setSrcAddr(address);
                setupDevice.setNwkAddr(ByteUtils.getShortHex(address));
                setupDevice.setCdev(0);
                // Order is manufacturer, category, subcategory; setDeviceInfo may later replace
                // the subcategory.
                setupDevice.setProductInfos(new int[]{ioTBleScanned.getIoTProduct().getManufacturerId(), ioTBleScanned.getIoTProduct().getCategoryId(), ioTBleScanned.getIoTProduct().getSubCategoryId()});
                setupDevice.setFeatures(ioTBleScanned.getIoTProduct().getExtraInfo().getFeatures());
                setupDevice.setProductId(ioTBleScanned.getIoTProduct().getProductId());
                setupDevice.setProtocolCtl(ioTBleScanned.getIoTProduct().getProtocol());
                setupDevice.setExtraInfo(new DeviceExtraInfo());
                setupDevice.setElementInfos(new HashMap<>());
                setupDevice.getExtraInfo().setEventSupport(ioTBleScanned.getIoTProduct().getExtraInfo().getEventFeatures());

                setupDevice.setLocationId(service.getAppLocationId());
                // Falls back to "RG" when no partner id is stored.
                setupDevice.setPartnerId(AppPref.instance().getString("app_partner_id", "RG"));

                // The session is assigned to the field before setupMeshNetwork runs, so the
                // listener methods below can reach it through provisioningNodeCallback.
                this.provisioningNodeCallback = new ProvisioningNodeCallback(service, new ProvisioningNodeCallback.MeshNodeConfigListener() {
                    @Override
                    public void onNetworkReadyForProvision() {
                        // Hands the session the scanned device, its advertisement bytes and the
                        // latest RSSI to connect to.
                        provisioningNodeCallback.setupDevice(new BleAdvertisement(ioTBleScanned.getDevice(), ioTBleScanned.getDatas(), ioTBleScanned.getRssi()));
                    }

                    @Override
                    public void onProvisioningStateChange(ProvisioningNodeCallback.ProvisioningState provisioningState) {
                        LogR.E("onProvisioningStateChange", provisioningState);
                        // Maps states to progress from 10 to 85 and error states to failure codes
                        // 2 to 10. States not listed here produce no callback.
                        switch (provisioningState) {
                            case ConnectingToNode:
                                setupDeviceCallback.onProgress(deviceUUID, 10, "Đang kết nối");
                                break;
                            case IdentifiedNode:
                                setupDeviceCallback.onProgress(deviceUUID, 20, "Đang nhận diện");
                                break;
                            case Provisioning:
                                setupDeviceCallback.onProgress(deviceUUID, 30, "Thiết lập khoá mạng");
                                break;
                            case FirstProvisioningCompleted:
                                setupDeviceCallback.onProgress(deviceUUID, 35, "Đang thiết lập khoá mạng");
                                break;
                            case ConfirmingProvisionning:
                                setupDeviceCallback.onProgress(deviceUUID, 40, "Bắt đầu xác nhận khoá mạng");
                                break;
                            case ReconnectMeshNode:
                                setupDeviceCallback.onProgress(deviceUUID, 50, "Xác nhận khoá mạng lần cuối");
                                break;
                            case BaseCfg_1_GetCompositionData:
                                setupDeviceCallback.onProgress(deviceUUID, 55, "Đang lấy thông tin");
                                break;
                            case BaseCfg_2_GetDefaultTTL:
                                setupDeviceCallback.onProgress(deviceUUID, 60, "Cấu hình TTL");
                                break;
                            case BaseCfg_3_BindAppKeyToNode:
                                setupDeviceCallback.onProgress(deviceUUID, 70, "Cấu hình khoá ứng dụng");
                                break;
                            case ConfiguringProduct:
                                setupDeviceCallback.onProgress(deviceUUID, 80, "Bắt đầu thiết lập cơ bản");
                                break;
                            case ReadyForProductConfig:
                                setupDeviceCallback.onProgress(deviceUUID, 85, "Đang thiết lập nâng cao");
                                // Reaching ReadyForProductConfig starts the product-specific
                                // configuration straight away.
                                completeAddMeshDevice();
                                break;
                            case Error_Node_Not_Confirm:
                                notifySetupMeshDeviceFailure(2, "Không xác nhận định vị thiết bị");
                                break;
                            case Error_Try_BaseConfig_Failure:
                                notifySetupMeshDeviceFailure(3, "Cấu hình cơ bản thất bại");
                                break;
                            case Error_Node_Config_Failure:
                                notifySetupMeshDeviceFailure(4, "Cấu hình thiết bị thất bại");
                                break;
                            case Error_NodeAlreadyProvisioned:
                                notifySetupMeshDeviceFailure(5, "Thiết bị đã được vào mạng");
                                break;
                            case Error_Disconnected_Too_Much:
                                notifySetupMeshDeviceFailure(6, "Thiết bị ngắt kết nối quá nhiều");
                                break;
                            case Error_Reconnect_Too_Long:
                                notifySetupMeshDeviceFailure(7, "Đợi kết nối lại thiết bị quá lâu");
                                break;
                            case Error_Provisionning:
                                notifySetupMeshDeviceFailure(8, "Cho thiết bị vào mạng lỗi");
                                break;
                            case Error_Identify:
                                notifySetupMeshDeviceFailure(9, "Nhận diện thiết bị lỗi");
                                break;
                            case Error_ConfirmSecureFailure:
                                // With the developer flag on, the session's debug message replaces
                                // the fixed text.
                                if (AppConfig.isCloudV2Dev)
                                    notifySetupMeshDeviceFailure(10, provisioningNodeCallback.getDebugMsg());
                                else
                                    notifySetupMeshDeviceFailure(10, "Xác nhận bảo mật sai");
                                break;
                        }
                    }

                    @Override
                    public void onReceiverDeviceKey(byte[] bytes) {

                    }

                    @Override
                    public void onOtherMeshMessage(int i, MeshMessage meshMessage) {

                    }

                    @Override
                    public void onMeshNodeSetupCompleted(String nodeUuid, int[] elementAdresses, byte[] mDeviceKey, int[] mProductInfo, int versionId, int sequenceNumber) {
                        setupDeviceCallback.onProgress(deviceUUID, 90, "Đồng bộ sang thiết bị trung tâm");

                        // The device key is stored as hex in the extra info sent to the service.
                        setupDevice.getExtraInfo().setMdkey(ByteUtils.bytesToHex(mDeviceKey));
                        // The hub's entry becomes the address after the node's last element, so a
                        // further setup on the same hub can start without a new gateway check. An
                        // empty address array would throw here.
                        meshInfos.put(hubUUID, elementAdresses[elementAdresses.length - 1] + 1);

                        // Element data comes from the product definition. If it has an entry for
                        // key 0, every real element address maps to that one entry; addresses {40,
                        // 41, 42} each get element 0's info. Otherwise the ids become 1 to n,
                        // where n is the number of the product's element entries, and the
                        // product's map is used as it is.
                        IoTProduct pro = AppDao.productDb().get(setupDevice.getProductId());
                        HashMap<Integer, IoTElementInfo> eleInfos = pro.getExtraInfo().getElementInfos();
                        if (eleInfos.containsKey(0)) {
                            setupDevice.setElementIds(elementAdresses);
                            IoTElementInfo ioTElementInfo = pro.getExtraInfo().getElementInfos().get(0);
                            HashMap<Integer, IoTElementInfo> mEleInfos = new HashMap<>();
                            for (int eleId : elementAdresses) {
                                mEleInfos.put(eleId, ioTElementInfo);
                            }
                            setupDevice.setElementInfos(mEleInfos);
                        } else {
                            int size = eleInfos.size();
                            int[] elementIds = new int[size];
                            for (int i = 0; i < elementIds.length; i++) {
                                elementIds[i] = i + 1;
                            }
                            setupDevice.setElementIds(elementIds);
                            setupDevice.setElementInfos(eleInfos);
                        }

                        setupDevice.getExtraInfo().setElementInfos(setupDevice.getElementInfos());
                        // Keeps the session that finished, so the result of the add closes or
                        // cancels that session even if the field is replaced by a later setup.
                        final ProvisioningNodeCallback session = provisioningNodeCallback;
                        service.addSubDevice(setupDevice, new RequestCallback<RogoDevice>() {
                            @Override
                            public void onSuccess(RogoDevice result) {
                                // The session is closed on success and cancelled on failure.
                                session.close();
                                setupDeviceCallback.onSuccess();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                session.cancel();
                                try {
                                    // The error text is parsed as a JSON object and its "message"
                                    // field is shown. Any parse error or missing key falls back to
                                    // "errorCode" followed by the code.
                                    JSONObject jsonObject = new JSONObject(errorMsg);
                                    setupDeviceCallback.onSetupFailure(errorCode, jsonObject.getString("message"));
                                } catch (Exception e) {
                                    setupDeviceCallback.onSetupFailure(errorCode, "errorCode " + errorCode);
                                }
                            }
                        });
                    }

                    @Override
                    public void onTestModeReady() {

                    }
                });

                // Starts the session using the hub's stored BLE mesh data. Every later step
                // arrives through the listener above.
                provisioningNodeCallback.setupMeshNetwork(hub.getUuid(), hub.getExtraInfo().getBleMesh());
            } else {
                // The hub has no entry in meshInfos, so no address can be given to the device.
                setupDeviceCallback.onSetupFailure(-1, "Không tìm thấy địa chỉ thích hợp cho thiết bị");
            }
        } else {
            // The device UUID is not among the devices scanned since the last clear.
            setupDeviceCallback.onSetupFailure(-1, "Không tìm thấy bản tin quảng báo của thiết bị");
        }
    }

    /**
     * Walks the locally stored sub-devices of the hub. For protocols 30 to 32 it takes one past
     * the highest element id, and for 33 one past the source address; other protocols are skipped.
     * It returns whichever is larger, this value or the suggestion, and a tie returns the
     * suggestion. With no sub-devices, the result is the suggestion.
     */
    private int confirmNextAddress(String hubUUID, int addressNextSuggess) {
        int addressNext = 0;
        List<RogoDevice> subs = AppDao.deviceDb().getDevicesOfHub(hubUUID);
        for (RogoDevice sub : subs) {
            switch (sub.getProtocolCtl()) {
                case 30:
                case 31:
                case 32:
                    for (int eId : sub.getElementIds()) {
                        // The <= test also moves past an id equal to the current candidate. For
                        // ids {3, 5, 4} the result is 6.
                        if (addressNext <= eId) {
                            addressNext = eId + 1;
                        }
                    }
                    break;
                case 33:
                    if (addressNext <= sub.getSrcAddr()) {
                        addressNext = sub.getSrcAddr() + 1;
                    }
                    break;
            }
        }
        if (addressNext > addressNextSuggess)
            return addressNext;
        return addressNextSuggess;
    }

    @Override
    public void cancelSetupMeshDevice() {
        // Listener and session are dropped only when a session exists. The scan results are
        // cleared in every case.
        if (provisioningNodeCallback != null) {
            provisioningNodeCallback.cancel();
            provisioningNodeCallback = null;
            mSetupDeviceCallback = null;
        }
        ioTBles.clear();
    }

    private void completeAddMeshDevice() {
        // Stays -1 when the device has no group or the group is not stored locally.
        int groupAddress = -1;
        if (setupDevice.getGroupId() != null) {
            RogoGroup group = AppDao.groupDb().get(setupDevice.getGroupId());
            if (group != null) {
                groupAddress = group.getElementId();
            }
        }

        // If the hub is no longer stored locally, no product config is started and the setup
        // fails.
        RogoDevice proxy = AppDao.deviceDb().getByUuid(setupDevice.getRootUuid());
        // If the hub is no longer stored locally, no product config is started and the setup
        // fails.
        if (proxy != null) {
            switch (setupDevice.getProtocolCtl()) {
                case 30:

                    if (setupDevice.getDevType() == 2) {
                        // For lights, finishAddMeshDevice runs on the captured session when the
                        // light config reports completion.
                        final ProvisioningNodeCallback session = provisioningNodeCallback;
                        session.startProductConfig(new MeshLightConfig(groupAddress, -1, () -> {
                            session.finishAddMeshDevice();
                        }));
                    } else if (setupDevice.getDevType() == 12) {
                        provisioningNodeCallback.startProductConfig(new CommonMeshConfig(groupAddress, -1, new ArrayMap<>()));
                    } else {
                        provisioningNodeCallback.cancel();
                        notifySetupMeshDeviceFailure(10, setupDevice.getProtocolCtl() + ", this protocol is support only for lighting device");
                    }
                    break;
                case 31:
                    // Switch configs get the hub's source address, so the node can be pointed at
                    // the hub.
                    provisioningNodeCallback.startProductConfig(new RGRDSwitchV1Config(proxy.getSrcAddr(), groupAddress));
                    break;
                case 32:
                    provisioningNodeCallback.startProductConfig(new RGRDSwitchPlugMotorV2Config(proxy.getSrcAddr(), groupAddress, setupDevice.getDevType()));
                    break;
                case 33:
                    // The sensor config flag is true for every product except RDMLBM2102010001.
                    provisioningNodeCallback.startProductConfig(new RGRDSensorTelinkConfig(proxy.getSrcAddr(), setupDevice.getProductCode() != IoTProductId.RDMLBM2102010001));
                    break;
                default:
                    provisioningNodeCallback.cancel();
                    // An unknown protocol fails with code 11 and an empty message.
                    notifySetupMeshDeviceFailure(11, "");
                    break;
            }
        } else {
            provisioningNodeCallback.cancel();
            notifySetupMeshDeviceFailure(11, "hub not found");
        }
        LogR.E(TAG, "completeAddDevice2");
    }

    private void notifySetupMeshDeviceFailure(int errCode, String errMsg) {
        // Closes the session but leaves the field set. If cancelSetupMeshDevice has already
        // cleared the listener, the failure is not reported.
        if (provisioningNodeCallback != null) {
            provisioningNodeCallback.close();
        }
        if (mSetupDeviceCallback != null)
            mSetupDeviceCallback.onSetupFailure(errCode, errMsg);
    }

    /**
     * Reads the first 16 bytes of the provisioning service data as two big-endian longs, which is
     * ByteBuffer's default order, and builds the UUID from them. Service data shorter than 18
     * bytes, or none at all, gives null. Bytes after the first 16 are ignored.
     */
    private UUID getDeviceUUID(byte[] data) {
        byte[] dataSign = Utils.getServiceData(data, BleMeshManager.MESH_PROVISIONING_UUID);
        if (dataSign != null && dataSign.length >= 18) {
            ByteBuffer wrap = ByteBuffer.wrap(dataSign);
            long firstLong = wrap.getLong();
            long secondLong = wrap.getLong();
            return new UUID(firstLong, secondLong);
        }
        return null;
    }

}
