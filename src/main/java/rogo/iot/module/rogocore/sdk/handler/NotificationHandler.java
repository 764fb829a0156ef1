package rogo.iot.module.rogocore.sdk.handler;

/**
 * Push notification topics, implemented by the app (for example with Firebase Cloud Messaging).
 */
public interface NotificationHandler {
    void subcribeTopic(String topic);

    void unsubcribeTopic(String topic);
}
