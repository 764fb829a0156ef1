// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.LightCtlSet).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class LightCtlSet extends MeshMessage {

    public LightCtlSet(ApplicationKey appKey, int lightness, int temperature, int deltaUv, int tId) {
        super(0x825E, le(2, lightness, 2, temperature, 2, deltaUv, 1, tId), appKey);
    }
}
