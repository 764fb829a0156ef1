/*
 * Extends IoTSchedule with an endpoint string and a ScheduleExtraInfo, both Gson-mapped, and
 * derives vid from the creation time and cid from the update time through TimeUtil.getTimeUnit.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.define.extrainfo.ScheduleExtraInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTSchedule;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class RogoSchedule extends IoTSchedule {
    @SerializedName("endpoint")
    private String endpoint;
    @SerializedName("extraInfo")
    private ScheduleExtraInfo extraInfo;

    public RogoSchedule() {
        super();
    }

    /**
     * Passes mode, owner type and owner id straight to IoTSchedule; endpoint and extra info start
     * null and are set afterwards.
     */
    public RogoSchedule(int mode, int ownerType, String ownerId) {
        super(mode, ownerType, ownerId);
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public ScheduleExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ScheduleExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getVid() {
        return TimeUtil.getTimeUnit(getCreatedAt());
    }

    public long getCid() {
        return TimeUtil.getTimeUnit(getUpdatedAt());
    }
}
