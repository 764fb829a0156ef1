/*
 * Receives Firebase Cloud Messaging pushes and turns device event data into local notifications.
 * onCreate records a start time that onMessageReceived uses to skip stale messages. For each data
 * entry whose key contains "DNFY", it looks up the device by the key's second underscore-separated
 * part, parses the value as a bracketed integer list, and picks the notification text from the
 * list's second number. addNotification then posts the alert with the device label as its title,
 * using a channel on Android 8.0 and later and the compat builder below that.
 */
package rogo.iot.module.rogoapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

import rogo.iot.module.rogoapp.ActivitySplash;
import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.dao.DeviceDaoCrossAccess;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class FirebaseMessageService extends FirebaseMessagingService {
    private final String TAG = FirebaseMessageService.class.getSimpleName();

    /**
     * Milliseconds since the epoch, the same unit as the message sent time it is compared with; it
     * stays 0 until onCreate runs, and each new service instance takes a fresh value.
     */
    long bootAt;

    @Override
    public void onCreate() {
        super.onCreate();
        // Start time of this service instance, used by onMessageReceived to drop messages that
        // were sent well before it started.
        bootAt = new Date().getTime();
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Ignore messages sent more than 5 seconds before the service started
        if (remoteMessage.getSentTime() >= bootAt - 5000) {

            // Every data entry is examined, so one message can produce several notifications.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {

                // The key is split on underscores and part 1 is the device id, so "DNFY_abc" looks
                // up "abc".
                if (entry.getKey().contains("DNFY")) {
                    // Find the device that will notify

                    IoTDevice ioTDevice = DeviceDaoCrossAccess.getDevice(entry.getKey().split("_")[1]);

                    if (ioTDevice != null) {
                        // The value is read as a list like "[1, 53, 0]": brackets and all
                        // whitespace are removed, then it is split on commas, giving "1", "53" and
                        // "0".
                        String[] array = entry.getValue().replaceAll("\\[", "")
                                .replaceAll("\\]", "")
                                .replaceAll("\\s", "").split(",");

                        int[] arrNum = new int[array.length];

                        // An element that is not an integer leaves 0 in its slot, because the
                        // parse error is caught and a new int array starts zeroed.
                        for (int i = 0; i < array.length; i++) {
                            try {
                                arrNum[i] = Integer.parseInt(array[i]);
                            } catch (NumberFormatException nfe) {

                            }
                        }

                        // The second number selects the text: 51 uses detected_door_open_at, 53
                        // uses detected_motion_at and 55 uses detected_smoke_at, and any other
                        // value posts nothing. For [1, 53, 0], a motion alert titled with the
                        // device label is shown, with a time string from TimeUtil appended.
                        switch (arrNum[1]) {
                            case 51:
                                addNotification(arrNum[1], ioTDevice.getLabel(), getString(R.string.detected_door_open_at) + " " + TimeUtil.getTimeString(TimeUtil.getMinuteOfDay()));
                             break;
                            case 53:
                                addNotification(arrNum[1], ioTDevice.getLabel(), getString(R.string.detected_motion_at) + " " + TimeUtil.getTimeString(TimeUtil.getMinuteOfDay()));
                                break;
                            case 55:
                                addNotification(arrNum[1], ioTDevice.getLabel(), getString(R.string.detected_smoke_at) + " " + TimeUtil.getTimeString(TimeUtil.getMinuteOfDay()));
                                break;
                        }


                    }

                    // Logged for every matching key, whether or not the device was found.
                    LogR.E(TAG, "onMessageReceived", entry.getKey(), entry.getValue());
                }


            }

        }
    }


    /**
     * The alert's tap opens ActivitySplash. On Android 8.0 and later it is posted with id 1, so
     * each new alert replaces the previous one. Earlier versions post with the event code as the
     * id, so alerts with different codes stack.
     */
    private void addNotification(int id, String label, String description) {

        Intent contentIntent = new Intent(getApplicationContext(),
                ActivitySplash.class);
        // Request code 1 and the same intent are used each time, so every notification shares one
        // PendingIntent.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 1, contentIntent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ROGOCHANNEL", "rogolife", NotificationManager.IMPORTANCE_LOW);
            Notification notification = new Notification.Builder(getApplicationContext(), "ROGOCHANNEL")
                    .setContentText(description)
                    .setContentTitle(label)
                    .setContentIntent(contentPendingIntent).setChannelId("ROGOCHANNEL")
                                    .setSmallIcon(android.R.drawable.sym_action_chat)
                    .build();

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            // Creating a channel whose id already exists does not reset settings the user has
            // changed, so repeating this on every alert keeps them.
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(1, notification);

        } else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "ROGOCHANNEL")
                    .setSmallIcon(android.R.drawable.sym_action_chat)
                    .setContentTitle(label)
                    .setContentText(description)
                    .setContentIntent(contentPendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(id, mBuilder.build());

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogR.E(TAG, "onDestroy::");
    }
}
