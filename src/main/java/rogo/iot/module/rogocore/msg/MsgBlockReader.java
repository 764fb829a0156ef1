/*
 * Reads a received message through a moving cursor. load() parses the fixed header: command bytes
 * 0-4, a transaction id at 7-8, the sender kind at 9, and at 10 the length of the sender id bytes
 * that follow. After load(), index points at the first block and available counts the bytes left.
 * Blocks are tag, length, data: the readCheck methods peek at the tag and consume the block only
 * when it matches, otherwise returning null or 0, so callers loop until a mismatch. Every cursor
 * read moves index and available together, keeping index + available equal to dataSize.
 */
package rogo.iot.module.rogocore.msg;

import rogo.iot.module.rogocore.utils.ByteUtils;

public class MsgBlockReader extends MsgBlockBase {

    /**
     * Lowercase-free hex of the sender id bytes, built in load().
     */
    private String sender;
    public String getSender() {
        return sender;
    }

    /**
     * Transaction id from header bytes 7 and 8.
     */
    private int tid;
    private int dataSize;
    /**
     * Bytes left to read after index; it can go negative through the skip methods, after which
     * every read returns null, 0 or -1.
     */
    private int available;
    /**
     * Position of the next unread byte in payload.
     */
    private int index;

    /**
     * Read straight from the payload, independent of the cursor.
     */
    public byte getSenderFrom() {
        return payload[9];
    }

    /**
     * True only for sender codes 13, 15 and 16.
     */
    public boolean isFromApp() {
        byte SenderFrom = payload[9];

        return (SenderFrom == 13 || SenderFrom == 15 || SenderFrom == 16);
    }

    /**
     * Resets the cursor for a new payload. For example, payload[10] = 6 gives a 12-character
     * sender, index 17 and available = length - 17. The array must hold at least 11 bytes plus the
     * id length, or indexing throws.
     */
    public void load(byte[] datas) {
        dataSize = datas.length;
        payload = datas;
        tid = ByteUtils.getUShort(payload[7],payload[8]);
        final int macLen = ByteUtils.getUByte2Int(payload[10]);
        index = 11;
        sender = "";

        for (int i = 0; i < macLen; i++) {
            sender = sender + ByteUtils.byteToHex(payload[index]);
            index++;
        }
        available = dataSize - index;
    }

    /**
     * Peeks without consuming. It returns 0 when empty, which cannot be told apart from a 0 tag.
     */
    public byte getBlockType() {
        if (available > 0) {
            return payload[index];
        }
        return 0;
    }

    /**
     * Matches tag 0x03 with a one-byte length and returns the data as hex.
     */
    public String readCheckBlockDataToHex() {
        if (available > 0) {
            final byte blockType = payload[index];
            switch (blockType) {
                case 0x03: // data block
                    skipByte();
                    return readBlockDataToHexInternal();
            }
        }
        return null;
    }

    public byte[] readCheckBlockDataToBytes() {
        if (available > 0) {
            final byte blockType = payload[index];
            switch (blockType) {
                case 0x03: // data block
                    skipByte();
                    return readBlockDataToBytesInternal();
            }
        }
        return null;
    }

    /**
     * Needs at least two bytes, because this block's length is a 2-byte field.
     */
    public byte[] readCheckBlockLargetDataToBytes() {
        if (available > 1) {
            final byte blockType = payload[index];
            switch (blockType) {
                case (byte) 0xE0: // large data block, 2-byte length
                    skipByte();
                    return readBlockLargeDataToBytesInternal();
            }
        }
        return null;
    }

    /**
     * For example, bytes 01 02 ab cd return "abcd" and move the cursor 4 bytes.
     */
    public String readCheckHexId() {
        if (available > 0) {
            final byte blockType = payload[index];
            switch (blockType) {
                case 0x01: // hex id block
                    skipByte();
                    return readBlockDataToHexInternal();
            }
        }
        return null;
    }
    public String readCheckStringId() {
        if (available > 0) {
            final byte blockType = payload[index];
            switch (blockType) {
                case 0x02: // string id block
                    skipByte();
                    return readStringInternal();
            }
        }
        return null;
    }

    public String readCheckString() {
        if (available > 0) {
            final byte blockType = payload[index];
            switch (blockType) {
                case 0x04: // string block
                    skipByte();
                    return readStringInternal();
            }
        }
        return null;
    }

    /**
     * Returns the raw string bytes. When the length exceeds what remains, the tag and length are
     * still consumed and null is returned.
     */
    public byte[] readCheckStringBytes() {
        byte[] bytes = null;
        if (available > 0) {
            final byte blockType = payload[index];
            switch (blockType) {
                case 0x04: // string block
                    skipByte();
                    int len = readValueByteInt();
                    if (len == -1) return bytes;
                    if (available >= len) {
                        bytes = getBytes(index, len);
                        index += len;
                        available -= len;
                    }
                    break;
            }
        }
        return bytes;
    }

    /**
     * Tags 0x82, 0x83, 0x81 and 0x80 in the methods below share one layout: a one-byte byte length
     * followed by 2-byte values.
     */
    public int[] readCheckElements() {
        if (available > 0) {
            byte blockType = payload[index];
            switch (blockType) {
                case (byte) 0x82:
                    skipByte();
                    return readShortArray();
            }
        }
        return null;
    }
    public int[] readCheckAttrs() {
        if (available > 0) {
            byte blockType = payload[index];
            switch (blockType) {
                case (byte) 0x83:
                    skipByte();
                    return readShortArray();
            }
        }
        return null;
    }

    public int[] readCheckElementAttrValue() {
        if (available > 0) {
            byte blockType = payload[index];
            switch (blockType) {
                case (byte) 0x81:
                    skipByte();
                    return readShortArray();
            }
        }
        return null;
    }

    public int[] readCheckBlockAttrValue() {
        if (available > 0) {
            byte blockType = payload[index];
            switch (blockType) {
                case (byte) 0x80:
                    skipByte();
                    return readShortArray();
            }
        }
        return null;
    }

    /**
     * Reads a length and data with no tag, so the caller must already have consumed the tag.
     */
    public String readHexKeyOfDataBlock() {
        return readBlockDataToHexInternal();
    }

    /**
     * When the length exceeds what remains, the length byte stays consumed and null is returned.
     * %02x prints each byte as two unsigned hex digits.
     */
    private String readBlockDataToHexInternal() {
        String s = null;
        final int blockLen = readValueByteInt();
        if (blockLen == -1) return s;
        if (available >= blockLen) {
            byte[] keyData = getBytes(index, blockLen);
            final int key_len = keyData.length;
            s = "";
            for (int t = 0; t < key_len; t++) {
                s += String.format("%02x", keyData[t]);
            }
            index += blockLen;
            available -= blockLen;
        }
        return s;
    }

    private byte[] readBlockDataToBytesInternal() {
        byte[] keyData = null;
        final int blockLen = readValueByteInt();
        if (blockLen == -1) return keyData;
        if (available >= blockLen) {
            keyData = new byte[blockLen];
            for (int t = 0; t < blockLen; t++) {
                keyData[t] = payload[index];
                index++;
                available--;
            }
        }
        return keyData;
    }

    /**
     * readValueShort gives -1 when fewer than two bytes remain, which yields null.
     */
    private byte[] readBlockLargeDataToBytesInternal() {
        byte[] keyData = null;
        final int blockLen = readValueShort();
        if (blockLen == -1) return keyData;
        if (available >= blockLen) {
            keyData = new byte[blockLen];
            for (int t = 0; t < blockLen; t++) {
                keyData[t] = payload[index];
                index++;
                available--;
            }
        }
        return keyData;
    }

    public int readValueByteInt() {
        return ByteUtils.getUByte2Int(readValueByte());
    }

    public int getAvailable() {
        return available;
    }

    /**
     * Returns 0 without moving when empty, so callers cannot tell end of data from a zero byte.
     */
    public byte readValueByte() {
        if (available > 0) {
            byte b = payload[index];
            index++;
            available--;
            return b;
        }
        return 0;
    }

    /**
     * Returns -1 and leaves the cursor unmoved when fewer than two bytes remain.
     */
    public int readValueShort() {
        int i = -1;
        if (available > 1) {
            i = getShort(index);
            index += 2;
            available -= 2;
        }
        return i;
    }

    /**
     * Tag 0x05 and the byte after it are skipped before the 2-byte value; a missing tag gives 0.
     */
    public int readCheckBlockShort() {
        int i = 0;
        if (available > 0) {
            byte b = payload[index];
            if (b == 0x05) {
                skip2Byte();
                byte[] data = readShortByte();
                i = ByteUtils.getUShort(data);
            }
        }
        return i;
    }

    public byte[] readShortByte() {
        byte[] bytes = null;
        if (available > 1) {
            bytes = getBytes(index, 2);
            index += 2;
            available -= 2;
        }
        return bytes;
    }

    /**
     * Tag 0x06 and the following byte are skipped, then 4 bytes are read as an unsigned value.
     */
    public long readCheckInt() {
        long i = 0;
        if (available > 0) {
            byte b = payload[index];
            if (b == 0x06) {
                skip2Byte();
                byte[] data = readIntByte();
                i = ByteUtils.bytesToUInt(data);
            }
        }
        return i;
    }

    public int readInt() {
        byte[] data = readIntByte();
        return ByteUtils.bytesToUInt(data);
    }

    public byte[] readIntByte() {
        byte[] bytes = null;
        if (available > 3) {
            bytes = getBytes(index, 4);
            index += 4;
            available -= 4;
        }
        return bytes;
    }

    /**
     * Tag 0x07 and the following byte are skipped, then 8 bytes are read.
     */
    public long readCheckBlockLong() {
        long i = 0;
        if (available > 0) {
            byte b = payload[index];
            if (b == 0x07) {
                skip2Byte();
                byte[] data = readLongByte();
                i = ByteUtils.bytesToULong(data);
            }
        }
        return i;
    }

    public long readLong() {
        byte[] data = readLongByte();
        return ByteUtils.bytesToULong(data);
    }

    public byte[] readLongByte() {
        byte[] bytes = null;
        if (available > 7) {
            bytes = getBytes(index, 8);
            index += 8;
            available -= 8;
        }
        return bytes;
    }


    /**
     * The private helpers below read at a given position and never move the cursor.
     */
    private int getShort(int index) {
        return ByteUtils.getUShort(payload[index], payload[index + 1]);
    }

    private long getLong(int index) {
        return ByteUtils.bytesToULong(getBytes(index, 8));
    }

    /**
     * Decodes with the platform default charset.
     */
    private String getString(int index, int len) {
        return new String(getBytes(index, len));
    }

    private String readStringInternal() {
        String s = null;
        final int strLen = readValueByteInt();
        if (strLen == -1) return s;
        if (available >= strLen) {
            s = getString(index, strLen);
            index += strLen;
            available -= strLen;
        }
        return s;
    }


    /**
     * Returns null and consumes nothing when fewer than size bytes remain.
     */
    public byte[] readBytes(int size) {
        byte[] bytes = null;
        if (available >= size) {
            bytes = new byte[size];
            for (int t = 0; t < size; t++) {
                bytes[t] = payload[index++];
            }
            available -= size;
        }
        return bytes;
    }
    /**
     * The length byte counts bytes, so 6 yields 3 values. An odd length such as 5 yields 2 values
     * and leaves the fifth byte for the next read. A length of 0 or one larger than what remains
     * returns null, with the length byte already consumed.
     */
    public int[] readShortArray() {
        int[] shorts = null;
        int len = readValueByteInt();

        if (len > 0 && len <= available) {
            len = len / 2;
            shorts = new int[len];
            for (int t = 0; t < len; t++) {
                shorts[t] = readValueShort();
            }
        }
        return shorts;
    }

    /**
     * Here len counts values, not bytes, so 2 * len bytes must remain.
     */
    public int[] readShortArray(int len) {
        int[] shorts = null;
        if (len>0&&available >= len*2 ) {
            shorts = new int[len];
            for (int t = 0; t < len; t++) {
                shorts[t] = readValueShort();
            }
        }
        return shorts;
    }

    /**
     * Does not check bounds; reading past the array end throws ArrayIndexOutOfBoundsException.
     */
    private byte[] getBytes(int start,int len) {
        byte[] bytes = new byte[len];
        for (int t = 0; t < len; t++) {
            bytes[t] = payload[t + start];
        }
        return bytes;
    }

    /**
     * The skip methods do no range check, so they can push available below zero.
     */
    public void skipByte() {
        index += 1;
        available --;
    }

    public void skip2Byte() {
        index += 2;
        available -= 2;
    }

    public void skipByte(int skip) {
        index += skip;
        available -= skip;
    }

    /////////////////////////////////////////////////
    //MsgCmd Data Common
    ///////////////////////////////////////////

    public byte getMsgCmdType() {
        // Header accessors read fixed positions and ignore the cursor.
        return payload[0];
    }
    public byte getMsgCmdSection() {
        return payload[1];
    }
    public byte getMsgCmdSectionExtra() {
        return payload[2];
    }

    public byte getMsgCmdData1() {
        return payload[3];
    }
    public int getMsgCmdData1Int() {
        return ByteUtils.getUByte2Int(getMsgCmdData1());
    }

    public byte getMsgCmdData2() {
        return payload[4];
    }
    public int getMsgCmdData2Int() {
        return ByteUtils.getUByte2Int(getMsgCmdData2());
    }

    /**
     * Joins header bytes 3 and 4 into one unsigned value.
     */
    public int getMsgCmdDataShort() {
        return ByteUtils.getUShort(payload[3],payload[4]);
    }
    public int getTid() {
        return tid;
    }
}
