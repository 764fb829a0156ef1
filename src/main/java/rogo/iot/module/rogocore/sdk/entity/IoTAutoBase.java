package rogo.iot.module.rogocore.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Automation trigger with the automation's uuid, without its commands (a light projection of
 * IoTAutomation).
 */
public class IoTAutoBase extends IoTAutomationEvent {
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
