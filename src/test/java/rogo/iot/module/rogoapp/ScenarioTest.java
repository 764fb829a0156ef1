/*
 * Robolectric tests that drive the app from sign-up to the dashboard through AppDriver, then seed
 * a home into CloudStandIn and announce each item by publishing a cloud event on the user's event
 * topic through the hub object until the SDK handlers hold it. The helpers tap bottom-bar tabs,
 * lay out RecyclerView rows so they can be found and clicked, and walk the command editor through
 * its value, target and time dialogs. They also hand activity results back to the screen below by
 * hand. Each test checks what the app wrote into the cloud lists or what state the hub reached.
 * home() must run first in every test, because it sets the fields that the other helpers read.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import rogo.iot.module.rogoapp.dialog.DialogItemScenario;
import rogo.iot.module.rogoapp.dialog.DialogItemSchedule;
import rogo.iot.module.rogoapp.dialog.DialogLabelInput;
import rogo.iot.module.rogoapp.dialog.DialogPickTargetControl;
import rogo.iot.module.rogoapp.dialog.DialogPickTimeOfDay;
import rogo.iot.module.rogoapp.dialog.DialogPickTimeSeconds;
import rogo.iot.module.rogoapp.dialog.DialogPickTimeStartStop;
import rogo.iot.module.rogoapp.dialog.DialogPickValueBrightness;
import rogo.iot.module.rogoapp.dialog.DialogPickValueColor;
import rogo.iot.module.rogoapp.dialog.DialogPickValueControl;
import rogo.iot.module.rogoapp.dialog.DialogPickValueNegativePositive;
import rogo.iot.module.rogoapp.dialog.DialogPickValueOpenCloseStop;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.utils.AppPref;
import standins.CloudStandIn;

/** Scenarios, schedules and the command editor: from the start, signed in, with devices in the home. */
@RunWith(RobolectricTestRunner.class)
public class ScenarioTest {
    /**
     * These fields are set by home(); JUnit makes a new instance per test, so they start null in
     * each test.
     */
    AppDriver app;
    CloudStandIn cloud;
    /**
     * The ids are the uuids that cloud.add assigns. evt is the user event topic, derived from the
     * app's announce frame.
     */
    String user, evt, hub, sw, lamp, curtain, room;

    /** Prefs and the Firebase user live in statics across tests: each test starts as a fresh install. */
    @Before
    public void freshInstall() {
        // The signed-in user is dropped, and AppPref is initialised with this test's application
        // before its prefs are cleared.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        AppPref.init(RuntimeEnvironment.getApplication());
        AppPref.instance().clearPref();
    }

    /** Signs up to the dashboard; the home gets a hub, a 2-gang switch in a room, a lamp and a curtain, told to the app as cloud events. */
    void home() throws Exception {
        app = new AppDriver().signUpToDashboard();
        cloud = app.standIns.cloud();
        String loc = SmartSdk.getAppLocation();
        user = cloud.ownerOf(loc);
        // Nothing is published to the app until this announce frame for the location reaches the
        // hub. Its topic also gives the prefix that evt is built from.
        assertTrue("MQTT", app.waitFor(() -> app.standIns.hub().received().stream().anyMatch(f -> f.topic.endsWith(loc + "/49152/cmd/397"))));
        String announce = app.standIns.hub().received().stream().filter(f -> f.topic.endsWith("/397")).findFirst().get().topic;
        // Example: an announce topic "P/loc/L/49152/cmd/397" gives evt "P/usr/<user>/evt".
        evt = announce.substring(0, announce.indexOf("/loc/")) + "/usr/" + user + "/evt";
        JsonObject g = new JsonObject();
        g.addProperty("label", "Living room");
        g.addProperty("locationId", loc);
        // The room is created first so the switch can carry its groupId. The hub is created before
        // the other devices because device() reads the hub field to set their rootUuid.
        room = tell("EGC", cloud.add(user, CloudStandIn.GROUPS, g));
        hub = tell("EDC", device(loc, null, "Hub", CloudStandIn.HUB_PRODUCT, 10, 50));
        // Element ids matter later: the switch has elements 2 and 3, the lamp has 4 and the
        // curtain has 5. Tests read the hub state by these numbers.
        sw = tell("EDC", device(loc, room, "Wall switch", "RGRDSWBM020001WH", 3, 0xca, 2, 3));
        lamp = tell("EDC", device(loc, null, "Lamp", "RGRDSWBM020001WH", 2, 1, 4));
        curtain = tell("EDC", device(loc, null, "Curtain", "RGRDSWBM020001WH", 5, 1, 5));
    }

    /**
     * Builds a device record, stores it in the cloud under the user and returns the stored object.
     * tell() reads the uuid from that object.
     */
    JsonObject device(String loc, String group, String label, String product, int type, int sub, int... elements) {
        JsonObject d = new JsonObject();
        // A UUID string has 36 characters, so substring(24) keeps its last 12 hex digits as a
        // random mac.
        d.addProperty("mac", UUID.randomUUID().toString().substring(24));
        d.addProperty("label", label);
        d.addProperty("productId", product);
        d.addProperty("locationId", loc);
        // When group is null, Gson stores JsonNull, which is the case for the hub, lamp and
        // curtain.
        d.addProperty("groupId", group);
        d.addProperty("endpoint", CloudStandIn.endpoint());
        // While the hub itself is being created the field is still null, so only the later devices
        // get a rootUuid.
        if (hub != null) {
            d.addProperty("rootUuid", hub);
        }
        d.add("productInfos", ints(99, type, sub));
        d.add("elementIds", ints(elements));
        d.add("features", ints(1));
        d.add("elementInfos", new JsonObject());
        d.add("extraInfo", new JsonObject());
        return cloud.add(user, CloudStandIn.DEVICES, d);
    }

    /**
     * Packs ints into a JSON array in order; no arguments give an empty array.
     */
    static JsonArray ints(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) {
            a.add(v);
        }
        return a;
    }

    /** Publishes the cloud's change event for the item until the app holds it; returns its uuid. */
    String tell(String event, JsonObject item) {
        // Reads the uuid that cloud.add put on the item; the caller gets this id back.
        String id = item.get("uuid").getAsString();
        // A one-element array lets the lambda move the next publish time. The first check
        // publishes at once because next starts at 0. After that, the event is repeated about once
        // a second until the app holds the item.
        long[] next = {0};
        assertTrue(event + " " + id, app.waitFor(() -> {
            if (System.currentTimeMillis() > next[0]) {
                app.standIns.hub().publish(evt, CloudStandIn.eventJson(event, id, "other-phone"));
                next[0] = System.currentTimeMillis() + 1000;
            }
            // The kind of item is chosen from the event code. Codes starting "ED" go to devices
            // and "EG" to groups. Any other four-letter code, such as "ESCC", goes to schedules,
            // and the rest, such as "ESC", go to scenarios.
            return event.startsWith("ED") ? SmartSdk.deviceHandler().get(id) != null
                    : event.startsWith("EG") ? SmartSdk.groupHandler().get(id) != null
                    : event.length() == 4 ? SmartSdk.scheduleHandler().getAll().stream().anyMatch(x -> x.getUuid().equals(id))
                    : SmartSdk.scenarioHandler().getAll().stream().anyMatch(x -> x.getUuid().equals(id));
        }));
        return id;
    }

    /** Taps a tab of the bottom bar (0 devices, 1 scenarios, 2 schedules, 3 automations). */
    void tab(int index) {
        View bar = app.activity.findViewById(R.id.bottomtab);
        // Splits the bar into four equal slots and aims at the middle of one. Example: a width of
        // 1080 and index 2 give x = 1080 × 2.5 / 4 = 675.
        float x = bar.getWidth() * (index + 0.5f) / 4, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap. The app.waitFor with a condition
        // that is already true is used after each action as a settling step.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        app.waitFor(() -> true);
    }

    /** The row of the list (dialog first, else activity) at that adapter position, laid out. */
    View row(int listId, int position) {
        RecyclerView list = (RecyclerView) app.find(listId);
        assertNotNull(list);
        // Scrolls first so that a far position gets bound. The explicit measure and layout at
        // 1080×1920 give the list a size so it binds rows, without which
        // findViewHolderForAdapterPosition finds none.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " in " + app.activity.getResources().getResourceEntryName(listId) + "\n" + app.screen(), vh);
        return vh.itemView;
    }

    /** Clicks the first row of the list that shows the text. */
    void tap(int listId, String text) {
        RecyclerView list = (RecyclerView) app.find(listId);
        // Lays out each position in turn and clicks the first row whose collected text contains
        // the string. The failure message includes the screen dump.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(listId, i);
            if (texts(r).contains(text)) {
                r.performClick();
                app.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row '" + text + "'\n" + app.screen());
    }

    /**
     * Walks the views depth first and adds each TextView's text followed by a newline; any other
     * leaf view adds nothing. Example: a card with "Morning" and "1 action" gives "Morning\n1
     * action\n", so "Off\n" matches only a text that ends in "Off".
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    void click(View v) {
        v.performClick();
        app.waitFor(() -> true);
    }

    /** Waits for the screen the current one started for a result, opens it; returns the request code. */
    int followForResult(Class<? extends Activity> type) {
        // The start is only peeked, not consumed, so its request code can be read before
        // app.follow moves to the new screen. backWithResult needs this code.
        assertTrue(app.waitFor(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null));
        int code = shadowOf(app.activity).peekNextStartedActivityForResult().requestCode;
        app.follow(type);
        return code;
    }

    /** The current screen finished with a result: back to the one below, which gets it. */
    void backWithResult(int requestCode) {
        // The finished screen's shadow is captured before back(), because after back()
        // app.activity is the screen below. The result is then delivered to that screen by hand
        // with the code saved earlier.
        ShadowActivity done = shadowOf(app.activity);
        assertTrue(app.waitFor(app.activity::isFinishing));
        int result = done.getResultCode();
        android.content.Intent data = done.getResultIntent();
        app.back();
        shadowOf(app.activity).callOnActivityResult(requestCode, result, data);
        app.waitFor(() -> true);
    }

    // ------------------------------------------------------------------ editor steps (ActivityCmdCtlEditor)

    /** Picks the value: 0 off, 1 open, 2 brightness+kelvin, 3 colour (the dashboard offers 3, 8, 6, 7), 4 on. */
    void value(int type) {
        // Row 0 of the option list opens the value picker. type % 4 picks the value row, so 0 and
        // 4 both use row 0 and differ only in the negative or positive choice. Example: value(4)
        // clicks row 0 and then textview_positive. The brightness dialog is confirmed with what it
        // shows, and editorBuildsActions expects b 500 from it.
        row(R.id.recycleview_cmd_ctl_option, 0).performClick();
        app.waitDialog(DialogPickValueControl.class);
        click(row(R.id.recycleview_select_action_cmd_type, type % 4));
        switch (type) {
            case 0:
            case 4:
                app.waitDialog(DialogPickValueNegativePositive.class);
                app.click(type == 0 ? R.id.textview_negative : R.id.textview_positive);
                break;
            case 1:
                app.waitDialog(DialogPickValueOpenCloseStop.class);
                app.click(R.id.textview_open);
                break;
            case 2:
                app.waitDialog(DialogPickValueBrightness.class);
                break;
            default:
                app.waitDialog(DialogPickValueColor.class);
                click(row(R.id.recycleview_color_suggess, 1));
        }
        app.click(R.id.btn_ok);
    }

    /** In the time-of-day picker: takes the time it shows (HH:MM), OK. */
    String pickTime() {
        app.waitDialog(DialogPickTimeOfDay.class);
        // The result is built from the two text views as they read. For example, "07" and "05"
        // give "07:05".
        String time = app.text(R.id.textview_hour) + ":" + app.text(R.id.textview_minute);
        app.click(R.id.btn_ok);
        return time;
    }

    /** Opens the target picker: option 0 devices, 1 rooms, 2 the whole home; ticks the rows, a layout pass, OK. */
    void target(int option, String... rows) {
        // Row 1 opens the target picker. The option index selects a child of
        // scrollview_target_types. Names are ticked in the device list for option 0 and in the
        // group list otherwise, and with no names nothing is ticked.
        row(R.id.recycleview_cmd_ctl_option, 1).performClick();
        app.waitDialog(DialogPickTargetControl.class);
        click(row(R.id.scrollview_target_types, option));
        for (String r : rows) {
            tap(option == 0 ? R.id.recycleview_pick_devices : R.id.recycleview_pick_groups, r);
        }
        // The dialog window gets a layout pass, with its height capped at 1920, before the OK
        // button's visibility is asserted and the button is clicked.
        View window = app.dialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 1080, window.getMeasuredHeight());
        assertEquals(View.VISIBLE, app.find(R.id.btn_ok).getVisibility());
        app.click(R.id.btn_ok);
    }

    /** On the Scenarios page: + , a name, OK: the empty scenario sheet shows. */
    void newScenario(String name) {
        tab(1);
        app.click(R.id.button_add_new);
        // The name is typed into the new-scenario dialog's window.
        app.type(app.dialog().getWindow().getDecorView(), name);
        app.click(R.id.btn_ok);
        app.waitDialog(DialogItemScenario.class);
    }

    /** From the scenario sheet's add: the editor builds one action through the steps, then finish. */
    void addAction(Runnable steps) {
        // When the sheet's command list shows, its first row is clicked to add an action;
        // otherwise the separate add button is used.
        if (app.find(R.id.recycleview_list_command_ext).getVisibility() == View.VISIBLE) {
            click(row(R.id.recycleview_list_command_ext, 0));
        } else {
            app.click(R.id.btn_add_new_item);
        }
        editAction(steps);
    }

    /** In the editor the sheet opened: the steps, then finish (or they end it), back to the sheet. */
    void editAction(Runnable steps) {
        int code = followForResult(ActivityCmdCtlEditor.class);
        // The editor is used only after it lists at least three option rows, since the steps click
        // rows 0 to 3.
        assertTrue(app.waitFor(() -> ((RecyclerView) app.find(R.id.recycleview_cmd_ctl_option)).getAdapter().getItemCount() >= 3));
        steps.run();
        // Some steps end the editor themselves, such as confirming a delete. Only when the editor
        // is still open must the finish button show and be clicked.
        if (!app.activity.isFinishing()) {
            assertEquals(View.VISIBLE, app.find(R.id.buttonview).getVisibility());
            app.click(R.id.buttonview);
        }
        backWithResult(code);
        // Either sheet type counts, so the schedule tests reuse this helper.
        assertTrue(app.screen(), app.waitFor(() -> app.dialog() instanceof DialogItemScenario || app.dialog() instanceof DialogItemSchedule));
    }

    JsonObject only(String kind) {
        // Waits until exactly one item of the kind is in the cloud; if more stay, waitFor fails
        // the assert.
        assertTrue(app.waitFor(() -> cloud.list(user, kind).size() == 1));
        return cloud.list(user, kind).get(0);
    }

    /** A scenario another phone put in the cloud, told to the app; returns its uuid. */
    String scenario(String label, JsonObject... cmds) {
        JsonObject sc = new JsonObject(), map = new JsonObject();
        sc.addProperty("label", label);
        sc.addProperty("locationId", SmartSdk.getAppLocation());
        // The owner is the location with ownerType 3, the same values that the schedule in
        // editAndDeleteSchedule carries.
        sc.addProperty("ownerId", SmartSdk.getAppLocation());
        sc.addProperty("ownerType", 3);
        for (JsonObject c : cmds) {
            // Commands are keyed by their own id, so a repeated id replaces the earlier command.
            map.add(c.get("id").getAsString(), c);
        }
        sc.add("cmds", map);
        return tell("ESC", cloud.add(user, CloudStandIn.SCENARIOS, sc));
    }

    /** A command that turns the device's elements on (1) or off (0). */
    JsonObject onOff(String id, int on, String device, int... elements) {
        // Builds an on/off command (value type 1) with no delay and a working time of -1 for both
        // ends. Targets are keyed by the hub uuid, so home() must have run. Example: onOff("c2",
        // 1, lamp, 4) gives targets {hub: [{id: lamp, elements: [4], cinf: "00000000"}]}. targetTo
        // 1 sits beside the 2 (room) and 3 (home) that the editor test expects.
        JsonObject c = new JsonObject(), value = new JsonObject(), targets = new JsonObject(), t = new JsonObject();
        c.addProperty("id", id);
        value.addProperty("type", 1);
        value.addProperty("on", on);
        c.add("value", value);
        c.addProperty("targetTo", 1);
        c.addProperty("delay", 0);
        c.addProperty("fTime", -1);
        c.addProperty("tTime", -1);
        t.addProperty("id", device);
        t.add("elements", ints(elements));
        t.addProperty("cinf", "00000000");
        JsonArray list = new JsonArray();
        list.add(t);
        targets.add(hub, list);
        c.add("targets", targets);
        return c;
    }

    JsonObject cmd(JsonObject scenario, int type) {
        // Gson keeps keys in insertion order, so when two commands share a type, the first one
        // added is returned. The types seen are 1 on/off, 2 open, 30 brightness and 31 colour.
        for (String k : scenario.getAsJsonObject("cmds").keySet()) {
            JsonObject c = scenario.getAsJsonObject("cmds").getAsJsonObject(k);
            if (c.getAsJsonObject("value").get("type").getAsInt() == type) {
                return c;
            }
        }
        throw new AssertionError("no cmd of type " + type + " in " + scenario);
    }

    @Test
    public void editorBuildsActions() throws Exception {
        home();
        newScenario("Evening");
        addAction(() -> {
            View finish = app.find(R.id.buttonview);
            row(R.id.recycleview_cmd_ctl_option, 1).performClick(); // no value yet: no target picker
            assertNull(app.dialog());
            value(0);
            assertEquals(View.GONE, finish.getVisibility());
            // "Button 2" is the wall switch's row; the stored targets later show it as switch
            // element 3.
            target(0, "Lamp", "Button 2");
            assertEquals(View.VISIBLE, finish.getVisibility());
            row(R.id.recycleview_cmd_ctl_option, 2).performClick(); // delay
            app.waitDialog(DialogPickTimeSeconds.class);
            app.click(R.id.btn_ok);
            // Turning the switch on enables a working time. Each of the two rows opens the time
            // picker, whose shown time is taken before the start-stop dialog returns. The option
            // row must then read "start - stop".
            row(R.id.recycleview_cmd_ctl_option, 3).performClick(); // working time, on, 12:12 - 12:12
            app.waitDialog(DialogPickTimeStartStop.class);
            app.click(R.id.switchview);
            String[] hours = new String[2];
            for (int i = 0; i < 2; i++) {
                click(row(R.id.recycleview, i));
                hours[i] = pickTime();
                app.waitDialog(DialogPickTimeStartStop.class);
            }
            app.click(R.id.btn_ok);
            assertTrue(texts(row(R.id.recycleview_cmd_ctl_option, 3)).contains(hours[0] + " - " + hours[1]));
        });
        addAction(() -> {
            value(0);
            target(0, "Lamp");
            // value(1) opens the curtain's open/close picker, so the lamp target from the on/off
            // value is dropped.
            value(1); // another value type drops the targets
            assertEquals(View.GONE, app.find(R.id.buttonview).getVisibility());
            target(0, "Curtain");
        });
        addAction(() -> {
            value(2);
            target(1, "Living room");
        });
        addAction(() -> {
            value(3);
            target(2);
        });
        // The sheet text shows each action's value and target count. The first action targets the
        // lamp and one switch button, so it shows "2 Device".
        String sheet = texts(app.find(R.id.recycleview_list_command_ext));
        assertTrue(sheet, sheet.contains("Off\n2 Device") && sheet.contains("Open\n1 Device") && sheet.contains("1 Room"));
        app.click(R.id.btn_update_changing);
        JsonObject scenario = only(CloudStandIn.SCENARIOS);
        JsonObject off = cmd(scenario, 1), open = cmd(scenario, 2), bright = cmd(scenario, 30), colour = cmd(scenario, 31);
        assertEquals(0, off.getAsJsonObject("value").get("on").getAsInt());
        // The working time switched on in the first action is stored as mTime 1, with both ends
        // set to a minute of day.
        assertEquals(1, off.get("mTime").getAsInt());
        assertTrue(off.get("fTime").getAsInt() >= 0 && off.get("tTime").getAsInt() >= 0);
        String offTargets = off.getAsJsonObject("targets").getAsJsonArray(hub).toString();
        assertTrue(offTargets, offTargets.contains("\"id\":\"" + lamp + "\",\"elements\":[4]") && offTargets.contains("\"id\":\"" + sw + "\",\"elements\":[3]"));
        assertEquals(1, open.getAsJsonObject("value").get("open").getAsInt());
        assertTrue(open.getAsJsonObject("targets").toString().contains(curtain));
        // Only the curtain remains, so the targets hold a single hub key.
        assertEquals(1, open.getAsJsonObject("targets").size());
        assertEquals(500, bright.getAsJsonObject("value").get("b").getAsInt());
        assertEquals(2, bright.get("targetTo").getAsInt());
        assertEquals(2, bright.get("deviceType").getAsInt()); // light values target lights only
        assertTrue(bright.getAsJsonObject("targets").has(room));
        assertEquals(3, colour.get("targetTo").getAsInt());
        assertTrue(colour.getAsJsonObject("targets").has(SmartSdk.getAppLocation()));
    }

    /** Waits for the waiting dialog's message (a string resource), then closes it with OK. */
    void message(int text) {
        // Polls until a waiting dialog shows the resource text, then closes it; the screen dump is
        // the failure message.
        String want = app.activity.getString(text);
        assertTrue(want + "\n" + app.screen(), app.waitFor(() -> app.dialog() instanceof DialogShowWaiting && app.screen().contains(want)));
        app.click(R.id.btn_ok);
    }

    @Test
    public void createScenarioAndDefaultScenario() throws Exception {
        home();
        tab(1);
        // the Good night tile, not set up yet: asked, then the scenario sheet under its name
        click(row(R.id.recycleview_scenario, 1));
        // A tile that is not set up asks first (not_config); yes opens an empty sheet named after
        // the tile.
        assertTrue(app.waitFor(() -> app.dialog() instanceof DialogShowWaiting && app.screen().contains(app.activity.getString(R.string.not_config))));
        app.click(R.id.btn_confirm_yes);
        app.waitDialog(DialogItemScenario.class);
        assertEquals("Good night", app.text(R.id.textview_primary));
        assertEquals(View.GONE, app.find(R.id.btn_update_changing).getVisibility()); // nothing to create yet
        addAction(() -> {
            value(0);
            target(0, "Lamp");
        });
        app.click(R.id.btn_update_changing);
        message(R.string.create_scenario_success);
        JsonObject night = only(CloudStandIn.SCENARIOS);
        // The default tile is stored with desc "GoodNight" beside its shown label.
        assertEquals("GoodNight", night.get("desc").getAsString());
        assertEquals("Good night", night.get("label").getAsString());
        // a scenario of the user's own: + , name, an action, create; its card shows
        newScenario("Morning");
        addAction(() -> {
            value(0);
            target(2);
        });
        app.click(R.id.btn_update_changing);
        message(R.string.create_scenario_success);
        assertTrue(app.waitFor(() -> cloud.list(user, CloudStandIn.SCENARIOS).size() == 2));
        assertEquals("Morning", cloud.list(user, CloudStandIn.SCENARIOS).get(1).get("label").getAsString());
        // Position 4 is where these tests find the first user scenario card, after the tiles at 0
        // to 3.
        assertTrue(texts(row(R.id.recycleview_scenario, 4)).contains("Morning\n1 action"));
    }

    @Test
    public void runScenario() throws Exception {
        home();
        JsonObject outOfHours = onOff("c3", 1, curtain, 5); // its working time does not hold now: skipped
        // The working time is set so it never covers now. Example: at 800 (13:20) the window is 0
        // to 60; at 300 (05:00) it is 1380 to 1439. The curtain's action is therefore skipped.
        int now = rogo.iot.module.rogocore.utils.TimeUtil.getMinuteOfDay();
        outOfHours.addProperty("mTime", 1);
        outOfHours.addProperty("fTime", now >= 720 ? 0 : 1380);
        outOfHours.addProperty("tTime", now >= 720 ? 60 : 1439);
        scenario("All on", onOff("c1", 1, sw, 2, 3), onOff("c2", 1, lamp, 4), outOfHours);
        tab(1);
        int earlier = app.standIns.hub().received().size(); // the hub stand-in keeps the frames of earlier tests
        click(row(R.id.recycleview_scenario, 4));
        // Waits for the hub to hold 1 for switch element 3 and lamp element 4, and then checks
        // element 2 as well.
        assertTrue(app.waitFor(() -> app.standIns.hub().state(sw).get(3).get(1)[1] == 1 && app.standIns.hub().state(lamp).get(4).get(1)[1] == 1));
        assertEquals(1, app.standIns.hub().state(sw).get(2).get(1)[1]);
        assertEquals(0, app.standIns.hub().state(curtain).get(5).get(1)[1]);
        // Only frames received after the earlier count and starting with the bytes 0x0A, 0x01 are
        // counted as controls.
        java.util.List<String> controls = app.standIns.hub().received().stream().skip(earlier)
                .filter(f -> f.payload.length > 2 && f.payload[0] == 0x0A && f.payload[1] == 0x01).map(f -> f.topic).collect(java.util.stream.Collectors.toList());
        assertEquals(controls.toString(), 2, controls.size()); // one frame per action, none for the skipped one
        assertTrue(controls.toString(), controls.stream().allMatch(t -> t.endsWith("/dev/" + hub + "/cmd/398")));
        // The app's own state handler must also see the lamp's element 4 on, not only the hub.
        assertTrue(app.waitFor(() -> SmartSdk.stateHandler().getStates(java.util.List.of(lamp)).get(lamp).isPowerOn(4)));
    }

    @Test
    public void openCurtainAndSwitchOnScenario() throws Exception {
        home();
        newScenario("Arrive");
        addAction(() -> {
            assertEquals(View.GONE, app.find(R.id.buttonview).getVisibility()); // a new, empty action
            value(1);
            assertEquals(View.GONE, app.find(R.id.buttonview).getVisibility()); // no target yet
            target(0, "Curtain");
        });
        addAction(() -> {
            value(4);
            target(0, "Button 2");
        });
        app.click(R.id.btn_update_changing);
        message(R.string.create_scenario_success);
        assertEquals(2, only(CloudStandIn.SCENARIOS).getAsJsonObject("cmds").size());
        click(row(R.id.recycleview_scenario, 4));
        // The curtain's element 5 must hold key 2 with value 1, and the switch's element 3 must be
        // on, once the card is clicked.
        assertTrue(app.waitFor(() -> app.standIns.hub().state(curtain).get(5).containsKey(2) && app.standIns.hub().state(curtain).get(5).get(2)[1] == 1
                && app.standIns.hub().state(sw).get(3).get(1)[1] == 1));
    }

    @Test
    public void editAndDeleteScenario() throws Exception {
        home();
        scenario("Evening", onOff("c1", 0, sw, 2), onOff("c2", 1, lamp, 4));
        JsonObject empty = new JsonObject(); // another phone's scenario without actions: loading the list drops it from the cloud
        empty.addProperty("label", "Empty");
        empty.addProperty("locationId", SmartSdk.getAppLocation());
        String emptyId = cloud.add(user, CloudStandIn.SCENARIOS, empty).get("uuid").getAsString();
        // Published once rather than through tell(), because the app is not expected to hold this
        // scenario.
        app.standIns.hub().publish(evt, CloudStandIn.eventJson("ESC", emptyId, "other-phone"));
        tab(1);
        assertTrue(app.waitFor(() -> cloud.get(user, CloudStandIn.SCENARIOS, emptyId) == null));
        // The card's option button opens the sheet instead of running the scenario.
        click(row(R.id.recycleview_scenario, 4).findViewById(R.id.btn_option));
        app.waitDialog(DialogItemScenario.class);
        assertEquals(View.GONE, app.find(R.id.btn_update_changing).getVisibility()); // nothing changed yet
        app.click(R.id.btn_edit_label);
        app.waitDialog(DialogLabelInput.class);
        app.type(app.dialog().getWindow().getDecorView(), "Night");
        app.click(R.id.btn_ok);
        app.waitDialog(DialogItemScenario.class);
        assertEquals("Night", app.text(R.id.textview_primary));
        // The "\n" makes "Off" match a whole text such as "Off", and not a longer one that only
        // begins with it.
        tap(R.id.recycleview_list_command_ext, "Off\n"); // the switch's action: deleted in the editor
        editAction(() -> {
            // Confirming the delete ends the editor, so editAction does not click finish.
            app.click(R.id.btn_option);
            app.waitDialog(rogo.iot.module.rogoapp.dialog.DialogShowConfirm.class);
            app.click(R.id.btn_ok);
        });
        tap(R.id.recycleview_list_command_ext, "On\n"); // the lamp's action: now off
        // Changing the value within on/off keeps the lamp as the target, which the asserts below
        // rely on.
        editAction(() -> value(0));
        addAction(() -> {
            value(1);
            target(0, "Curtain");
        });
        app.click(R.id.btn_update_changing);
        message(R.string.update_scenario_success);
        JsonObject night = only(CloudStandIn.SCENARIOS);
        assertEquals("Night", night.get("label").getAsString());
        // Two commands remain: the lamp's, now off, and the new curtain open.
        assertEquals(2, night.getAsJsonObject("cmds").size());
        assertEquals(0, cmd(night, 1).getAsJsonObject("value").get("on").getAsInt());
        assertTrue(cmd(night, 1).getAsJsonObject("targets").toString().contains(lamp));
        assertTrue(cmd(night, 2).getAsJsonObject("targets").toString().contains(curtain));
        assertTrue(texts(row(R.id.recycleview_scenario, 4)).contains("Night\n2 action"));
        // delete it
        click(row(R.id.recycleview_scenario, 4).findViewById(R.id.btn_option));
        app.waitDialog(DialogItemScenario.class);
        app.click(R.id.btn_delete);
        // The confirm dialog must name the scenario before yes is clicked.
        assertTrue(app.waitFor(() -> app.dialog() instanceof DialogShowWaiting && app.screen().contains("Night")));
        app.click(R.id.btn_confirm_yes);
        message(R.string.delete_schedule_success_desc);
        assertTrue(app.waitFor(() -> cloud.list(user, CloudStandIn.SCENARIOS).isEmpty()));
        // With no user scenario left, position 4 shows the add item.
        assertTrue(app.waitFor(() -> row(R.id.recycleview_scenario, 4).findViewById(R.id.btn_add_new_item) != null));
    }

    // ------------------------------------------------------------------ schedules

    /** In the schedule editor: time of day (the one the picker shows) plus the day after today; returns [minute of day, that day]. */
    int[] timeAndDay() {
        // Row 2 opens the time picker. The weekday is tomorrow modulo 7; for example, a current
        // day of 6 gives day 0.
        row(R.id.recycleview_cmd_ctl_option, 2).performClick();
        app.waitDialog(DialogPickTimeOfDay.class);
        int day = (rogo.iot.module.rogocore.utils.TimeUtil.getCurrentOfDay() + 1) % 7;
        click(row(R.id.view_select_weekday, day));
        String[] hm = pickTime().split(":");
        // For example, "07:30" becomes 7 × 60 + 30 = 450.
        return new int[]{Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]), day};
    }

    /** A schedule's local minute of day as the cloud keeps it (UTC+0). */
    static int utc(int minute) {
        // For example, with UTC 7, minute 1200 (20:00) becomes 780, and minute 300 becomes -120,
        // which floorMod wraps to 1320 on the day before.
        return Math.floorMod(minute - rogo.iot.module.rogocore.utils.TimeUtil.UTC * 60, 1440);
    }

    @Test
    public void createSchedule() throws Exception {
        home();
        tab(2);
        app.click(R.id.button_add_new);
        int[] picked = new int[2];
        editAction(() -> { // the editor opens at once
            View finish = app.find(R.id.buttonview);
            assertEquals(View.GONE, finish.getVisibility()); // nothing picked yet
            value(0);
            target(0, "Lamp");
            assertEquals(View.GONE, finish.getVisibility()); // no time yet
            int[] td = timeAndDay();
            picked[0] = td[0];
            picked[1] = td[1];
            assertEquals(View.VISIBLE, finish.getVisibility());
        });
        String time = rogo.iot.module.rogocore.utils.TimeUtil.getTimeString(picked[0]);
        assertEquals(time, app.text(R.id.textview_time));
        app.click(R.id.btn_update_changing);
        app.waitDialog(DialogLabelInput.class);
        app.type(app.dialog().getWindow().getDecorView(), "Wake up");
        app.click(R.id.btn_ok);
        message(R.string.create_schedule_success);
        JsonObject schedule = only(CloudStandIn.SCHEDULES);
        assertEquals(utc(picked[0]), schedule.get("time").getAsInt());
        // The day carry is -1 when the local minute is before the UTC offset and 0 otherwise.
        // Example: minute 300 with UTC 7 gives floorDiv(-120, 1440) = -1, so the stored day moves
        // back by one.
        int shift = Math.floorDiv(picked[0] - rogo.iot.module.rogocore.utils.TimeUtil.UTC * 60, 1440);
        JsonArray days = schedule.getAsJsonArray("weekdays");
        // Two weekdays are expected, but only the tapped one is checked, shifted by the same carry
        // as the time.
        assertEquals(2, days.size());
        assertTrue(days.toString(), days.contains(new com.google.gson.JsonPrimitive(Math.floorMod(picked[1] + shift, 7))));
        assertEquals("Wake up", schedule.getAsJsonObject("extraInfo").get("label").getAsString());
        assertTrue(schedule.getAsJsonObject("cmd").toString().contains(lamp));
        assertTrue(texts(row(R.id.recycleview_schedule, 0)).contains("Wake up"));
        assertTrue(texts(row(R.id.recycleview_schedule, 0)).contains(time));
    }

    @Test
    public void editAndDeleteSchedule() throws Exception {
        home();
        JsonObject sc = new JsonObject(), extra = new JsonObject();
        extra.addProperty("label", "Lamp on");
        sc.add("extraInfo", extra);
        // Stored as utc(1200), so the sheet must show local "20:00".
        sc.addProperty("time", utc(20 * 60));
        sc.add("weekdays", ints(1, 2));
        sc.addProperty("mode", 1);
        sc.add("cmd", onOff("c1", 1, lamp, 4));
        sc.addProperty("locationId", SmartSdk.getAppLocation());
        sc.addProperty("ownerId", SmartSdk.getAppLocation());
        sc.addProperty("ownerType", 3);
        sc.addProperty("endpoint", CloudStandIn.endpoint());
        // "ESCC" has four letters, so tell() waits on the schedule handler.
        tell("ESCC", cloud.add(user, CloudStandIn.SCHEDULES, sc));
        tab(2);
        click(row(R.id.recycleview_schedule, 0));
        app.waitDialog(DialogItemSchedule.class);
        assertEquals("20:00", app.text(R.id.textview_time));
        assertEquals(View.GONE, app.find(R.id.btn_update_changing).getVisibility());
        app.click(R.id.btn_edit_schedule);
        // The editor opens from the sheet's edit button; only the value changes, so the time and
        // the label must stay the same.
        editAction(() -> value(0)); // now it turns the lamp off
        app.click(R.id.btn_update_changing);
        message(R.string.update_schedule_success);
        JsonObject stored = only(CloudStandIn.SCHEDULES);
        assertEquals(0, stored.getAsJsonObject("cmd").getAsJsonObject("value").get("on").getAsInt());
        assertEquals(utc(20 * 60), stored.get("time").getAsInt());
        assertEquals("Lamp on", stored.getAsJsonObject("extraInfo").get("label").getAsString());
        // delete it
        click(row(R.id.recycleview_schedule, 0));
        app.waitDialog(DialogItemSchedule.class);
        app.click(R.id.btn_delete);
        // Deleting asks with delete_schedule_ask before yes.
        assertTrue(app.waitFor(() -> app.dialog() instanceof DialogShowWaiting && app.screen().contains(app.activity.getString(R.string.delete_schedule_ask))));
        app.click(R.id.btn_confirm_yes);
        message(R.string.delete_schedule_success);
        assertTrue(app.waitFor(() -> cloud.list(user, CloudStandIn.SCHEDULES).isEmpty()));
        // With the list empty, row 0 shows the add item.
        assertTrue(app.waitFor(() -> row(R.id.recycleview_schedule, 0).findViewById(R.id.btn_add_new_item) != null));
    }
}
