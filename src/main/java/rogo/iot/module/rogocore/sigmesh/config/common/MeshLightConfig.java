package rogo.iot.module.rogocore.sigmesh.config.common;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.MeshModel;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus;

import rogo.iot.module.rogocore.sdk.define.IoTDeviceType;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshModelId;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeBase;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeProductConfig;
import rogo.iot.module.rogocore.sigmesh.utils.MeshRogo;
import rogo.iot.module.rogocore.utils.ByteUtils;

/**
 * Configures a standard SIG light. Each light server model (on/off, level, lightness, CTL, HSL) is
 * bound to app key 0 and to the light key (index IoTDeviceType.LIGHT, the second key lights are
 * provisioned with), then subscribed to GROUP_ALL, and to the device group when that is 49500 or
 * above. This config never reports completion through isCompletedConfig: once the last step is
 * answered it hands over to its listener, posted to the main looper so that the step reply has
 * been fully handled first.
 */
public class MeshLightConfig extends MeshNodeProductConfig {
    private final int publishAddress;
    private final MeshLightConfigListener meshLightConfigListener;
    private String debugMsg = "";

    /**
     * @param publishAddress light models also publish their status here; a negative value adds no
     *                       publication step
     */
    public MeshLightConfig(int unicastGroup, int publishAddress, MeshLightConfigListener meshLightConfigListener) {
        super(unicastGroup);
        this.publishAddress = publishAddress;
        this.meshLightConfigListener = meshLightConfigListener;
    }

    private static boolean isLightModel(int modelId) {
        switch (modelId) {
            case MeshModelId.GENERIC_ON_OFF_SERVER:
            case MeshModelId.GENERIC_LEVEL:
            case MeshModelId.LIGHT_LIGHTNESS:
            case MeshModelId.LIGHT_CTL:
            case MeshModelId.LIGHT_HSL:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void startProductConfig(int unicast, int group, MeshNodeBase meshNodeBase) {
        ProvisionedMeshNode node = meshNodeBase.getNode(unicast);
        int unicastAddress = node.getUnicastAddress();
        HashMap<Integer, BaseConfig> configHashMap = new HashMap<>();
        for (Element element : node.getElements().values()) {
            for (MeshModel model : element.getMeshModels().values()) {
                if (!isLightModel(model.getModelId())) continue;
                configHashMap.put(configHashMap.size(), getBindAppKeyToModelConfig(unicastAddress, element, model, 0));
                configHashMap.put(configHashMap.size(), getBindAppKeyToModelConfig(unicastAddress, element, model, IoTDeviceType.LIGHT));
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
        new Handler(Looper.getMainLooper()).post(meshLightConfigListener::onLightConfigCompleted);
    }

    /**
     * Lights have no vendor exchange; the last vendor reply is only kept for getDebugMsg.
     */
    @Override
    protected void onVendorModelMessageStatus(MeshNodeBase meshNodeBase, int src, VendorModelMessageStatus vendorModelMessageStatus) {
        debugMsg = src + "_" + ByteUtils.bytesToHex(vendorModelMessageStatus.getAccessPayload());
    }

    @Override
    protected boolean isCompletedConfig() {
        // completion goes through the listener only
        return false;
    }

    @Override
    protected boolean isSetupSecureConfirmed() {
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

    public interface MeshLightConfigListener {
        void onLightConfigCompleted();
    }
}
