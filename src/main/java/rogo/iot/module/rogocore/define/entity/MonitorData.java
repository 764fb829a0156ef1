/*
 * Records one monitored payload as a Gson-serialised triple: an index i, the payload as a hex
 * string d and a timestamp t in epoch milliseconds. The byte-array constructor and the update
 * overloads set all three at once. The update methods return this, so one instance can be reused
 * and calls chained.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import rogo.iot.module.rogocore.utils.ByteUtils;

public class MonitorData {
    /**
     * Sync-type and source codes are plain byte constants; nothing in this class reads them.
     */
    public static final byte SYNC_TYPE_NEW = 1;
    public static final byte SYNC_TYPE_UPDATE = 2;
    public static final byte SYNC_TYPE_REMOVE = 3;

    public static final byte MQTT = 1;
    public static final byte MESH = 2;
    public static final byte AUTOMATION = 3;

    @SerializedName("i") private int i;
    @SerializedName("d") private String d;
    @SerializedName("t") private long t;

    public MonitorData() {
    }

    public MonitorData(int currentIndex, byte[] bytes) {
        i = currentIndex;
        d = ByteUtils.bytesToHex(bytes);
        t = new Date().getTime();
    }

    public MonitorData update(int currentIndex, byte[] bytes) {
        i = currentIndex;
        d = ByteUtils.bytesToHex(bytes);
        t = new Date().getTime();
        return this;
    }

    /**
     * The string is stored unchanged, so it should already be in the hex form the byte overload
     * produces; t is set to the current time.
     */
    public MonitorData update(int currentIndex, String bytes) {
        i = currentIndex;
        d = bytes;
        t = new Date().getTime();
        return this;
    }

    /**
     * Unlike the other overloads, takes the timestamp from the caller instead of reading the
     * clock.
     */
    public MonitorData update(int currentIndex, String bytes, long time) {
        i = currentIndex;
        d = bytes;
        t = time;
        return this;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
