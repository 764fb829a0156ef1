/*
 * Sets up one provisioned mesh node over mesh so it can join Wi-Fi and MQTT. First it turns the
 * node's elements and models into an ordered list of app-key binds and group subscriptions, and
 * hands that list to the base class's common config. When that phase ends, it gives the node's
 * address and the mesh base to a WileConfigCallback and starts Wi-Fi discovery. From then on,
 * vendor status replies are forwarded to the callback, while the app supplies Wi-Fi, endpoint,
 * certificate and id values through the public methods. Configuration counts as complete once the
 * callback reports a successful final reply.
 */
package rogo.iot.module.rogocore.sigmesh.config.wile;

import java.util.HashMap;

import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.MeshModel;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus;

import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTWifiInfo;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeBase;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeProductConfig;
import rogo.iot.module.rogocore.sigmesh.utils.MeshRogo;

public class RogoEspWileProductConfig extends MeshNodeProductConfig {
    private WileConfigCallback wileConfigCallback;
    /**
     * Set with |= from each config reply, so after the first successful completion reply it stays
     * true for this instance.
     */
    private boolean isCompleted = false;
    /**
     * Saved in startProductConfig and passed to the callback only once common config has finished.
     */
    private int mUnicastAddress;

    public RogoEspWileProductConfig(String userId, String partnerId, String locationId,
                                    RogoGroup rogoGroup, String mqttEndpoint, int timeUtc, RogoWileConfigListener rogoWileConfigListener) {
        // Without a group, -1 is passed up in place of an element id.
        super(rogoGroup != null ? rogoGroup.getElementId() : -1);
        wileConfigCallback = new WileConfigCallback(userId, partnerId, locationId, rogoGroup, mqttEndpoint,
                timeUtc, rogoWileConfigListener);
    }

    @Override
    protected boolean requireConfigFriendNode() {
        return false;
    }

    @Override
    protected void startProductConfig(int source, int eleAdr, MeshNodeBase meshNodeBase) {
        ProvisionedMeshNode thisNode = meshNodeBase.getNode(source);
        mUnicastAddress = thisNode.getUnicastAddress();
        // Keys come from the current size, so they run 0, 1, 2 and so on in the order the steps
        // are added.
        HashMap<Integer, BaseConfig> configHashMap = new HashMap<>();
        // Every element's models are checked; models with IDs other than the listed cases get no
        // steps at all.
        for (Element element : thisNode.getElements().values()) {
            for (MeshModel model : element.getMeshModels().values()) {
                switch (model.getModelId()){
                    case 0x1000:
                    case 0x1303:
                    case 0x1307:
                        // Example: an element with one of these three models and eleAdr 0xC200
                        // adds keys 0, 1 and 2: an app key bind at index 0, a GROUP_ALL
                        // subscription, then a subscription to eleAdr.
                        configHashMap.put(configHashMap.size(), new ProductBindAppKeyToModelConfig(mUnicastAddress,
                                element.getElementAddress(), model.getModelId(), 0));
                        configHashMap.put(configHashMap.size(), new ProductSetModelSubcribeToAddressConfig(mUnicastAddress,
                                element.getElementAddress(), model.getModelId(), MeshRogo.GROUP_ALL));
                        // Below 0xC15C the extra subscription is skipped, so the -1 passed for a
                        // missing group never adds one.
                        if(eleAdr >= 0xC15C){
                            configHashMap.put(configHashMap.size(), new ProductSetModelSubcribeToAddressConfig(mUnicastAddress,
                                    element.getElementAddress(), model.getModelId(), eleAdr));
                        }
                        break;
                    case 0x02E50001:
                        configHashMap.put(configHashMap.size(), new ProductBindAppKeyToModelConfig(mUnicastAddress,
                                element.getElementAddress(), model.getModelId(), 0));

                        // This model subscribes to the fixed address 0xc001 instead of GROUP_ALL,
                        // and never to eleAdr.
                        configHashMap.put(configHashMap.size(), new ProductSetModelSubcribeToAddressConfig(mUnicastAddress,
                                element.getElementAddress(), model.getModelId(), 0xc001));
                        break;
                    case 0x0001:
                        configHashMap.put(configHashMap.size(), new ProductBindAppKeyToModelConfig(mUnicastAddress,
                                element.getElementAddress(), model.getModelId(), 0));
                        configHashMap.put(configHashMap.size(), new ProductSetModelSubcribeToAddressConfig(mUnicastAddress,
                                element.getElementAddress(), model.getModelId(), MeshRogo.GROUP_ALL));
                        break;
                }
            }
        }

        startCommonProductConfig(configHashMap);
    }

    @Override
    protected void onCommonProductConfigCompleted(MeshNodeBase meshNodeBase) {
        // Address and mesh base must be in place before discovery, because every message the
        // callback sends uses both.
        wileConfigCallback.setUnicastAddress(mUnicastAddress);
        wileConfigCallback.setMeshNodeBase(meshNodeBase);
        //Discovery wifi when common config completed
        wileConfigCallback.discoveryWifi();
    }

    public void connectToWifi(IoTWifiInfo ioTWifiInfo){
        // The password-required flag is sent as true for every network, whatever its auth type.
        wileConfigCallback.setWifiSsid(ioTWifiInfo.getSsid(),
                true, ioTWifiInfo.getAuthType());
    }

    public void setWifiPwd(String wifiPwd){
        wileConfigCallback.setWifiPwd(wifiPwd);
    }

    public void setApiEndpoint(String apiEndpoint){
        wileConfigCallback.setApiEndpoint(apiEndpoint);
    }

    public void connectToMqtt(String mqttUrl){
        wileConfigCallback.connectToMqtt(mqttUrl);
    }

    public void setDeviceId(String deviceId){
        wileConfigCallback.setDeviceId(deviceId);
    }

    public void setMqttCert(String mqttCert){
        wileConfigCallback.setMqttCert(mqttCert);
    }

    @Override
    protected void onVendorModelMessageStatus(MeshNodeBase meshNodeBase, int source, VendorModelMessageStatus vendorModelMessageStatus) {
        byte[] payload = vendorModelMessageStatus.getParameters();
        // Only replies with this vendor opcode feed the config exchange; other vendor statuses are
        // ignored here.
        if (vendorModelMessageStatus.getOpCode() == 0xC0E502) {
            isCompleted |= wileConfigCallback.handlerMsgConfigResponse(payload);
        }
    }

    @Override
    protected boolean isCompletedConfig() {
        return isCompleted;
    }

    @Override
    protected boolean isSetupSecureConfirmed() {
        return true;
    }

    @Override
    protected String getDebugMsg() {
        return "";
    }

    /**
     * Points where the app has to act or is told of progress; the require callbacks ask for values
     * that the outer class's public methods pass on, and the Wi-Fi callbacks report discovery
     * results and connection state.
     */
    public interface RogoWileConfigListener{
        void onRequireApiEndpoint();
        void onRequireDeviceId();
        void onRequireMqttCertificate();
        void onRequireMqttEndpoint();
        void onRequireWifiPwd();
        void onConnectWifiFailure();
        void onWifiFoundInNetwork(String wifiSsid);
        void onWifiScanned(String wifiSsid, int rssi);
        void onWifiDiscoveryStatus(boolean discoverySucceeded);
        void onWifiDiscoveryDone();
        void onWifiConnecting();
    }
}
