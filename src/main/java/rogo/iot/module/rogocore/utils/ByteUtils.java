package rogo.iot.module.rogocore.utils;

/**
 * Byte helpers for the binary frames (msg.*, MsgByteBase). Multi-byte values are big-endian: B0 is
 * the high byte and is written first. MsgByteBase.getVer reads the version short written by
 * writeShort(0, VERSION) from byte 1 alone, and addShortByte takes (high, low), which only fits
 * that order. Hex text is lowercase, two digits per byte.
 */
public class ByteUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String byteToHex(byte b) {
        return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Two hex characters per byte, e.g. "0a1B" gives {0x0a, 0x1b}.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = hexToByte(hex.charAt(2 * i), hex.charAt(2 * i + 1));
        }
        return bytes;
    }

    public static byte hexToByte(char hi, char lo) {
        return (byte) ((Character.digit(hi, 16) << 4) | Character.digit(lo, 16));
    }

    public static byte getUByte(int value) {
        return (byte) (value & 0xFF);
    }

    public static int getUByte2Int(byte b) {
        return b & 0xFF;
    }

    /**
     * High byte of a 16-bit value, written first.
     */
    public static byte getUShortB0(int value) {
        return (byte) ((value >> 8) & 0xFF);
    }

    /**
     * Low byte of a 16-bit value, written second.
     */
    public static byte getUShortB1(int value) {
        return (byte) (value & 0xFF);
    }

    /**
     * Unsigned 16-bit value (0..65535) from its two bytes in wire order.
     */
    public static int getUShort(byte b0, byte b1) {
        return ((b0 & 0xFF) << 8) | (b1 & 0xFF);
    }

    public static int getUShort(byte[] bytes) {
        return getUShort(bytes[0], bytes[1]);
    }

    public static byte[] shortToBytes(int value) {
        return new byte[]{getUShortB0(value), getUShortB1(value)};
    }

    /**
     * Two bytes per value, in order.
     */
    public static byte[] shortToBytes(int[] values) {
        byte[] bytes = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            bytes[2 * i] = getUShortB0(values[i]);
            bytes[2 * i + 1] = getUShortB1(values[i]);
        }
        return bytes;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToUInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    public static long bytesToULong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Four lowercase hex digits of a 16-bit value, e.g. 1 gives "0001".
     */
    public static String getShortHex(int value) {
        return String.format("%04x", value & 0xFFFF);
    }
}
