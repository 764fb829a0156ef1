/*
 * Configures a switch node. Vendor model 0x11111111 is bound to app key index 3, and each 0x1000
 * model is bound to indexes 0 and 3 and subscribed to MeshRogo.GROUP_ALL, plus the given group
 * when that is at least 49500. After the common steps it sends one vendor message, opcode 0xC0,
 * carrying the hub address, and any vendor status from the node then marks the config complete.
 * Secure confirm always reports true, and this config asks for friend-node setup.
 */
package rogo.iot.module.rogocore.sigmesh.config.rangdong;

import java.util.HashMap;

import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.MeshModel;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus;
import no.nordicsemi.android.mesh.utils.MeshParserUtils;

import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeBase;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeProductConfig;
import rogo.iot.module.rogocore.sigmesh.utils.MeshRogo;

public class RGRDSwitchV1Config extends MeshNodeProductConfig {
    /**
     * Holds -1 until startProductConfig sets it; used both as the reply filter and as the send
     * target.
     */
    private int mUnicastAddress = -1;

    private final String TAG = "RGRDSwitchProductConfig";
    private int mUnicastHub;

    private boolean isCompleted = false;


    public RGRDSwitchV1Config(int mUnicastHub,int mUnicastGroup) {
        super(mUnicastGroup);
        this.mUnicastHub = mUnicastHub;
    }

    @Override
    protected void startProductConfig(int mIdentifyAddress, int modelGroupAddress, MeshNodeBase mMeshNodeBaseApi) {

        ProvisionedMeshNode node =  mMeshNodeBaseApi.getNode(mIdentifyAddress);
        mUnicastAddress = node.getUnicastAddress();
        HashMap<Integer,BaseConfig> mMapConfig = new HashMap<>();
        for (Element element : node.getElements().values()) {
            for (MeshModel meshModel : element.getMeshModels().values()) {
                switch (meshModel.getModelId()) {
                    case 0x11111111:{
                        // Keys count up from 0 as the map grows, so later steps never overwrite
                        // earlier ones.
                        mMapConfig.put(mMapConfig.size(), getBindAppKeyToModelConfig(mUnicastAddress,element,meshModel, 3));
                    }
                    break;
                    case 0x1000: {
                        //switch
                        mMapConfig.put(mMapConfig.size(), getBindAppKeyToModelConfig(mUnicastAddress,element,meshModel, 0));
                        mMapConfig.put(mMapConfig.size(), getBindAppKeyToModelConfig(mUnicastAddress,element,meshModel, 3));

                        //Sub group all
                        mMapConfig.put(mMapConfig.size(), getSubcribeModelToAddressConfig(mUnicastAddress,element,meshModel,MeshRogo.GROUP_ALL));
                        // Example: group 49600 adds a second subscription, while 40000 leaves only
                        // GROUP_ALL.
                        if(modelGroupAddress >= 49500){
                            //Sub group
                            mMapConfig.put(mMapConfig.size(), getSubcribeModelToAddressConfig(mUnicastAddress,element,meshModel,modelGroupAddress));
                        }
                    }
                    break;
                }
            }
        }

        startCommonProductConfig(mMapConfig);
    }

    @Override
    protected void onCommonProductConfigCompleted(MeshNodeBase mMeshNodeBaseApi) {
        byte[] mMessageSendHex = MeshParserUtils.intToBytes(mUnicastHub);
        // Bytes go high first here: hub 0x0105 gives {0x01, 0x05}, the reverse of the 0xE0
        // payloads in the other two configs.
        mMeshNodeBaseApi.sendVendorMessage(mUnicastAddress, 3, true, 0x11111111,
                0x1111, 0xC0, new byte[]{mMessageSendHex[2], mMessageSendHex[3]});
    }


    @Override
    protected void onVendorModelMessageStatus(MeshNodeBase mMeshNodeBaseApi,  int src, VendorModelMessageStatus accessPayloadValue) {
        // A vendor status from this node completes the config, with no check of the payload.
        if (src == mUnicastAddress) {
            isCompleted = true;
        }
    }

    @Override
    protected boolean isCompletedConfig() {
        return isCompleted;
    }

    /**
     * Stays empty, since nothing in this class assigns it.
     */
    private String debugMsg = "";
    @Override
    protected String getDebugMsg() {
        return debugMsg;
    }

    @Override
    protected boolean isSetupSecureConfirmed() {
        // This config runs no secure handshake, so confirmation is reported as true
        // unconditionally.
        return true;
    }

    @Override
    protected boolean requireConfigFriendNode() {
        return true;
    }
}
