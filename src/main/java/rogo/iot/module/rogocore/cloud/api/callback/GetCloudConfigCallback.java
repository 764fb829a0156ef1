/*
 * Single-item HTTP callback typed to CloudConfigBase, with onFailure inherited.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

import rogo.iot.module.rogocore.define.entity.cloudconfig.CloudConfigBase;

public interface GetCloudConfigCallback extends IBaseHttpSingleItemCallback<CloudConfigBase> {
}
