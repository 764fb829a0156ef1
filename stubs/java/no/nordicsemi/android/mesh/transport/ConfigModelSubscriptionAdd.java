// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionAdd).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelSubscriptionAdd extends MeshMessage {

    public ConfigModelSubscriptionAdd(int elementAddress, int subscriptionAddress, int modelId) {
        super(0x801B, concat(le(2, elementAddress, 2, subscriptionAddress), modelIdBytes(modelId)), null);
    }
}
