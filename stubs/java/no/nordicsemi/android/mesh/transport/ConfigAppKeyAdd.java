// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.NetworkKey;

/**
 * Parameters: net key index and app key index packed in 3 bytes, then the 16-byte app key.
 */
public class ConfigAppKeyAdd extends MeshMessage {

    public ConfigAppKeyAdd(NetworkKey networkKey, ApplicationKey applicationKey) {
        super(0x00, concat(le(3, (networkKey.getKeyIndex() & 0x0FFF) | (applicationKey.getKeyIndex() << 12)), applicationKey.getKey()), null);
    }
}
