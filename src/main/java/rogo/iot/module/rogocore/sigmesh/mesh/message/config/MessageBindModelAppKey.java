/*
 * Builds a configuration request that binds the application key at the given index to the stored
 * model on the stored element.
 */
package rogo.iot.module.rogocore.sigmesh.mesh.message.config;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.transport.ConfigModelAppBind;
import no.nordicsemi.android.mesh.transport.MeshMessage;

import rogo.iot.module.rogocore.sigmesh.mesh.message.IMessageMesh;

public class MessageBindModelAppKey extends IMessageMesh {

    public MessageBindModelAppKey(int elementAddress, int modelId) {
        super(elementAddress, modelId);
    }

    @Override
    public MeshMessage getMeshMessageConfig(int appKeyIndex, ApplicationKey appKey) {
        // Only appKeyIndex is used; the key object is ignored.
        return new ConfigModelAppBind(getElementAddress(), getMeshModelId(), appKeyIndex);
    }
}
