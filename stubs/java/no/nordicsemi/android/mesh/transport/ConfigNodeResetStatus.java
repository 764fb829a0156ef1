// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigNodeResetStatus).
package no.nordicsemi.android.mesh.transport;

public class ConfigNodeResetStatus extends MeshMessage {

    public ConfigNodeResetStatus(byte[] parameters) {
        super(0x804A, parameters, null);
    }
}
