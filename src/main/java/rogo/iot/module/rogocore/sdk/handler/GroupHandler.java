/*
 * Group contract: create and update by label and type string, with the saved IoTGroup returned
 * through the callback.
 */
package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;

public interface GroupHandler extends BaseItemHandler<IoTGroup> {
    void createGroup(String title, String type, RequestCallback<IoTGroup> callback);

    void updateGroup(String id, String label, String type, RequestCallback<IoTGroup> callback);
}
