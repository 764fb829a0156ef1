// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ProvisionedMeshNode).
package no.nordicsemi.android.mesh.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of the network. It holds consecutive addresses from its unicast address, one per element.
 * Company, product and version ids and the replay list size are null until the node's composition
 * data is known; the elements map is empty until then.
 */
public class ProvisionedMeshNode {
    private final String uuid;
    private final String nodeName;
    private final int unicastAddress;
    private final int numberOfElements;
    private byte[] deviceKey;
    private Integer companyIdentifier, productIdentifier, versionIdentifier, crpl;
    private Integer ttl;
    private int sequenceNumber;
    private final Map<Integer, Element> elements = new LinkedHashMap<>();

    public ProvisionedMeshNode(String uuid, String nodeName, int unicastAddress, int numberOfElements, byte[] deviceKey) {
        this.uuid = uuid;
        this.nodeName = nodeName;
        this.unicastAddress = unicastAddress;
        this.numberOfElements = numberOfElements;
        this.deviceKey = deviceKey;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    /**
     * True when address is one of this node's element addresses.
     */
    public boolean hasUnicastAddress(int address) {
        int count = elements.isEmpty() ? Math.max(numberOfElements, 1) : elements.size();
        return address >= unicastAddress && address < unicastAddress + count;
    }

    public Map<Integer, Element> getElements() {
        return elements;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public Integer getCompanyIdentifier() {
        return companyIdentifier;
    }

    public Integer getProductIdentifier() {
        return productIdentifier;
    }

    public Integer getVersionIdentifier() {
        return versionIdentifier;
    }

    public Integer getCrpl() {
        return crpl;
    }

    public void setNodeIdentifiers(Integer companyIdentifier, Integer productIdentifier, Integer versionIdentifier, Integer crpl) {
        this.companyIdentifier = companyIdentifier;
        this.productIdentifier = productIdentifier;
        this.versionIdentifier = versionIdentifier;
        this.crpl = crpl;
    }

    public Integer getTtl() {
        return ttl;
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Returns the sequence number for the next message this node sends and advances it.
     */
    public int incrementSequenceNumber() {
        return sequenceNumber++;
    }
}
