/*
 * Generic callback delivering one decoded item; onFailure comes from IBaseHttpCallback.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

public interface IBaseHttpSingleItemCallback<E> extends IBaseHttpCallback{
    void onResult(E data);
}
