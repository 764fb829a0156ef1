/*
 * Extends IoTGroup with Gson-mapped link, linkId, an elementId and a GroupExtraInfo, and exposes a
 * cid computed from the update time.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.define.extrainfo.GroupExtraInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class RogoGroup extends IoTGroup {
    @SerializedName("link")
    private int link;
    @SerializedName("linkId")
    private String linkId;
    @SerializedName("elementId")
    private int elementId;
    @SerializedName("extraInfo")
    private GroupExtraInfo extraInfo;

    public RogoGroup() {
        super();
    }

    public RogoGroup(String uuid, String name, String desc) {
        super(uuid, name, desc);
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

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public GroupExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(GroupExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Computed on each call by TimeUtil.getTimeUnit from getUpdatedAt, the same derivation used
     * for cid in RogoDevice, RogoLocation, RogoScenario, RogoSchedule and RogoAutomation.
     */
    public long getCid() {
        return TimeUtil.getTimeUnit(getUpdatedAt());
    }
}
