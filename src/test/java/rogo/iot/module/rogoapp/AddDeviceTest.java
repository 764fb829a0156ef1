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

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rogo.iot.module.rogoapp.activityadd.ActivityAddPlayBoxDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddZigbeeDevice;
import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogoapp.dialog.DialogCheckGatewayAvailable;
import rogo.iot.module.rogoapp.dialog.DialogCreateGroup;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.dialog.DialogSmartConfigDevice;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.utils.AppPref;
import standins.CloudStandIn;
import standins.StandIns;

/** Issue 14 (adding devices, jobs.md 2.8-2.9): from the start, signed in, through ActivitySelectProduct and the add screens. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    AppDriver app;
    String user;

    /** Signed in, a home, its dashboard open. */
    private void dashboard() throws Exception {
        app = signedInDashboard();
        user = app.standIns.cloud().ownerOf(SmartSdk.getAppLocation());
    }

    /** A hub (the cloud stand-in's hub product) set up earlier in the home: in the cloud, announced to the app. */
    private String hubInHome() {
        JsonObject product = app.standIns.cloud().product(CloudStandIn.HUB_PRODUCT);
        JsonArray infos = new JsonArray();
        infos.add(product.get("manufacturerId"));
        infos.add(product.get("categoryId"));
        infos.add(product.get("subCategoryId"));
        return gatewayInHome(CloudStandIn.HUB_PRODUCT, infos, product.getAsJsonObject("extraInfo").get("features").getAsJsonArray());
    }

    private String gatewayInHome(String productId, JsonArray productInfos, JsonArray features) {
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
    private void openTile(int tile) throws Exception {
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
    private static AppDriver signedInDashboard() throws Exception {
        FirebaseAuth.getInstance().signOut();
        AppPref.init(RuntimeEnvironment.getApplication());
        AppPref.instance().clearPref();
        String email = AppDriver.newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret12");
        FirebaseAuth.getInstance().signOut();
        AppDriver app = new AppDriver().start();
        app.waitDialog(DialogAgreePrivacyPolicy.class);
        app.click(R.id.btn_ok);
        app.follow(ActivitySignIn.class);
        app.type(app.find(R.id.recycleview_form_email_or_phone), email, "secret12");
        app.click(R.id.btn_email_signin);
        app.waitDialog(DialogShowSuccess.class);
        app.click(R.id.btn_ok);
        app.follow(ActivityManagerLocation.class);
        app.addLocation("Home", IoTLocationType.values()[1]);
        RecyclerView homes = app.activity.findViewById(R.id.recycleview_location);
        assertTrue(app.screen(), app.waitFor(() -> homes.getAdapter() != null && homes.getAdapter().getItemCount() > 0));
        homes.measure(0, 0);
        homes.layout(0, 0, 1080, 1920);
        homes.getChildAt(0).performClick();
        app.follow(ActivityDashboard.class);
        return app;
    }

    /** Lays out the list (dialog or activity) and clicks its item at that position. */
    private void clickItem(int listId, int position) {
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

    private static RecyclerView find(View view) {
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
    private void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The add screen finished: hands its result to the screen that started it (as the system does) and goes back to the dashboard. */
    private void backToDashboard() {
        Activity add = app.activity;
        assertTrue(app.screen(), app.waitFor(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        AppDriver driver = app;
        driver.back();
        shadowOf(driver.activity).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        driver.back();
        assertTrue(driver.activity instanceof ActivityDashboard);
    }

    private boolean shows(int stringId) {
        return app.screen().contains(app.activity.getString(stringId));
    }

    /** Job 1: the code from the cloud config shows with its countdown; time-out fails with "try again"; the hub reporting the next code adds it. */
    @Test
    public void addHub() throws Exception {
        openTile(0);
        app.follow(ActivityAddPlayBoxDevice.class);
        app.click(R.id.btn_finish);
        assertTrue(app.screen(), app.waitFor(() -> app.text(R.id.edittext_otp).length() > 0));
        assertEquals("100", app.text(R.id.textview_count_down));
        advance(3);
        assertEquals("97", app.text(R.id.textview_count_down));
        advance(98);
        app.waitDialog(DialogShowWaiting.class);
        assertTrue(app.screen(), shows(R.string.add_device_failure) && shows(R.string.add_device_failure_desc));
        app.click(R.id.btn_ok);
        assertEquals("", app.text(R.id.edittext_otp));
        app.click(R.id.btn_try);
        assertTrue(app.screen(), app.waitFor(() -> app.text(R.id.edittext_otp).length() > 0));
        String code = app.text(R.id.edittext_otp);
        assertEquals(app.standIns.cloud().configOwner(code), user);
        JsonObject hub = app.standIns.hub().enterCode(code);
        app.waitDialog(DialogShowWaiting.class);
        assertTrue(app.screen(), shows(R.string.add_new_device) && shows(R.string.add_device_success));
        app.click(R.id.btn_ok);
        backToDashboard();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("PlayBox")));
        assertEquals(code, app.standIns.cloud().get(user, CloudStandIn.DEVICES, hub.get("uuid").getAsString()).get("desc").getAsString());
    }

    /** The device of that label the cloud stand-in holds for the user. */
    private JsonObject added(String label) {
        return app.standIns.cloud().list(user, CloudStandIn.DEVICES).stream()
                .filter(d -> label.equals(d.get("label").getAsString())).findFirst().orElseThrow(AssertionError::new);
    }

    /** Waits while the main looper's clock runs on (delays and time-outs in the code). */
    private boolean waitClock(BooleanSupplier condition) {
        return app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Follows a screen the current one starts after a delay: the main looper's clock runs meanwhile. */
    private <T extends Activity> T followLater(Class<T> type) {
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(app.activity).peekNextStartedActivity() != null;
        });
        return app.follow(type);
    }

    /** On the device-info step: names the device, makes a room from there (job 6) and puts the device in it. */
    private String nameAndNewRoom(String label) {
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

    /** Job 2 (and 6): the gateway check finds the hub, pairing runs with its countdown, the paired device is named, put in a new room, added. */
    @Test
    public void addZigbeeDevice() throws Exception {
        dashboard();
        String hub = hubInHome();
        openTile(2);
        app.waitDialog(DialogCheckGatewayAvailable.class);
        followLater(ActivityAddZigbeeDevice.class);
        assertTrue(app.screen(), app.waitFor(() -> app.text(R.id.textview_time_update).matches("[1-6]?[0-9]")));
        app.waitDialog(DialogSmartConfigDevice.class);
        app.click(R.id.btn_setup_device);
        String room = nameAndNewRoom("Kitchen switch");
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.textview_success_status).isShown()));
        assertTrue(app.screen(), shows(R.string.add_device_success));
        JsonObject added = added("Kitchen switch");
        assertEquals(room, added.get("groupId").getAsString());
        assertEquals(hub, added.get("rootUuid").getAsString());
        assertTrue(waitClock(() -> app.standIns.hub().received(0x0A, 0xC4, 0x10).stream()
                .anyMatch(f -> added.get("uuid").getAsString().equals(f.reader().readCheckHexId()))));
        app.click(R.id.btn_finish);
        backToDashboard();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Switch")));
    }

    @Test
    public void zigbeeWithoutGatewayOrDevice() throws Exception {
        openTile(2);
        app.waitDialog(DialogShowWaiting.class);
        assertTrue(app.screen(), shows(R.string.no_gateway_available) && shows(R.string.no_zigbee_gateway_available_desc));
        app.click(R.id.btn_ok);
        JsonArray dongle = new JsonArray();
        dongle.add(1);
        dongle.add(11);
        dongle.add(1);
        gatewayInHome("DQASUB01000101", dongle, new JsonArray());
        clickItem(R.id.recycleview_list_products, 2);
        app.waitDialog(DialogCheckGatewayAvailable.class);
        followLater(ActivityAddZigbeeDevice.class);
        clickItem(R.id.recycleview_list_products, 2); // motion sensor (33): the hub stand-in pairs a switch
        assertTrue(app.screen(), app.waitFor(() -> app.text(R.id.textview_time_update).matches("[1-6]?[0-9]")));
        advance(Integer.parseInt(app.text(R.id.textview_time_update)));
        assertTrue(app.screen(), app.waitFor(() -> "0".equals(app.text(R.id.textview_time_update))));
        advance(1);
        assertTrue(app.screen(), shows(R.string.scan_nothing_device) && shows(R.string.scan_nothing_device_desc));
        assertTrue(app.find(R.id.btn_scanning_again).isShown());
        assertTrue(app.dialog() == null);
    }
}
