package rogo.iot.module.rogocore.sigmesh.config.common;

import android.util.ArrayMap;

import java.util.HashMap;

import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.MeshModel;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus;

import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeBase;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeProductConfig;
import rogo.iot.module.rogocore.sigmesh.utils.MeshRogo;
import rogo.iot.module.rogocore.utils.ByteUtils;

/**
 * Configures a standard mesh node that has no vendor exchange, such as a repeater. Every model
 * except the foundation models gets an app key bound and is subscribed to GROUP_ALL, and to the
 * device group when that is 49500 or above. The config completes with the reply to its last step.
 */
public class CommonMeshConfig extends MeshNodeProductConfig {
    private final int publishAddress;
    private final ArrayMap<Integer, Integer> modelAppKeys;
    private boolean isCompleted = false;
    private String debugMsg = "";

    /**
     * @param publishAddress models also publish their status here; a negative value adds no
     *                       publication step
     * @param modelAppKeys   app key index per model id; models not listed are bound to index 0
     */
    public CommonMeshConfig(int unicastGroup, int publishAddress, ArrayMap<Integer, Integer> modelAppKeys) {
        super(unicastGroup);
        this.publishAddress = publishAddress;
        this.modelAppKeys = modelAppKeys;
    }

    /**
     * Configuration and health models (SIG ids below 0x1000) need no app key.
     */
    static boolean isFoundationModel(int modelId) {
        return (modelId & 0xFFFF0000) == 0 && modelId < 0x1000;
    }

    @Override
    protected void startProductConfig(int unicast, int group, MeshNodeBase meshNodeBase) {
        ProvisionedMeshNode node = meshNodeBase.getNode(unicast);
        int unicastAddress = node.getUnicastAddress();
        HashMap<Integer, BaseConfig> configHashMap = new HashMap<>();
        for (Element element : node.getElements().values()) {
            for (MeshModel model : element.getMeshModels().values()) {
                if (isFoundationModel(model.getModelId())) continue;
                Integer appKey = modelAppKeys.get(model.getModelId());
                configHashMap.put(configHashMap.size(), getBindAppKeyToModelConfig(unicastAddress, element, model, appKey != null ? appKey : 0));
                configHashMap.put(configHashMap.size(), getSubcribeModelToAddressConfig(unicastAddress, element, model, MeshRogo.GROUP_ALL));
                if (group >= 49500) {
                    configHashMap.put(configHashMap.size(), getSubcribeModelToAddressConfig(unicastAddress, element, model, group));
                }
                if (publishAddress >= 0) {
                    configHashMap.put(configHashMap.size(), new ProductSetModelPublishToAddressConfig(unicastAddress,
                            element.getElementAddress(), model.getModelId(), publishAddress));
                }
            }
        }
        startCommonProductConfig(configHashMap);
    }

    @Override
    protected void onCommonProductConfigCompleted(MeshNodeBase meshNodeBase) {
        isCompleted = true;
    }

    /**
     * Vendor replies take no part in this setup; the last one is only kept for getDebugMsg.
     */
    @Override
    protected void onVendorModelMessageStatus(MeshNodeBase meshNodeBase, int src, VendorModelMessageStatus vendorModelMessageStatus) {
        debugMsg = src + "_" + ByteUtils.bytesToHex(vendorModelMessageStatus.getAccessPayload());
    }

    @Override
    protected boolean isCompletedConfig() {
        return isCompleted;
    }

    @Override
    protected boolean isSetupSecureConfirmed() {
        // no secure key exchange to confirm
        return true;
    }

    @Override
    protected String getDebugMsg() {
        return debugMsg;
    }

    @Override
    protected boolean requireConfigFriendNode() {
        return false;
    }
}
