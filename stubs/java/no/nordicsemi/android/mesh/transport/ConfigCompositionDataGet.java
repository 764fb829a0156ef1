// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet).
package no.nordicsemi.android.mesh.transport;

/**
 * Asks for composition data page 0.
 */
public class ConfigCompositionDataGet extends MeshMessage {

    public ConfigCompositionDataGet() {
        super(0x8008, le(1, 0), null);
    }
}
