// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigDefaultTtlGet).
package no.nordicsemi.android.mesh.transport;

public class ConfigDefaultTtlGet extends MeshMessage {

    public ConfigDefaultTtlGet() {
        super(0x800C, new byte[0], null);
    }
}
