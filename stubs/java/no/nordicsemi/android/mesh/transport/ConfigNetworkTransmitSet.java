// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigNetworkTransmitSet).
package no.nordicsemi.android.mesh.transport;

public class ConfigNetworkTransmitSet extends MeshMessage {

    public ConfigNetworkTransmitSet(int networkTransmitCount, int networkTransmitIntervalSteps) {
        super(0x8024, le(1, (networkTransmitCount & 0x07) | (networkTransmitIntervalSteps << 3)), null);
    }
}
