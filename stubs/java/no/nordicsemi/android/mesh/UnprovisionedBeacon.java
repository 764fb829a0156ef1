// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.UnprovisionedBeacon).
package no.nordicsemi.android.mesh;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Beacon type 0x00: the device UUID (16 bytes) follows the type byte.
 */
public class UnprovisionedBeacon extends MeshBeacon {

    public UnprovisionedBeacon(byte[] beaconData) {
        super(beaconData);
    }

    public UUID getUuid() {
        ByteBuffer buffer = ByteBuffer.wrap(beaconData, 1, 16);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
