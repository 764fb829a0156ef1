/*
 * Reuses MessagePublish's element, model and address storage but builds a subscription add
 * request, subscribing the model to the address.
 */
package rogo.iot.module.rogocore.sigmesh.mesh.message.config;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionAdd;
import no.nordicsemi.android.mesh.transport.MeshMessage;

public class MessageSubcribe extends MessagePublish {

    public MessageSubcribe(int elementAddress, int address, int modelId) {
        super(elementAddress, address, modelId);
    }

    @Override
    public MeshMessage getMeshMessageConfig(int appKeyIndex, ApplicationKey appKey) {
        // The library takes the arguments in the order element, address, model.
        return new ConfigModelSubscriptionAdd(getElementAddress(), getAddress(), getMeshModelId());
    }
}
