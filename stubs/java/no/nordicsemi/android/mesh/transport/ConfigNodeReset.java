// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigNodeReset).
package no.nordicsemi.android.mesh.transport;

/**
 * Removes the node from the network; the node answers before it forgets its keys.
 */
public class ConfigNodeReset extends MeshMessage {

    public ConfigNodeReset() {
        super(0x8049, new byte[0], null);
    }
}
