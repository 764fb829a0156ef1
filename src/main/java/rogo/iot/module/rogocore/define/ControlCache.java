package rogo.iot.module.rogocore.define;

import rogo.iot.module.rogocore.utils.ByteUtils;

/**
 * What a control command needs for one device, group or location, built once from its db row:
 * the endpoint the command is published to, the 4-byte control info (protocol then address, each
 * as a 16-bit value in wire order, the bytes MsgBlockBuilder.addBlockCinf(protocol, addr) writes),
 * the element ids and the device type. The cinf array is shared; callers must not change it.
 */
public class ControlCache {
    private final String ep;
    private final byte[] cinf;
    private final int[] elms;
    private final int type;

    public ControlCache(String ep, int protocol, int address, int[] elms, int type) {
        this.ep = ep;
        this.cinf = new byte[]{ByteUtils.getUShortB0(protocol), ByteUtils.getUShortB1(protocol),
                ByteUtils.getUShortB0(address), ByteUtils.getUShortB1(address)};
        this.elms = elms;
        this.type = type;
    }

    public String getEp() {
        return ep;
    }

    public byte[] getCinf() {
        return cinf;
    }

    public int[] getElms() {
        return elms;
    }

    public int getType() {
        return type;
    }
}
