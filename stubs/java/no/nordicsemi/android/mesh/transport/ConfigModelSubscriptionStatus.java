// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionStatus).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelSubscriptionStatus extends MeshMessage {
    private final int statusCode;
    private final int elementAddress;
    private final int subscriptionAddress;
    private final int modelIdentifier;

    /**
     * Takes the raw parameter bytes, unlike the library, whose constructor takes the received
     * AccessMessage.
     */
    public ConfigModelSubscriptionStatus(byte[] parameters) {
        super(0x801F, parameters, null);
        statusCode = parameters[0] & 0xFF;
        elementAddress = readLe(parameters, 1, 2);
        subscriptionAddress = readLe(parameters, 3, 2);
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

    public int getSubscriptionAddress() {
        return subscriptionAddress;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }
}
