/*
 * Passes SDK topic subscriptions to Firebase Cloud Messaging so this device receives pushes sent
 * to that topic.
 */
package rogo.iot.module.rogoapp.service;

import com.google.firebase.messaging.FirebaseMessaging;

import rogo.iot.module.rogocore.sdk.handler.NotificationHandler;

public class RogoNotificationImpl implements NotificationHandler {

    private final String TAG = RogoNotificationImpl.class.getSimpleName();

    @Override
    public void subcribeTopic(String topic) {
        // The subscription completes asynchronously, after this method returns.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {

                });
    }

    @Override
    public void unsubcribeTopic(String topic) {

    }


}
