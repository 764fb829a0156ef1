/*
 * Wraps a vendor model command made of a company ID, an opcode and raw parameter bytes, and turns
 * it into an unacknowledged vendor message when asked.
 */
package rogo.iot.module.rogocore.sigmesh.mesh.message;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.transport.MeshMessage;
import no.nordicsemi.android.mesh.transport.VendorModelMessageUnacked;

public class MessageVendorUnacked extends IMessageMesh {
    private int opCode;
    private int companyId;
    private byte[] parameter;

    public MessageVendorUnacked(int elementAddress, int modelId, int companyId,int opCode, byte[] parameter) {
        super(elementAddress, modelId);
        this.opCode = opCode;
        this.companyId = companyId;
        // The array is kept by reference, so later changes by the caller alter what is sent.
        this.parameter = parameter;
    }

    @Override
    public MeshMessage getMeshMessageConfig(int appKeyIndex, ApplicationKey appKey) {
        // Uses the key, not appKeyIndex, and does not pass the stored element address.
        return  new VendorModelMessageUnacked(appKey,getMeshModelId(),companyId,opCode,parameter);
    }
}
