/*
 * Wraps a Bluetooth mesh stack around a single BLE proxy connection: it loads or imports the
 * stored mesh network, connects to one device, provisions new nodes and sends configuration and
 * lighting messages to node addresses. Two callback objects tie the layers together. BLE events
 * from BleMeshManager feed received and written PDUs into MeshManagerApi and update a connection
 * status, while MeshManagerApi hands outgoing PDUs back to BleMeshManager to write. Calls must
 * follow an order: a network load or import has to reach the LOADED mode before connect does
 * anything, and messages go out only while the status is DeviceReady, with progress reported to
 * one MeshNodeBaseListener.
 */
package rogo.iot.module.rogocore.sigmesh.mesh;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.UUID;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.IvIndex;
import no.nordicsemi.android.mesh.MeshBeacon;
import no.nordicsemi.android.mesh.MeshManagerApi;
import no.nordicsemi.android.mesh.MeshManagerCallbacks;
import no.nordicsemi.android.mesh.MeshNetwork;
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks;
import no.nordicsemi.android.mesh.MeshStatusCallbacks;
import no.nordicsemi.android.mesh.NetworkKey;
import no.nordicsemi.android.mesh.Provisioner;
import no.nordicsemi.android.mesh.UnprovisionedBeacon;
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd;
import no.nordicsemi.android.mesh.transport.ConfigDefaultTtlGet;
import no.nordicsemi.android.mesh.transport.ConfigModelAppBind;
import no.nordicsemi.android.mesh.transport.ConfigModelPublicationGet;
import no.nordicsemi.android.mesh.transport.ConfigModelPublicationSet;
import no.nordicsemi.android.mesh.transport.ConfigModelPublicationStatus;
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionAdd;
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionDelete;
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionDeleteAll;
import no.nordicsemi.android.mesh.transport.ConfigNodeReset;
import no.nordicsemi.android.mesh.transport.ConfigSigModelSubscriptionGet;
import no.nordicsemi.android.mesh.transport.GenericOnOffGet;
import no.nordicsemi.android.mesh.transport.GenericOnOffSet;
import no.nordicsemi.android.mesh.transport.GenericOnOffSetUnacknowledged;
import no.nordicsemi.android.mesh.transport.LightCtlGet;
import no.nordicsemi.android.mesh.transport.LightCtlSet;
import no.nordicsemi.android.mesh.transport.LightCtlSetUnacknowledged;
import no.nordicsemi.android.mesh.transport.LightHslSet;
import no.nordicsemi.android.mesh.transport.LightHslSetUnacknowledged;
import no.nordicsemi.android.mesh.transport.MeshMessage;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.VendorModelMessageAcked;
import no.nordicsemi.android.mesh.transport.VendorModelMessageUnacked;

import rogo.iot.module.rogocore.sigmesh.ble.BleMeshManager;
import rogo.iot.module.rogocore.sigmesh.ble.BleMeshManagerCallbacks;
import rogo.iot.module.rogocore.sigmesh.scan.BleAdvertisement;
import rogo.iot.module.rogocore.sigmesh.utils.Utils;
import rogo.iot.module.rogocore.utils.LogR;

/**
 * require call provisionNode() for complete the provisionning
 */
public class MeshNodeBase {
    private final String TAG = "MeshNodeBase";
    /**
     * Value 5 serves two purposes: the attention duration passed to identifyNode, and the TTL set
     * on the hub node and on every message sent through sendMessage.
     */
    private static final int ATTENTION_TIMER = 5;
    private Context context;
    private MeshManagerApi meshManagerApi;
    /**
     * Null until a load or import callback arrives, and almost every helper below dereferences it,
     * so those helpers may only be used after onNetworkReady(true).
     */
    private MeshNetwork mMeshNetwork;
    /**
     * Node whose unicast address equals the first provisioner's address; updateSequence and
     * getSequenceNumber read and write its sequence number.
     */
    private ProvisionedMeshNode hubNode;
    /**
     * Kept so restartConnection can register the same status callbacks again after close()
     * unregisters them from the mesh API.
     */
    private MeshStatusCallbacks mMeshStatusCallback;
    private MeshNodeBaseListener mMeshNodeBaseListener;
    /**
     * Moves from NONE to LOAD or IMPORT when a load starts, and to LOADED once the hub node and
     * network id are set; connect and onNetworkUpdated check for LOADED.
     */
    private NETWORK_MODE mNetworkMode;
    private BleMeshManager mBleMeshManager;
    private Handler handler;
    /**
     * Mirrors the latest BLE event; None means idle, and connect refuses to start from any other
     * value.
     */
    private MeshConnectionStatus mMeshConnectionStatus;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Derived from network key 0 when the network becomes LOADED, and compared with scanned
     * advertisement data in networkIdMatches.
     */
    private String mNetworkId;
    private int mIv, mSeq;
    /**
     * in importing mesh data process
     */
    private String meshNetworkJson;
    /**
     * Set by disconnect() to suppress the next status notification to the listener;
     * internalMeshConnectionStatus clears it on that event.
     */
    private boolean requestDisconnect;


    /**
     * Translates BLE link events into MeshConnectionStatus values and passes raw PDU traffic to
     * the mesh API.
     */
    private BleMeshManagerCallbacks meshBleGattCallbacks = new BleMeshManagerCallbacks() {
        @Override
        public void onDataReceived(BluetoothDevice device, int mtu, byte[] pdu) {
            // Notified PDUs are decoded by the mesh API, which then reports results through the
            // callbacks registered with setMeshStatusCallbacks or setProvisioningStatusCallbacks.
            meshManagerApi.handleNotifications(mtu, pdu);
        }

        @Override
        public void onDataSent(BluetoothDevice device, int mtu, byte[] pdu) {
            meshManagerApi.handleWriteCallbacks(mtu, pdu);
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
            internalMeshConnectionStatus(MeshConnectionStatus.Connecting);
        }

        @Override
        public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
            internalMeshConnectionStatus(MeshConnectionStatus.Connected);
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
            internalMeshConnectionStatus(MeshConnectionStatus.Disconnecting);
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
            // A drop after the link reached DeviceReady is reported as LostConnection; any other
            // drop is reported as Disconnected. Both go through the cleanup in
            // internalMeshConnectionStatus.
            switch (getMeshConnectionStatus()) {
                case DeviceReady:
                    internalMeshConnectionStatus(MeshConnectionStatus.LostConnection);
                    break;
                default:
                    internalMeshConnectionStatus(MeshConnectionStatus.Disconnected);
                    break;
            }
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {
            internalMeshConnectionStatus(MeshConnectionStatus.LinklossOccur);
        }

        @Override
        public void onServicesDiscovered(BluetoothDevice bluetoothDevice, boolean optionalServicesFound) {
            internalMeshConnectionStatus(optionalServicesFound ? MeshConnectionStatus.ServiceDiscoveredServiceFound : MeshConnectionStatus.ServiceDiscoveredNonServiceFound);
        }

        @Override
        public void onDeviceReady(BluetoothDevice bluetoothDevice) {
            // Stored so that restartConnection can rebuild the device from its address later.
            mBluetoothDevice = bluetoothDevice;
            internalMeshConnectionStatus(MeshConnectionStatus.DeviceReady);
            if (mMeshNodeBaseListener != null) {
                // The BLE manager's provisioning flag picks the listener call: a provisioned proxy
                // is ready for messages, while an unprovisioned device waits for identifyNode and
                // provisionNode.
                if (mBleMeshManager.isProvisioningComplete()) {
                    mMeshNodeBaseListener.onMeshDeviceReady(bluetoothDevice);
                } else {
                    mMeshNodeBaseListener.onMeshDeviceWaitToProvisionning(bluetoothDevice);
                }

            }
        }

        @Override
        public void onBondingRequired(BluetoothDevice bluetoothDevice) {
            internalMeshConnectionStatus(MeshConnectionStatus.BondingRequired);
        }

        @Override
        public void onBonded(BluetoothDevice bluetoothDevice) {
            internalMeshConnectionStatus(MeshConnectionStatus.Bonded);
        }

        @Override
        public void onBondingFailed(BluetoothDevice device) {
            internalMeshConnectionStatus(MeshConnectionStatus.BondingFailed);
        }

        @Override
        public void onError(BluetoothDevice bluetoothDevice, String message, int errorCode) {
            LogR.D(TAG, errorCode + "::onError:" + message);
            internalMeshConnectionStatus(MeshConnectionStatus.Error);
        }

        @Override
        public void onDeviceNotSupported(BluetoothDevice device) {
            internalMeshConnectionStatus(MeshConnectionStatus.DeviceNotSupported);
        }
    };

    /**
     * Outgoing direction: every PDU the mesh API builds, for provisioning or for messages, is
     * written over the current BLE link.
     */
    private MeshManagerCallbacks meshManagerCallbacks = new MeshManagerCallbacks() {
        @Override
        public void sendProvisioningPdu(UnprovisionedMeshNode unprovisionedMeshNode, byte[] pdu) {
            mBleMeshManager.sendPdu(pdu);
        }

        @Override
        public void onNetworkLoaded(MeshNetwork meshNetwork) {
            LogR.D(TAG, "onNetworkLoaded", mNetworkMode);
            // The import path also starts with a load. Once the stored network is loaded, it is
            // deleted and the saved JSON is imported 2000 ms later, and the result arrives in
            // onNetworkImported or onNetworkImportFailed.
            if (mNetworkMode == NETWORK_MODE.IMPORT) {
                if (meshNetwork != null) {
                    // replace the stored network with the imported json after a short delay
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        meshManagerApi.deleteMeshNetworkFromDb(meshNetwork);
                        meshManagerApi.importMeshNetworkJson(meshNetworkJson);
                        // The JSON is dropped once handed to the library, so a later import needs
                        // a new loadNetwork(String) call.
                        meshNetworkJson = null;
                    }, 2000);
                } else {
                    // A null network in import mode ends the import and reports failure to the
                    // listener.
                    LogR.D(TAG, "onNetworkLoaded null");
                    if (mMeshNodeBaseListener != null) {
                        mMeshNodeBaseListener.onNetworkReady(false);
                    }
                }
            } else {
                // In modes other than IMPORT the loaded network is always stored, but only LOAD
                // mode goes on to pick the hub node and mark the network ready.
                mMeshNetwork = meshNetwork;
                if (mNetworkMode == NETWORK_MODE.LOAD) {
                    // Provisioner 0 is taken as the hub. Its node gets TTL 5, the network id comes
                    // from net key 0, and LOADED mode lets connect proceed.
                    Provisioner provisioner = mMeshNetwork.getProvisioners().get(0);
                    hubNode = getNode(provisioner.getProvisionerAddress());
                    hubNode.setTtl(ATTENTION_TIMER);
                    mNetworkId = meshManagerApi.generateNetworkId(mMeshNetwork.getNetKey(0).getKey());
                    mNetworkMode = NETWORK_MODE.LOADED;
                    if (mMeshNodeBaseListener != null) {
                        mMeshNodeBaseListener.onNetworkReady(true);
                    }
                }
            }
        }

        @Override
        public void onNetworkUpdated(MeshNetwork meshNetwork) {
            // Updates are adopted only after loading finishes, so a callback during a load or
            // import cannot replace mMeshNetwork before the hub node is chosen.
            if (mNetworkMode == NETWORK_MODE.LOADED) {
                mMeshNetwork = meshNetwork;
            } else {
                LogR.D(TAG, "onNetworkUpdated", mNetworkMode);
            }
        }

        @Override
        public void onNetworkLoadFailed(String error) {
            LogR.D(TAG, "onNetworkLoadFailed", error);
            if (mMeshNodeBaseListener != null) {
                mMeshNodeBaseListener.onNetworkReady(false);
            }
        }

        @Override
        public void onNetworkImported(MeshNetwork meshNetwork) {
            LogR.D(TAG, "onNetworkImported");
            // Runs the same hub, network id and mode setup as the LOAD branch of onNetworkLoaded,
            // but on the imported network.
            if (mNetworkMode == NETWORK_MODE.IMPORT) {
                mMeshNetwork = meshNetwork;
                Provisioner provisioner = mMeshNetwork.getProvisioners().get(0);
                hubNode = getNode(provisioner.getProvisionerAddress());
                hubNode.setTtl(ATTENTION_TIMER);
                mNetworkId = meshManagerApi.generateNetworkId(mMeshNetwork.getNetKey(0).getKey());
                mNetworkMode = NETWORK_MODE.LOADED;
                if (mMeshNodeBaseListener != null) {
                    mMeshNodeBaseListener.onNetworkReady(true);
                }
            }
        }

        @Override
        public void onNetworkImportFailed(String error) {
            LogR.D(TAG, "NetworkImportFailed", error);
            if (mMeshNodeBaseListener != null) {
                mMeshNodeBaseListener.onNetworkReady(false);
            }
        }

        @Override
        public void onMeshPduCreated(byte[] pdu) {
            mBleMeshManager.sendPdu(pdu);
        }

        @Override
        public int getMtu() {
            // The mesh API segments PDUs to fit this size, which comes from the BLE manager's
            // current maximum packet size.
            return mBleMeshManager.getMaximumPacketSize();
        }
    };

    /**
     * Receives network load results, device readiness after connecting, and each connection status
     * change that is not suppressed by disconnect().
     */
    public interface MeshNodeBaseListener {
        void onNetworkReady(boolean result);

        void onMeshDeviceReady(BluetoothDevice bluetoothDevice);

        void onMeshDeviceWaitToProvisionning(BluetoothDevice bluetoothDevice);

        void onMeshConnectionStatus(MeshConnectionStatus status);
    }

    /**
     * Creates the BLE manager and the mesh API and cross-wires them through the two callback
     * objects. The network stays unloaded until loadNetwork is called.
     */
    public MeshNodeBase(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        mMeshConnectionStatus = MeshConnectionStatus.None;
        mBleMeshManager = new BleMeshManager(context, meshBleGattCallbacks);
        meshManagerApi = new MeshManagerApi(context);
        meshManagerApi.setMeshManagerCallbacks(meshManagerCallbacks);
        mNetworkMode = NETWORK_MODE.NONE;
        requestDisconnect = false;
    }

    /**
     * Stores the new status first. Terminal statuses (link loss, disconnect, lost connection) then
     * reset the stored value to None, close the BLE manager and unregister both mesh callback
     * sets, which allows connect again. The listener still receives the original status, such as
     * Disconnected rather than None, unless a pending disconnect() request swallows this one
     * event.
     */
    private void internalMeshConnectionStatus(MeshConnectionStatus meshConnectionStatus) {
        mMeshConnectionStatus = meshConnectionStatus;
        switch (meshConnectionStatus){
            case LinklossOccur:
            case Disconnected:
            case LostConnection:
                mMeshConnectionStatus = MeshConnectionStatus.None;
                mBleMeshManager.close();
                meshManagerApi.setMeshStatusCallbacks(null);
                meshManagerApi.setProvisioningStatusCallbacks(null);
        }

        if (mMeshNodeBaseListener != null) {
            if(requestDisconnect){
                requestDisconnect = false;
            }else {
                mMeshNodeBaseListener.onMeshConnectionStatus(meshConnectionStatus);
            }
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setMeshNodeBaseListener(MeshNodeBaseListener meshNodeBaseListener) {
        this.mMeshNodeBaseListener = meshNodeBaseListener;
    }

    /**
     * Delegates to the mesh API; mode, hub node and network id are left as they are.
     */
    public void resetNetwork() {
        meshManagerApi.resetMeshNetwork();
    }

    /**
     * The result arrives asynchronously in onNetworkLoaded or onNetworkLoadFailed, which end in
     * onNetworkReady.
     */
    public void loadNetwork() {
        mNetworkMode = NETWORK_MODE.LOAD;
        meshManagerApi.loadMeshNetwork();
    }

    /**
     * Still triggers a plain load first; onNetworkLoaded in IMPORT mode then swaps the stored
     * network for this JSON.
     */
    public void loadNetwork(String jsonMesh) {
        mNetworkMode = NETWORK_MODE.IMPORT;
        meshNetworkJson = jsonMesh;
        meshManagerApi.loadMeshNetwork();
    }

    public void connect(BleAdvertisement bleAdvertisement, int delay) {
        connect(bleAdvertisement, null, delay);
    }


    public void connect(BleAdvertisement bleAdvertisement, MeshStatusCallbacks meshStatusCallback, int delay) {
        mMeshStatusCallback = meshStatusCallback;
        connect(bleAdvertisement.getBluetoothDevice(), mMeshStatusCallback, delay);
    }

    /**
     * Does nothing but log unless the network is LOADED and the status is None. Setting Connecting
     * before any BLE event arrives makes a second call rejected straight away. The connect request
     * is retried once, after delay milliseconds. Status callbacks are registered only when
     * non-null.
     */
    public void connect(BluetoothDevice bluetoothDevice, MeshStatusCallbacks meshStatusCallback, int delay) {
        if (mNetworkMode == NETWORK_MODE.LOADED) {
            if (mMeshConnectionStatus == MeshConnectionStatus.None) {
                mMeshStatusCallback = meshStatusCallback;
                mMeshConnectionStatus = MeshConnectionStatus.Connecting;
                if (mMeshStatusCallback != null) {
                    meshManagerApi.setMeshStatusCallbacks(mMeshStatusCallback);
                }
                mBluetoothDevice = bluetoothDevice;
                mBleMeshManager.setClearCacheRequired();
                mBleMeshManager.connect(bluetoothDevice).retry(1, delay).enqueue();
                LogR.D(TAG, "mBleMeshManager.connect(bluetoothDevice).retry(1, delay).enqueue();");
            } else {
                LogR.D(TAG, "require disconnect or close before connect");
            }
        } else {
            LogR.D(TAG, "network not load");
        }
    }


    /**
     * The flag makes repeated calls enqueue only one disconnect until a status event clears it.
     */
    public void disconnect() {
        LogR.D(TAG, "disconnect::");
        if(!requestDisconnect) {
            requestDisconnect = true;
            mBleMeshManager.disconnect().enqueue();
        }
    }

    /**
     * Replaces the closed BLE manager with a fresh instance bound to the same callbacks, so later
     * connect calls use a new manager. The status is reset to None without notifying the listener.
     */
    public void close() {
        LogR.D(TAG, "close::");
        mBleMeshManager.close();
        mBleMeshManager = new BleMeshManager(context, meshBleGattCallbacks);
        meshManagerApi.setMeshStatusCallbacks(null);
        meshManagerApi.setProvisioningStatusCallbacks(null);
        mMeshConnectionStatus = MeshConnectionStatus.None;
    }

    public void reenableNotificationForCheckGatt(){
        mBleMeshManager.reenableNotificationForCheckGatt();
    }


    public boolean isProvisionned() {
        return mBleMeshManager.isProvisioningComplete();
    }

    /**
     * Works only on a connected, unprovisioned device. The UUID comes from the unprovisioned
     * beacon, or, when no beacon is parsed, from the provisioning service data. Identification
     * runs with the 5-unit attention timer. Any exception, including a beacon of another type
     * failing the cast, is logged and null is returned.
     */
    public UUID identifyNode(byte[] advertisementDatas, MeshProvisioningStatusCallbacks meshProvisioningStatusCallbacks) {
        if (mMeshConnectionStatus == MeshConnectionStatus.DeviceReady && !mBleMeshManager.isProvisioningComplete()) {
            try {
                MeshBeacon meshBeacon = meshManagerApi.getMeshBeacon(advertisementDatas);
                UUID deviceUuid;
                meshManagerApi.setProvisioningStatusCallbacks(meshProvisioningStatusCallbacks);
                UnprovisionedBeacon unprovisionedBeacon = (UnprovisionedBeacon) meshBeacon;

                if (unprovisionedBeacon != null) {
                    deviceUuid = unprovisionedBeacon.getUuid();
                    meshManagerApi.identifyNode(deviceUuid, ATTENTION_TIMER);
                } else {
                    deviceUuid = getUuidDevice(advertisementDatas);
                    meshManagerApi.identifyNode(deviceUuid, ATTENTION_TIMER);
                }
                return deviceUuid;
            } catch (Exception e) {
                LogR.E(TAG, "identifyNode:Exception:", e);
            }
        }
        return null;
    }

    /**
     * Reserves the next free unicast range for the node's element count, then starts provisioning
     * now or after delay ms on the main handler. For example, if the call returns 5 for a
     * three-element node, its elements take addresses 5 to 7.
     */
    public int provisionNode(UnprovisionedMeshNode unprovisionedMeshNode, long delay) {
        int unicast = setNextUnicast(unprovisionedMeshNode.getNumberOfElements());
        if (delay > 0) {
            handler.postDelayed(() -> {
                meshManagerApi.startProvisioning(unprovisionedMeshNode);
            }, delay);
        } else {
            meshManagerApi.startProvisioning(unprovisionedMeshNode);
        }
        return unicast;
    }

    /**
     * Same as above, but uses a unicast chosen by the caller instead of the next free one, and
     * returns nothing.
     */
    public void provisionNode(UnprovisionedMeshNode unprovisionedMeshNode, int unicast, long delay) {
        assignUnicastAddress(unicast);
        if (delay > 0) {
            handler.postDelayed(() -> {
                meshManagerApi.startProvisioning(unprovisionedMeshNode);
            }, delay);
        } else {
            meshManagerApi.startProvisioning(unprovisionedMeshNode);
        }
    }

    /**
     * Sends ConfigAppKeyAdd with the primary network key and the app key at appKeyIndex, delayed
     * by 500 ms through the handler.
     */
    public void bindAppKeyToNode(int nodeAddress, int appKeyIndex) {
        ConfigAppKeyAdd configAppKeyAdd = new ConfigAppKeyAdd(mMeshNetwork.getPrimaryNetworkKey(), mMeshNetwork.getAppKey(appKeyIndex));
        sendMessage(nodeAddress, configAppKeyAdd, 500);
    }

    /**
     * isUnacked picks the message class; only the acked variant expects a reply through the status
     * callbacks.
     */
    public void sendVendorMessage(int address, int appKeyIndex, boolean isUnacked, int modelId, int companyId, int opCode, byte[] data) {
        MeshMessage meshMessage;
        if (isUnacked) {
            meshMessage = new VendorModelMessageUnacked(getAppKey(appKeyIndex), modelId, companyId, opCode, data);
        } else {
            meshMessage = new VendorModelMessageAcked(getAppKey(appKeyIndex), modelId, companyId, opCode, data);
        }
        sendMessage(address, meshMessage);
    }


    /**
     * The on/off state comes back asynchronously through the registered MeshStatusCallbacks, not
     * as a return value.
     */
    public void getNodePower(int appKeyIndex, int address) {
        GenericOnOffGet getNodePower = new GenericOnOffGet(getAppKey(appKeyIndex));
        sendMessage(address, getNodePower);
    }

    /**
     * Requests the Light CTL state; the reply arrives through the status callbacks.
     */
    public void getNodeBrightnessKelvin(int appKeyIndex, int address) {
        LightCtlGet getNodePower = new LightCtlGet(getAppKey(appKeyIndex));
        sendMessage(address, getNodePower);
    }

    /**
     * newSequence is passed as the message's transaction identifier, and responseRequest chooses
     * the acknowledged or unacknowledged set.
     */
    public void setNodePower(int appKeyIndex, int address, boolean isPowerOn, int newSequence, boolean responseRequest) {
        LogR.D(TAG, "setNodePower:", address, isPowerOn);
        if (responseRequest) {
            GenericOnOffSet genericOnOffSet = new GenericOnOffSet(getAppKey(appKeyIndex), isPowerOn, newSequence);
            sendMessage(address, genericOnOffSet);
        } else {
            GenericOnOffSetUnacknowledged genericOnOffSet = new GenericOnOffSetUnacknowledged(getAppKey(appKeyIndex), isPowerOn, newSequence);
            sendMessage(address, genericOnOffSet);
        }
    }

    public void setNodeHsl(int appKeyIndex, int address, int hueColor, int saturation, int lightness, int newSequence, boolean responseRequest) {
        if (responseRequest) {
            // The library constructor takes lightness before hue and saturation, so the arguments
            // are reordered from this method's parameters.
            LightHslSet lightHslSet = new LightHslSet(getAppKey(appKeyIndex), lightness, hueColor, saturation, newSequence);
            sendMessage(address, lightHslSet);
        } else {
            LightHslSetUnacknowledged lightHslSet = new LightHslSetUnacknowledged(getAppKey(appKeyIndex), lightness, hueColor, saturation, newSequence);
            sendMessage(address, lightHslSet);
        }
    }

    public void setNodeCtl(int appKeyIndex, int address, int brightness, int temper, int newSequence, boolean responseRequest) {
        if (responseRequest) {
            // Delta UV is always sent as 0; only brightness and temperature vary.
            LightCtlSet lightCtl = new LightCtlSet(getAppKey(appKeyIndex), brightness, temper, 0, newSequence);
            sendMessage(address, lightCtl);
        } else {
            LightCtlSetUnacknowledged lightCtlSet = new LightCtlSetUnacknowledged(getAppKey(appKeyIndex), brightness, temper, 0, newSequence);
            sendMessage(address, lightCtlSet);
        }
    }

    public void sendMessage(int address, MeshMessage meshMessage) {
        sendMessage(address, meshMessage, 0);
    }

    /**
     * Silently drops the message unless the link is DeviceReady. The status is checked at call
     * time, so a delayed PDU is still created if the link drops during the delay. Every message
     * gets TTL 5.
     */
    public void sendMessage(int address, MeshMessage meshMessage, long delay) {
        if (mMeshConnectionStatus == MeshConnectionStatus.DeviceReady) {
            meshMessage.setMessageTtl(ATTENTION_TIMER);
            if (delay > 0) {
                handler.postDelayed(() -> meshManagerApi.createMeshPdu(address, meshMessage), delay);
            } else {
                meshManagerApi.createMeshPdu(address, meshMessage);
            }
        }
    }

    /**
     * Used for messages secured with a device key. It overwrites the stored device key of the
     * target node before building the PDU. If no node exists at that address, nothing is sent.
     */
    public void sendMessage(int address, MeshMessage meshMessage, byte[] deviceKey) {
        if (mMeshConnectionStatus == MeshConnectionStatus.DeviceReady) {
            ProvisionedMeshNode node = getNode(address);
            if (node != null) {
                node.setDeviceKey(deviceKey);
                meshMessage.setMessageTtl(ATTENTION_TIMER);
                meshManagerApi.createMeshPdu(address, meshMessage);
            }
        }
    }


    /**
     * The status check here repeats the one in sendMessage; the reset goes out only on a ready
     * link.
     */
    public void resetNode(int address, byte[] deviceKey) {
        if (mMeshConnectionStatus == MeshConnectionStatus.DeviceReady) {
            sendMessage(address, new ConfigNodeReset(), deviceKey);
        }
    }

    /**
     * Sets the network IV index, with the update flag true and the current time, and the hub's
     * sequence number. Any exception, such as a null network before loading, is only logged.
     */
    public void updateSequence(int iv, int seq) {
        try {
            mMeshNetwork.setIvIndex(new IvIndex(iv, true, Calendar.getInstance()));
            hubNode.setSequenceNumber(seq);
        } catch (Exception e) {
            LogR.E("updateSequence", e);
        }
    }

    /**
     * Requires a loaded network; hubNode is null before that.
     */
    public int getSequenceNumber() {
        return hubNode.getSequenceNumber();
    }

    public int getIvIndex() {
        return mMeshNetwork.getIvIndex().getIvIndex();
    }


    /**
     * The value named opCode fills the model argument of the publication get.
     */
    public void getPublish(int nodeAddress, int elementAddress, int opCode) {
        ConfigModelPublicationGet configModelPublicationGet = new ConfigModelPublicationGet(elementAddress, opCode);
        sendMessage(nodeAddress, configModelPublicationGet);
    }

    /**
     * Copies every setting from an earlier publication status and replaces only the publish
     * address. A caller therefore runs getPublish first and passes the status it returns.
     */
    public void setPublish(int nodeAddress, int publishAddress, ConfigModelPublicationStatus configModelPublicationStatus) {
        int appKeyIndex = configModelPublicationStatus.getAppKeyIndex();
        boolean credentialFlag = configModelPublicationStatus.getCredentialFlag();
        int publishTtl = configModelPublicationStatus.getPublishTtl();
        int publicationSteps = configModelPublicationStatus.getPublicationSteps();
        int publicationResolution = configModelPublicationStatus.getPublicationResolution();
        int publishRetransmitCount = configModelPublicationStatus.getPublishRetransmitCount();
        int publishRetransmitIntervalSteps = configModelPublicationStatus.getPublishRetransmitIntervalSteps();

        ConfigModelPublicationSet configModelPublicationSet = new ConfigModelPublicationSet(
                configModelPublicationStatus.getElementAddress(),
                publishAddress, appKeyIndex, credentialFlag, publishTtl, publicationSteps, publicationResolution, publishRetransmitCount, publishRetransmitIntervalSteps, configModelPublicationStatus.getModelIdentifier());
        sendMessage(nodeAddress, configModelPublicationSet);
    }

    /**
     * Deletes one subscription address using a device key supplied by the caller, through the
     * sendMessage overload that overwrites the stored key.
     */
    public void setUnsubcribe(int nodeAddress, int elementAddress, int opCode, byte[] deviceKey, int nonVirtualAddress) {
        ConfigModelSubscriptionDelete configModelPublicationSet = new ConfigModelSubscriptionDelete(elementAddress, nonVirtualAddress, opCode);
        sendMessage(nodeAddress, configModelPublicationSet, deviceKey);
    }

    public void setSubcribe(int nodeAddress, int elementAddress, int opCode, byte[] deviceKey, int nonVirtualAddress) {
        ConfigModelSubscriptionAdd configModelPublicationSet = new ConfigModelSubscriptionAdd(elementAddress, nonVirtualAddress, opCode);
        sendMessage(nodeAddress, configModelPublicationSet, deviceKey);
    }

    /**
     * Same as the device-key overload, but uses whatever key the network already stores for the
     * node.
     */
    public void setSubcribe(int nodeAddress, int elementAddress, int opCode, int nonVirtualAddress) {
        ConfigModelSubscriptionAdd configModelPublicationSet = new ConfigModelSubscriptionAdd(elementAddress, nonVirtualAddress, opCode);
        sendMessage(nodeAddress, configModelPublicationSet);
    }

    /**
     * Reads subscriptions of a SIG model only; vendor models need a different message.
     */
    public void getSubcribe(int nodeAddress, int elementAddress, int opCode) {
        ConfigSigModelSubscriptionGet configSigModelSubscriptionGet = new ConfigSigModelSubscriptionGet(elementAddress, opCode);
        sendMessage(nodeAddress, configSigModelSubscriptionGet);
    }

    /**
     * @param nodeAddress
     * @param elementAddress
     * @param opCode         For OnOff Model = 0x1000
     */
    public void setUnsubcribeAll(int nodeAddress, int elementAddress, int opCode) {
        // Removes every subscription address from the given model on that element.
        ConfigModelSubscriptionDeleteAll configModelPublicationSet = new ConfigModelSubscriptionDeleteAll(elementAddress, opCode);
        sendMessage(nodeAddress, configModelPublicationSet);
    }

    public void setUnsubcribe(int nodeAddress, int elementAddress, int opCode, int nonVirtualAddress) {
        ConfigModelSubscriptionDelete configModelPublicationSet = new ConfigModelSubscriptionDelete(elementAddress, nonVirtualAddress, opCode);
        sendMessage(nodeAddress, configModelPublicationSet);
    }

    /**
     * The node's default TTL arrives through the status callbacks.
     */
    public void getTtl(int nodeAddress) {
        ConfigDefaultTtlGet configDefaultTtlGet = new ConfigDefaultTtlGet();
        sendMessage(nodeAddress, configDefaultTtlGet);
    }

    /**
     * Both readiness checks return the same BLE manager flag.
     */
    public boolean isReadyControl() {
        return mBleMeshManager.isReady();
    }

    public boolean isConnectionReady() {
        return mBleMeshManager.isReady();
    }

    /**
     * True only after a load or import has set the hub node and network id.
     */
    public boolean isNetworkLoaded() {
        return mNetworkMode == NETWORK_MODE.LOADED;
    }

    /**
     * The app key index must already exist on the node, as added by bindAppKeyToNode, for the bind
     * to succeed.
     */
    public void bindAppKeyToModel(int dstAddress, int destElementAddress, int modeIdentifier, int appKeyIndex) {
        sendMessage(dstAddress, new ConfigModelAppBind(destElementAddress, modeIdentifier, appKeyIndex));
    }

    /**
     * Returns false for null data without calling the library; otherwise compares against the
     * network id derived at load time.
     */
    public boolean networkIdMatches(byte[] advertisementData) {
        return advertisementData != null && meshManagerApi.networkIdMatches(mNetworkId, advertisementData);
    }

    /**
     * Returns -1 when no node has that unicast address.
     */
    public int getNodeSeq(int address) {
        ProvisionedMeshNode node = mMeshNetwork.getNode(address);
        if (node != null)
            return node.getSequenceNumber();
        else
            return -1;

    }

    /**
     * Takes the service data under the provisioning UUID from the raw scan record and lets the
     * mesh API decode the device UUID from it.
     */
    private UUID getUuidDevice(byte[] scanRecord) {
        byte[] serviceData = Utils.getServiceData(scanRecord, BleMeshManager.MESH_PROVISIONING_UUID);
        return meshManagerApi.getDeviceUuid(serviceData);
    }

    public ApplicationKey getAppKey(int appkeyIndex) {
        return mMeshNetwork.getAppKey(appkeyIndex);
    }

    public NetworkKey getNetworkKey(int netkeyIndex) {
        return mMeshNetwork.getNetKey(netkeyIndex);
    }

    public ProvisionedMeshNode getNode(String uuid) {
        return mMeshNetwork.getNode(uuid);
    }

    public ProvisionedMeshNode getNode(UUID deviceGuid) {
        return mMeshNetwork.getNode(deviceGuid.toString());
    }


    /**
     * Asks for the next free range for the selected provisioner, then assigns its first address so
     * provisioning uses it.
     */
    protected int setNextUnicast(int ElementCount) {
        int unicast = getNextUnicast(ElementCount);
        mMeshNetwork.assignUnicastAddress(unicast);
        return unicast;
    }

    protected void assignUnicastAddress(int unicast) {
        mMeshNetwork.assignUnicastAddress(unicast);
    }


    /**
     * Only computes the address and reserves nothing; setNextUnicast both finds and assigns it.
     */
    public int getNextUnicast(int numberOfElements) {
        Provisioner provisioner = mMeshNetwork.getSelectedProvisioner();
        return mMeshNetwork.nextAvailableUnicastAddress(numberOfElements, provisioner);
    }

    public MeshNetwork getMeshNetwork() {
        return mMeshNetwork;
    }

    public ProvisionedMeshNode getNode(int unicast) {
        return mMeshNetwork.getNode(unicast);
    }

    public MeshManagerApi getMeshManagerApi() {
        return meshManagerApi;
    }

    public MeshConnectionStatus getMeshConnectionStatus() {
        return mMeshConnectionStatus;
    }

    /**
     * Rebuilds the device from its stored address through the default adapter and keeps the status
     * callback before close() unregisters it. It reconnects after 2000 ms with a 100 ms retry
     * delay. Requires a previous connection, because getBluetoothDevice() must be non-null.
     */
    public void restartConnection() {
        String deviceAddress = getBluetoothDevice().getAddress();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (bluetoothDevice != null) {
            MeshStatusCallbacks meshStatusCallback = mMeshStatusCallback;
            close();
            LogR.D(TAG, "restarting connection");
            new Handler(Looper.getMainLooper()).postDelayed(() -> connect(bluetoothDevice, meshStatusCallback, 100), 2000);
        } else {
            LogR.D(TAG, "can't not restart connection by get Bluetooth null");
        }

    }

    /**
     * Tracks how far network loading or importing has progressed.
     */
    private enum NETWORK_MODE {
        NONE,
        IMPORT,
        IMPORTING,
        FINALIMPORT,
        LOAD,
        LOADED
    }

    /**
     * Values reported to the listener; None is the idle value that connect requires.
     */
    public enum MeshConnectionStatus {
        None,
        Connecting,
        Connected,
        Disconnecting,
        Disconnected,
        LostConnection,
        LinklossOccur,
        ServiceDiscoveredNonServiceFound,
        ServiceDiscoveredServiceFound,
        DeviceReady,
        DeviceNotSupported,
        BondingRequired,
        Bonded,
        BondingFailed,
        Error,
        Close

    }
}
