/*
 * Connects app calls for scenarios to the cloud API and to the local scenario store in AppDao.
 * Every cloud request carries the app id, endpoint and partner id taken from the RogoServiceCore
 * passed in. Create, update and delete run asynchronously, and on success each calls
 * service.fakeSystemNotification with the result's uuid, a change type and its cid before
 * answering the caller. Create and update answer by reading the scenario back from the local
 * store. Writes run mergeTargetIoTCmds on the commands before sending, and reads run
 * expandTargetIoTCmds on what the store returns.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTScenario;
import rogo.iot.module.rogocore.sdk.handler.ScenarioHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;
import rogo.iot.module.rogocore.utils.IoTCmdUtils;

public class ScenarioHandlerImpl implements ScenarioHandler{
    private RogoServiceCore service;
    public ScenarioHandlerImpl(RogoServiceCore service){
        this.service = service;
    }

    @Override
    public void createScenario(String label, String desc, HashMap<String, IoTCmdExt> cmds, final RequestCallback<IoTScenario> successCallback) {
        // A new scenario belongs to the app's location: getAppLocationId fills both the owner id
        // and the location id, with owner type 3.
        final RogoScenario rogoScenario = new RogoScenario();
        rogoScenario.setOwnerId(service.getAppLocationId());
        rogoScenario.setOwnerType(3);
        rogoScenario.setLocationId(service.getAppLocationId());
        rogoScenario.setLabel(label);
        rogoScenario.setDesc(desc);
        // The caller's own map object is passed to mergeTargetIoTCmds and then stored on the
        // scenario as it is, so that map is what gets sent.
        IoTCmdUtils.mergeTargetIoTCmds(cmds);
        rogoScenario.setCmds(cmds);
        service.getCloudCoreApi().addScenario(rogoScenario, service.getAppIdString(), service.getEndpoint(), service.getParnerId(), new RequestHttpCallback<RogoScenario>() {
            @Override
            public void onSuccess(RogoScenario result) {
                service.fakeSystemNotification(result.getUuid(), EventChangeType.ESC, result.getCid());
                // The caller gets the local store's IoTScenario read by get_S after the
                // notification, not the RogoScenario the cloud returned, and its commands are not
                // expanded here as they are in get.
                successCallback.onSuccess(AppDao.scenarioDb().get_S(result.getUuid()));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                successCallback.onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void updateScenario(String scenarioId, String label, String desc, HashMap<String, IoTCmdExt> cmds, final RequestCallback<IoTScenario> successCallback) {
        // The stored record is used only to prove the scenario exists and to supply the old
        // description. The method fails with -1 when the record is missing and with 0 when label
        // is null.
        RogoScenario rogoScenario = AppDao.scenarioDb().get(scenarioId);
        if(rogoScenario != null) {
            if(label != null) {
                // Only uuid, label, desc and cmds are set on the update object. For example,
                // updateScenario(id, "Night", null, cmds, cb) sends label "Night" with the stored
                // description.
                final RogoScenario rogoScenarioUpdate = new RogoScenario();
                rogoScenarioUpdate.setUuid(scenarioId);
                rogoScenarioUpdate.setLabel(label);
                // Keep the old description when none is given
                if(desc == null){
                    desc = rogoScenario.getDesc();
                }
                rogoScenarioUpdate.setDesc(desc);
                IoTCmdUtils.mergeTargetIoTCmds(cmds);
                rogoScenarioUpdate.setCmds(cmds);
                service.getCloudCoreApi().updateScenario(rogoScenarioUpdate, service.getAppIdString(), service.getEndpoint(), service.getParnerId(), new RequestHttpCallback<RogoScenario>() {
                    @Override
                    public void onSuccess(RogoScenario result) {
                        service.fakeSystemNotification(result.getUuid(), EventChangeType.ESU, result.getCid());
                        successCallback.onSuccess(AppDao.scenarioDb().get_S(result.getUuid()));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        successCallback.onFailure(errorCode, errorMsg);
                    }
                });
            }else{
                successCallback.onFailure(0, "label is requirement");
            }
        }else{
            successCallback.onFailure(-1, "scenario is not exist in database");
        }
    }

    @Override
    public IoTScenario get(String scenarioId) {
        IoTScenario scenario = AppDao.scenarioDb().get_S(scenarioId);
        // An unknown id gives null, and a scenario without commands is returned unexpanded.
        if(scenario != null && scenario.getCmds() != null) IoTCmdUtils.expandTargetIoTCmds(scenario.getCmds());
        return scenario;
    }

    @Override
    public Collection<IoTScenario> getAll() {
        // Only scenarios of the app's location are listed.
        Collection<IoTScenario> scenarios = AppDao.scenarioDb().getAll_S(service.getAppLocationId());
        ArrayList<IoTScenario> resultScenarios = new ArrayList<>();
        for(IoTScenario scenario : scenarios){
            if(scenario.getCmds() != null) {
                IoTCmdUtils.expandTargetIoTCmds(scenario.getCmds());
                resultScenarios.add(scenario);
            }else{
                // Scenarios without commands are removed from the cloud
                service.getCloudCoreApi().deleteScenario(scenario.getUuid(), service.getAppIdString(), service.getEndpoint(), service.getParnerId(), null);
            }
        }
        return resultScenarios;
    }

    @Override
    public void delete(String scenarioId, final RequestCallback<Boolean> successCallback) {
        // Deletes by id straight in the cloud, with no local-store check as update has. Success
        // reports true, and failure passes the cloud error through.
        service.getCloudCoreApi().deleteScenario(scenarioId, service.getAppIdString(), service.getEndpoint(), service.getParnerId(), new RequestHttpCallback<RogoScenario>() {
            @Override
            public void onSuccess(RogoScenario result) {
                service.fakeSystemNotification(result.getUuid(), EventChangeType.ESD, result.getCid());
                successCallback.onSuccess(true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                successCallback.onFailure(errorCode, errorMsg);
            }
        });
    }
}
