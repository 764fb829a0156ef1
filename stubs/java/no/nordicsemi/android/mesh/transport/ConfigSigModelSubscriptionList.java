// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigSigModelSubscriptionList).
package no.nordicsemi.android.mesh.transport;

import java.util.ArrayList;
import java.util.List;

public class ConfigSigModelSubscriptionList extends MeshMessage {
    private final int statusCode;
    private final int elementAddress;
    private final int modelIdentifier;
    private final List<Integer> subscriptionAddresses = new ArrayList<>();

    /**
     * Takes the raw parameter bytes, unlike the library, whose constructor takes the received
     * AccessMessage.
     */
    public ConfigSigModelSubscriptionList(byte[] parameters) {
        super(0x802A, parameters, null);
        statusCode = parameters[0] & 0xFF;
        elementAddress = readLe(parameters, 1, 2);
        modelIdentifier = readLe(parameters, 3, 2);
        for (int i = 5; i + 1 < parameters.length; i += 2) subscriptionAddresses.add(readLe(parameters, i, 2));
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }

    public List<Integer> getSubscriptionAddresses() {
        return subscriptionAddresses;
    }
}
