/*
 * Configures a sensor node after provisioning: it queues app-key binding for the node's vendor
 * model 0x02110000 and then runs a two-step vendor handshake. Once the common steps finish, it
 * sends opcode 0xE0 carrying the hub address. The node's 0xE0 reply triggers an 0xE1 message
 * holding either a secure key derived from the node address or the single byte 0x01, chosen by
 * requireConfirm. The node's 0xE1 reply marks the config complete and may set the secure-confirm
 * result. Replies are matched against mUnicastAddress, so startProductConfig must run before any
 * reply is handled.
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
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;

public class RGRDSensorTelinkConfig extends MeshNodeProductConfig {
    /**
     * Holds -1 until startProductConfig reads the node's unicast address, which then filters
     * replies and addresses every send.
     */
    private int mUnicastAddress = -1;
    private int mUnicastHub;

    private boolean isCompleted = false;
    /**
     * Starts true and turns false only when an 0xE1 reply carries the 0x11 0x02 pair followed by a
     * byte other than 0x01; a reply without that pair leaves it unchanged.
     */
    private boolean isConfirmSecureSuccess = true;

    private final String TAG = "RGRDSensorTelinkConfig";


    public RGRDSensorTelinkConfig(int mUnicastHub,boolean requireConfirm) {
        super(-1);
        this.mUnicastHub = mUnicastHub;
        this.requireConfirm = requireConfirm;
    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the true here is always replaced by the constructor argument.
     */
    private boolean requireConfirm = true;

    @Override
    protected void startProductConfig(int mIdentifyAddress, int modelGroupAddress, MeshNodeBase mMeshNodeBaseApi) {

        ProvisionedMeshNode node =  mMeshNodeBaseApi.getNode(mIdentifyAddress);
        mUnicastAddress = node.getUnicastAddress();
        HashMap<Integer,BaseConfig> mMapConfig = new HashMap<>();
        for (Element element : node.getElements().values()) {
            for (MeshModel meshModel : element.getMeshModels().values()) {
                // vendor model 0x0211 / 0x0000
                if (meshModel.getModelId() != 0x02110000) continue;
                {
                    // Each key is the map size at the moment of insertion, so keys count 0, 1, 2
                    // in the order bindings are added; each matching model is bound to app key
                    // index 0 only, with no group subscription.
                    mMapConfig.put(mMapConfig.size(), getBindAppKeyToModelConfig(mUnicastAddress,element,meshModel, 0));

                }
            }
        }

        startCommonProductConfig(mMapConfig);
    }

    boolean finish_setup = true;

    @Override
    protected void onCommonProductConfigCompleted(MeshNodeBase mMeshNodeBaseApi) {
        byte[] mMessageSendHex = MeshParserUtils.intToBytes(mUnicastHub);
        // low 16 bits of the hub address, low byte first
        byte[] mParamOK = MeshParserUtils.toByteArray(String.format("%02X%02X", mMessageSendHex[3], mMessageSendHex[2]));

        mMeshNodeBaseApi.sendVendorMessage(mUnicastAddress, 0, true, 0x02110000,
                0x0211, 0xE0, mParamOK);
    }

    @Override
    protected void onVendorModelMessageStatus(MeshNodeBase mMeshNodeBaseApi,  int src, VendorModelMessageStatus accessPayloadValue) {
        if (mUnicastAddress == src) {
            byte[] mResponseValue = accessPayloadValue.getAccessPayload();
            LogR.D(TAG, "onVendorModelMessageStatus",  ByteUtils.bytesToHex(mResponseValue));
            // 0xE0 is the node's answer to the hub-address message; the follow-up goes out as
            // opcode 0xE1 on key index 0.
            if (mResponseValue[0] == (byte) 0xE0) {
                if(requireConfirm) {
                    byte[] secureKey =   MeshRogoUtils.generalSecureKey(mUnicastAddress);
                    debugMsg = mUnicastAddress+"_"+ByteUtils.bytesToHex(secureKey);
                    LogR.D(TAG, "onSendMsgConfirm");
                    mMeshNodeBaseApi.sendVendorMessage(mUnicastAddress, 0, false, 0x02110000,
                            0x0211, 0xE1, secureKey);
                }else{
                    LogR.D(TAG, "onSendMsgFinish");
                    mMeshNodeBaseApi.sendVendorMessage(mUnicastAddress, 0, false, 0x02110000,
                            0x0211, 0xE1,  new byte[]{0x01});
                }
            }else if(mResponseValue[0] == (byte) 0xE1){
                // Bytes 1 and 2 must be 0x11 0x02, which is 0x0211 low byte first, the value
                // passed after the model id in each send; byte 3 equal to 0x01 means confirmed.
                if (mResponseValue[1] == 0x11 && mResponseValue[2] == 0x02) {
                    if (mResponseValue[3] == 0x01) {
                        isConfirmSecureSuccess = true;
                    } else {
                        isConfirmSecureSuccess = false;
                    }
                    LogR.D(TAG, "isConfirmSecureSuccess", isConfirmSecureSuccess);
                }
                // Set for any 0xE1 reply from the node, whether or not the confirm bytes matched.
                isCompleted = true;
            }
        }
    }

    @Override
    protected boolean isCompletedConfig() {
        return isCompleted;
    }

    @Override
    protected boolean isSetupSecureConfirmed() {
        return isConfirmSecureSuccess;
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
