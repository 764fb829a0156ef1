/*
 * Single-item HTTP callback typed to RogoDevice, with onFailure inherited.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

import rogo.iot.module.rogocore.define.entity.RogoDevice;

public interface AddDeviceCallback extends IBaseHttpSingleItemCallback<RogoDevice> {
}
