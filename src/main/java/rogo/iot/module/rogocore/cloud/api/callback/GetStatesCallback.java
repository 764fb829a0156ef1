/*
 * HTTP callback receiving an ArrayList of CloudStateItem, with onFailure inherited for errors.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

import java.util.ArrayList;

import rogo.iot.module.rogocore.define.entity.CloudStateItem;

public interface GetStatesCallback extends IBaseHttpCallback {
    void onResult(ArrayList<CloudStateItem> cloudStateItems);
}
