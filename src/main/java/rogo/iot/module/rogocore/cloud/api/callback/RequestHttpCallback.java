/*
 * Generic callback whose onSuccess carries typed data, such as a RogoAutomation.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

public interface RequestHttpCallback<T> extends IBaseHttpCallback {

    void onSuccess(T data);
}
