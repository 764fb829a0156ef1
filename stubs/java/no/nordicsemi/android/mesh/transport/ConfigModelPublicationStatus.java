// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelPublicationStatus).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelPublicationStatus extends MeshMessage {
    private final int statusCode;
    private final int elementAddress;
    private final int publishAddress;
    private final int appKeyIndex;
    private final boolean credentialFlag;
    private final int publishTtl;
    private final int publicationSteps;
    private final int publicationResolution;
    private final int publishRetransmitCount;
    private final int publishRetransmitIntervalSteps;
    private final int modelIdentifier;

    /**
     * Takes the raw parameter bytes, unlike the library, whose constructor takes the received
     * AccessMessage.
     */
    public ConfigModelPublicationStatus(byte[] parameters) {
        super(0x8019, parameters, null);
        statusCode = parameters[0] & 0xFF;
        elementAddress = readLe(parameters, 1, 2);
        publishAddress = readLe(parameters, 3, 2);
        int keyAndFlag = readLe(parameters, 5, 2);
        appKeyIndex = keyAndFlag & 0x0FFF;
        credentialFlag = (keyAndFlag & (1 << 12)) != 0;
        publishTtl = parameters[7] & 0xFF;
        publicationSteps = parameters[8] & 0x3F;
        publicationResolution = (parameters[8] & 0xFF) >> 6;
        publishRetransmitCount = parameters[9] & 0x07;
        publishRetransmitIntervalSteps = (parameters[9] & 0xFF) >> 3;
        modelIdentifier = readModelId(parameters, 10);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getPublishAddress() {
        return publishAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public boolean getCredentialFlag() {
        return credentialFlag;
    }

    public int getPublishTtl() {
        return publishTtl;
    }

    public int getPublicationSteps() {
        return publicationSteps;
    }

    public int getPublicationResolution() {
        return publicationResolution;
    }

    public int getPublishRetransmitCount() {
        return publishRetransmitCount;
    }

    public int getPublishRetransmitIntervalSteps() {
        return publishRetransmitIntervalSteps;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }
}
