/*
 * Drives one Bluetooth mesh node through provisioning and base configuration as a state machine
 * kept in provisioningState. setupDevice connects through MeshNodeBase, and its listener
 * identifies the node; the provisioning callbacks move to IdentifiedNode, and provisionNode then
 * provisions it. On completion the link is dropped and reopened from the stored MAC address, and
 * composition data, default TTL, app key binds and network transmit are requested one after
 * another, each as the previous status arrives, ending in ReadyForProductConfig.
 * startProductConfig passes messages to a MeshNodeProductConfig until it completes, and
 * finishAddMeshDevice reports the node. Counters and main-looper timers turn stalls into Error_
 * states, and most state changes notify the listener through internalProvisioningStateChange.
 */
package rogo.iot.module.rogocore.sigmesh.mesh;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks;
import no.nordicsemi.android.mesh.MeshStatusCallbacks;
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus;
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet;
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus;
import no.nordicsemi.android.mesh.transport.ConfigDefaultTtlGet;
import no.nordicsemi.android.mesh.transport.ConfigDefaultTtlStatus;
import no.nordicsemi.android.mesh.transport.ConfigNetworkTransmitSet;
import no.nordicsemi.android.mesh.transport.ConfigNetworkTransmitStatus;
import no.nordicsemi.android.mesh.transport.ConfigNodeReset;
import no.nordicsemi.android.mesh.transport.ControlMessage;
import no.nordicsemi.android.mesh.transport.MeshMessage;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;

import rogo.iot.module.rogocore.sigmesh.BleMeshKey;
import rogo.iot.module.rogocore.sigmesh.scan.BleAdvertisement;
import rogo.iot.module.rogocore.utils.LogR;

public class ProvisioningNodeCallback {
    private final String TAG = "MeshNodeProvisioningCallback";
    private MeshNodeConfigListener meshNodeConfigListener;
    private ProvisioningState provisioningState;
    private MeshNodeBase meshNodeBase;
    private UnprovisionedMeshNode mUnprovisionedMeshNode;
    private ProvisionedMeshNode provisionedMeshNode;
    private String macAddress;
    private BleAdvertisement mBleAdvertisement;
    private MeshNodeProductConfig meshNodeProductConfig;
    /**
     * The head index is the one bindAppKeyToNode sends, and each ConfigAppKeyStatus removes it;
     * provisionNode refills the list.
     */
    private LinkedList<Integer> indexAppList;  // list for all app key bind
    /**
     * Each test method flips this between 1 and 2 before sending, so consecutive test commands
     * carry different values: starting from 2 the first call sends 1 and the next sends 2.
     */
    int tid = 2;

    /**
     * setupDevice, testNode and setupMeshNetwork act only in None, which close, cancel and the
     * fallback disconnect branch set.
     */
    public enum ProvisioningState{
        None, TestNode, ConnectingToNode, IdentifiedNode, Provisioning, FirstProvisioningCompleted, ConfirmingProvisionning,
        ReconnectMeshNode, ConfirmedMeshNodeProvisionned,

        BaseCfg_1_GetCompositionData, BaseCfg_2_GetDefaultTTL, BaseCfg_3_BindAppKeyToNode,
        ReadyForProductConfig, ConfiguringProduct, CompletedConfigureProduct,
        Error_Try_BaseConfig_Failure,
        Error_Identify, Error_NodeAlreadyProvisioned, Error_Connecting_Failure, Error_Node_Config_Failure,Error_Node_Not_Confirm, Error_Reconnect_Too_Long, Error_Disconnected_Too_Much, Error_ConfirmSecureFailure, Error_Provisionning
    }

    /**
     * Connection events from MeshNodeBase; most of them move the state machine, and some restart
     * setup.
     */
    private MeshNodeBase.MeshNodeBaseListener meshNodeBaseListener = new MeshNodeBase.MeshNodeBaseListener() {

        @Override
        public void onNetworkReady(boolean isSuccess) {
            // Success is only passed on to the listener; failure is recorded as
            // Error_Provisionning.
            if (isSuccess)
                meshNodeConfigListener.onNetworkReadyForProvision();
            else
                internalProvisioningStateChange(ProvisioningState.Error_Provisionning);
        }

        @Override
        public void onMeshConnectionStatus(MeshNodeBase.MeshConnectionStatus meshConnectionStatus) {
            LogR.D(TAG, provisioningState + ":onMeshBleConnectionStatus::" + meshConnectionStatus);
            switch (meshConnectionStatus){

                case DeviceReady:
                case ServiceDiscoveredServiceFound:
                    // Reaching the device again clears the disconnect count and cancels a pending
                    // reconnect attempt, so runnableReconnect does not reopen a link that is
                    // already back.
                    mCountDisconnected = 0;
                    try {
                        handlerReconnect.removeCallbacks(runnableReconnect);
                    } catch (Exception e){

                    }
                    break;

                case Error:
                case LostConnection:
                case Disconnected: {
                    LogR.D(TAG, ":handleDisconnectedState:" + provisioningState);
                    switch (provisioningState){

                        // A drop after the node answered with capabilities but before provisioning
                        // started is fatal.
                        case IdentifiedNode:
                            close();
                            internalProvisioningStateChange(ProvisioningState.Error_Node_Not_Confirm);
                            break;

                        case ReconnectMeshNode:
                        case ReadyForProductConfig:
                        case ConfiguringProduct:
                        case BaseCfg_3_BindAppKeyToNode:
                        case BaseCfg_2_GetDefaultTTL:
                        case BaseCfg_1_GetCompositionData:
                            // Up to three drops are tolerated here. Each one restarts a 15 s timer
                            // that ends in Error_Reconnect_Too_Long unless onMeshDeviceReady
                            // cancels it. Example: drops one to three each arm the timer, and the
                            // fourth makes the count 4 > 3, which gives
                            // Error_Disconnected_Too_Much.
                            mCountDisconnected++;
                            if (mCountDisconnected > 3){
                                close();
                                internalProvisioningStateChange(ProvisioningState.Error_Disconnected_Too_Much);
                            } else {
                                handlerDisconnected.removeCallbacks(runnableHandlerDisconnected);
                                handlerDisconnected.postDelayed(runnableHandlerDisconnected, 15000);
                            }
                            break;

                        // onProvisioningCompleted drops the link on purpose in this state before
                        // it reconnects, so this disconnect is expected.
                        case ConfirmingProvisionning:
                            break;

                        // A completed setup, an idle or closed callback and the error states end
                        // here; none of them restarts setup.
                        case None:
                        case CompletedConfigureProduct:
                        case Error_Try_BaseConfig_Failure:
                        case Error_Identify:
                        case Error_NodeAlreadyProvisioned:
                        case Error_Connecting_Failure:
                        case Error_Node_Config_Failure:
                        case Error_Node_Not_Confirm:
                        case Error_Reconnect_Too_Long:
                        case Error_Disconnected_Too_Much:
                        case Error_ConfirmSecureFailure:
                        case Error_Provisionning:
                            break;

                        // Test mode only closes the connection.
                        case TestNode:
                            close();
                            break;

                        // Reached by ConnectingToNode, Provisioning, FirstProvisioningCompleted
                        // and ConfirmedMeshNodeProvisionned.
                        default: {
                            // Read before the connection is closed. A node that was already
                            // provisioned ends as a config failure, and any other node is set up
                            // again from the same advertisement.
                            boolean preProvisionned = meshNodeBase.isProvisionned();
                            // Setting None first lets setupDevice pass its None check and start
                            // over.
                            provisioningState = ProvisioningState.None;
                            meshNodeBase.close();
                            if (preProvisionned)
                                internalProvisioningStateChange(ProvisioningState.Error_Node_Config_Failure);
                            else
                                setupDevice(mBleAdvertisement);
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onMeshDeviceWaitToProvisionning(BluetoothDevice bluetoothDevice) {
            // A null result means the advertisement could not be used to identify the node.
            // Otherwise the next step arrives through meshProvisioningStatusCallbacks.
            java.util.UUID node = meshNodeBase.identifyNode(mBleAdvertisement.getAdvertiseData(), meshProvisioningStatusCallbacks);
            if (node == null)
                internalProvisioningStateChange(ProvisioningState.Error_Identify);
        }

        @Override
        public void onMeshDeviceReady(BluetoothDevice bluetoothDevice) {
            // Any ready event cancels the pending 15 s disconnect timeout, including in test mode.
            handlerDisconnected.removeCallbacks(runnableHandlerDisconnected);
            if (provisioningState == ProvisioningState.TestNode){
                meshNodeConfigListener.onTestModeReady();
                return;
            }
            // every ready event outside test mode counts as a base config attempt
            mCountReconfig++;
            // Only setupDevice resets this counter, not success. Example: the first three ready
            // events after setupDevice pass, and the fourth gives 4 > 3 and fails.
            if (mCountReconfig > 3){
                close();
                internalProvisioningStateChange(ProvisioningState.Error_Try_BaseConfig_Failure);
                return;
            }
            // A reconnect moves on to BaseCfg_1. A base or product config state keeps its state
            // but restarts the chain from composition data. Earlier states return without sending
            // anything.
            switch (provisioningState){

                case ReconnectMeshNode:
                    internalProvisioningStateChange(ProvisioningState.BaseCfg_1_GetCompositionData);
                    break;
                case ReadyForProductConfig:
                case ConfiguringProduct:
                case BaseCfg_3_BindAppKeyToNode:
                case BaseCfg_2_GetDefaultTTL:
                case BaseCfg_1_GetCompositionData:
                    break;
                default:
                    return;
            }
            // provisionedMeshNode was set in onProvisioningCompleted, which comes before all of
            // these states. The reply is handled in onMeshMessageReceived.
            meshNodeBase.sendMessage(provisionedMeshNode.getUnicastAddress(), new ConfigCompositionDataGet(), 1000);
        }
    };

    /**
     * Main-looper timer armed on each tolerated disconnect; if it fires, the node did not come
     * back within 15 s.
     */
    private Handler handlerDisconnected;
    private Runnable runnableHandlerDisconnected = () -> {
        close();
        internalProvisioningStateChange(ProvisioningState.Error_Reconnect_Too_Long);
    };

    /**
     * Counts ready events since setupDevice; more than 3 fails base config.
     */
    private int mCountReconfig = 0;
    /**
     * Counts reconnect attempts after provisioning; waitingReconnectNode and runnableReconnect
     * stop at 5.
     */
    private int mCountReconnected = 0;
    /**
     * Counts drops since the device was last ready.
     */
    private int mCountDisconnected = 0;

    private MeshProvisioningStatusCallbacks meshProvisioningStatusCallbacks = new MeshProvisioningStatusCallbacks() {

        @Override
        public void onProvisioningStateChanged(UnprovisionedMeshNode meshNode, no.nordicsemi.android.mesh.provisionerstates.ProvisioningState.States state, byte[] data) {
            switch (state){

                // Capabilities mean the node answered the invitation. The node is stored because
                // provisionNode needs both it and IdentifiedNode.
                case PROVISIONING_CAPABILITIES:
                    mUnprovisionedMeshNode = meshNode;
                    internalProvisioningStateChange(ProvisioningState.IdentifiedNode);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onProvisioningFailed(UnprovisionedMeshNode meshNode, no.nordicsemi.android.mesh.provisionerstates.ProvisioningState.States state, byte[] data) {
            // Any failed provisioning step ends in the same error; the failing stage in state is
            // not kept.
            internalProvisioningStateChange(ProvisioningState.Error_Provisionning);
        }

        @Override
        public void onProvisioningCompleted(ProvisionedMeshNode meshNode, no.nordicsemi.android.mesh.provisionerstates.ProvisioningState.States state, byte[] data) {
            // From here the node holds the network keys, so cancel sends ConfigNodeReset before
            // closing.
            possibleReset = true;
            provisionedMeshNode = meshNode;
            // The device key reaches the listener at once, before any configuration is done.
            meshNodeConfigListener.onReceiverDeviceKey(provisionedMeshNode.getDeviceKey());
            internalProvisioningStateChange(ProvisioningState.FirstProvisioningCompleted);
            // After 2 s the link is dropped on purpose and the reconnect cycle starts with a fresh
            // count.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                internalProvisioningStateChange(ProvisioningState.ConfirmingProvisionning);
                meshNodeBase.disconnect();
                mCountReconnected = 0;
                waitingReconnectNode();
            }, 2000);
        }
    };
    /**
     * Schedules runnableReconnect 5 s ahead and counts the attempt. Trace: the count starts at 0,
     * and the runnable fires at 5, 10, 15 and 20 s, each time moving to ReconnectMeshNode, which
     * calls back here. At 25 s the count is 5 and the runnable gives Error_Reconnect_Too_Long,
     * unless DeviceReady cancelled it earlier.
     */
    private void waitingReconnectNode(){
        if (mCountReconnected < 5) {
            mCountReconnected++;
            handlerReconnect.postDelayed(runnableReconnect, 5000);
        } else {
            close();
            internalProvisioningStateChange(ProvisioningState.Error_Reconnect_Too_Long);
        }
    }
    private Handler handlerReconnect;
    private Runnable runnableReconnect = () -> {
        if (mCountReconnected < 5){
            // From the second attempt on, the previous connection is closed first; close also
            // clears both timers before the state is set again.
            if (mCountReconnected > 1)
                close();
            internalProvisioningStateChange(ProvisioningState.ReconnectMeshNode);
        } else {
            close();
            internalProvisioningStateChange(ProvisioningState.Error_Reconnect_Too_Long);
        }
    };

    /**
     * Reads the node back from meshNodeBase by unicast address, so the data reported is what the
     * network holds after configuration. The state is set to CompletedConfigureProduct before the
     * listener is called.
     */
    public void finishAddMeshDevice(){
        meshNodeProductConfig = null;
        ProvisionedMeshNode provisionedMeshNode = meshNodeBase.getNode(this.provisionedMeshNode.getUnicastAddress());
        // Sized to the element count and filled in the key set's iteration order.
        int[] eleAddrs = new int[provisionedMeshNode.getElements().size()];
        int iElem = 0;
        for (Integer eleAddr: provisionedMeshNode.getElements().keySet()) {
            eleAddrs[iElem ] = eleAddr;
            iElem++;
        }
        String uuid = provisionedMeshNode.getUuid();
        int cpId = provisionedMeshNode.getCompanyIdentifier();
        int prodId = provisionedMeshNode.getProductIdentifier();
        int verId = provisionedMeshNode.getVersionIdentifier();
        int crpl = provisionedMeshNode.getCrpl();
        byte[] nodeKey = provisionedMeshNode.getDeviceKey();
        int setup_model_id = provisionedMeshNode.getVersionIdentifier();
        // Current sequence number of the loaded network; setSeq writes the same value back.
        int seq = meshNodeBase.getSequenceNumber();
        // Order is company, product, version, then crpl.
        int[] productInfo = new int[]{cpId, prodId, verId, crpl};
        internalProvisioningStateChange(ProvisioningState.CompletedConfigureProduct);
        meshNodeConfigListener.onMeshNodeSetupCompleted(uuid, eleAddrs, nodeKey, productInfo, setup_model_id, seq);
    }

    public ProvisioningState getProvisioningState(){
        return provisioningState;
    }

    /**
     * Given to the connect call in the reconnect step, so base config replies and later node
     * messages arrive here.
     */
    private MeshStatusCallbacks meshStatusCallbacks = new MeshStatusCallbacks() {
        @Override
        public void onMeshMessageProcessed(int dst, MeshMessage meshMessage) {

        }

        @Override
        public void onMeshMessageReceived(int src, MeshMessage meshMessage) {
            // Handled by state. BaseCfg_1 asks for the default TTL next. BaseCfg_2 and BaseCfg_3,
            // reached again after a reconnect, go straight to binding the keys still listed.
            // Product states return to ReadyForProductConfig.
            if (meshMessage instanceof ConfigCompositionDataStatus){
                switch (provisioningState){
                    case ReadyForProductConfig:
                    case ConfiguringProduct:
                        internalProvisioningStateChange(ProvisioningState.ReadyForProductConfig);
                        break;

                    case BaseCfg_3_BindAppKeyToNode:
                    case BaseCfg_2_GetDefaultTTL:
                        bindAppKeyToNode();
                        break;

                    case BaseCfg_1_GetCompositionData:
                        meshNodeBase.sendMessage(provisionedMeshNode.getUnicastAddress(), new ConfigDefaultTtlGet(), 500);
                        break;
                }
            } else if (meshMessage instanceof ConfigDefaultTtlStatus) {
                // Whatever the current state, a TTL status sets BaseCfg_2 and starts binding.
                internalProvisioningStateChange(ProvisioningState.BaseCfg_2_GetDefaultTTL);
                bindAppKeyToNode();

            } else if (meshMessage instanceof ConfigAppKeyStatus){
                // The head is removed on each ConfigAppKeyStatus, without reading its status, and
                // the next key is sent. An empty list ignores the message.
                if (!indexAppList.isEmpty()) {
                    indexAppList.removeFirst();
                    bindAppKeyToNode();
                }

            } else if (meshMessage instanceof ConfigNetworkTransmitStatus){
                // The network transmit status ends base configuration.
                internalProvisioningStateChange(ProvisioningState.ReadyForProductConfig);

            } else {
                // Only in ConfiguringProduct do messages go to the product config, and completion
                // is checked after each one. The secure confirmation then decides between
                // finishing and Error_ConfirmSecureFailure. Outside that state, messages go to the
                // listener.
                if (provisioningState == ProvisioningState.ConfiguringProduct){
                    if (meshNodeProductConfig != null){
                        meshNodeProductConfig.onReceiverMessage(src, meshMessage);
                        if (meshNodeProductConfig.isCompletedConfig()){
                            if (meshNodeProductConfig.isSetupSecureConfirmed())
                                finishAddMeshDevice();
                            else {
                                close();
                                internalProvisioningStateChange(ProvisioningState.Error_ConfirmSecureFailure);
                            }
                        }
                    }
                } else
                    meshNodeConfigListener.onOtherMeshMessage(src, meshMessage);
            }
        }

        // Example: with indexes [0, 1], key 0 is bound, its status removes it, key 1 is bound,
        // then the list is empty and network transmit is set. With an empty list at the start,
        // network transmit is set right away.
        private void bindAppKeyToNode(){
            if (indexAppList.size() > 0){
                LogR.E(TAG, "bindAppKeyToNode::" + indexAppList.getFirst());
                meshNodeBase.bindAppKeyToNode(provisionedMeshNode.getUnicastAddress(), indexAppList.getFirst());
            } else {
                internalProvisioningStateChange(ProvisioningState.BaseCfg_3_BindAppKeyToNode);
                // Passes 2 as the transmit count and 1 as the interval steps; the reply is handled
                // as ConfigNetworkTransmitStatus.
                meshNodeBase.sendMessage(provisionedMeshNode.getUnicastAddress(), new ConfigNetworkTransmitSet(2, 1), 500);
            }
        }

        @Override
        public void onTransactionFailed(int dst, boolean hasIncompleteTimerExpired) {

        }

        @Override
        public void onUnknownPduReceived(int src, byte[] accessPayload) {

        }

        @Override
        public void onBlockAcknowledgementProcessed(int dst, ControlMessage controlMessage) {

        }

        @Override
        public void onBlockAcknowledgementReceived(int src, ControlMessage controlMessage) {

        }

        @Override
        public void onMessageDecryptionFailed(String meshLayer, String errorMessage) {

        }
    };

    /**
     * Set on provisioning completion and cleared by setupDevice; cancel reads it.
     */
    private boolean possibleReset = false;
    /**
     * The state and the connection are reset, and posted reconnect and disconnect timers are
     * removed.
     */
    public void close(){
        // The state is set directly, so the listener is not told. Failure paths set their Error_
        // state right after calling this, and that change is reported.
        provisioningState = ProvisioningState.None;
        handlerReconnect.removeCallbacks(runnableReconnect);
        handlerDisconnected.removeCallbacks(runnableHandlerDisconnected);

        if (meshNodeBase != null){
            meshNodeBase.close();
        }
    }
    /**
     * Stops both timers. After provisioning has completed, it sends ConfigNodeReset and closes 2 s
     * later on the main looper, so the reset can go out first. Otherwise it closes at once. The
     * listener is not notified either way.
     */
    public void cancel(){
        handlerReconnect.removeCallbacks(runnableReconnect);
        handlerDisconnected.removeCallbacks(runnableHandlerDisconnected);
        if (provisionedMeshNode != null){
            if (possibleReset){
                if (provisionedMeshNode != null) // sending config reset if cancel after first provisioning completed
                    meshNodeBase.sendMessage(provisionedMeshNode.getUnicastAddress(), new ConfigNodeReset());
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    provisioningState = ProvisioningState.None;
                    meshNodeBase.close();
                }, 2000);
            } else {
                provisioningState = ProvisioningState.None;
                meshNodeBase.close();
            }
        } else {
            provisioningState = ProvisioningState.None;
            meshNodeBase.close();
        }

    }

    public String getDebugMsg(){
        return meshNodeProductConfig.getDebugMsg();
    }
    /**
     * Ignored unless base config has finished. The state becomes ConfiguringProduct before
     * startConfig, so replies that arrive during it are routed to this config. Completion is also
     * checked right after startConfig, because it may already be done with no reply.
     */
    public void startProductConfig(MeshNodeProductConfig meshNodeProductConfig){
        if (provisioningState == ProvisioningState.ReadyForProductConfig){
            this.meshNodeProductConfig = meshNodeProductConfig;
            internalProvisioningStateChange(ProvisioningState.ConfiguringProduct);
            meshNodeProductConfig.startConfig(provisionedMeshNode, meshNodeBase);
            if (meshNodeProductConfig.isCompletedConfig()){
                if (meshNodeProductConfig.isSetupSecureConfirmed())
                    finishAddMeshDevice();
                else {
                    close();
                    internalProvisioningStateChange(ProvisioningState.Error_ConfirmSecureFailure);
                }

            }
        }
    }

    /**
     * Ignored unless the node is identified and its capabilities were stored. It replaces the app
     * key indexes that base config binds later.
     */
    public void provisionNode(int[] appIndex){
        if (provisioningState == ProvisioningState.IdentifiedNode && mUnprovisionedMeshNode != null){
            indexAppList.clear();
            for (int index: appIndex) {
                indexAppList.add(index);
            }
            meshNodeBase.provisionNode(mUnprovisionedMeshNode, 1000);
        }
    }
    /**
     * Same as the overload above, but passes the given unicast address to meshNodeBase.
     */
    public void provisionNode(int[] appIndex, int address){
        if (provisioningState == ProvisioningState.IdentifiedNode && mUnprovisionedMeshNode != null){
            indexAppList.clear();
            for (int index: appIndex) {
                indexAppList.add(index);
            }
            meshNodeBase.provisionNode(mUnprovisionedMeshNode, address, 1000);
        }
    }

    /**
     * In TestNode state a ready event calls onTestModeReady and skips base config, and a drop only
     * closes.
     */
    public void testNode(BleAdvertisement bleAdvertisement){
        if(provisioningState == ProvisioningState.None) {
            provisioningState = ProvisioningState.TestNode;
            mBleAdvertisement = bleAdvertisement;
            meshNodeBase.connect(bleAdvertisement, 0);
        }
    }

    /**
     * Clears the counters and the reset flag. It keeps the MAC address, which the reconnect after
     * provisioning needs, and posts the connect to the main looper. The fallback disconnect branch
     * also calls this method to retry.
     */
    public void setupDevice(BleAdvertisement bleAdvertisement){
        LogR.D(TAG, "configmesh", "provisioningState", provisioningState);
        if(provisioningState == ProvisioningState.None){
            mCountReconfig = 0;
            mCountDisconnected = 0;
            mBleAdvertisement = bleAdvertisement;
            macAddress = bleAdvertisement.getBluetoothDevice().getAddress();
            possibleReset = false;
            internalProvisioningStateChange(ProvisioningState.ConnectingToNode);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> meshNodeBase.connect(bleAdvertisement, 0));
        }
    }
    /**
     * Every state passed here, repeats included, reaches the listener after its side effects.
     */
    private void internalProvisioningStateChange(ProvisioningState provisioningState){
        LogR.D(TAG, "internalProvisioningStateChange::" + provisioningState);
        this.provisioningState = provisioningState;
        switch (provisioningState){

            case ReconnectMeshNode:
                // The reconnect builds a BleAdvertisement from the stored MAC with empty advertise
                // data and -1, connects with meshStatusCallbacks, then schedules the next check.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice device = adapter.getRemoteDevice(macAddress);
                meshNodeBase.connect(new BleAdvertisement(device, new byte[0], -1), meshStatusCallbacks, 0);
                waitingReconnectNode();
                break;

            default:
                break;
        }
        meshNodeConfigListener.onProvisioningStateChange(provisioningState);
    }

    /**
     * The MAC address last passed to setupMeshNetwork.
     */
    public String getGatewayId(){
        return gatewayId;
    }
    public String getMacAddress(){
        return macAddress;
    }
    private String gatewayId;

    /**
     * Only in None. It builds the network JSON from the MAC address and key and loads it into
     * meshNodeBase.
     */
    public void setupMeshNetwork(String macAddress, BleMeshKey bleMeshKey){
        if (provisioningState == ProvisioningState.None){
            this.gatewayId = macAddress;
            meshNodeBase.loadNetwork(MeshNetworkBuilder.getNetworkJsonForProvisionning(macAddress, bleMeshKey));
        }
    }

    /**
     * Ignored until meshNodeBase reports a loaded network.
     */
    public void setSeq(int iv, int sequence){
        if (meshNodeBase.isNetworkLoaded()) {
            meshNodeBase.updateSequence(iv, sequence);
        }
    }

    private Handler handlerCheckConfig;
    private Runnable runnableCheckConfig;

    /**
     * All handlers use the main looper, so the timers and their runnables run on the main thread.
     * The listener is set before any connection can start.
     */
    public ProvisioningNodeCallback(Context context, final MeshNodeConfigListener meshNodeConfigListener) {
        this.meshNodeConfigListener = meshNodeConfigListener;
        indexAppList = new LinkedList<>();
        handlerDisconnected = new Handler(Looper.getMainLooper());
        provisioningState = ProvisioningState.None;
        meshNodeBase = new MeshNodeBase(context);
        meshNodeBase.setMeshNodeBaseListener(this.meshNodeBaseListener);
        handlerCheckConfig = new Handler(Looper.getMainLooper());
        runnableCheckConfig = new Runnable() {
            @Override
            public void run() {
            }
        };

        handlerReconnect = new Handler(Looper.getMainLooper());
    }

    /**
     * Sends a CTL command to the address with the next transaction id; the leading 2 and false are
     * passed through unchanged.
     */
    public void testBrightnessKelvin(int address, int percentBright, int percentKelvin){
        tid = (tid == 2) ? 1 : 2;
        meshNodeBase.setNodeCtl(2, address,
                percentBright, percentKelvin,
                tid , false);
    }

    /**
     * hsl must have at least three values; they are sent in index order 0, 1, 2.
     */
    public void testHsl(int address, int[] hsl){
        tid = (tid == 2) ? 1 : 2;
        meshNodeBase.setNodeHsl(2, address,
                hsl [0], hsl[1], hsl[2], tid, false);
    }

    /**
     * Power on or off with the next transaction id.
     */
    public void testPower(int address, boolean isOn){
        tid = (tid == 2) ? 1 : 2;
        meshNodeBase.setNodePower(2, address, isOn, tid, false);
    }

    /**
     * onReceiverDeviceKey fires after provisioning and onProvisioningStateChange on each internal
     * change. onMeshNodeSetupCompleted fires when product configuration completes with a secure
     * confirmation.
     */
    public interface MeshNodeConfigListener {
        void onOtherMeshMessage(int srcAddress, MeshMessage meshMessage);
        void onNetworkReadyForProvision();
        void onTestModeReady();
        void onMeshNodeSetupCompleted(String uuid, int[] eleAddrs, byte[] nodeKey, int[] productInfo, int setup_model_id, int seq);
        void onProvisioningStateChange(ProvisioningState provisioningState);

        void onReceiverDeviceKey(byte[] deviceKey);
    }

}
