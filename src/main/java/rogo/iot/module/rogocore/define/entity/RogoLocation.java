/*
 * Extends IoTLocation with link, linkId and a LocationExtraInfo, plus two derived values: idn from
 * the creation time and cid from the update time, both computed through TimeUtil.getTimeUnit.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.define.extrainfo.LocationExtraInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class RogoLocation extends IoTLocation {
    @SerializedName("link")
    private int link;
    @SerializedName("linkId")
    private String linkId;
    @SerializedName("extraInfo")
    private LocationExtraInfo extraInfo;

    public LocationExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(LocationExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * clears the extra info of this location and returns it
     */
    public IoTLocation blind() {
        extraInfo = null;
        return this;
    }

    public int getLink() {
        return link;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /**
     * idn depends only on createdAt, while cid changes with every update of updatedAt.
     */
    public long getIdn() {
        return TimeUtil.getTimeUnit(getCreatedAt());
    }

    public long getCid() {
        return TimeUtil.getTimeUnit(getUpdatedAt());
    }
}
