// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging. There is no
// push server: subscribeToTopic records the topic in this process, and the host or a test reads the
// recorded topics with getSubscribedTopics(). Messages are delivered by the host calling
// onMessageReceived of the app's FirebaseMessagingService.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed so far, in order of first subscription. */
    public synchronized List<String> getSubscribedTopics() {
        return new ArrayList<>(topics);
    }
}
