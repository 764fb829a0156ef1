package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoSchedule;
import rogo.iot.module.rogocore.sdk.entity.IoTSchedule;

/**
 * Schedule storage contract; _S methods return IoTSchedule in place of RogoSchedule.
 */
public interface ScheduleDb {

    void insert(RogoSchedule schedule);

    void insertAll(Collection<RogoSchedule> schedules);

    void delete(RogoSchedule schedule);

    void deleteId(String uuid);

    void clear();

    RogoSchedule get(String uuid);

    List<RogoSchedule> getAll();

    IoTSchedule get_S(String uuid);

    /**
     * Every stored schedule, whatever its location.
     */
    List<IoTSchedule> getAll_S();
}
