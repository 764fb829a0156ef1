package rogo.iot.module.rogocore.sdk.callback;

/**
 * Same shape as RequestCallback: one success value, or an error code with a message.
 */
public interface RequestSimpleCallback<T> {
    /**
     * On Request Success.
     */
    void onSuccess(T t);

    /**
     * On Request Failure
     */
    void onFailure(int errorCode, String msg);
}
