/*
 * Stores one log attribute record, tied to the key pk. It holds an element, an attribute type,
 * current and previous part numbers, an event size, an int data array and a long ua. Every
 * constructor passes type 261 to IAttr, so each instance shares that attribute type whichever
 * constructor built it.
 */
package rogo.iot.module.rogocore.sdk.entity;

import rogo.iot.module.rogocore.attribute.IAttr;

public class IoTDataLog extends IAttr {

    private String pk;
    private int ed; // element
    private int ta; // attribute type
    private int cp; // current part
    private int pp; // previous part
    private int es; // event size
    private int[] da; // data
    private long ua;

    /**
     * Leaves every field at its default: pk and da are null and the ints are zero.
     */
    public IoTDataLog() {
        super(261);
    }

    public IoTDataLog(String pk, int element, int typeAttr, int currentPart, int previousPart, int eventSize, int[] data) {
        super(261);
        // ua starts at 0 in both argument constructors, the same as the field default.
        this.ua = 0;
        this.pk = pk;
        this.ed = element;
        this.ta = typeAttr;
        this.cp = currentPart;
        this.pp = previousPart;
        this.es = eventSize;
        // The data array is stored by reference, not copied.
        this.da = data;
    }

    /**
     * Builds the record without data. da stays null until setDa is called, so readers of getDa
     * must handle null.
     */
    public IoTDataLog(String pk, int element, int typeAttr, int currentPart, int previousPart, int eventSize) {
        super(261);
        this.ua = 0;
        this.pk = pk;
        this.ed = element;
        this.ta = typeAttr;
        this.cp = currentPart;
        this.pp = previousPart;
        this.es = eventSize;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public int getEd() {
        return ed;
    }

    public void setEd(int ed) {
        this.ed = ed;
    }

    public int getTa() {
        return ta;
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    public int getCp() {
        return cp;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }

    public int getPp() {
        return pp;
    }

    public void setPp(int pp) {
        this.pp = pp;
    }

    public int getEs() {
        return es;
    }

    public void setEs(int es) {
        this.es = es;
    }

    public int[] getDa() {
        return da;
    }

    public void setDa(int[] da) {
        this.da = da;
    }

    public long getUa() {
        return ua;
    }

    public void setUa(long ua) {
        this.ua = ua;
    }
}
