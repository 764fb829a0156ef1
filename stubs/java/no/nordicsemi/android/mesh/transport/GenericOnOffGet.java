// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.GenericOnOffGet).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class GenericOnOffGet extends MeshMessage {

    public GenericOnOffGet(ApplicationKey appKey) {
        super(0x8201, new byte[0], appKey);
    }
}
