/*
 * Checks how the app learns of changes while signed in: the push topic subscribed at sign-up, FCM
 * door alerts turned into system notifications by FirebaseMessageService, and device additions and
 * state changes reaching the dashboard and an open sheet. The device helper acts as another phone.
 * It waits for the app's MQTT announce to learn the topic base, stores a device in the cloud and
 * publishes its change event. row then lays out the whole window, again on each poll, until the
 * dashboard's device list shows a matching row.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rogo.iot.module.rogoapp.ScenarioTest.ints;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.dialog.DialogDeviceSensor;
import rogo.iot.module.rogoapp.service.FirebaseMessageService;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import standins.AppHost;
import standins.CloudStandIn;
import standins.HubStandIn;

/** Push alerts and live updates: topic subscription, FCM alerts, changes from elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void before() {
        SignInTest.freshInstall();
    }

    @Test
    public void syncSubscribesTheUsersPushTopic() throws Exception {
        AppDriver app = new AppDriver().signUp(AppDriver.newEmail(), "secret12");
        String user = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The subscribed topic is the user's uid.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(user));
    }

    @Test
    public void doorAlertPostsNotificationThatOpensSplash() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        String door = device(app, "Front door", "RDDSBM1F01010001", null, 31, 51);
        // Waits until the dashboard shows the door, so the alerts below name a device the app
        // already knows.
        row(app, "Front door");
        // The key is "DNFY_" joined to the device uuid. The notification's title is taken from
        // that device.
        Map<String, String> alert = Map.of("DNFY_" + door, "[1, 51]");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // the push that starts the service, as Android creates it, is shown
        FirebaseMessageService fresh = Robolectric.buildService(FirebaseMessageService.class).create().get();
        fresh.onMessageReceived(new RemoteMessage(alert));
        // cancelAll clears this notification, so the later counts start from zero.
        assertEquals(1, shadowOf(manager).size());
        manager.cancelAll();

        // a push sent more than 5 s before the service started is dropped
        RemoteMessage stale = new RemoteMessage(alert);
        // Waits, for up to 7 s, until more than 6 s have passed since the message's sent time. The
        // service is then created after that point.
        AppHost.waitFor(() -> System.currentTimeMillis() - stale.getSentTime() > 6000, 7000);
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(stale);
        assertEquals(0, shadowOf(manager).size());
        // other event codes and unknown devices post nothing
        service.onMessageReceived(new RemoteMessage(Map.of("DNFY_" + door, "[1, 52]", "DNFY_0a0b0c0d0e0f", "[1, 51]")));
        assertEquals(0, shadowOf(manager).size());
        service.onMessageReceived(new RemoteMessage(alert));
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Front door", shadowOf(n).getContentTitle().toString());
        assertTrue(shadowOf(n).getContentText().toString(), shadowOf(n).getContentText().toString().startsWith("Door opened at "));
        // Sending the notification's pending intent must start ActivitySplash.
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySplash.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void changesFromElsewhereReachDashboardAndOpenSheet() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        // another phone adds a door sensor: the cloud tells this app, which fetches it and reloads
        String door = device(app, "Back door", "RDDSBM1F01010001", null, 31, 51);
        row(app, "Back door").performClick();
        app.waitDialog(DialogDeviceSensor.class);
        assertTrue(app.screen(), app.screen().contains("Door closed"));
        // the door opens: the hub's state event updates the open sheet
        app.standIns.hub().press(door, 1, 51, 1);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Door open\n")));
    }

    // ------------------------------------------------------------------ helpers

    /** Another phone adds a device of that type to the user's home: the cloud stores it and tells the user's apps. */
    static String device(AppDriver app, String label, String productId, String root, int type, int... features) {
        // The owner of the app location is the user the cloud stores the device for.
        String location = SmartSdk.getAppLocation(), user = app.standIns.cloud().ownerOf(location);
        // the app listens once it is online on MQTT: its announce on <endpoint>/<partner>/loc/<location>/.../397
        HubStandIn.Frame[] announce = new HubStandIn.Frame[1];
        assertTrue(app.waitFor(() -> (announce[0] = app.standIns.hub().received().stream()
                .filter(f -> f.topic.contains("/loc/" + location + "/") && f.topic.endsWith("/397")).findFirst().orElse(null)) != null));
        // Keeps the topic up to and including the slash before "loc/". For example,
        // "e1/p1/loc/L/x/397" gives "e1/p1/", whose second part, "p1", becomes partnerId.
        String base = announce[0].topic.substring(0, announce[0].topic.indexOf("/loc/") + 1);
        JsonObject d = new JsonObject();
        // The first 12 hex digits of a random UUID give each device its own mac.
        d.addProperty("mac", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        d.addProperty("label", label);
        d.addProperty("productId", productId);
        d.addProperty("locationId", location);
        if (root != null) {
            d.addProperty("rootUuid", root);
        }
        d.add("productInfos", ints(1, type, 0));
        d.add("elementIds", ints(1));
        d.add("features", ints(features));
        d.add("elementInfos", new JsonObject());
        d.add("extraInfo", new JsonObject());
        d.addProperty("endpoint", CloudStandIn.endpoint());
        d.addProperty("partnerId", base.split("/")[1]);
        String uuid = app.standIns.cloud().add(user, CloudStandIn.DEVICES, d).get("uuid").getAsString();
        // Publishes the change event and returns without waiting for the fetch; callers wait
        // through row.
        app.standIns.hub().publish(base + "usr/" + user + "/evt", CloudStandIn.eventJson("EDC", uuid, "0a0b0c0d"));
        return uuid;
    }

    /** Waits until the dashboard's device list shows a row (or tile) with the text; returns it. */
    static View row(AppDriver app, String text) {
        return row(app, text, v -> has(v, text));
    }

    static View row(AppDriver app, String what, Predicate<View> match) {
        View[] row = new View[1];
        boolean found = app.waitFor(() -> {
            View screen = app.activity.getWindow().getDecorView(); // the pager rebinds its Devices page when laid out
            // The window is measured exactly at 1080×1920 on every poll, so rows added after the
            // first poll get bound.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            RecyclerView list = app.activity.findViewById(R.id.recycleview_rg_dashboard_devices);
            // Stops at the first matching row, since the loop runs only while row[0] is still
            // null.
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                row[0] = match.test(list.getChildAt(i)) ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        // On failure the message gives how many devices the SDK holds, which tells apart a fetch
        // that never happened from a row that was never drawn.
        assertTrue("no row " + what + "; devices " + SmartSdk.deviceHandler().getAll().size(), found);
        return row[0];
    }

    static void layout(View view) {
        // The width is fixed at 1080, and the height grows to the content up to 1920; the view is
        // then laid out at its measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Whether a text view under the view shows the text. */
    static boolean has(View view, String text) {
        // Matches a substring, unlike GroupTest's exact match, so "Door open" also finds "Door
        // opened at …".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
