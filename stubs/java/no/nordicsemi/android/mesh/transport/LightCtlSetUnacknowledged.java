// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.LightCtlSetUnacknowledged).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class LightCtlSetUnacknowledged extends MeshMessage {

    /**
     * Unlike the library, has no transition-time or delay overload.
     */
    public LightCtlSetUnacknowledged(ApplicationKey appKey, int lightness, int temperature, int deltaUv, int tId) {
        super(0x825F, le(2, lightness, 2, temperature, 2, deltaUv, 1, tId), appKey);
    }
}
