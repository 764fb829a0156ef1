package rogo.iot.module.rogocore.sdk.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.define.entity.base.BaseEntity;
import rogo.iot.module.rogocore.utils.TimeUtil;

/**
 * Command run at a minute of the day on some weekdays. time (minute of day) and weekdays (0 Sunday
 * .. 6 Saturday) are stored in UTC+0; getAppTime/getAppWeekdays give them in the app's offset
 * (TimeUtil.UTC hours). label is copied from the extra info for display.
 */
public class IoTSchedule extends BaseEntity {
    private static final int MINUTES_OF_DAY = 1440;

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("label")
    private String label;
    @SerializedName("time")
    private int time;
    @SerializedName("weekdays")
    private int[] weekdays;
    @SerializedName("mode")
    private int mode;
    @SerializedName("cmd")
    private IoTCmd cmd;
    @SerializedName("locationId")
    private String locationId;
    @SerializedName("ownerId")
    private String ownerId;
    @SerializedName("ownerType")
    private int ownerType;

    public IoTSchedule() {
    }

    public IoTSchedule(int mode, int ownerType, String ownerId) {
        this.mode = mode;
        this.ownerType = ownerType;
        this.ownerId = ownerId;
    }

    /**
     * Stores the local minute of day as UTC+0, wrapping around midnight.
     */
    public void setTimeToUtc0(int localMinuteOfDay) {
        time = Math.floorMod(localMinuteOfDay - TimeUtil.UTC * 60, MINUTES_OF_DAY);
    }

    /**
     * Stores local weekdays as UTC+0 ones: each day moves back or forward one when converting
     * localMinuteOfDay to UTC crosses midnight.
     */
    public void setWeekdaysToUtc0(int localMinuteOfDay, int[] localWeekdays) {
        weekdays = shiftDays(localWeekdays, Math.floorDiv(localMinuteOfDay - TimeUtil.UTC * 60, MINUTES_OF_DAY));
    }

    /**
     * Minute of the day in the app's offset.
     */
    public int getAppTime() {
        return Math.floorMod(time + TimeUtil.UTC * 60, MINUTES_OF_DAY);
    }

    /**
     * Weekdays in the app's offset.
     */
    public int[] getAppWeekdays() {
        return shiftDays(weekdays, Math.floorDiv(time + TimeUtil.UTC * 60, MINUTES_OF_DAY));
    }

    private static int[] shiftDays(int[] days, int shift) {
        int[] shifted = new int[days.length];
        for (int i = 0; i < days.length; i++) {
            shifted[i] = Math.floorMod(days[i] + shift, 7);
        }
        return shifted;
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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int[] getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(int[] weekdays) {
        this.weekdays = weekdays;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public IoTCmd getCmd() {
        return cmd;
    }

    public void setCmd(IoTCmd cmd) {
        this.cmd = cmd;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }
}
