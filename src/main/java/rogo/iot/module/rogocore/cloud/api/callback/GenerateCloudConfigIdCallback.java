/*
 * HTTP callback receiving a uuid string, with onFailure inherited.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

public interface GenerateCloudConfigIdCallback extends IBaseHttpCallback{
    void onResult(String uuid);
}
