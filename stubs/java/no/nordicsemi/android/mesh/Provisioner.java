// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.Provisioner).
package no.nordicsemi.android.mesh;

/**
 * A provisioner of the network with its allocated unicast range. Its address is the unicast
 * address of the node that has the provisioner's UUID, or null when there is none.
 */
public class Provisioner {
    final String provisionerName;
    final String provisionerUuid;
    final int lowAddress;
    final int highAddress;
    private Integer provisionerAddress;

    public Provisioner(String provisionerName, String provisionerUuid, int lowAddress, int highAddress) {
        this.provisionerName = provisionerName;
        this.provisionerUuid = provisionerUuid;
        this.lowAddress = lowAddress;
        this.highAddress = highAddress;
    }

    public Integer getProvisionerAddress() {
        return provisionerAddress;
    }

    void setProvisionerAddress(Integer provisionerAddress) {
        this.provisionerAddress = provisionerAddress;
    }
}
