// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.MeshManagerCallbacks).
package no.nordicsemi.android.mesh;

import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;

public interface MeshManagerCallbacks {
    void onNetworkLoaded(MeshNetwork meshNetwork);

    void onNetworkUpdated(MeshNetwork meshNetwork);

    void onNetworkLoadFailed(String error);

    void onNetworkImported(MeshNetwork meshNetwork);

    void onNetworkImportFailed(String error);

    /**
     * A provisioning PDU to write to the node.
     */
    void sendProvisioningPdu(UnprovisionedMeshNode meshNode, byte[] pdu);

    /**
     * A proxy PDU of a mesh message to write to the node.
     */
    void onMeshPduCreated(byte[] pdu);

    /**
     * Largest PDU one write carries.
     */
    int getMtu();
}
