/*
 * Builds a message payload with an 11-byte head (type, section, section extra, two command-data
 * bytes, two port bytes, two transaction-id bytes, sender-from, sender length), then the sender
 * bytes, then a sequence of key-length-value blocks. setSender must come before init, because
 * initDefaultPayload reads the sender's length and copies its bytes. After init, writeMsgCmdData
 * and the add methods fill the payload, and build stamps the sender-from byte and returns the
 * payload array itself. The field index is the shared write cursor: each block method grows the
 * array by exactly its block size through writeBlockHeader and extendData, then moves index past
 * what it wrote. The two state-device methods turn an IoTState's maps into element-attribute
 * blocks.
 */
package rogo.iot.module.rogocore.msg;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import rogo.iot.module.rogocore.define.entity.RogoDataLog;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.ByteUtils;

/**
 * MsgBlockBuilder: block builder for android payload
 *
 * android payload:
 * 0-msg_type, 1-msg_section, 2-msg_section_extra, 3-msg_cmd_data, 4-msg_cmd_data,
 * 5-udp_port(high_bit), 6-udp_port(low_bit), 7-tid, 8-tid, 9-sender, 10-sender_size, 11-blocks
 */
public class MsgBlockBuilder extends MsgBlockBase {
    /**
     * Next free position in payload; init sets it to 11 plus the sender length, and every add
     * method advances it by the bytes it wrote.
     */
    private int   index;
    /**
     * Raw sender bytes copied into the head; must be non-null before init or reading its length
     * fails.
     */
    protected byte[] sender;
    /**
     * Written to header byte 9 only by build(), not at init, so it can be changed after blocks are
     * added.
     */
    private byte senderFrom;

    /**
     * Defaults the sender-from byte to 13, one of the values build(byte) also accepts.
     */
    public MsgBlockBuilder() {
        super();
        this.senderFrom = 13;
    }

    public MsgBlockBuilder(byte senderFrom) {
        super();
        this.senderFrom = senderFrom;
    }

    public void setSender(byte[] sender) {
        this.sender = sender;
    }

    public void setSenderFrom(byte senderFrom) {
        this.senderFrom = senderFrom;
    }

    /**
     * Calling init again discards the previous payload and resets index, so one builder can be
     * reused for several messages.
     */
    public MsgBlockBuilder init(byte msgCmdType, byte msgCmdSection, byte msgCmdSectionExtra, int tid) {
        initDefaultPayload(msgCmdType, msgCmdSection, msgCmdSectionExtra, tid);
        return this;
    }

    public MsgBlockBuilder init(byte msgCmdType, byte msgCmdSection, byte msgCmdSectionExtra, int tid, byte[] vendorData) {
        initDefaultPayload(msgCmdType, msgCmdSection, msgCmdSectionExtra, tid);
        // The vendor block goes right after the sender, ahead of any other block; a null or empty
        // vendorData adds nothing.
        addBlockBytesArray(BLOCK_VENDOR_DATA, true, vendorData);
        return this;
    }

    /**
     * build payload with default senderFrom
     * @return completed payload
     */
    public byte[] build() {
        // Returns the same array that later add calls would replace, so blocks added after build
        // do not appear in an array already returned.
        payload[INDEX_SENDER_FROM_9] = senderFrom;
        return payload;
    }

    /**
     * build payload with the given senderFrom; unknown senders are written as 0
     * @return completed payload
     */
    public byte[] build(byte senderFrom) {
        // Only 13, 15, 16, 17, 18 and 20 pass through; any other value writes 0. The senderFrom
        // field is left unchanged, so a later build() still uses it.
        switch (senderFrom) {
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
                payload[INDEX_SENDER_FROM_9] = senderFrom;
                break;
            default:
                payload[INDEX_SENDER_FROM_9] = 0;
                break;
        }
        return payload;
    }
    /**
     * write short cmd data in msg payload
     *
     * @param msgCmdData short value split into the two cmd data bytes
     * @return builder
     */
    public MsgBlockBuilder writeMsgCmdData(int msgCmdData) {
        // Splits the int into two bytes at positions 3 and 4 using the same helpers writeShort
        // uses.
        payload[INDEX_MSG_DATA_3] = ByteUtils.getUShortB0(msgCmdData);
        payload[INDEX_MSG_DATA_4] = ByteUtils.getUShortB1(msgCmdData);
        return this;
    }

    /**
     * Each argument is reduced to one byte on its own, for callers that hold the two halves
     * separately.
     */
    public MsgBlockBuilder writeMsgCmdData(int msgCmdData1Byte, int msgCmdData2Byte) {
        payload[INDEX_MSG_DATA_3] = ByteUtils.getUByte(msgCmdData1Byte);
        payload[INDEX_MSG_DATA_4] = ByteUtils.getUByte(msgCmdData2Byte);
        return this;
    }

    public MsgBlockBuilder writeMsgCmdData(byte msgCmdData1, byte msgCmdData2) {
        payload[INDEX_MSG_DATA_3] = msgCmdData1;
        payload[INDEX_MSG_DATA_4] = msgCmdData2;
        return this;
    }

    /**
     * Writes at the cursor without growing the array, so room must already exist (for example via
     * extendData); otherwise the write runs past the end.
     */
    public MsgBlockBuilder addBytes(byte[] bytes) {
        writeBytes(index, bytes);
        index = index + bytes.length;
        return this;
    }

    /**
     * write a short data to payload
     */
    public MsgBlockBuilder addShort(int shortData) {
        // Like addBytes, this does not extend payload; the two bytes must already fit.
        writeShort(index, shortData);
        index = index + 2;
        return this;
    }

    /**
     * write a byte data to payload
     *
     * @param value byte value
     * @return builder
     */
    public MsgBlockBuilder addByte(byte value) {
        // Also writes into existing space only; no block header is added.
        writeByte(index, value);
        index++;
        return this;
    }

    /**
     * write hex string to payload
     * NOTE: strings length be even number, each two will combine into byte
     *
     * @param idHex hex string
     * @return core.builder
     */
    public MsgBlockBuilder addBlockID(String idHex) {
        // The hex string becomes the block's bytes, so an ID of n hex characters gives a data
        // length of n/2.
        return addBlockBytesArray(BLOCK_ID, true, ByteUtils.hexToBytes(idHex));
    }

    /**
     * normal string on block data, such as pro_id
     *
     * @param idString string upon block data
     * @return core.builder
     */
    public MsgBlockBuilder addBlockIDString(String idString) {
        // Uses the platform default charset, so non-ASCII IDs may encode differently on different
        // systems.
        return addBlockBytesArray(BLOCK_ID_STRING, true, idString.getBytes());
    }


    /**
     * @param rogoDataLog rogoDataLog
     * @return core.builder
     */
    public MsgBlockBuilder addBlockLogData(RogoDataLog rogoDataLog) {
        // A null log adds nothing instead of an empty block.
        if (rogoDataLog == null) {
            return this;
        }
        byte[] logDataBytes = rogoDataLog.getBytes();
        // The length counts six shorts (12 bytes) plus the log's own bytes and uses the two-byte
        // length form; for 4 log bytes that is 16, so the array grows by 19.
        writeBlockHeader(BLOCK_LOG_DATA, false, 12 + logDataBytes.length);
        writeShort(index, rogoDataLog.getEd()); // ed
        index += 2;

        writeShort(index, rogoDataLog.getEs()); // ES
        index += 2;

        writeShort(index, rogoDataLog.getCp()); // CP
        index += 2;

        writeShort(index, rogoDataLog.getPp()); // PP
        index += 2;

        writeShort(index, rogoDataLog.getCid()); // CID
        index += 2;

        writeShort(index, rogoDataLog.getIv()); // IV
        index += 2;

        // The raw log bytes follow the six fixed shorts, in the order ed, ES, CP, PP, CID, IV.
        writeBytes(index, logDataBytes);
        index += logDataBytes.length;
        return this;
    }

    /**
     * @param ed              current log data ed
     * @param es              current log data es
     * @param processType     current log data process type
     * @param primaryType     after ed, primary type of log
     * @param logStateCid     lastest current command data
     * @param powerState      power state of alone up function
     * @param customDataBytes custom data appended after the short fields
     * @return core.builder
     */
    public MsgBlockBuilder addBlockLogData(int ed, int es, int processType, int primaryType, int logStateCid, int powerState, byte[] customDataBytes) {
        // Same layout as the RogoDataLog overload but with caller-supplied fields; a null
        // customDataBytes fails here, since its length is read before anything is written.
        writeBlockHeader(BLOCK_LOG_DATA, false, 12 + customDataBytes.length);
        writeShort(index, ed); // ed
        index += 2;

        writeShort(index, es); // ES
        index += 2;

        writeShort(index, processType); // CP
        index += 2;

        writeShort(index, primaryType); // PP
        index += 2;

        writeShort(index, logStateCid); // CID
        index += 2;

        writeShort(index, powerState); // IV
        index += 2;

        writeBytes(index, customDataBytes);
        index += customDataBytes.length;
        return this;
    }


    /**
     * write int array to block_data, each value as a short
     */
    public MsgBlockBuilder addBlockData(int... dataArray) {
        // Unlike addBlockBytesArray, an empty call still writes a two-byte block, the key with a
        // zero length.
        writeBlockHeader(BLOCK_DATA, true, dataArray.length * 2);
        for (int shortData : dataArray) {
            writeShort(index, shortData);
            index += 2;
        }
        return this;
    }

    public MsgBlockBuilder addBlockData(byte[] dataArray) {
        return addBlockBytesArray(BLOCK_DATA, true, dataArray);
    }

    /**
     * The large variants pass false so the length takes two bytes, allowing data longer than a
     * single length byte can hold.
     */
    public MsgBlockBuilder addBlockLargeData(byte[] dataArray) {
        return addBlockBytesArray(BLOCK_LARGE_DATA, false, dataArray);
    }

    public MsgBlockBuilder addBlockString(String stringValue) {
        return addBlockBytesArray(BLOCK_STRING, true, stringValue.getBytes());
    }

    public MsgBlockBuilder addBlockLargeString(String stringValue) {
        return addBlockBytesArray(BLOCK_LARGE_STRING, false, stringValue.getBytes());
    }

    /**
     * Shorts, ints and longs are stored as one-byte-length blocks holding whatever ByteUtils
     * returns for the value.
     */
    public MsgBlockBuilder addBlockShort(int ss) {
        return addBlockBytesArray(BLOCK_SHORT, true, ByteUtils.shortToBytes(ss));
    }

    public MsgBlockBuilder addBlockInteger(int integerValue) {
        return addBlockBytesArray(BLOCK_INTEGER, true, ByteUtils.intToBytes(integerValue));
    }

    public MsgBlockBuilder addBlockLong(long longValue) {
        return addBlockBytesArray(BLOCK_LONG, true, ByteUtils.longToBytes(longValue));
    }


    /**
     * Wraps caller bytes under key 10, while addBlockHexKeyOfBlockData uses key 11.
     */
    public MsgBlockBuilder addBlockStringKeyOffBlockData(byte[] subKeyBlockData) {
        return addBlockBytesArray(BLOCK_STRING_KEY_OF_BLOCKDATA, true, subKeyBlockData);
    }

    public MsgBlockBuilder addBlockHexKeyOfBlockData(byte[] subKeyBlockDataHex) {
        return addBlockBytesArray(BLOCK_HEX_KEY_OF_BLOCKDATA, true, subKeyBlockDataHex);
    }
    public MsgBlockBuilder addBlockHexKeyOfBlockData(String subKeyBlockDataHex) {
        return addBlockBytesArray(BLOCK_HEX_KEY_OF_BLOCKDATA, true, ByteUtils.hexToBytes(subKeyBlockDataHex));
    }

    public MsgBlockBuilder addBlockAttrValue(int... elmAttrValue) {
        return this.addBlockShortArray(BLOCK_ATTR_VALUE, true, elmAttrValue);
    }
    public MsgBlockBuilder addBlockAttrValue2(int attrType, int[] elmAttrValue) {
        // Each value takes two bytes, so for {5, 6} len is 4.
        int len = elmAttrValue.length * 2;
        // With values present, attrType is written first and counted in the length: attrType 30
        // with {5, 6} gives length 6 and eight bytes in total.
        if (len > 0) {
            // block size covers attrType plus the values
            writeBlockHeader(BLOCK_ATTR_VALUE, true, len + 2);
            writeShort(index, attrType); // atr_type
            index += 2;
            for (int shortData : elmAttrValue) {
                writeShort(index, shortData);
                index += 2;
            }
        } else {
            // An empty value array makes addBlockShortArray write nothing, so attrType is dropped
            // and no block appears.
            this.addBlockShortArray(BLOCK_ATTR_VALUE, true, elmAttrValue);
        }
        return this;
    }

    public MsgBlockBuilder addBlockElementAttrValue(int... elmAttrValue) {
        return this.addBlockShortArray(BLOCK_ELMS_ATTR_VALUE, true, elmAttrValue);
    }

    /**
     * Each entity type is stored as a single byte, not a short.
     */
    public MsgBlockBuilder addBlockEntitiesType(int... entitiesType) {
        return this.addBlockIntBytesArray(BLOCK_ENTITIES, true, entitiesType);
    }

    public MsgBlockBuilder addBlockCinf(String cinfContent) {
        return this.addBlockBytesArray(BLOCK_CINF, true, ByteUtils.hexToBytes(cinfContent));
    }
    public MsgBlockBuilder addBlockCinf(byte[] cinfContent) {
        return this.addBlockBytesArray(BLOCK_CINF, true, cinfContent);
    }
    /**
     * Writes protocol and ieeeAddr as two shorts, a four-byte block.
     */
    public MsgBlockBuilder addBlockCinf(int protocol, int ieeeAddr) {
        return this.addBlockShortArray(BLOCK_CINF, true, protocol, ieeeAddr);
    }


    public MsgBlockBuilder addBlockElements(int... elements) {
        return this.addBlockShortArray(BLOCK_ELEMENTS, true, elements);
    }

    public MsgBlockBuilder addBlockAttribute(int... attributes) {
        return this.addBlockShortArray(BLOCK_ATTRIBUTES, true, attributes);
    }

    /**
     * The one-argument form writes a two-byte block; the four-argument form writes eight bytes.
     */
    public MsgBlockBuilder addBlockStateLogCid(int cid) {
        return this.addBlockShortArray(BLOCK_STATE_AND_LOG_CID, true, cid);
    }

    public MsgBlockBuilder addBlockStateLogCid(int cid, int ta, int cp, int iv) {
        return this.addBlockShortArray(BLOCK_STATE_AND_LOG_CID, true, cid, ta, cp, iv);
    }
    public MsgBlockBuilder addBlockStateLogCid(int cid, RogoDataLog currentLogData) {
        // Writes six shorts: cid, then the log's ta, cp, cid and iv, then the seconds since the
        // log's last event, measured from the current time.
        return this.addBlockShortArray(BLOCK_STATE_AND_LOG_CID, true, cid, currentLogData.getTa(), currentLogData.getCp(), currentLogData.getCid(), currentLogData.getIv(), currentLogData.getSecondsFromNowToLastEvent((new Date()).getTime()));
    }
    /**
     * Each entry in the on-map becomes its own element-attribute block (element, 1, value);
     * entries in the values map whose type is listed and whose array has 2 to 5 items become one
     * block each; only info keys "0010" and "0011" become a key block followed by a data block.
     * Blocks appear in each map's iteration order.
     */
    public void addBlockStateDevice(IoTState ioTState) {
        if (ioTState.getOn() != null) {
            for (Map.Entry<Integer, Integer> entry : ioTState.getOn().entrySet()) {
                addBlockElementAttrValue(entry.getKey(), 1, entry.getValue());
            }
        }
        if (ioTState.getValues() != null) {
            for (Map.Entry<Integer, int[]> entry : ioTState.getValues().entrySet()) {
                int[] mutiDatas = entry.getValue();
                if (mutiDatas == null) {
                    continue;
                }
                int len = mutiDatas.length;
                int attr_type = entry.getKey();
                // only these attribute types are written as element values
                if (!(attr_type == 9 || attr_type == 11
                        || attr_type == 56 || attr_type == 30
                        || attr_type == 31
                        || attr_type == 50
                        || attr_type == 51
                        || attr_type == 53
                        || attr_type == 54
                        || attr_type == 225
                        || attr_type == 226)) {
                    continue;
                }
                // The array's first item is the element, and the map key is placed after it as the
                // attribute type. For example, key 30 with {2, 100, 200} gives the shorts 2, 30,
                // 100, 200, an 8-byte block. Lengths other than 2 to 5 are skipped.
                switch (len) {
                    case 5:
                        addBlockElementAttrValue(mutiDatas[0], entry.getKey(), mutiDatas[1], mutiDatas[2], mutiDatas[3], mutiDatas[4]);
                        break;
                    case 4:
                        addBlockElementAttrValue(mutiDatas[0], entry.getKey(), mutiDatas[1], mutiDatas[2], mutiDatas[3]);
                        break;
                    case 3:
                        addBlockElementAttrValue(mutiDatas[0], entry.getKey(), mutiDatas[1], mutiDatas[2]);
                        break;
                    case 2:
                        addBlockElementAttrValue(mutiDatas[0], entry.getKey(), mutiDatas[1]);
                        break;
                    default:
                        break;
                }
            }
        }
        if (ioTState.getInfos() != null) {
            for (Map.Entry<String, String> entry : ioTState.getInfos().entrySet()) {
                // Other info keys are ignored.
                if (!entry.getKey().equals("0010") && !entry.getKey().equals("0011")) {
                        continue;
                }
                // The key's hex text is decoded to bytes for the key block, and the value's hex
                // text is decoded for the data block that follows it.
                addBlockHexKeyOfBlockData(entry.getKey());
                addBlockData(ByteUtils.hexToBytes(entry.getValue()));
            }
        }
    }

    public void addBlockStateAttributeDevice(IoTState ioTState, int[] attributeArray) {
        // Writes blocks only for the requested attributes in the order given; 1 reads the on-map,
        // 30 and 31 read the values map, and any other number writes nothing.
        for (int attribut : attributeArray) {
            switch (attribut) {
                case 1: {
                    if (ioTState.getOn() != null) {
                        for (Map.Entry<Integer, Integer> entry : ioTState.getOn().entrySet()) {
                            addBlockElementAttrValue(entry.getKey(), 1, entry.getValue());
                        }
                    }
                } break;
                case 30 :
                case 31 :
                if (ioTState.getValues() != null) {
                    // Looks up by attribute number, so only the single entry for 30 or 31 is used,
                    // not the whole map.
                    int[] mutiDatas = (int[]) ioTState.getValues().get(attribut);
                    if (mutiDatas == null) {
                        // This continue moves on to the next requested attribute, not just out of
                        // the switch.
                        continue;
                    }
                    int len = mutiDatas.length;
                    switch (len) {
                        case 5:
                            addBlockElementAttrValue(mutiDatas[0], attribut, mutiDatas[1], mutiDatas[2], mutiDatas[3], mutiDatas[4]);
                            break;
                        case 4:
                            addBlockElementAttrValue(mutiDatas[0], attribut, mutiDatas[1], mutiDatas[2], mutiDatas[3]);
                            break;
                        case 3:
                            addBlockElementAttrValue(mutiDatas[0], attribut, mutiDatas[1], mutiDatas[2]);
                            break;
                        case 2:
                            addBlockElementAttrValue(mutiDatas[0], attribut, mutiDatas[1]);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
        }
    }
    /**
     * write block with header before using.
     *
     * @param blockKey blockKey
     */
    private void writeBlockHeader(byte blockKey, boolean isHeaderShort, int payloadDataLen) {
        // A short header is the key plus one length byte; otherwise the key plus a two-byte
        // length. For a 4-byte short-header block, size is 6.
        int size = isHeaderShort ? 2 + payloadDataLen : 3 + payloadDataLen;
        // Grows the array before writing, so the header and data that follow always fit.
        extendData(size);
        writeByte(index, blockKey);
        index++;
        if (isHeaderShort) {
            // The length is stored in one byte, so data lengths above 255 need the two-byte form
            // that the large blocks use.
            payload[index] = ByteUtils.getUByte(payloadDataLen);
            ++index;
        } else {
            writeShort(index, payloadDataLen); // length
            index += 2;
        }
    }

    /**
     * extend payload by size bytes
     *
     * @param size number of bytes to add
     */
    public void extendData(int size) {
        // Each call copies the whole array into a new one, so building a payload copies the
        // existing bytes again for every block.
        byte[] tmp = new byte[payload.length + size];
        System.arraycopy(payload, 0, tmp, 0, payload.length);
        payload = tmp;
    }

    /**
     * write short to payload
     *
     * @param index position in payload
     * @param data short value
     */
    protected void writeShort(int index, int data) {
        // Takes an explicit position and does not move the index field (the parameter hides it);
        // callers advance index themselves.
        payload[index] = ByteUtils.getUShortB0(data);
        payload[index + 1] = ByteUtils.getUShortB1(data);
    }

    protected void writeByte(int index, byte data) {
        payload[index] = data;
    }

    /**
     * Copies every byte from ByteUtils.longToBytes starting at the given position; room must
     * already exist and the index field is left unchanged.
     */
    protected void writeLong(int index, long data) {
        byte[] longBytes = ByteUtils.longToBytes(data);
        for (byte aData : longBytes) {
            payload[index] = aData;
            index += 1;
        }
    }

    /**
     * Encodes with the platform default charset and, like the other write helpers, does not grow
     * the array or move the index field.
     */
    protected void writeString(int index, String data) {
        byte[] stringBytes = data.getBytes();
        for (byte aData : stringBytes) {
            payload[index] = aData;
            index += 1;
        }
    }

    protected void writeBytes(int index, byte[] data) {

        for (byte aData : data) {
            payload[index] = aData;
            index += 1;
        }
    }

    /**
     * Each Byte is unboxed as it is written, so a null element throws an exception partway through
     * the write.
     */
    protected void writeBytes(int index, Collection<Byte> data) {

        for (byte aData : data) {
            payload[index] = aData;
            index += 1;
        }
    }
    ////////////////////////////////// block bytes builder ///////////////////////////////////////

    /**
     * addBlockBytesArray
     *
     * @param blockId      blockID when add bytes array to payload
     * @param isHeaderShort whether the block length is written as one byte instead of a short
     * @param bytesArray   bytesData
     * @return core.builder
     */
    public MsgBlockBuilder addBlockBytesArray(byte blockId, boolean isHeaderShort, byte... bytesArray) {
        // A null or empty array adds nothing, not even a header.
        if (bytesArray != null && bytesArray.length > 0) {
            int size = bytesArray.length;
            // header block key
            writeBlockHeader(blockId, isHeaderShort, size);
            for (byte aByte : bytesArray) {
                writeByte(index, aByte);
                ++index;
            }
        }
        return this;
    }

    public MsgBlockBuilder addBlockIntBytesArray(byte blockId, boolean isHeaderShort, int... byteIntArray) {
        if (byteIntArray != null && byteIntArray.length > 0) {
            int size = byteIntArray.length;
            writeBlockHeader(blockId, isHeaderShort, size);
            for (int aByte : byteIntArray) {
                // Only the low byte of each int is kept, so the block length equals the number of
                // ints.
                aByte = ByteUtils.getUByte(aByte);
                writeByte(index, (byte) aByte);
                ++index;
            }
        }
        return this;
    }

    public MsgBlockBuilder addBlockShortArray(byte blockId, boolean isHeaderShort, int... shortArray) {
        if (shortArray != null && shortArray.length > 0) {
            // Each int takes two bytes, so three values give a 6-byte data length.
            int size = 2 * shortArray.length;
            writeBlockHeader(blockId, isHeaderShort, size);
            for (int shortData : shortArray) {
                writeShort(index, shortData);
                index += 2;
            }
        }
        return this;
    }

    /**
     * init payload withOut senderFrom
     */
    private void initDefaultPayload(byte msgCmdType, byte msgCmdSection, byte msgCmdSectionExtra, int tid) {
        // Reads sender directly, so setSender must have been called with a non-null array.
        int senderSize = sender.length;
        payload = new byte[11 + senderSize]; // 11-byte head followed by sender

        payload[INDEX_MSG_TYPE_0] = msgCmdType;
        payload[INDEX_MSG_SECTION_1] = msgCmdSection;
        payload[INDEX_MSG_SECTION_EXTRA_2] = msgCmdSectionExtra;
        payload[INDEX_TID_7] = ByteUtils.getUShortB0(tid);
        payload[INDEX_TID_8] = ByteUtils.getUShortB1(tid);
        // The sender length is stored in one byte, and the copy below uses the full array length.
        payload[INDEX_SENDER_SIZE_10] = ByteUtils.getUByte(senderSize);

        // Positions 3–4 (command data), 5–6 (port) and 9 (sender-from) stay zero here; they are
        // filled by writeMsgCmdData, by the caller, and by build. With a 6-byte sender the array
        // is 17 bytes long and blocks start at 17.
        index = 11; // from sender exactly
        for (byte aSender : sender) {
            payload[index] = aSender;
            index++;
        }
    }
}
