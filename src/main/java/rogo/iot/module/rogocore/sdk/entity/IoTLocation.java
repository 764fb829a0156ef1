/*
 * Gson entity for a user's home, mapped to JSON keys through @SerializedName and extending
 * BaseEntity for the shared fields.
 */
package rogo.iot.module.rogocore.sdk.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.define.entity.base.BaseEntity;

/**
 * A home (location) of the user. desc carries the location type option.
 */
public class IoTLocation extends BaseEntity {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("label")
    private String label;
    /**
     * Free text as far as this class goes; nothing here checks or parses the option value.
     */
    @SerializedName("desc")
    private String desc;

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
}
