// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigSigModelSubscriptionGet).
package no.nordicsemi.android.mesh.transport;

public class ConfigSigModelSubscriptionGet extends MeshMessage {

    public ConfigSigModelSubscriptionGet(int elementAddress, int modelId) {
        super(0x8029, le(2, elementAddress, 2, modelId), null);
    }
}
