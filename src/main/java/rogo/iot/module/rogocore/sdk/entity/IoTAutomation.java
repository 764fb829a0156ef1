/*
 * Gson entity for a full automation, mapped field by field to JSON keys through @SerializedName
 * and exposed only through getters and setters. The trigger fields come from IoTAutomationEvent
 * and the uuid comes from IoTAutoBase.
 */
package rogo.iot.module.rogocore.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Automation: the inherited trigger (device, element, event, values), an optional second trigger
 * device (eventExt, e.g. the other switch of a stair switch) and the commands to run.
 */
public class IoTAutomation extends IoTAutoBase {
    /**
     * Stays null when the JSON has no eventExt key, since Gson leaves absent fields unset.
     */
    @SerializedName("eventExt")
    private IoTAutomationEventExt eventExt;
    @SerializedName("cmds")
    private HashMap<String, IoTCmdExt> cmds;
    @SerializedName("locationId")
    private String locationId;
    @SerializedName("userId")
    private String userId;
    /**
     * Timestamps are kept as the strings received and are never parsed here.
     */
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("updatedAt")
    private String updatedAt;

    public IoTAutomationEventExt getEventExt() {
        return eventExt;
    }

    public void setEventExt(IoTAutomationEventExt eventExt) {
        this.eventExt = eventExt;
    }

    public HashMap<String, IoTCmdExt> getCmds() {
        return cmds;
    }

    public void setCmds(HashMap<String, IoTCmdExt> cmds) {
        this.cmds = cmds;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
