/*
 * Extends IoTScenario with a location id and owner fields, plus vid and cid derived on each call
 * from the creation and update times through TimeUtil.getTimeUnit.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.sdk.entity.IoTScenario;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class RogoScenario extends IoTScenario {
    @SerializedName("locationId")
    private String locationId;

    @SerializedName("ownerId")
    private String ownerId;

    @SerializedName("ownerType")
    private int ownerType;

    public long getVid() {
        return TimeUtil.getTimeUnit(getCreatedAt());
    }

    public long getCid() {
        return TimeUtil.getTimeUnit(getUpdatedAt());
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    /**
     * Returns false when no owner is set, even if userId is also null; otherwise uses
     * String.equals, so a null userId also gives false.
     */
    public boolean isSameOwner(String userId) {
        if (ownerId != null) {
            return ownerId.equals(userId);
        }
        return false;
    }


    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
