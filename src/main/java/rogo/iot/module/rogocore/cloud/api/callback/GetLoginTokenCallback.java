/*
 * HTTP callback receiving a token string, with onFailure inherited.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

public interface GetLoginTokenCallback extends IBaseHttpCallback {
    void onResult(String token);
}
