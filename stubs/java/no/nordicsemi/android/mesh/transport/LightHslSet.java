// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.LightHslSet).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class LightHslSet extends MeshMessage {

    public LightHslSet(ApplicationKey appKey, int lightness, int hue, int saturation, int tId) {
        super(0x8276, le(2, lightness, 2, hue, 2, saturation, 1, tId), appKey);
    }
}
