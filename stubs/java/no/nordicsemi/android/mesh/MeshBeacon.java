// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.MeshBeacon).
package no.nordicsemi.android.mesh;

/**
 * A mesh beacon: byte 0 is the beacon type, the rest its data.
 */
public abstract class MeshBeacon {
    protected final byte[] beaconData;

    protected MeshBeacon(byte[] beaconData) {
        this.beaconData = beaconData;
    }

    public int getBeaconType() {
        return beaconData[0] & 0xFF;
    }
}
