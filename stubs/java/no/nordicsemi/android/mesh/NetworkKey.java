// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.NetworkKey).
package no.nordicsemi.android.mesh;

public class NetworkKey {
    private final int keyIndex;
    private final byte[] key;

    public NetworkKey(int keyIndex, byte[] key) {
        this.keyIndex = keyIndex;
        this.key = key;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getKey() {
        return key;
    }
}
