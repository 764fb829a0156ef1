// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.LightHslSetUnacknowledged).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class LightHslSetUnacknowledged extends MeshMessage {

    /**
     * Unlike the library, has no transition-time or delay overload.
     */
    public LightHslSetUnacknowledged(ApplicationKey appKey, int lightness, int hue, int saturation, int tId) {
        super(0x8277, le(2, lightness, 2, hue, 2, saturation, 1, tId), appKey);
    }
}
