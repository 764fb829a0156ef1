// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigDefaultTtlStatus).
package no.nordicsemi.android.mesh.transport;

public class ConfigDefaultTtlStatus extends MeshMessage {
    private final int ttl;

    public ConfigDefaultTtlStatus(byte[] parameters) {
        super(0x800E, parameters, null);
        ttl = parameters[0] & 0xFF;
    }

    public int getTtl() {
        return ttl;
    }
}
