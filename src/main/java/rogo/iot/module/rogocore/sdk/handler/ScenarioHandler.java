/*
 * Scenario contract: create or update from a title, type and map of IoTCmdExt keyed by string,
 * returning the saved IoTScenario through the callback. Activation is done through
 * ControlHandler.activeScenario.
 */
package rogo.iot.module.rogocore.sdk.handler;

import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTScenario;

public interface ScenarioHandler extends BaseItemHandler<IoTScenario> {

    void createScenario(String title, String type, HashMap<String, IoTCmdExt> mIoTCmdExts, RequestCallback<IoTScenario> callback);

    void updateScenario(String id, String title, String type, HashMap<String, IoTCmdExt> mIoTCmdExts, RequestCallback<IoTScenario> callback);
}
