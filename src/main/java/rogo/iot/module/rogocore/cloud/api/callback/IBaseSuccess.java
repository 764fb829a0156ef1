/*
 * Callback for outcomes without payload: onSuccess() or the inherited onFailure.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

public interface IBaseSuccess extends IBaseHttpCallback{
    void onSuccess();
}
