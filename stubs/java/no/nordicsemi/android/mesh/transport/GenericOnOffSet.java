// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.GenericOnOffSet).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class GenericOnOffSet extends MeshMessage {

    public GenericOnOffSet(ApplicationKey appKey, boolean state, int tId) {
        super(0x8202, le(1, state ? 1 : 0, 1, tId), appKey);
    }
}
