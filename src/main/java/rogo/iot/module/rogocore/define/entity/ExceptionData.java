package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A MonitorData row (index i, hex data d, time t) that also records a value v and an error code
 * e. Stored in the ExceptionData table with i as primary key.
 */
public class ExceptionData extends MonitorData {
    @SerializedName("v") private int v;
    @SerializedName("e") private int e;

    public ExceptionData() {
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }
}
