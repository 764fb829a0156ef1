/*
 * Generic callback delivering an ArrayList of results; onFailure comes from IBaseHttpCallback.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

import java.util.ArrayList;

public interface IBaseHttpListItemCallback<E> extends IBaseHttpCallback{
    void onResult(ArrayList<E> dataResult);
}
