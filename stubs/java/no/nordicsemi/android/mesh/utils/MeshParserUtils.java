// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.utils.MeshParserUtils):
// only the byte/hex helpers the project calls.
package no.nordicsemi.android.mesh.utils;

public class MeshParserUtils {

    /**
     * Four bytes, most significant first.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * Hex text to bytes, two digits per byte.
     */
    public static byte[] toByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Uppercase hex, prefixed with "0x" when add0x is set.
     */
    public static String bytesToHex(byte[] bytes, boolean add0x) {
        StringBuilder sb = new StringBuilder(add0x ? "0x" : "");
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
