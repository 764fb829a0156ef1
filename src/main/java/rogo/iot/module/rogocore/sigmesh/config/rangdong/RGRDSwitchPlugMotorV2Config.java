/*
 * Configures a switch, plug or motor node. Each 0x1000 model is bound to app keys and subscribed
 * to MeshRogo.GROUP_ALL and, when the given group is at least 49500, to that group; vendor model
 * 0x02110000 is bound too. After the common steps it sends opcode 0xE0 with the hub address,
 * answers the node's 0xE0 reply with a secure key in an 0xE1 message, and treats the node's 0xE1
 * reply as completion. The app key index for the vendor binding and every vendor message comes
 * from deviceType in the constructor. startProductConfig must run first so mUnicastAddress holds
 * the node's address for sends and reply filtering.
 */
package rogo.iot.module.rogocore.sigmesh.config.rangdong;

import java.util.HashMap;

import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.MeshModel;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus;
import no.nordicsemi.android.mesh.utils.MeshParserUtils;

import rogo.iot.module.rogocore.sigmesh.MeshRogoUtils;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeBase;
import rogo.iot.module.rogocore.sigmesh.mesh.MeshNodeProductConfig;
import rogo.iot.module.rogocore.sigmesh.utils.MeshRogo;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;

public class RGRDSwitchPlugMotorV2Config extends MeshNodeProductConfig{
    private final String TAG = "RGRDSwitchPlugMotorV2Config";

    private int mUnicastAddress = -1;
    private int mUnicastHub;
    /**
     * Always 3, 4 or 0, fixed in the constructor; used for the second 0x1000 binding, the
     * vendor-model binding and all vendor sends.
     */
    private int indexApplicationKey;

    private boolean isCompleted = false;
    private boolean isConfirmSecureSuccess = true;
    private int deviceType;


    public RGRDSwitchPlugMotorV2Config(int mUnicastHub,int mUnicastGroup , int deviceType) {
        super(mUnicastGroup);
        this.mUnicastHub = mUnicastHub;
        this.deviceType = deviceType;
        // device types 3 and 4 use their own app key index, all others use index 0
        if(deviceType==3|| deviceType==4){
            // Example: deviceType 3 gives index 3, while deviceType 1 gives index 0.
            indexApplicationKey = deviceType;
        }else{
            indexApplicationKey = 0;
        }

    }

    @Override
    protected void startProductConfig(int mIdentifyAddress, int modelGroupAddress, MeshNodeBase mMeshNodeBaseApi) {
        LogR.D(TAG,"startProductConfig",mIdentifyAddress);
        ProvisionedMeshNode node =  mMeshNodeBaseApi.getNode(mIdentifyAddress);
        mUnicastAddress = node.getUnicastAddress();

        HashMap<Integer,BaseConfig> mMapConfig = new HashMap<>();

        for (Element element : node.getElements().values()) {
            for (MeshModel meshModel : element.getMeshModels().values()) {
                switch (meshModel.getModelId()) {
                    case 0x1000: {
                        mMapConfig.put(mMapConfig.size(), getBindAppKeyToModelConfig(mUnicastAddress,element,meshModel, 0));
                        // When indexApplicationKey is 0 this queues the same index-0 binding a
                        // second time; with deviceType 4 the model ends up bound to indexes 0 and
                        // 4.
                        mMapConfig.put(mMapConfig.size(), getBindAppKeyToModelConfig(mUnicastAddress,element,meshModel, indexApplicationKey));

                        //Sub group all
                        mMapConfig.put(mMapConfig.size(), getSubcribeModelToAddressConfig(mUnicastAddress,element,meshModel,MeshRogo.GROUP_ALL));
                        // Below the threshold no extra subscription is queued, so 49499 is skipped
                        // and 49500 is subscribed; the GROUP_ALL subscription above is queued
                        // either way.
                        if(modelGroupAddress >= 49500){
                            //Sub group
                            mMapConfig.put(mMapConfig.size(), getSubcribeModelToAddressConfig(mUnicastAddress,element,meshModel,modelGroupAddress));
                        }
                    }
                    break;
                    case 0x02110000:
                        // The vendor model gets only the device-type key, not index 0, matching
                        // the key index the vendor sends below use.
                        mMapConfig.put(mMapConfig.size(), getBindAppKeyToModelConfig(mUnicastAddress,element,meshModel,indexApplicationKey));

                            break;
                }
            }
        }
        startCommonProductConfig(mMapConfig);
    }

    @Override
    protected void onCommonProductConfigCompleted(MeshNodeBase mMeshNodeBaseApi) {
        LogR.D(TAG,"onCommonProductConfigCompleted",mUnicastHub);
        byte[] mMessageSendHex = MeshParserUtils.intToBytes(mUnicastHub);
        // Packs the low 16 bits of the hub address low byte first: hub 0x0105 becomes {0x05,
        // 0x01}.
        byte[] mParamOK = MeshParserUtils.toByteArray(String.format("%02X%02X", mMessageSendHex[3], mMessageSendHex[2]));
        mMeshNodeBaseApi.sendVendorMessage(mUnicastAddress, indexApplicationKey, false, 0x02110000,
                0x0211, 0xE0, mParamOK);
    }

    @Override
    protected void onVendorModelMessageStatus(MeshNodeBase mMeshNodeBaseApi,  int src, VendorModelMessageStatus accessPayloadValue) {
        if (mUnicastAddress == src) {
            byte[] mResponseValue = accessPayloadValue.getAccessPayload();
            // Every 0xE0 reply is answered with the key generalSecureKey derives from this node's
            // address, and debugMsg records the address and that key in hex.
            if (mResponseValue[0] == (byte) 0xE0) {
                byte[] secureKey =   MeshRogoUtils.generalSecureKey(mUnicastAddress);
                debugMsg = mUnicastAddress+"_"+ByteUtils.bytesToHex(secureKey);
                mMeshNodeBaseApi.sendVendorMessage(mUnicastAddress, indexApplicationKey, false, 0x02110000,
                        0x0211, 0xE1, secureKey);

            }else if(mResponseValue[0] == (byte) 0xE1){
                // Expects opcode, then 0x11 0x02, then a status byte; 0x01 sets confirmed, any
                // other value clears it, and a reply without that pair leaves the previous value.
                if (mResponseValue[1] == 0x11 && mResponseValue[2] == 0x02) {
                    if (mResponseValue[3] == 0x01) {
                        isConfirmSecureSuccess = true;
                    } else {
                        isConfirmSecureSuccess = false;
                    }
                    LogR.D(TAG, "isConfirmSecureSuccess", isConfirmSecureSuccess);
                }
                // Completion does not depend on the confirm result; that is read separately
                // through isSetupSecureConfirmed.
                isCompleted = true;
            }
        }
    }

    @Override
    protected boolean isSetupSecureConfirmed() {
        return isConfirmSecureSuccess;
    }

    @Override
    protected boolean isCompletedConfig() {
        return isCompleted;
    }

    private String debugMsg = "not_set";
    @Override
    protected String getDebugMsg() {
        return debugMsg;
    }

    @Override
    protected boolean requireConfigFriendNode() {
        return false;
    }
}
