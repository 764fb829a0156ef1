/*
 * Holds the target element address and model ID that each concrete message wraps, and leaves to
 * subclasses the building of the library MeshMessage for an application key.
 */
package rogo.iot.module.rogocore.sigmesh.mesh.message;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.transport.MeshMessage;

public abstract class IMessageMesh {
    private int elementAddress;
    private int meshModelId;

    public IMessageMesh(int elementAddress, int modelId) {
        this.elementAddress = elementAddress;
        this.meshModelId = modelId;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public void setElementAddress(int elementAddress) {
        this.elementAddress = elementAddress;
    }

    public int getMeshModelId() {
        return meshModelId;
    }

    public void setMeshModelId(int meshModelId) {
        this.meshModelId = meshModelId;
    }

    /**
     * Each subclass picks which argument it uses: some take only the key index, others only the
     * key.
     */
    public abstract MeshMessage getMeshMessageConfig(int appKeyIndex, ApplicationKey appKey);
}
