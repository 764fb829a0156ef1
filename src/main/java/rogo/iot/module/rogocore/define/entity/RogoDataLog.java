/*
 * Holds one block of logged values for a device, up to MAX_EVENT_IN_BLOCK events of es values
 * each. The values are kept both in the int array da from IoTDataLog and in a parallel byte array
 * with two bytes per value. The writer index iw counts down by es per event from the start of the
 * last event slot, and isFull is set once it would drop below zero. writeData needs an index below
 * es*20 and an existing bytes array, which the eight-argument constructor allocates. A transient
 * previous link keeps one earlier block alongside this one.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.sdk.entity.IoTDataLog;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.TimeUtil;

/**
 * info for data log = max 20 events in a data log
 */
public class RogoDataLog extends IoTDataLog {
    @SerializedName("iw") private int iw; // index writting. after writting 20, isFull = true
    @SerializedName("isFull") private boolean isFull; // true if it full 20 data events
    @SerializedName("cid") private int cid;
    private byte[] bytes;
    @SerializedName("iv") private int iv;
    //only for application

    private transient RogoDataLog previous;
    private transient boolean isHasData = false;


    public static final int MAX_EVENT_IN_BLOCK = 20;

    public RogoDataLog() {

    }

    public RogoDataLog(String did, int ts, int frameType,
                       int part, int ea, int es, int cid, int iv) {
        super(did, ts, frameType, part, ea, es);
        this.cid = cid;
        isFull = false;
        // Starts at the offset of the last event slot: with es = 2, iw = 40 - 2 = 38.
        iw = MAX_EVENT_IN_BLOCK * es - es;

        int[] da = new int[es*MAX_EVENT_IN_BLOCK];
        bytes = new byte[da.length *2];
        // iv is reduced modulo 65000, the same bound increaseCid applies to cid; the nine-argument
        // constructor stores iv unreduced.
        this.iv = iv % 65000;
        setDa(da);
    }

    public RogoDataLog(String did, int ts, int frameType,
                       int part, int ea, int es, int cid, int iv, int[] da) {
        super(did, ts, frameType, part, ea, es);
        this.cid = cid;
        this.iv = iv;
        setDa(da);
    }

    public RogoDataLog getPrevious() {
        return previous;
    }

    public void setPrevious(RogoDataLog previous) {
        // A null argument leaves the current link unchanged. Clearing the argument's own previous
        // keeps each chain at most two blocks long.
        if (previous != null) {
            previous.previous = null;
            this.previous = previous;
        }
    }

    public int getIw() {
        return iw;
    }

    public void setIw(int iw) {
        this.iw = iw;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int getIv() {
        return iv;
    }

    public void setIv(int iv) {
        this.iv = iv;
    }

    public int getSeconds(long currentSeconds) {
        // An unset ua (below 1) is initialised to currentSeconds, so the first call returns 0.
        if (getUa() < 1) {
            setUa(currentSeconds);
            return 0;
        }
        return TimeUtil.getSecondsBetweenTime(getUa(), currentSeconds);
    }

    public boolean increateIndexWritting() {
        // Example with es = 2: from 38, nineteen calls reach 0 with isFull still false; the
        // twentieth goes to -2, is clamped to 0 and returns true.
        iw -= getEs();
        if (iw < 0) {
            iw = 0;
            isFull = true;
        }
        return isFull;
    }

    public void increaseCid() {
        cid ++;
        // Wraps the counter, so 64999 becomes 0.
        cid = cid % 65000;
    }

    public int getData(int ea) {
        return getDa()[ea];
    }

    public void writeData(int ea, int incomingData) {
        isHasData = true;
        getDa()[ea] = incomingData;
        writeBytes(ea, incomingData);
    }

    private void writeBytes(int ea, int d) {
        // Value ea occupies bytes 2*ea and 2*ea+1, filled from ByteUtils.getUShortB0 and
        // getUShortB1 respectively.
        ea = ea * 2;
        bytes[ea] = ByteUtils.getUShortB0(d);
        bytes[ea+1] = ByteUtils.getUShortB1(d);
    }

    public int getSecondsFromNowToLastEvent(long currentSeconds) {
        // Unlike getSeconds, does not initialise an unset ua; the raw difference is passed through
        // TimeUtil.convertLogSecondToTime.
        int dif = TimeUtil.getSecondsBetweenTime(getUa(), currentSeconds);
        return TimeUtil.convertLogSecondToTime(dif);
    }

    public boolean isHasData() {
        return isHasData;
    }
}
