/*
 * Connects app calls for schedules to the cloud API and to the local schedule store in AppDao,
 * sending the app id, endpoint and partner id from RogoServiceCore with each request. Writes
 * convert the local minute of day and weekdays to UTC0 through RogoSchedule setters and merge the
 * command with mergeTargetIoTCmd. Reads expand the command with expandTargetIoTCmd. Each
 * successful cloud write calls service.fakeSystemNotification with a schedule change type. Update
 * and delete first need the schedule in the local store and fail with -1 otherwise.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.define.entity.RogoSchedule;
import rogo.iot.module.rogocore.define.extrainfo.ScheduleExtraInfo;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTCmd;
import rogo.iot.module.rogocore.sdk.entity.IoTSchedule;
import rogo.iot.module.rogocore.sdk.handler.ScheduleHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;
import rogo.iot.module.rogocore.utils.IoTCmdUtils;

public class ScheduleHandlerImpl implements ScheduleHandler{
    private RogoServiceCore service;
    public ScheduleHandlerImpl(RogoServiceCore service){
        this.service = service;
    }
    @Override
    public void createSchedule(String label, int minuteOfDay, int[] weekdays, IoTCmd cmd, final RequestCallback<IoTSchedule> successCallback) {
        // A new schedule gets mode 1 and the service endpoint. The app location id fills both the
        // location and the owner, with owner type 3. The label goes into a fresh
        // ScheduleExtraInfo.
        final RogoSchedule rogoSchedule_new = new RogoSchedule();
        ScheduleExtraInfo scheduleExtraInfo = new ScheduleExtraInfo();
        scheduleExtraInfo.setLabel(label);
        rogoSchedule_new.setExtraInfo(scheduleExtraInfo);
        rogoSchedule_new.setEndpoint(service.getEndpoint());
        // setWeekdaysToUtc0 also takes the time, so the time and the weekdays must both be
        // converted from the same minuteOfDay.
        rogoSchedule_new.setTimeToUtc0(minuteOfDay);
        rogoSchedule_new.setWeekdaysToUtc0(minuteOfDay, weekdays);
        rogoSchedule_new.setMode(1);
        rogoSchedule_new.setLocationId(service.getAppLocationId());
        IoTCmdUtils.mergeTargetIoTCmd(cmd);
        rogoSchedule_new.setCmd(cmd);
        rogoSchedule_new.setOwnerId(service.getAppLocationId());
        rogoSchedule_new.setOwnerType(3);
        service.getCloudCoreApi().addSchedule(rogoSchedule_new, service.getAppIdString(), service.getEndpoint(), service.getParnerId(), new RequestHttpCallback<RogoSchedule>() {
            @Override
            public void onSuccess(RogoSchedule result) {
                service.fakeSystemNotification(result.getUuid(), EventChangeType.ESCC, result.getCid());
                // The caller gets the schedule read back from the local store with get, not the
                // cloud's result.
                successCallback.onSuccess(AppDao.scheduleDb().get(result.getUuid()));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                successCallback.onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void updateSchedule(String scheduleId, String label, int minuteOfDay, int[] weekdays, IoTCmd cmd, final RequestCallback<IoTSchedule> successCallback) {
        RogoSchedule rogoSchedule_pre = AppDao.scheduleDb().get(scheduleId);
        if(rogoSchedule_pre != null) {
            RogoSchedule rogoSchedule_new = new RogoSchedule();
            // The stored extra info object is reused, so its fields other than the label carry
            // over, and a new one is made only when the record has none. The label is written even
            // when it is null, since nothing checks it here.
            ScheduleExtraInfo scheduleExtraInfo = rogoSchedule_pre.getExtraInfo();
            if(scheduleExtraInfo == null){
                scheduleExtraInfo = new ScheduleExtraInfo();
            }
            scheduleExtraInfo.setLabel(label);
            rogoSchedule_new.setExtraInfo(scheduleExtraInfo);
            // Time and weekdays are recomputed from the given minuteOfDay, and the mode is copied
            // from the stored record. Endpoint, location and owner are left unset on the update
            // object.
            rogoSchedule_new.setTimeToUtc0(minuteOfDay);
            rogoSchedule_new.setWeekdaysToUtc0(minuteOfDay, weekdays);
            IoTCmdUtils.mergeTargetIoTCmd(cmd);
            rogoSchedule_new.setCmd(cmd);
            rogoSchedule_new.setUuid(scheduleId);
            rogoSchedule_new.setMode(rogoSchedule_pre.getMode());
            service.getCloudCoreApi().updateSchedule(rogoSchedule_new, service.getAppIdString(), service.getEndpoint(), service.getParnerId(), new RequestHttpCallback<RogoSchedule>() {
                @Override
                public void onSuccess(RogoSchedule result) {
                    service.fakeSystemNotification(result.getUuid(), EventChangeType.ESCU, result.getCid());
                    // Unlike create, the cloud's result goes to the caller directly instead of
                    // being read back from the local store.
                    successCallback.onSuccess(result);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    successCallback.onFailure(errorCode, errorMsg);
                }
            });
        }else{
            successCallback.onFailure(-1, "schedule is not exist in database");
        }
    }

    @Override
    public IoTSchedule get(String scheduleId) {
        // An unknown id gives null; otherwise the command is expanded before it is returned.
        IoTSchedule schedule = AppDao.scheduleDb().get_S(scheduleId);
        if(schedule == null){
            return null;
        }
        IoTCmdUtils.expandTargetIoTCmd(schedule.getCmd());
        return schedule;
    }

    @Override
    public Collection<IoTSchedule> getAll() {
        // Every stored schedule is listed with no location filter, unlike the scenario list. Each
        // command is expanded in place on the stored object that is returned.
        Collection<IoTSchedule> scenarios = AppDao.scheduleDb().getAll_S();
        ArrayList<IoTSchedule> resultScenarios = new ArrayList<>();
        for(IoTSchedule scenario : scenarios){
            IoTCmdUtils.expandTargetIoTCmd(scenario.getCmd());
            resultScenarios.add(scenario);
        }
        return resultScenarios;
    }

    @Override
    public void delete(String scheduleId, final RequestCallback<Boolean> successCallback) {
        // The whole stored record, not just the id, is passed to deleteSchedule, so a delete needs
        // the schedule in the local store.
        RogoSchedule rogoSchedule = AppDao.scheduleDb().get(scheduleId);
        if(rogoSchedule != null) {
            service.getCloudCoreApi().deleteSchedule(rogoSchedule, service.getAppIdString(), service.getEndpoint(), service.getParnerId(), new RequestHttpCallback<RogoSchedule>() {
                @Override
                public void onSuccess(RogoSchedule result) {
                    // The caller hears success before the ESCD notification is raised, the reverse
                    // of the order used in create and update.
                    successCallback.onSuccess(true);
                    service.fakeSystemNotification(result.getUuid(), EventChangeType.ESCD, result.getCid());
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    successCallback.onFailure(errorCode, errorMsg);
                }
            });
        }else{
            successCallback.onFailure(-1, "schedule is not exist in database");
        }
    }
}
