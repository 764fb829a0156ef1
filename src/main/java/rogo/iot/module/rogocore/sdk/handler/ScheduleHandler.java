package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTCmd;
import rogo.iot.module.rogocore.sdk.entity.IoTSchedule;

/**
 * A schedule is a name, a local minute of the day, a days array and a single IoTCmd.
 */
public interface ScheduleHandler extends BaseItemHandler<IoTSchedule> {
    void createSchedule(String name, int minuteOfDay, int[] days, IoTCmd cmd, RequestCallback<IoTSchedule> callback);

    void updateSchedule(String id, String name, int minuteOfDay, int[] days, IoTCmd cmd, RequestCallback<IoTSchedule> callback);
}
