/*
 * Gson entity for a device group, mapped to JSON keys through @SerializedName. BaseEntity supplies
 * the fields it shares with the other entities.
 */
package rogo.iot.module.rogocore.sdk.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.define.entity.base.BaseEntity;

/**
 * Group of devices inside a location. desc carries the group type option.
 */
public class IoTGroup extends BaseEntity {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("label")
    private String label;
    @SerializedName("desc")
    private String desc;
    @SerializedName("locationId")
    private String locationId;

    /**
     * Used by Gson, which then fills the fields from JSON.
     */
    public IoTGroup() {
    }

    /**
     * Leaves locationId null, so callers set it separately when the group must belong to a
     * location.
     */
    public IoTGroup(String uuid, String label, String desc) {
        this.uuid = uuid;
        this.label = label;
        this.desc = desc;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
}
