package rogo.iot.module.rogocore.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Extra automation trigger on a second device, also identified by its mac (e.g. the second switch
 * of a stair-switch automation).
 */
public class IoTAutomationEventExt extends IoTAutomationEvent {
    @SerializedName("mac")
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
