// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.provisionerstates.ProvisioningState):
// only the state names reported to MeshProvisioningStatusCallbacks.
package no.nordicsemi.android.mesh.provisionerstates;

public class ProvisioningState {

    public enum States {
        PROVISIONING_INVITE,
        PROVISIONING_CAPABILITIES,
        PROVISIONING_START,
        PROVISIONING_DATA_SENT,
        PROVISIONING_COMPLETE,
        PROVISIONING_FAILED
    }
}
