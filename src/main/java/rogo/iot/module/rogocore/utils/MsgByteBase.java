/*
 * Builds and parses a binary message made of a fixed header, the sender id bytes and a body of
 * blocks. The header holds two-byte fields for version, total length, reserved bytes, message
 * type, tid and sender-id length, at the INDEX_* offsets. To build, set the sender id, call one
 * init overload to allocate the header and first content, then append blocks through the
 * extendData-based helpers, which grow the array and refresh the length field. load instead wraps
 * received bytes and parses the header. A single cursor, index, serves both reading and writing:
 * initData and load place it just after the sender id, and each add or get call advances it.
 */
package rogo.iot.module.rogocore.utils;

import java.util.Collection;

/**
 * T is the concrete subclass type; methods cast this to T unchecked so a chain of calls keeps the
 * subclass type.
 */
public abstract class MsgByteBase<T extends MsgByteBase> {

    /**
     * Byte offsets of the header fields, each two bytes wide, so the sender id starts at 18 and
     * the body at 18 plus the sender id length.
     */
    public static final int INDEX_DEFINE_MESSAGE_0_1 = 0;
    public static final int INDEX_MESSAGE_LENGHT_2_3 = 2;
    public static final int INDEX_RESERVER_4_5 = 4;
    public static final int INDEX_RESERVER_6_7 = 6;
    public static final int INDEX_RESERVER_8_9 = 8;
    public static final int INDEX_RESERVER_10_11 = 10;
    public static final int INDEX_MSG_TYPE_12_13 = 12;
    public static final int INDEX_TID_14_15 = 14;
    public static final int INDEX_SENDER_ID_LENGHT_16_17 = 16;
    public static final int INDEX_SENDER_ID_START_18_19 = 18;

    /**
     * Block type codes, written as the two-byte prefix by extendData(int, int) and init(int,
     * byte[]).
     */
    public static final int BLOCK_DATA_UUID = 0x01;
    public static final int BLOCK_DATA_STRING = 0x02;
    public static final int BLOCK_DATA_VALUE_CONTROL = 0x03;
    public static final int BLOCK_DATA_TARGET_CONTROL = 0x04;
    public static final int BLOCK_DATA_UUID_CIDS = 0x07;
    public static final int BLOCK_DATA_CIDS = 0x08;

    public static final int BLOCK_DATA_RES_REQUEST_STATUS = 0x0A;
    public static final int BLOCK_DATA_DEVICE_EVENT_CHANGE = 0x19;
    public static final int BLOCK_DATA_DEVICE_CURRENT_STATE = 26;

    /**
     * log
     */
    public static final int BLOCK_DATA_REQ_SYNC_LOG = 0x14;
    public static final int BLOCK_DATA_LOG_SENSOR_DEVICE_INFO = 21;
    public static final int BLOCK_DATA_LOG_SENSOR_PART = 22;

    public static final int BLOCK_DATA_MESH_INFO = 40;

    public static final int BLOCK_DATA_ZIGBEE_INFO = 45;
    public static final int BLOCK_DATA_ZIGBEE_PAIRING_MODE = 46;

    public static final int BLOCK_DATA_IR_INFO = 48;

    public static final int BLOCK_DATA_FEATURE = 50;
    /**
     * The whole message, header included. The add methods write into it but never grow it, so
     * space must be reserved first by init or extendData.
     */
    protected byte[] blockDatas;
    /**
     * Written into bytes 0-1 by initData; it is 0 unless the constructor taking a version was
     * used.
     */
    private int VERSION = 0;
    private int msgType;
    private int tid;
    /**
     * Read/write cursor into blockDatas, shared by both directions.
     */
    private int index;
    private byte[] senderIdBytes;
    /**
     * The setters keep this equal to senderIdBytes.length; load may reset it to 0.
     */
    private int senderIdLenght;
    private String senderId;

    public MsgByteBase() {
    }

    public MsgByteBase(int VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Puts the cursor at the first body byte, e.g. 18 + 4 = 22 for a 4-byte sender id.
     */
    private void startReadOrWriting() {
        index = INDEX_SENDER_ID_START_18_19 + senderIdLenght;
    }

    /**
     * Looks only at byte 1, the second byte of the version field. 0x00 gives 0 and 13 gives 1; any
     * other value, or an array shorter than 2 bytes, gives -1.
     */
    public int getVer() {
        if (blockDatas.length <= INDEX_DEFINE_MESSAGE_0_1 + 1) {
            return -1;
        }
        byte msgVers = blockDatas[INDEX_DEFINE_MESSAGE_0_1 + 1];
        switch (msgVers) {
            case 0x00:
                return 0;
            case 13:
                return 1;
        }
        return -1;
    }

    public int currentIndex() {
        return index;
    }

    /**
     * Moves the cursor without a bounds check; a negative size moves it back.
     */
    public void skipBlock(int size) {
        index += size;
    }

    /**
     * Allocates the header, the sender id and one UUID block: a type short, a length short, then
     * the decoded id bytes. With a 4-byte sender id and an id decoding to 3 bytes, the array is 18
     * + 4 + 2 + 2 + 3 = 29 bytes. The sender id must be set before this call, since its length
     * sizes the array.
     */
    public T init(int msgType, int tid, String valueId) {
        this.msgType = msgType;
        this.tid = tid;
        byte[] valueIdBytes = ByteUtils.hexToBytes(valueId);
        int size = valueIdBytes.length;
        initData(INDEX_SENDER_ID_START_18_19 + senderIdLenght + 2 + 2 + size);
        return (T) addShort(BLOCK_DATA_UUID)
                .addShort(size)
                .addBytes(valueIdBytes);
    }

    /**
     * With warningLenght, the body starts with a short holding data.length (a length that excludes
     * itself), so the array gets 2 extra bytes. Otherwise data is copied raw after the sender id.
     */
    public T init(int msgType, int tid, byte[] data, boolean warningLenght) {
        this.msgType = msgType;
        this.tid = tid;
        int startEx = (warningLenght) ? 2 : 0;
        initData(INDEX_SENDER_ID_START_18_19 + senderIdLenght + startEx + data.length);
        if (warningLenght) {
            addShort(data.length);
        }
        return addBytes(data);
    }

    public T init(int msgType, int tid, byte value) {
        this.msgType = msgType;
        this.tid = tid;
        initData(INDEX_SENDER_ID_START_18_19 + senderIdLenght + 1);
        return addByte(value);
    }

    /**
     * Chains down to init(), which writes msgType and tid into the header. Called alone, init()
     * writes whatever values the fields already hold.
     */
    public T init(int msgType, int tid) {
        this.msgType = msgType;
        return init(tid);
    }

    public T init(int tid) {
        this.tid = tid;
        return init();
    }

    public T init() {
        initData(INDEX_SENDER_ID_START_18_19 + senderIdLenght);
        return (T) this;
    }

    /**
     * Leaves msgType and tid unchanged, so the header carries their current field values. The body
     * is a type short, a length short that excludes both shorts, then the bytes; 5 bytes give a
     * 9-byte body.
     */
    public T init(int blockDataType, byte[] blockDatas) {
        int blockDatasSize = blockDatas.length;
        initData(INDEX_SENDER_ID_START_18_19 + senderIdLenght + 4 + blockDatasSize);
        return (T) addShort(blockDataType)
                .addShort(blockDatasSize)
                .addBytes(blockDatas);
    }

    /**
     * Copies dataNodes as the whole body, with no block prefix.
     */
    public T init(byte[] dataNodes) {
        int blockDatasSize = dataNodes.length;
        initData(INDEX_SENDER_ID_START_18_19 + senderIdLenght + blockDatasSize);
        return addBytes(dataNodes);
    }

    /**
     * Allocates a fresh array, discarding any previous content, and writes the header. Bytes 6-11
     * keep the zero a new Java array starts with. senderIdBytes must be non-null because
     * writeBytes iterates it, so setSenderId, setSenderIdBytes or a prior load has to run first.
     */
    private void initData(int sizeArray) {
        blockDatas = new byte[sizeArray];
        writeShort(INDEX_DEFINE_MESSAGE_0_1, VERSION);
        writeShort(INDEX_MESSAGE_LENGHT_2_3, sizeArray);
        blockDatas[INDEX_RESERVER_4_5] = 0x00;
        blockDatas[INDEX_RESERVER_4_5 + 1] = 0x00;
        writeShort(INDEX_MSG_TYPE_12_13, msgType);
        writeShort(INDEX_TID_14_15, tid);
        writeShort(INDEX_SENDER_ID_LENGHT_16_17, senderIdLenght);
        writeBytes(INDEX_SENDER_ID_START_18_19, senderIdBytes);
        startReadOrWriting();
    }

    /**
     * Keeps the given array itself, so later writes through this object change the caller's bytes.
     * msgType and tid become -1 when the array is too short to hold them. If the sender id length
     * is missing or runs past the end, readBytes returns null, the sender id falls back to empty
     * and the cursor lands at 18. The version and length fields are not read here; getVer reads
     * byte 1 on demand.
     */
    public T load(byte[] dataMsg) {
        this.blockDatas = dataMsg;
        msgType = readShort(INDEX_MSG_TYPE_12_13);
        tid = readShort(INDEX_TID_14_15);
        senderIdLenght = readShort(INDEX_SENDER_ID_LENGHT_16_17);
        senderIdBytes = readBytes(INDEX_SENDER_ID_START_18_19, senderIdLenght);
        if (senderIdBytes == null) {
            senderIdLenght = 0;
            senderIdBytes = new byte[0];
        }
        senderId = "";
        // Hex-encodes each sender id byte as two lowercase digits, e.g. bytes 0x0A and 0xFF give
        // "0aff".
        for (byte aBodyMsgBytes : senderIdBytes) {
            senderId += String.format("%02x", aBodyMsgBytes);
        }
        startReadOrWriting();
        LogR.D("load", "msgType", msgType, "tid", tid, "senderId", senderId);
        return (T) this;
    }

    /**
     * Returns the internal array, not a copy. Its header holds msgType and tid as they were at
     * init time, because the setters below do not rewrite the bytes.
     */
    public byte[] buildToBytes() {
        return blockDatas;
    }

    public int getTid() {
        return tid;
    }

    public String getTidString() {
        return String.valueOf(tid);
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSenderId() {
        return senderId;
    }

    /**
     * True only when the sender id is longer than 2 bytes.
     */
    public boolean isFromApp() {
        return (senderIdLenght > 2);
    }

    /**
     * Changes only the field; an already allocated array keeps the old tid until the next init.
     */
    public T setTid(int tid) {
        this.tid = tid;
        return (T) this;
    }

    public T setMsgType(int msgType) {
        this.msgType = msgType;
        return (T) this;
    }

    /**
     * Encodes with the platform default charset. It must come before init, because initData sizes
     * the array and copies the id from these fields.
     */
    public T setSenderId(String senderIdUtf8) {
        this.senderIdBytes = senderIdUtf8.getBytes();
        this.senderIdLenght = senderIdBytes.length;
        return (T) this;
    }

    public T setSenderIdBytes(byte[] senderIdBytes) {
        this.senderIdBytes = senderIdBytes;
        this.senderIdLenght = senderIdBytes.length;
        return (T) this;
    }

    /**
     * data
     **/

    public T addShortByte(byte dataUbyteHeight, byte dataUbyteLow) {
        // Writes the two bytes in the order given. Like every add method, it writes at the cursor
        // without growing the array, so overrunning the reserved space throws
        // ArrayIndexOutOfBoundsException.
        blockDatas[index++] = dataUbyteHeight;
        blockDatas[index++] = dataUbyteLow;
        return (T) this;
    }

    public T addByte(byte dataUbyte) {
        blockDatas[index++] = dataUbyte;
        return (T) this;
    }

    /**
     * Writes one byte only for values 0 to 255. Any other value is dropped without moving the
     * cursor, so later fields sit one byte earlier than expected.
     */
    public T addByteInt(int dataUshort) {
        if (dataUshort < 256 && dataUshort > -1) {
            byte data0 = ByteUtils.getUByte(dataUshort);
            blockDatas[index++] = data0;
        }
        return (T) this;
    }

    public T addBytes(byte... dataUbyte) {
        for (byte aDataUbyte : dataUbyte) {
            blockDatas[index++] = aDataUbyte;
        }
        return (T) this;
    }

    public T addLong(long ulong8) {
        byte[] bytes = ByteUtils.longToBytes(ulong8);
        for (byte aByte : bytes) {
            blockDatas[index++] = aByte;
        }
        return (T) this;
    }

    public T addInt(int uint4) {
        byte[] bytes = ByteUtils.intToBytes(uint4);
        for (byte aByte : bytes) {
            blockDatas[index++] = aByte;
        }
        return (T) this;
    }

    /**
     * Splits the value with ByteUtils.getUShortB0/B1, putting B0 at the lower address; readShort
     * and writeShort use the same order.
     */
    public T addShort(int dataUshort) {
        byte data0 = ByteUtils.getUShortB0(dataUshort);
        blockDatas[index++] = data0;
        byte data1 = ByteUtils.getUShortB1(dataUshort);
        blockDatas[index++] = data1;
        return (T) this;
    }

    /**
     * Reads exactly the first 4 hex characters as 2 bytes; addHex4 reads 8 characters as 4 bytes.
     */
    public T addHex2(String dataHex) {
        byte data0 = ByteUtils.hexToByte(dataHex.charAt(0), dataHex.charAt(1));
        blockDatas[index++] = data0;
        byte data1 = ByteUtils.hexToByte(dataHex.charAt(2), dataHex.charAt(3));
        blockDatas[index++] = data1;
        return (T) this;
    }

    public T addHex4(String dataHex) {
        byte data0 = ByteUtils.hexToByte(dataHex.charAt(0), dataHex.charAt(1));
        blockDatas[index++] = data0;
        byte data1 = ByteUtils.hexToByte(dataHex.charAt(2), dataHex.charAt(3));
        blockDatas[index++] = data1;
        byte data2 = ByteUtils.hexToByte(dataHex.charAt(4), dataHex.charAt(5));
        blockDatas[index++] = data2;
        byte data3 = ByteUtils.hexToByte(dataHex.charAt(6), dataHex.charAt(7));
        blockDatas[index++] = data3;
        return (T) this;
    }

    /**
     * Turns each pair of characters into one byte via ByteUtils.hexToByte, so "0a1b" writes 2
     * bytes. An odd length makes charAt run past the end and throw.
     */
    public T addHex(String dataHex) {
        int size = dataHex.length();
        int count = 0;
        while (size > 0) {
            byte data0 = ByteUtils.hexToByte(dataHex.charAt(count), dataHex.charAt(count + 1));
            blockDatas[index++] = data0;
            size -= 2;
            count += 2;
        }
        return (T) this;
    }

    public T addShortArrays(int[] dataShortArrays) {
        for (int aDataShortArrays : dataShortArrays) {
            byte data0 = ByteUtils.getUShortB0(aDataShortArrays);
            blockDatas[index++] = data0;
            byte data1 = ByteUtils.getUShortB1(aDataShortArrays);
            blockDatas[index++] = data1;
        }
        return (T) this;
    }

    /**
     * Applies the same pairing as addHex to each string in turn, with no separator or length
     * prefix.
     */
    public T addShortHexArrays(String[] dataShortHexArrays) {
        for (String aDataShortHexArrays : dataShortHexArrays) {
            int size = aDataShortHexArrays.length();
            int count = 0;
            while (size > 0) {
                byte data0 = ByteUtils.hexToByte(aDataShortHexArrays.charAt(count), aDataShortHexArrays.charAt(count + 1));
                blockDatas[index++] = data0;
                size -= 2;
                count += 2;
            }
        }
        return (T) this;
    }

    /**
     * blockData
     **/
    public T addBlockHexUuidId(String hexId) {
        // A null id returns null instead of this and leaves the buffer untouched. Otherwise it
        // appends type BLOCK_DATA_UUID, a length short equal to the byte count, then the bytes,
        // growing the array by 2 + 2 + n.
        if (hexId == null) {
            return null;
        }
        byte[] stringBytes = ByteUtils.hexToBytes(hexId);
        return (T) extendData(BLOCK_DATA_UUID, stringBytes.length + 2)
                .addShort(stringBytes.length)
                .addBytes(stringBytes);
    }

    /**
     * Appends a length short and the decoded bytes, with no type prefix; bytes decoding to 3 grow
     * the array by 5.
     */
    public T addHexString(String data) {
        if (data == null) {
            return null;
        }
        byte[] stringBytes = ByteUtils.hexToBytes(data);
        return (T) extendData(stringBytes.length + 2)
                .addShort(stringBytes.length)
                .addBytes(stringBytes);
    }

    /**
     * Same layout as addHexString but with the string's default-charset bytes, which getString
     * decodes with the same charset. "ab" grows the array by 4 and writes length 2.
     */
    public T addString(String data) {
        if (data == null) {
            return null;
        }
        byte[] stringBytes = data.getBytes();
        return (T) extendData(stringBytes.length + 2)
                .addShort(stringBytes.length)
                .addBytes(stringBytes);
    }

    /**
     * Appends the BLOCK_DATA_UUID type and the raw long bytes, with no length short, unlike
     * addBlockHexUuidId.
     */
    public T addBlockIdn(long data) {
        byte[] values = ByteUtils.longToBytes(data);
        return (T) extendData(BLOCK_DATA_UUID, values.length)
                .addBytes(values);
    }

    /**
     * Layout: BLOCK_DATA_UUID_CIDS, id length, id bytes, then clusterAndAttribute as a short; the
     * array grows by 2 + 2 + n + 2.
     */
    public T addBlockIdnDevCidS(String devId, int clusterAndAttribute) {
        byte[] vIdBytes = ByteUtils.hexToBytes(devId);
        return (T) extendData(BLOCK_DATA_UUID_CIDS, vIdBytes.length + 4)
                .addShort(vIdBytes.length)
                .addBytes(vIdBytes)
                .addShort(clusterAndAttribute);
    }

    /**
     * With warningLenght, the length short counts itself. Three values give size 3 * 2 + 2 = 8;
     * the array grows by 10 with the type included and holds the type, 8, then six value bytes.
     * Without warningLenght, only the type and the shorts are written.
     */
    public T addBlockData(int blockDataType, boolean warningLenght, int... dataUshort) {
        if (warningLenght) {
            int size = dataUshort.length * 2 + 2;
            return (T) extendData(blockDataType, size)
                    .addShort(size)
                    .addShortArrays(dataUshort);
        } else {
            int size = dataUshort.length * 2;
            return (T) extendData(blockDataType, size)
                    .addShortArrays(dataUshort);
        }
    }

    /**
     * Byte version of the method above; with warningLenght, 4 bytes are prefixed with length 6.
     */
    public T addBlockData(int blockDataType, boolean warningLenght, byte... dataUbyte) {
        if (warningLenght) {
            int size = dataUbyte.length + 2;
            return (T) extendData(blockDataType, size)
                    .addShort(size)
                    .addBytes(dataUbyte);
        } else {
            int size = dataUbyte.length;
            return (T) extendData(blockDataType, size)
                    .addBytes(dataUbyte);
        }
    }

    /**
     * Writes no type short, only the optional self-counting length and the bytes.
     */
    public T addBlockData(boolean warningLenght, byte[] dataUbyte) {
        if (warningLenght) {
            int size = dataUbyte.length + 2;
            return (T) extendData(size)
                    .addShort(size)
                    .addBytes(dataUbyte);
        } else {
            int size = dataUbyte.length;
            return (T) extendData(size)
                    .addBytes(dataUbyte);
        }
    }

    /**
     * INTERNAL
     **/
    public T extendData(int arraySize) {
        // Copies into a larger array and rewrites the header length to the new total, leaving the
        // cursor where it was. The new space is filled correctly only when the cursor sat at the
        // old end, as it does after init and after each complete block.
        byte[] blockDatasNew = new byte[blockDatas.length + arraySize];
        System.arraycopy(blockDatas, 0, blockDatasNew, 0, blockDatas.length);
        blockDatas = blockDatasNew;
        writeShort(INDEX_MESSAGE_LENGHT_2_3, blockDatas.length);
        return (T) this;
    }

    /**
     * Reserves arraySize plus 2 for the type short and writes the type at once; callers write the
     * remaining arraySize bytes.
     */
    public T extendData(int blockDataType, int arraySize) {
        return (T) extendData(arraySize + 2).addShort(blockDataType);
    }

    /**
     * reading data
     **/

    public byte[] getBytes(int size) {
        // Reads from the cursor and advances it by size.
        return getBytes(index, size);
    }

    /**
     * Reads a length short, then that many bytes as lowercase hex. It returns null when the length
     * is missing or the bytes run past the end; the cursor still moves.
     */
    public String getHexString() {
        int lenght = getShort();
        String hexValue = "";
        byte[] bytes = getBytes(index, lenght);
        if (bytes == null) {
            return null;
        }
        for (byte aByte : bytes) {
            hexValue += String.format("%02x", aByte);
        }
        return hexValue;
    }

    public String getStringId() {
        return getString();
    }

    /**
     * Advances the cursor by 8 even when fewer bytes remain and returns 0 in that case; getInt
     * does the same with 4 bytes.
     */
    public long getLong() {
        byte[] bytes = readBytes(index, 8);
        index += 8;
        if (bytes == null) {
            return 0;
        }
        return ByteUtils.bytesToULong(bytes);
    }

    public int getInt() {
        byte[] bytes = readBytes(index, 4);
        index += 4;
        if (bytes == null) {
            return 0;
        }
        return ByteUtils.bytesToUInt(bytes);
    }

    /**
     * Returns null when no length short remains. If the stated length overruns the array,
     * readString gives null but the cursor still moves past it.
     */
    public String getString() {
        int sizeValue = getShort();
        if (sizeValue == -1) {
            return null;
        }
        String name = readString(index, sizeValue);
        index += sizeValue;
        return name;
    }

    public int getShort() {
        int lenght = readShort(index);
        index += 2;
        return lenght;
    }

    /**
     * At or past the end, getByte returns 0 without advancing, the same value a real zero byte
     * gives. getIntByte returns -1 there and 0 to 255 otherwise, e.g. 0xF0 reads as 240.
     */
    public byte getByte() {
        if (index < 0 || index >= blockDatas.length) {
            return 0;
        }
        return blockDatas[index++];
    }

    public int getIntByte() {
        if (index < 0 || index >= blockDatas.length) {
            return -1;
        }
        byte data = blockDatas[index++];

        return data & 0xFF;
    }

    /**
     * The cursor advances by arraySize before the bounds check and regardless of indexStart, so a
     * failed read still moves it. The test indexStart > length - arraySize keeps indexStart +
     * arraySize within the array without adding the two numbers.
     */
    public byte[] getBytes(int indexStart, int arraySize) {
        if (arraySize < 0) {
            return null;
        }
        index += arraySize;
        if (index > blockDatas.length || indexStart < 0 || indexStart > blockDatas.length - arraySize) {
            return null;
        }

        byte[] bytes = new byte[arraySize];
        for (int i = 0; i < arraySize; i++) {
            bytes[i] = blockDatas[indexStart + i];
        }
        return bytes;
    }

    /**
     * Returns -1 when the second byte would lie past the end. Otherwise it combines the pair with
     * ByteUtils.getUShort, taking the first byte as the one addShort writes as B0.
     */
    protected int readShort(int indexStart) {
        int indexHeight = indexStart + 1;
        if (indexHeight >= blockDatas.length) {
            return -1;
        } else {
            return ByteUtils.getUShort(blockDatas[indexStart], blockDatas[indexHeight]);
        }
    }

    protected long readLong(int indexStart) {
        byte[] bytes = readBytes(indexStart, 8);
        if (bytes == null) {
            return 0;
        }
        return ByteUtils.bytesToULong(bytes);
    }

    protected String readString(int indexStart, int sizeValue) {
        byte[] bytes = readBytes(indexStart, sizeValue);
        if (bytes == null) {
            return null;
        }
        return new String(bytes);
    }

    /**
     * Bounds rule, e.g. with length 20: start 18 with size 2 passes (18 > 18 is false), while size
     * 3 fails (18 > 17).
     */
    protected byte[] readBytes(int indexStart, int sizeValue) {
        if (sizeValue < 0 || indexStart < 0 || indexStart > blockDatas.length - sizeValue) {
            return null;
        }
        byte[] bytes = new byte[sizeValue];
        for (int i = 0; i < sizeValue; i++) {
            bytes[i] = blockDatas[indexStart + i];
        }
        return bytes;
    }

    /**
     * Overwrites two bytes at a fixed position without touching the cursor; initData and
     * extendData use it for header fields.
     */
    protected void writeShort(int indexStart, int valueShort) {
        byte data0 = ByteUtils.getUShortB0(valueShort);
        blockDatas[indexStart] = data0;
        byte data1 = ByteUtils.getUShortB1(valueShort);
        blockDatas[indexStart + 1] = data1;
    }

    /**
     * These write helpers copy at a fixed offset, leave the cursor alone and never grow the array.
     */
    protected void writeLong(int indexStart, long value) {
        byte[] data = ByteUtils.longToBytes(value);
        for (byte aData : data) {
            blockDatas[indexStart++] = aData;
        }
    }

    /**
     * Uses the default charset, as addString does.
     */
    protected void writeString(int indexStart, String value) {
        byte[] valueBytes = value.getBytes();
        for (byte valueByte : valueBytes) {
            blockDatas[indexStart++] = valueByte;
        }
    }

    protected void writeBytes(int indexStart, byte[] value) {
        for (byte aValue : value) {
            blockDatas[indexStart++] = aValue;
        }
    }

    protected void writeBytes(int indexStart, Collection<Byte> value) {
        for (byte aValue : value) {
            blockDatas[indexStart++] = aValue;
        }
    }

}
