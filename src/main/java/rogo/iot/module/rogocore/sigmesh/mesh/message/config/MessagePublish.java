/*
 * Holds an element, a model and an extra address, but builds a publication get request for the
 * element and model; MessageSubcribe uses the extra address.
 */
package rogo.iot.module.rogocore.sigmesh.mesh.message.config;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.transport.ConfigModelPublicationGet;
import no.nordicsemi.android.mesh.transport.MeshMessage;

import rogo.iot.module.rogocore.sigmesh.mesh.message.IMessageMesh;

public class MessagePublish extends IMessageMesh {
    private int address;

    /**
     * Arguments come in the order element, address, model, unlike the parent's element, model.
     */
    public MessagePublish(int elementAddress, int address, int modelId) {
        super(elementAddress, modelId);
        this.address = address;
    }

    @Override
    public MeshMessage getMeshMessageConfig(int appKeyIndex, ApplicationKey appKey) {
        // Neither key argument nor the stored address is used.
        return new ConfigModelPublicationGet(getElementAddress(), getMeshModelId());
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }
}
