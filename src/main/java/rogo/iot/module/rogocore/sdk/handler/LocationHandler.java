/*
 * Location contract that adds a synchronous current-location query, plus create and update by
 * label and type with the result delivered through a callback.
 */
package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;

public interface LocationHandler extends BaseItemHandler<IoTLocation> {
    IoTLocation getCurrentLocation();

    void createLocation(String label, String type, RequestCallback<IoTLocation> callback);

    void updateLocation(String id, String label, String type, RequestCallback<IoTLocation> callback);
}
