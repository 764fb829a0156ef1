package rogo.iot.module.rogocore.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One element (channel) of a device: the attribute ids it supports and its user label.
 */
public class IoTElementInfo {
    @SerializedName("attrs")
    private int[] attrs;
    @SerializedName("label")
    private String label;

    public IoTElementInfo() {
    }

    public IoTElementInfo(int[] attrs) {
        this.attrs = attrs;
    }

    public int[] getAttrs() {
        return attrs;
    }

    public void setAttrs(int[] attrs) {
        this.attrs = attrs;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
