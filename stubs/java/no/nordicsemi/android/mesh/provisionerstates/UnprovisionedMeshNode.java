// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode).
package no.nordicsemi.android.mesh.provisionerstates;

import java.util.UUID;

/**
 * A node being provisioned: its UUID, the element count from its capabilities, and the address and
 * device key it is being given.
 */
public class UnprovisionedMeshNode {
    private final UUID deviceUuid;
    private int numberOfElements;
    private int unicastAddress;
    private byte[] deviceKey;

    public UnprovisionedMeshNode(UUID deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public void setNumberOfElements(int numberOfElements) {
        this.numberOfElements = numberOfElements;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public void setUnicastAddress(int unicastAddress) {
        this.unicastAddress = unicastAddress;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }
}
