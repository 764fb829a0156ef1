/*
 * Extends IoTAutomation with a cid derived on each call from the update time via
 * TimeUtil.getTimeUnit, plus a lastActive value that is transient and so skipped by Gson and Java
 * serialisation.
 */
package rogo.iot.module.rogocore.define.entity;

import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class RogoAutomation extends IoTAutomation {
    private transient long lastActive;

    public long getCid() {
        return TimeUtil.getTimeUnit(getUpdatedAt());
    }

    public long getLastActive() {
        return lastActive;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }
}
