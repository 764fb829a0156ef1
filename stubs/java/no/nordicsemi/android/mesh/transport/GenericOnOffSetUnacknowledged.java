// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.GenericOnOffSetUnacknowledged).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class GenericOnOffSetUnacknowledged extends MeshMessage {

    public GenericOnOffSetUnacknowledged(ApplicationKey appKey, boolean state, int tId) {
        super(0x8203, le(1, state ? 1 : 0, 1, tId), appKey);
    }
}
