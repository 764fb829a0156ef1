// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigNetworkTransmitStatus).
package no.nordicsemi.android.mesh.transport;

public class ConfigNetworkTransmitStatus extends MeshMessage {
    private final int networkTransmitCount;
    private final int networkTransmitIntervalSteps;

    /**
     * Takes the raw parameter bytes, unlike the library, whose constructor takes the received
     * AccessMessage.
     */
    public ConfigNetworkTransmitStatus(byte[] parameters) {
        super(0x8025, parameters, null);
        networkTransmitCount = parameters[0] & 0x07;
        networkTransmitIntervalSteps = (parameters[0] & 0xFF) >> 3;
    }

    public int getNetworkTransmitCount() {
        return networkTransmitCount;
    }

    public int getNetworkTransmitIntervalSteps() {
        return networkTransmitIntervalSteps;
    }
}
