package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rogo.iot.module.rogoapp.ScenarioTest.ints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogoapp.dialog.DialogDevicePlayBox;
import rogo.iot.module.rogoapp.dialog.DialogItemAutomation;
import rogo.iot.module.rogoapp.dialog.DialogPickTimeSeconds;
import rogo.iot.module.rogoapp.dialog.DialogPickTimeStartStop;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogoui.movetoui.AutomationTypeResource;
import rogo.iot.module.rogoui.movetoui.DeviceTypeResource;
import rogo.iot.module.rogoui.movetoui.EventTypeResource;
import standins.CloudStandIn;
import standins.HubStandIn;

/** Automations: made through the Automations page, stored in the cloud, synced to the trigger device's hub. */
@RunWith(RobolectricTestRunner.class)
public class AutomationTest {

    private final AppDriver app = new AppDriver();
    private final CloudStandIn cloud = app.standIns.cloud();
    private final HubStandIn hub = app.standIns.hub();
    private String user, home;
    private JsonObject box, up, down, door;

    @Before
    public void newProgramStart() {
        // a new start of the program on a fresh install: AppPref keeps an earlier test's preferences in a static
        if (AppPref.instance() != null) {
            AppPref.instance().clearPref();
        }
    }

    /**
     * Creates a state-change automation on the second gang (element 5) of "Stairs up" that toggles
     * gang 1 of "Stairs down". It then checks the stored record, the single 0x13 frame sent to the
     * hub, the hub's list and the Automations page.
     */
    @Test
    public void createEventAutomation() throws Exception {
        signInToHome(true);
        newAutomation();
        // only the types of the home's devices: switches, stair switch, door, motion, notification
        RecyclerView types = rows(R.id.recycleview_select_automation_type);
        assertEquals(5, types.getChildCount());
        // No smoke sensor is seeded by signInToHome, so its type must not be offered.
        assertFalse(app.screen().contains(label(IoTAutoEventType.SmokeEvent)));
        clickRow(R.id.recycleview_select_automation_type, label(IoTAutoEventType.StateChange), 0);
        // The offset counts rows after the device's own row: with elements 4 and 5, offset 2 lands
        // on element 5, which the assertion on "element" below confirms.
        clickRow(R.id.recycleview_pick_devices, "Stairs up", 2); // its second gang
        clickRow(R.id.recycleview_select_event_type, app.activity.getString(EventTypeResource.getLabel(IoTAutoEventValueType.OnOff)), 0);
        addToggleOf("Stairs down", 1);
        clickShown(R.id.btn_finish);
        assertDone(R.string.create_automation_success);

        List<JsonObject> stored = cloud.list(user, CloudStandIn.AUTOMATIONS);
        assertEquals(1, stored.size());
        JsonObject a = stored.get(0);
        assertEquals(up.get("uuid"), a.get("deviceId"));
        assertEquals(5, a.get("element").getAsInt());
        assertEquals(IoTAutoEventType.StateChange.getType(), a.get("event").getAsInt());
        assertTrue(a.get("cmds").toString().contains(down.get("uuid").getAsString()));
        // Exactly one 0A/C4/13 frame on the hub's cmd/398 topic carries this automation's uuid.
        assertEquals(1, synced(0x13, a).size());
        assertTrue(hub.automations(box.get("uuid").getAsString()).contains(a.get("uuid").getAsString()));
        assertTrue(automationsPage().contains("Stairs up"));
    }

    /**
     * Picking "no motion" opens a seconds picker; pressing OK before its wheel settles must leave
     * the item dialog on the event step, with the command list still hidden.
     */
    @Test
    public void noMotionShorterThan30sIsRefused() throws Exception {
        signInToHome(true);
        newAutomation();
        clickRow(R.id.recycleview_select_automation_type, label(IoTAutoEventType.MotionEvent), 0);
        clickRow(R.id.recycleview_pick_devices, "Hall motion", 0);
        // Clicked without clickRow's trailing wait, so the looper is stepped by hand below and OK
        // can be pressed as soon as the picker appears.
        row(R.id.recycleview_select_event_type, app.activity.getString(EventTypeResource.getLabel(IoTAutoEventValueType.NoMotionFromMotion)), 0).performClick();
        // OK at once, before the duration wheel has settled on one of its values: 0 s
        for (int i = 0; i < 1000 && !(app.dialog() instanceof DialogPickTimeSeconds); i++) {
            // Runs one queued task at a time, at most 1000 of them, so no delayed wheel post is
            // run in bulk before the picker shows.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        app.click(R.id.btn_ok);
        assertTrue(app.screen(), app.waitFor(() -> app.dialog() instanceof DialogItemAutomation));
        assertTrue(app.find(R.id.recycleview_select_event_type).isShown());
        assertFalse(app.find(R.id.recycleview_list_command_ext).isShown());
    }

    /**
     * Links gang 1 of "Stairs up" (element 4) with gang 1 of "Stairs down" (element 6); offset 1
     * is the first gang row after each device's row.
     */
    @Test
    public void linkTwoSwitchesAsStairSwitch() throws Exception {
        signInToHome(true);
        newAutomation();
        clickRow(R.id.recycleview_select_automation_type, label(IoTAutoEventType.StairSwitch), 0);
        clickShown(R.id.view_switch_1);
        clickRow(R.id.recycleview_pick_devices, "Stairs up", 1);
        clickShown(R.id.view_switch_2);
        // After the first switch is picked, the second picker must no longer offer that same
        // device.
        String offered = texts(rows(R.id.recycleview_pick_devices), new StringBuilder()).toString();
        assertFalse(offered, offered.contains("Stairs up"));
        clickRow(R.id.recycleview_pick_devices, "Stairs down", 1);
        clickShown(R.id.btn_finish);
        assertDone(R.string.create_automation_success);

        // one automation each way: a gang's on/off syncs the other's
        List<JsonObject> stored = cloud.list(user, CloudStandIn.AUTOMATIONS);
        assertEquals(2, stored.size());
        assertEquals(up.get("uuid"), stored.get(0).get("deviceId"));
        assertEquals(down.get("uuid"), stored.get(0).getAsJsonObject("eventExt").get("deviceId"));
        assertEquals(down.get("uuid"), stored.get(1).get("deviceId"));
        assertEquals(up.get("uuid"), stored.get(1).getAsJsonObject("eventExt").get("deviceId"));
        // Order of the stored list follows creation: up's automation (element 4) first, then
        // down's (element 6), each naming the other device in eventExt.
        assertEquals(4, stored.get(0).get("element").getAsInt());
        assertEquals(6, stored.get(1).get("element").getAsInt());
        for (JsonObject a : stored) {
            assertEquals(IoTAutoEventType.StairSwitch.getType(), a.get("event").getAsInt());
            assertEquals(1, synced(0x13, a).size());
        }
        String page = automationsPage();
        assertTrue(page, page.contains("Stairs up") && page.contains("Stairs down"));
    }

    @Test
    public void notifyWhenTheDoorOpensOrCloses() throws Exception {
        signInToHome(true);
        newAutomation();
        clickRow(R.id.recycleview_select_automation_type, label(IoTAutoEventType.Notification), 0);
        clickRow(R.id.recycleview_pick_devices, "Front door", 0);
        // Wheel position 2 is where "60" sits; the value becomes val2 below.
        turn(R.id.recycleview_pick_time, 2, "60"); // at most one alert a minute
        clickShown(R.id.view_select_time_notification); // working from 18:00 to 00:00
        clickRow(R.id.recycleview, app.activity.getString(R.string.start), 0);
        // Hour 18 becomes fTime 18 * 60 = 1080, so times are stored as minutes of the day, and the
        // untouched end stays 0.
        turn(R.id.recycleview_picker_hour, 18, "18");
        app.click(R.id.btn_ok);
        app.waitDialog(DialogPickTimeStartStop.class);
        app.click(R.id.btn_ok);
        clickShown(R.id.btn_finish);
        assertDone(R.string.create_automation_success);

        JsonObject a = cloud.list(user, CloudStandIn.AUTOMATIONS).get(0);
        assertEquals(IoTAutoEventType.Notification.getType(), a.get("event").getAsInt());
        assertEquals(door.get("uuid"), a.get("deviceId"));
        assertEquals(IoTAutoEventValueType.DoorEventOpenClose.getCode(), a.get("val1").getAsInt());
        assertEquals(60, a.get("val2").getAsInt());
        // Reads the only command entry, whatever its key.
        JsonObject cmd = a.getAsJsonObject("cmds").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(18 * 60, cmd.get("fTime").getAsInt());
        assertEquals(0, cmd.get("tTime").getAsInt());
        assertEquals(1, synced(0x13, a).size());
        assertTrue(automationsPage().contains("Front door"));
    }

    @Test
    public void editOneAutomationAndDeleteAnother() throws Exception {
        JsonObject[] stored = new JsonObject[2];
        // Both automations are put in the cloud before the app syncs, on up's elements 4 and 5,
        // each toggling down's element 6.
        signInToHome(true, () -> {
            stored[0] = automation(up, 4, down, 6);
            stored[1] = automation(up, 5, down, 6);
        });
        automationsTab();
        String gang = app.activity.getString(R.string.touch_switch) + " ";
        clickRow(R.id.recycleview_automations, "Stairs up", 0);
        // The switch's detail lists one row per gang, labelled by the touch_switch string and the
        // gang number; "1" opens the element-4 automation, stored[0], as the cloud lookup below
        // expects.
        clickRow(R.id.list_automation, gang + "1", 0);
        // Adds a second command, so the edited automation holds two entries in cmds.
        addToggleOf("Stairs down", 2); // its second gang too
        clickShown(R.id.btn_finish);
        assertDone(R.string.update_automation_success);
        JsonObject edited = cloud.get(user, CloudStandIn.AUTOMATIONS, stored[0].get("uuid").getAsString());
        assertEquals(2, edited.getAsJsonObject("cmds").size());
        assertEquals(1, synced(0x13, edited).size());

        app.click(R.id.btn_ok); // the message read
        clickRow(R.id.recycleview_automations, "Stairs up", 0);
        clickRow(R.id.list_automation, gang + "2", 0);
        app.click(R.id.btn_delete);
        app.waitDialog(DialogShowWaiting.class);
        // Deleting goes through a confirm dialog; the hub must then get one 0x14 frame for the
        // deleted automation.
        app.click(R.id.btn_confirm_yes);
        assertDone(R.string.delete_automation_success);
        assertEquals(List.of(edited.get("uuid")), cloud.list(user, CloudStandIn.AUTOMATIONS).stream().map(x -> x.get("uuid")).collect(Collectors.toList()));
        assertEquals(1, synced(0x14, stored[1]).size());
        String page = automationsPage(); // the switch's row counts one automation now
        // texts() ends each text with a newline, so "\n1\n" matches a count shown as its own text
        // view.
        assertTrue(page, page.contains("Stairs up\n") && page.contains("\n1\n") && !page.contains("\n2\n"));
    }

    /**
     * The automation is stored before sign-in and never pushed to the hub; a long press on mute in
     * the hub's dialog must resend it.
     */
    @Test
    public void longPressOnMuteResyncsTheHubsAutomations() throws Exception {
        JsonObject[] stored = new JsonObject[1];
        signInToHome(true, () -> stored[0] = automation(up, 4, down, 6));
        String hubId = box.get("uuid").getAsString();
        assertTrue(hub.automations(hubId).isEmpty()); // made while the hub was away: never synced to it
        // Opens the dashboard row labelled by DeviceTypeResource for type 10, which opens the
        // hub's DialogDevicePlayBox.
        clickRow(R.id.recycleview_rg_dashboard_devices, app.activity.getString(DeviceTypeResource.getLabel(10)), 0);
        app.waitDialog(DialogDevicePlayBox.class);
        app.find(R.id.btn_remote_mute).performLongClick();
        assertEquals("Đang đồng bộ lại automation", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> hub.automations(hubId).contains(stored[0].get("uuid").getAsString())));
        // Exactly one 0A/C4/01 frame must reach the hub's cmd/398 topic for the resync.
        List<HubStandIn.Frame> resync = hub.received(0x0A, 0xC4, 0x01);
        resync.removeIf(f -> !f.topic.contains("/dev/" + hubId + "/cmd/398"));
        assertEquals(1, resync.size());
    }

    /**
     * With no broker at the user's endpoint, creating must report failure, store nothing in the
     * cloud and send nothing to the hub's topics.
     */
    @Test
    public void createWithMqttDownFails() throws Exception {
        signInToHome(false);
        newAutomation();
        clickRow(R.id.recycleview_select_automation_type, label(IoTAutoEventType.StateChange), 0);
        clickRow(R.id.recycleview_pick_devices, "Stairs up", 1);
        clickRow(R.id.recycleview_select_event_type, app.activity.getString(EventTypeResource.getLabel(IoTAutoEventValueType.OnOff)), 0);
        addToggleOf("Stairs down", 1);
        clickShown(R.id.btn_finish);
        assertDone(R.string.create_automation_failure);
        assertTrue(cloud.list(user, CloudStandIn.AUTOMATIONS).isEmpty());
        assertTrue(hub.received().stream().noneMatch(f -> f.topic.contains(box.get("uuid").getAsString())));
        assertFalse(automationsPage().contains("Stairs up"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A new account whose home holds a hub with two 2-gang switches, a door and a motion sensor behind
     * it, all in the cloud before the app syncs; then, from the program's start, signs in and opens the
     * home. With mqttUp false the user's MQTT endpoint is a host where no broker listens.
     */
    private void signInToHome(boolean mqttUp) throws Exception {
        // No extra seeding.
        signInToHome(mqttUp, () -> {
        });
    }

    /** As signInToHome, with more put in the cloud (by `more`) before the app syncs. */
    private void signInToHome(boolean mqttUp, Runnable more) throws Exception {
        String email = AppDriver.newEmail();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Creates the account directly, then signs out, so the app starts with no user and signs
        // in through its own screens below.
        auth.createUserWithEmailAndPassword(email, "secret12");
        user = auth.getAccessToken(false).getResult(RuntimeException.class).getToken(); // the ID token is the uid
        auth.signOut();
        JsonObject location = new JsonObject();
        location.addProperty("label", "Home");
        // The returned record carries the uuid the cloud assigned; device and automation put it in
        // locationId.
        home = cloud.add(user, CloudStandIn.LOCATIONS, location).get("uuid").getAsString();
        // The hub has no root and no elements; every other device names it as rootUuid.
        box = device(CloudStandIn.HUB_PRODUCT, "Box", null);
        String root = box.get("uuid").getAsString();
        // Element ids are unique across the home: up 4 and 5, down 6 and 7, door 8, motion 9.
        up = device("RDSWBM0302010001", "Stairs up", root, 4, 5);
        down = device("RDSWBM0302010001", "Stairs down", root, 6, 7);
        door = device("RDDSBM1F01010001", "Front door", root, 8);
        device("RDMLBM2102010001", "Hall motion", root, 9);
        // Runs after the devices exist, so it can read box, up, down and home.
        more.run();
        if (!mqttUp) {
            // Set before the app starts, so the app reads this endpoint when it syncs the user.
            cloud.userExtra(user).addProperty("endpoint", "127.0.0.2");
        }

        app.start();
        app.waitDialog(DialogAgreePrivacyPolicy.class);
        app.click(R.id.btn_ok);
        app.follow(ActivitySignIn.class);
        SignInTest.emailSignIn(app, email, "secret12");
        SignInTest.arrives(app);
        app.openFirstHome();
        if (mqttUp) { // the app announces itself on the home's topic once MQTT is ready
            // Skipped when MQTT is down, since nothing would arrive on the home's topic.
            assertTrue("MQTT not ready", await(() -> hub.received().stream().anyMatch(f -> f.topic.contains("/loc/" + home + "/49152/cmd/397"))));
        }
    }

    /** Runs the main looper until the condition holds, its clock going 100 ms a step (the app waits with delayed posts). */
    private static boolean await(BooleanSupplier condition) {
        // Bounded by 15 s of wall time; each pass moves the looper clock 100 ms, so a condition
        // met only after delayed posts comes true without real waiting.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Real sleep gives other threads time to run; an interrupt ends the wait as false.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private JsonObject device(String productId, String label, String root, int... elements) {
        JsonObject p = cloud.product(productId), d = new JsonObject();
        // 12 hex digits from a random UUID with its dashes removed, so each device gets a distinct
        // mac.
        d.addProperty("mac", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        d.addProperty("label", label);
        d.addProperty("productId", productId);
        // manufacturerId, categoryId and subCategoryId are copied from the cloud's product record,
        // so the app sees a device matching its product.
        d.add("productInfos", ints(p.get("manufacturerId").getAsInt(), p.get("categoryId").getAsInt(), p.get("subCategoryId").getAsInt()));
        d.add("features", p.getAsJsonObject("extraInfo").get("features"));
        d.add("elementIds", ints(elements));
        d.add("elementInfos", new JsonObject());
        d.add("extraInfo", new JsonObject());
        d.addProperty("protocolCtl", p.get("protocol").getAsInt());
        d.addProperty("endpoint", CloudStandIn.endpoint());
        d.addProperty("partnerId", "RG");
        d.addProperty("locationId", home);
        // Only sub-devices get a rootUuid; a null root marks the hub itself.
        if (root != null) {
            d.addProperty("rootUuid", root);
        }
        return cloud.add(user, CloudStandIn.DEVICES, d);
    }

    /** The Automations page's add button. */
    private void newAutomation() {
        automationsTab();
        app.click(R.id.button_add_new);
    }

    /** The Automations page: the bottom bar's fourth tab. */
    private void automationsTab() {
        // The touch is sent to the bar itself: x at 7/8 of its width is the centre of the fourth
        // of four equal parts, e.g. 945 for a width of 1080, and y 5 px from its top.
        View bar = app.activity.findViewById(R.id.bottomtab);
        long t = android.os.SystemClock.uptimeMillis();
        float x = bar.getWidth() * 7 / 8f;
        // Down and up share one timestamp, so the pair reads as a tap.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        app.waitFor(() -> true);
    }

    /** An event automation stored in the cloud: any on/off of that gang toggles the target's gang. */
    private JsonObject automation(JsonObject trigger, int element, JsonObject target, int targetElement) {
        // Gson's lenient parser accepts these single-quoted keys. The command's targets are keyed
        // by the hub's uuid and list the target device with the one element to change.
        String cmd = String.format("{'id':'c1','mTime':0,'rTime':-1,'fTime':-1,'tTime':-1,'delay':0,'targetTo':1,'deviceType':0,"
                + "'targets':{'%s':[{'id':'%s','elements':[%d]}]},'value':{'on':0,'type':310}}", box.get("uuid").getAsString(), target.get("uuid").getAsString(), targetElement);
        // The event is StateChange with val1 set to OnOff's code, the same kind that
        // createEventAutomation builds through the UI.
        JsonObject a = JsonParser.parseString(String.format("{'locationId':'%s','deviceId':'%s','element':%d,'event':%d,'val1':%d,'val2':0,'val3':0,'cmds':{'c1':%s}}",
                home, trigger.get("uuid").getAsString(), element, IoTAutoEventType.StateChange.getType(), IoTAutoEventValueType.OnOff.getCode(), cmd)).getAsJsonObject();
        return cloud.add(user, CloudStandIn.AUTOMATIONS, a);
    }

    /** Turns a number wheel (as a swipe would) until it rests with that value in the middle. */
    private void turn(int wheelId, int position, String value) {
        RecyclerView wheel = (RecyclerView) app.find(wheelId);
        // Lets the wheel finish any scrolling it starts on its own before the first measurement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the wheel's own first moves
        // At most five tries; each either brings the value on screen or centres it.
        for (int i = 0; i < 5 && !value.equals(middle(wheel)); i++) {
            View target = item(wheel, value);
            if (target == null) {
                // The value's item is not laid out yet, so scroll by adapter position to bring it
                // in.
                wheel.smoothScrollToPosition(position);
            } else {
                // Scrolls by the item's centre minus the wheel's centre: left 400, right 600 and
                // width 1080 give (1000 - 1080) / 2 = -40.
                wheel.smoothScrollBy((target.getLeft() + target.getRight() - wheel.getWidth()) / 2, 0);
            }
            // One second of looper time lets the smooth scroll finish and the wheel mark its new
            // middle item.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(value, middle(wheel));
    }

    /** The value the wheel shows in its middle (its activated item). */
    private static String middle(RecyclerView wheel) {
        for (int i = 0; i < wheel.getChildCount(); i++) {
            // The wheel marks its middle item as activated; null when no laid-out child is.
            if (wheel.getChildAt(i).isActivated()) {
                return texts(wheel.getChildAt(i), new StringBuilder()).toString().trim();
            }
        }
        return null;
    }

    private static View item(RecyclerView wheel, String value) {
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (texts(wheel.getChildAt(i), new StringBuilder()).toString().trim().equals(value)) {
                return wheel.getChildAt(i);
            }
        }
        return null;
    }

    /** Adds a command through the editor: toggle that gang of the named switch. */
    private void addToggleOf(String target, int gang) {
        // Every row contains the empty string, so this clicks the list's first row, the add tile.
        clickRow(R.id.recycleview_list_command_ext, "", 0); // the add tile
        Activity dashboard = app.activity;
        app.follow(ActivityCmdCtlEditor.class);
        // The intent that started the editor, kept so its result can be sent back to the opening
        // screen.
        Intent request = app.activity.getIntent();
        clickRow(R.id.recycleview_cmd_ctl_option, app.activity.getString(R.string.select_action_type), 0);
        clickRow(R.id.recycleview_select_action_cmd_type, app.activity.getString(R.string.action_on_off_switching), 0);
        clickRow(R.id.recycleview_cmd_ctl_option, app.activity.getString(R.string.select_action_target), 0);
        clickRow(R.id.recycleview_pick_devices, target, gang);
        app.click(R.id.btn_ok);
        app.click(R.id.buttonview);
        // Kept before back() so its result code and intent can still be read after it is
        // destroyed.
        Activity editor = app.activity;
        app.back();
        assertEquals(dashboard, app.activity);
        // Each activity runs under its own controller, so the editor's result is handed to the
        // opening screen here by hand.
        shadowOf(dashboard).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        app.waitFor(() -> true);
    }

    /** The texts of the Automations page's list. */
    private String automationsPage() {
        RecyclerView list = app.activity.findViewById(R.id.recycleview_automations);
        layout(list);
        return texts(list, new StringBuilder()).toString();
    }

    private String label(IoTAutoEventType type) {
        // First entry of the type's label and description ids.
        return app.activity.getString(AutomationTypeResource.getLabelDesc(type)[0]);
    }

    /** The 0A/C4/extra frames the hub got for this automation. */
    private List<HubStandIn.Frame> synced(int extra, JsonObject automation) {
        List<HubStandIn.Frame> frames = hub.received(0x0A, 0xC4, extra);
        // Keeps only frames on the hub's cmd/398 topic whose hex id read from the payload equals
        // this automation's uuid.
        frames.removeIf(f -> !f.topic.contains("/dev/" + box.get("uuid").getAsString() + "/cmd/398")
                || !automation.get("uuid").getAsString().equals(f.reader().readCheckHexId()));
        return frames;
    }

    /** Waits for the waiting dialog's result with that message. */
    private void assertDone(int message) {
        String text = app.activity.getString(message);
        // Uses await rather than app.waitFor so the looper clock moves and delayed result messages
        // get shown.
        assertTrue("expected " + text + ", screen:\n" + app.screen(), await(() -> app.screen().contains(text)));
    }

    /** Clicks the row `offset` rows after the first one showing the text, in the list with that id. */
    private void clickRow(int listId, String text, int offset) {
        row(listId, text, offset).performClick();
        app.waitFor(() -> true);
    }

    /**
     * Single-element arrays carry results out of the lambda. The list is looked up and laid out
     * again on each try, since it may appear only later or inside a dialog.
     */
    private View row(int listId, String text, int offset) {
        RecyclerView[] list = new RecyclerView[1];
        int[] index = {-1};
        boolean found = app.waitFor(() -> {
            list[0] = (RecyclerView) app.find(listId);
            if (list[0] == null) {
                return false;
            }
            layout(list[0]);
            for (int i = 0; i < list[0].getChildCount(); i++) {
                // Takes the first child whose joined texts contain the text; the offset then
                // counts children from there.
                if (texts(list[0].getChildAt(i), new StringBuilder()).toString().contains(text)) {
                    index[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertTrue("no row " + text + " in " + app.activity.getResources().getResourceEntryName(listId) + ", screen:\n" + app.screen(), found);
        return list[0].getChildAt(index[0] + offset);
    }

    /** Clicks the one view with that id that is shown (step layouts share ids). */
    private void clickShown(int id) {
        Dialog dialog = app.dialog();
        // Searches the showing dialog's window when there is one, else the activity's window.
        View view = shown(dialog != null ? dialog.getWindow().getDecorView() : app.activity.getWindow().getDecorView(), id);
        assertNotNull("no shown " + app.activity.getResources().getResourceEntryName(id) + ":\n" + app.screen(), view);
        view.performClick();
        app.waitFor(() -> true);
    }

    private static View shown(View view, int id) {
        // A hidden or gone view hides its whole subtree, so a same-id view in an unused step
        // layout is never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private RecyclerView rows(int listId) {
        RecyclerView list = (RecyclerView) app.find(listId);
        layout(list);
        return list;
    }

    private static void layout(View list) {
        // Exact width 1080 and an unspecified height, so the list is measured at its full content
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // At least 1920 tall, so the RecyclerView lays out and binds enough rows to read and
        // click; content 3000 high gives 3000.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too, so their texts are included, one per line
            // in depth-first order.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
