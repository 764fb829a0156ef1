package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import rogo.iot.module.rogoapp.activityadd.ActivityAddPlayBoxDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddZigbeeDevice;
import rogo.iot.module.rogoapp.dialog.DialogCheckGatewayAvailable;
import rogo.iot.module.rogoapp.dialog.DialogCreateGroup;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.dialog.DialogSmartConfigDevice;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import standins.CloudStandIn;
import standins.StandIns;

/** The app from its start with a home, and the steps that adding devices shares (AddDeviceTest, AddIrDeviceTest, AddMeshDeviceTest). */
public abstract class AddDeviceBase {
    AppDriver app;
    String user;

    /** Signed in, a home, its dashboard open. */
    protected void dashboard() throws Exception {
        app = signedInDashboard();
        user = app.standIns.cloud().ownerOf(SmartSdk.getAppLocation());
    }

    /** A hub added as a user adds it (Devices page + → Device → tile 0): the hub takes the code the app shows. */
    protected String hubInHome() throws Exception {
        openTile(0);
        app.follow(ActivityAddPlayBoxDevice.class);
        app.click(R.id.btn_finish);
        return hubTakesCode();
    }

    /** On the PlayBox step: the hub takes the code shown and joins; the app says so and goes back to the dashboard. */
    protected String hubTakesCode() {
        assertTrue(app.screen(), app.waitFor(() -> app.text(R.id.edittext_otp).length() > 0));
        String hub = app.standIns.hub().enterCode(app.text(R.id.edittext_otp)).get("uuid").getAsString();
        app.waitDialog(DialogShowWaiting.class);
        assertTrue(app.screen(), shows(R.string.add_new_device) && shows(R.string.add_device_success));
        app.click(R.id.btn_ok);
        backToDashboard();
        assertTrue(app.waitFor(() -> SmartSdk.deviceHandler().get(hub) != null));
        return hub;
    }

    /** Tile 2 (Zigbee): the gateway check finds the hub, pairing runs with its countdown, the paired device is set up. */
    protected void pairZigbee() throws Exception {
        openTile(2);
        app.waitDialog(DialogCheckGatewayAvailable.class);
        followLater(ActivityAddZigbeeDevice.class);
        assertTrue(app.screen(), app.waitFor(() -> app.text(R.id.textview_time_update).matches("[1-6]?[0-9]")));
        app.waitDialog(DialogSmartConfigDevice.class);
        app.click(R.id.btn_setup_device);
    }

    protected String gatewayInHome(String productId, JsonArray productInfos, JsonArray features) {
        JsonObject hub = new JsonObject();
        hub.addProperty("mac", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        hub.addProperty("label", "Hub");
        hub.addProperty("productId", productId);
        hub.addProperty("locationId", SmartSdk.getAppLocation());
        hub.add("productInfos", productInfos);
        hub.add("features", features);
        hub.add("elementIds", new JsonArray());
        hub.add("elementInfos", new JsonObject());
        hub.add("extraInfo", new JsonObject());
        hub.addProperty("endpoint", CloudStandIn.endpoint());
        hub.addProperty("partnerId", StandIns.setting("partner"));
        String id = app.standIns.cloud().add(user, CloudStandIn.DEVICES, hub).get("uuid").getAsString();
        app.standIns.hub().publish(CloudStandIn.endpoint() + "/" + StandIns.setting("partner") + "/usr/" + user + "/evt",
                CloudStandIn.eventJson("EDC", id, "installer"));
        assertTrue(app.waitFor(() -> SmartSdk.deviceHandler().get(id) != null));
        return id;
    }

    /** Dashboard + → Device → ActivitySelectProduct, then the tile at that position. */
    protected void openTile(int tile) throws Exception {
        if (app == null) {
            dashboard();
        }
        app.click(R.id.button_add_new);
        clickItem(R.id.df_recycleview_add_section, 0);
        app.follow(ActivitySelectProduct.class);
        if (tile >= 0) {
            clickItem(R.id.recycleview_list_products, tile);
        }
    }

    /** From the start: signs in to an account made earlier (the partner id is saved on sign-in), adds a home, opens its dashboard. */
    protected static AppDriver signedInDashboard() throws Exception {
        SignInTest.freshInstall();
        AppDriver app = LocationTest.signIn();
        app.addLocation("Home", IoTLocationType.values()[1]);
        return app.openFirstHome();
    }

    /** Lays out the list (dialog or activity) and clicks its item at that position. */
    protected void clickItem(int listId, int position) {
        View view = app.find(listId);
        assertNotNull("no list on screen:\n" + app.screen(), view);
        RecyclerView list = view instanceof RecyclerView ? (RecyclerView) view : find(view);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        holder.itemView.performClick();
        app.waitFor(() -> true);
    }

    protected static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) view).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Moves the main looper's clock on (time-outs), a second at a time. */
    protected void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The add screen finished: hands its result to the screen that started it (as the system does) and goes back to the dashboard. */
    protected void backToDashboard() {
        Activity add = app.activity;
        assertTrue(app.screen(), app.waitFor(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        app.back();
        shadowOf(app.activity).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        app.back();
        assertTrue(app.activity instanceof ActivityDashboard);
    }

    protected boolean shows(int stringId) {
        return app.screen().contains(app.activity.getString(stringId));
    }

    /** The device of that label the cloud stand-in holds for the user. */
    protected JsonObject added(String label) {
        return app.standIns.cloud().list(user, CloudStandIn.DEVICES).stream()
                .filter(d -> label.equals(d.get("label").getAsString())).findFirst().orElseThrow(AssertionError::new);
    }

    /** Waits while the main looper's clock runs on (delays and time-outs in the code). */
    protected boolean waitClock(BooleanSupplier condition) {
        return app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Follows a screen the current one starts after a delay: the main looper's clock runs meanwhile. */
    protected <T extends Activity> T followLater(Class<T> type) {
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(app.activity).peekNextStartedActivity() != null;
        });
        return app.follow(type);
    }

    /** On the device-info step: names the device and completes; the result step shows. */
    protected void nameDevice(String label) {
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.btn_complete) != null && app.find(R.id.btn_complete).isShown()));
        ((EditText) app.find(R.id.edittext_text)).setText(label);
        app.click(R.id.btn_complete);
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.textview_success_status).isShown()));
    }

    /** On the device-info step: names the device, makes a room from there and puts the device in it. */
    protected String nameAndNewRoom(String label) {
        assertTrue(app.screen(), app.waitFor(() -> app.find(R.id.btn_complete) != null && app.find(R.id.btn_complete).isShown()));
        EditText name = (EditText) app.find(R.id.edittext_text);
        name.setText(" ");
        assertFalse(app.find(R.id.btn_complete).isEnabled());
        name.setText(label);
        clickItem(R.id.recycleview_select_group, 0);
        app.waitDialog(DialogCreateGroup.class);
        clickItem(R.id.recycleview_select_group_type, 1);
        app.click(R.id.btn_ok);
        app.waitDialog(DialogShowWaiting.class);
        assertTrue(app.screen(), app.waitFor(() -> shows(R.string.add_new_group_succes_desc)));
        app.click(R.id.btn_ok);
        String room = SmartSdk.groupHandler().getAll().iterator().next().getUuid();
        clickItem(R.id.recycleview_select_group, 1);
        app.click(R.id.btn_complete);
        return room;
    }

}
