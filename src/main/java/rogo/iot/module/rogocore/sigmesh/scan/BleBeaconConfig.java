package rogo.iot.module.rogocore.sigmesh.scan;

import java.util.Arrays;

public class BleBeaconConfig {
    /*flag*/
    public static final byte TYPE_FLAG = 0x01;
    /*16-Bit Service Class UUIDs*/
    public static final byte TYPE_COMPLETE_16BIT_SERVICE_UUID = 0x03;
    /*Shortened Local Name*/
    public static final byte TYPE_SHORT_LOCAL_NAME = 0x08;
    /*Complete Local Name*/
    public static final byte TYPE_COMPLETE_LOCAL_NAME = 0x09;
    /*Service Data*/
    public static final byte TYPE_SERVICE_DATA = 0x16;
    /*Manufacturer Specific Data*/
    public static final byte TYPE_MANUFACTURER_SPECIFIC_DATA = (byte) 0xFF;

    public BleBeaconConfig() {
    }

    /***
     * lấy data của 1 block trong advertiseData của node
     * @param indexBlock vị trí start của block
     * @param advertiseData dữ liệu của adv data
     * @return data của block , null nếu không lấy đc
     */
    public byte[] getBlockData(int indexBlock, byte[] advertiseData) {
        byte[] blockData = null;
        // The byte at indexBlock is the block length, and the data follows it. For example, bytes
        // 02 aa bb with indexBlock 0 give aa bb. Returns null when indexBlock is past the end.
        if (indexBlock < advertiseData.length) {
            blockData = Arrays.copyOfRange(advertiseData, indexBlock + 1, indexBlock + 1 + new Byte(advertiseData[indexBlock]).intValue());
        }
        return blockData;
    }
}
