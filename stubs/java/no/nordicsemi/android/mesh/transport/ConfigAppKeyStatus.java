// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus).
package no.nordicsemi.android.mesh.transport;

public class ConfigAppKeyStatus extends MeshMessage {
    private final int statusCode;
    private final int netKeyIndex;
    private final int appKeyIndex;

    /**
     * Takes the raw status parameters, whereas the library's constructor takes an AccessMessage.
     */
    public ConfigAppKeyStatus(byte[] parameters) {
        super(0x8003, parameters, null);
        statusCode = parameters[0] & 0xFF;
        int indexes = readLe(parameters, 1, 3);
        netKeyIndex = indexes & 0x0FFF;
        appKeyIndex = indexes >> 12;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccessful() {
        return statusCode == 0;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }
}
