package rogo.iot.module.rogocore.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import rogo.iot.module.rogocore.define.entity.base.BaseEntity;
import rogo.iot.module.rogocore.utils.TimeUtil;

/**
 * Scenario: a set of commands run together. desc holds the DefaultScenarioType name for built-in
 * scenarios and is null for user scenarios.
 */
public class IoTScenario extends BaseEntity implements Comparable<IoTScenario> {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("label")
    private String label;
    @SerializedName("desc")
    private String desc;
    @SerializedName("cmds")
    private HashMap<String, IoTCmdExt> cmds;

    @Override
    public int compareTo(IoTScenario scenario) {
        // Orders by creation time, as IoTDevice does: seconds between the two created timestamps.
        return TimeUtil.getSecondsBetweenTime(this.getCreatedAt(), scenario.getCreatedAt());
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

    public HashMap<String, IoTCmdExt> getCmds() {
        return cmds;
    }

    public void setCmds(HashMap<String, IoTCmdExt> cmds) {
        this.cmds = cmds;
    }
}
