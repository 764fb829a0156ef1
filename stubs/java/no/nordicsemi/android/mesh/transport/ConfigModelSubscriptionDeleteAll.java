// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionDeleteAll).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelSubscriptionDeleteAll extends MeshMessage {

    public ConfigModelSubscriptionDeleteAll(int elementAddress, int modelId) {
        super(0x801D, concat(le(2, elementAddress), modelIdBytes(modelId)), null);
    }
}
