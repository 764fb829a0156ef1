// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelAppStatus).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelAppStatus extends MeshMessage {
    private final int statusCode;
    private final int elementAddress;
    private final int appKeyIndex;
    private final int modelIdentifier;

    /**
     * Takes the raw parameter bytes, unlike the library, whose constructor takes the received
     * AccessMessage.
     */
    public ConfigModelAppStatus(byte[] parameters) {
        super(0x803E, parameters, null);
        statusCode = parameters[0] & 0xFF;
        elementAddress = readLe(parameters, 1, 2);
        appKeyIndex = readLe(parameters, 3, 2);
        modelIdentifier = readModelId(parameters, 5);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccessful() {
        return statusCode == 0;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }
}
