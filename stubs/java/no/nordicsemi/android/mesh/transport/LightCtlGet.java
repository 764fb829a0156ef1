// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.LightCtlGet).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class LightCtlGet extends MeshMessage {

    public LightCtlGet(ApplicationKey appKey) {
        super(0x825D, new byte[0], appKey);
    }
}
