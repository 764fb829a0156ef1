/*
 * Appends control sections to a message under construction: block 3 holds a control value and
 * block 4 a control target. Each method passes extendData the byte count that its chained writes
 * then fill, and returns the builder so calls can be chained.
 */
package rogo.iot.module.rogocore.msg;

import rogo.iot.module.rogocore.config.BleMeshAddress;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.utils.MsgByteBase;

public class MsgByteCmdControlBuilder extends MsgByteBase<MsgByteCmdControlBuilder> {
    // block 3: control value, block 4: control target
    public MsgByteCmdControlBuilder addValueControl(byte[] targetDeviceType, int delay, int... values) {
        // The 4 counts the 2-byte delay and the 2-byte device type, so the byte[] form expects a
        // 2-byte array. For example, values {1, 50} give 8 bytes.
        return extendData(3, 4 + values.length * 2)
                .addShort(delay)
                .addBytes(targetDeviceType)
                .addShortArrays(values);
    }
    public MsgByteCmdControlBuilder addValueControl(int targetDeviceType, int delay, int... values) {
        return extendData(3, 4 + values.length * 2)
                .addShort(delay)
                .addShort(targetDeviceType)
                .addShortArrays(values);
    }

    public MsgByteCmdControlBuilder addTargetControl(byte[] cinf,int[] elements) {
        // Counts the cinf bytes, a 2-byte element count and 2 bytes per element.
        return extendData(4, 2+cinf.length+2*elements.length)
                .addBytes(cinf)
                .addShort(elements.length)
                .addShortArrays(elements);
    }
    public MsgByteCmdControlBuilder addTargetControl(byte[] cinf,int element) {
        // The 4 covers the count of 1 and the single element.
        return extendData(4, cinf.length+4)
                .addBytes(cinf)
                .addShort(1)
                .addShort(element);
    }
    public MsgByteCmdControlBuilder addTargetControl(String cinf,int[] elements) {
        // The 6 counts 4 bytes for the hex target plus the 2-byte count.
        return extendData(4, 6+elements.length*2)
                .addHex4(cinf)
                .addShort(elements.length)
                .addShortArrays(elements);
    }
    public MsgByteCmdControlBuilder addTargetControl(String cinfHex) {
        return extendData(4, 4)
                .addHex4(cinfHex);
    }
    public MsgByteCmdControlBuilder addTargetControl(byte[] cinf) {
        return extendData(4, 4)
                .addBytes(cinf);
    }
    /**
     * Writes protocol, source address, a count of 1 and the element: four shorts, 8 bytes.
     */
    public MsgByteCmdControlBuilder addTargetControl(int protocol, int srcAddr,int element) {
        return (MsgByteCmdControlBuilder)extendData(4, 8)
                .addShort(protocol)
                .addShort(srcAddr)
                .addShort(1)
                .addShort(element);
    }
    public MsgByteCmdControlBuilder addTargetControl(int protocol, int srcAddr,int[] elements) {
        return (MsgByteCmdControlBuilder)extendData(4, 6 + elements.length * 2)
                .addShort(protocol)
                .addShort(srcAddr)
                .addShort(elements.length)
                .addShortArrays(elements);
    }
    /**
     * Writes target kind 2 with the fixed location address.
     */
    public MsgByteCmdControlBuilder addTargetControl(RogoLocation rogoLocation) {
        return extendData(4, 4)
                .addShort(2)
                .addShort(BleMeshAddress.LOCATION.getAdress());
    }
    /**
     * Writes target kind 1 with the group's element id.
     */
    public MsgByteCmdControlBuilder addTargetControl(RogoGroup rogoGroup) {
        return extendData(4, 4)
                .addShort(1)
                .addShort(rogoGroup.getElementId());
    }
}
