// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionDelete).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelSubscriptionDelete extends MeshMessage {

    public ConfigModelSubscriptionDelete(int elementAddress, int subscriptionAddress, int modelId) {
        super(0x801C, concat(le(2, elementAddress, 2, subscriptionAddress), modelIdBytes(modelId)), null);
    }
}
