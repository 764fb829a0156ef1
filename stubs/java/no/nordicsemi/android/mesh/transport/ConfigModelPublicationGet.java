// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelPublicationGet).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelPublicationGet extends MeshMessage {

    public ConfigModelPublicationGet(int elementAddress, int modelId) {
        super(0x8018, concat(le(2, elementAddress), modelIdBytes(modelId)), null);
    }
}
