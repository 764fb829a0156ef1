package rogo.iot.module.rogocore.sdk.callback;

/**
 * Simple callback with request SUCCESS or FAILURE.
 */
public interface AuthRequestCallback<T> {
    /**
     * On Request Success.
     */
    void onSuccess(T t);

    /**
     * On Request Failure
     */
    void onFailure(int errorCode, String msg);
}
