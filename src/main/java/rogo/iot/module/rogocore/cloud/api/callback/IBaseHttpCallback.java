/*
 * Root callback here; onFailure gets the HTTP status code and the body text.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

public interface IBaseHttpCallback {
    void onFailure(int statusCode, String error);
}
