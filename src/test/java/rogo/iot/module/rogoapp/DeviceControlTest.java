/*
 * Drives the app's Devices page and device sheets under Robolectric. It checks that taps become
 * control frames on the hub's command topic in HubStandIn, and that state the hub reports flows
 * back into the views. Each test calls home() first to sign up and learn the MQTT topic base, then
 * installs devices through device(), which stores each one in CloudStandIn and publishes an EDC
 * event so the SDK loads it. The fields hub, room, location, base and user are shared state set by
 * these helpers; device() reads hub and room, so the order in which they are assigned decides
 * rootUuid and groupId. Every wait goes through until(), which idles the main looper in 50 ms
 * steps for at most 15 s.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rogo.iot.module.rogoapp.ScenarioTest.ints;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rogo.iot.module.rogoapp.dialog.DialogDashboardSelectGroup;
import rogo.iot.module.rogoapp.dialog.DialogDeviceAc;
import rogo.iot.module.rogoapp.dialog.DialogDeviceCurtain;
import rogo.iot.module.rogoapp.dialog.DialogDeviceLabel;
import rogo.iot.module.rogoapp.dialog.DialogDeviceLight;
import rogo.iot.module.rogoapp.dialog.DialogDevicePlayBox;
import rogo.iot.module.rogoapp.dialog.DialogDevicePlug;
import rogo.iot.module.rogoapp.dialog.DialogDeviceSensor;
import rogo.iot.module.rogoapp.dialog.DialogDeviceSwitch;
import rogo.iot.module.rogoapp.dialog.DialogGroupDevices;
import rogo.iot.module.rogoapp.dialog.DialogGroupLighting;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.recycleview.RecycleViewDashboardDevices;
import rogo.iot.module.rogocore.msg.MsgBlockReader;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogoui.ui.widget.SeekBarView;
import rogo.iot.module.rogoui.ui.widget.SwitchView;
import standins.AppHost;
import standins.CloudStandIn;
import standins.HubStandIn;

/** Devices page and device sheets: commands go over MQTT to the hub stand-in, state comes back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
    AppDriver app;
    /**
     * hub and room stay null until a test assigns them; device() adds rootUuid and groupId only
     * when they are non-null, so the hub itself gets no rootUuid and only devices created after
     * room is set join that room.
     */
    String user, location, base, hub, room;

    /** Prefs and the Firebase user live in statics across tests: each test starts as a fresh install. */
    @Before
    public void freshInstall() {
        // Sign out before clearing prefs so a user cached from the previous test cannot carry
        // over.
        FirebaseAuth.getInstance().signOut();
        AppPref.init(RuntimeEnvironment.getApplication());
        AppPref.instance().clearPref();
    }

    /** Grouped tiles, the light tile's switch, one light's sheet, a group of lights, temperature tile. */
    @Test
    public void devicesPageLightsAndTemperature() throws Exception {
        home();
        // A fresh home has no devices, so the list holds exactly one item.
        assertEquals(1, tiles().getItems().size());
        assertArrayEquals(new int[]{0, 1}, tiles().getItem(0)); // the Empty row only
        // The empty row's add button must start the product picker, checked through the shadow's
        // next started activity.
        tiles().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_new_item).performClick();
        Intent next = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(ActivitySelectProduct.class.getName(), next.getComponent().getClassName());

        // Hub has no elements; assigning hub afterwards makes every later device() call set
        // rootUuid to it.
        hub = device("Hub", CloudStandIn.HUB_PRODUCT, 10, 50, new int[0], 81, 82);
        String lamp = device("Lamp", "RDLTBM0205010001", 2, 1, new int[]{2}, 1, 28, 29, 31);
        String temp = device("Thermo", "RGIR00110001", 30, 1, new int[]{1}, 49);
        device("Door", "RDDSBM1F01010001", 31, 1, new int[]{1}, 51);
        // The section order here differs from the order the devices were added in, so waitTiles
        // checks the page's ordering, not insertion.
        waitTiles(30, 10, 2, 1001);
        assertTrue(app.screen().contains("Door"));

        // the sensor reports 23.5° and 60%
        hub().press(temp, 1, 50, 235, 60);
        assertTrue(texts(tile(30)), until(() -> texts(tile(30)).contains("23.5 °")));
        assertTrue(texts(tile(30)), texts(tile(30)).contains("60%"));
        // (?s) lets .* cross the newlines that texts() puts between views.
        assertTrue(texts(tile(30)), texts(tile(30)).matches("(?s).*\\d+ seconds ago.*"));

        // one light opens its own sheet; the ping answer sets the switch to the hub's "off"
        tile(2).performClick();
        app.waitDialog(DialogDeviceLight.class);
        // Opening the sheet makes the app send a 0C/01/0A frame to the hub; the power text is read
        // only after that frame has gone out.
        assertTrue(until(() -> !frames(0x0C, 0x01, 0x0A).isEmpty()));
        assertTrue(until(() -> app.text(R.id.textview_power_state).equals(app.activity.getString(R.string.off))));
        // Baseline count: each following user action must add exactly one control frame, so the
        // checks below use sent + 1, sent + 2 and so on.
        int sent = controls().size();
        app.click(R.id.switchview);
        assertTrue(until(() -> controls().size() == sent + 1 && on(lamp, 2)));
        // Attribute 1 with value 1, the same pair on() reads as "on".
        assertArrayEquals(new int[]{1, 1}, value(last()));
        assertEquals(app.activity.getString(R.string.on), app.text(R.id.textview_power_state));
        touch(app.find(R.id.seekbar_brightness), 0.5f);
        assertTrue(until(() -> controls().size() == sent + 2));
        int[] bk = value(last());
        assertEquals(30, bk[0]);
        // Delta form of assertEquals: a touch at half the width should give about 500 on the
        // 0..1000 scale; padding and rounding allow 30 either way.
        assertEquals(500, bk[1], 30);
        // bk is captured by the lambda; until polls because the hub records the frame before it
        // applies it.
        assertTrue(until(() -> Arrays.equals(bk, hub().state(lamp).get(2).get(30)))); // the hub applies it after recording it
        // the device changes by hand: the sliders follow the state that comes back
        hub().press(lamp, 2, 30, 200, 4600);
        SeekBarView brightness = (SeekBarView) app.find(R.id.seekbar_brightness);
        assertTrue(until(() -> Math.abs(brightness.getProcessValue() - 0.2f) < 0.01f));
        // The kelvin slider also sends attribute 30, with brightness at index 1 and kelvin at
        // index 2; 0.75 of the width should land near 5550.
        touch(((rogo.iot.module.rogoui.ui.widget.SlideHozirontalView) app.find(R.id.slider_kelvin)).getSlide(), 0.75f);
        assertTrue(until(() -> controls().size() == sent + 3));
        assertEquals(30, value(last())[0]);
        assertEquals(5550, value(last())[2], 100);
        // Only the Lamp lists feature 31, and the colour option is visible only for it.
        assertEquals(View.VISIBLE, app.find(R.id.option_color).getVisibility()); // feature 31
        app.click(R.id.option_color);
        RecyclerView palette = (RecyclerView) app.find(R.id.recycleview_color_pallete);
        layout(palette);
        // Second swatch; the palette must be laid out first or getChildAt returns null.
        palette.getChildAt(1).performClick();
        assertTrue(until(() -> controls().size() == sent + 4));
        assertEquals(31, value(last())[0]);
        assertTrue(until(() -> Arrays.equals(value(last()), hub().state(lamp).get(2).get(31))));
        app.click(R.id.btn_back);

        // a second light; the light tile's switch sends off, then on, to every light of the home
        String lamp2 = device("Spot", "RDLTBM0205010002", 2, 1, new int[]{5}, 1, 28, 29);
        // texts() starts with the tile's first TextView, which holds the light count, so "2 "
        // means both lights are counted.
        assertTrue(until(() -> texts(tile(2)).startsWith("2 ")));
        SwitchView all = tile(2).findViewById(R.id.switchview);
        assertTrue(all.isEnable()); // the home's light state is not known yet: shown on
        // With the state unknown the switch shows on, so the first tap sends [1, 0] to the
        // location id, not to a device.
        all.performClick();
        // value(last()) needs at least one control frame; earlier taps in this test have already
        // sent some.
        assertTrue(until(() -> value(last())[0] == 1 && value(last())[1] == 0));
        assertEquals(location, target(last()));
        // The second tap sends [1, 1] to the location, which turns both lamps on.
        all.performClick();
        assertTrue(until(() -> on(lamp, 2) && on(lamp2, 5)));
        assertArrayEquals(new int[]{1, 1}, value(last()));
        assertTrue(((SwitchView) tile(2).findViewById(R.id.switchview)).isEnable());

        // several lights open the group sheet: power, brightness and colour go to the home's lights
        tile(2).performClick();
        app.waitDialog(DialogGroupLighting.class);
        // The group sheet sends a 0C/01/0B frame when it opens, unlike the 0C/01/0A frame of the
        // single-light sheet.
        assertTrue(until(() -> !frames(0x0C, 0x01, 0x0B).isEmpty()));
        assertEquals(app.activity.getString(R.string.on), app.text(R.id.textview_power_state));
        // Both lamps are on, so the group switch toggles them off.
        app.click(R.id.switchview);
        assertTrue(until(() -> !on(lamp, 2) && !on(lamp2, 5)));
        assertEquals(location, target(last()));
        // Dragging can send more than one frame, so the check is "more than group" with attribute
        // 30 last.
        int group = controls().size();
        touch(app.find(R.id.seekbar_brightness), 0.8f);
        assertTrue(until(() -> controls().size() > group && value(last())[0] == 30));
        assertEquals(location, target(last()));
        assertTrue(until(() -> hub().state(lamp2).get(5).containsKey(30)));
        // The hub stores the slider fraction times 1000, truncated; for example 0.8 gives 800.
        assertEquals((int) (((SeekBarView) app.find(R.id.seekbar_brightness)).getProcessValue() * 1000), hub().state(lamp2).get(5).get(30)[1]);
        app.click(R.id.option_color);
        RecyclerView groupPalette = (RecyclerView) app.find(R.id.recycleview_color_pallete);
        layout(groupPalette);
        // Third swatch; the hub must end up holding attribute 31 for the Lamp even though the
        // command was addressed to the location.
        groupPalette.getChildAt(2).performClick();
        assertTrue(until(() -> value(last())[0] == 31 && hub().state(lamp).get(2).containsKey(31)));
        // a member opens its own sheet
        RecyclerView members = (RecyclerView) app.find(R.id.recycleview);
        layout(members);
        // child() matches by substring on the row's texts, so "Spot" picks that member's row.
        child(members, "Spot").performClick();
        app.waitDialog(DialogDeviceLight.class);
        assertEquals("Spot", app.text(R.id.textview_primary));
        // Spot lacks feature 31, so its sheet hides the colour option.
        assertEquals(View.GONE, app.find(R.id.option_color).getVisibility()); // no feature 31
        // Back from the member sheet returns to the group sheet, and a second back closes that
        // one.
        app.click(R.id.btn_back);
        app.waitDialog(DialogGroupLighting.class);
        app.click(R.id.btn_back);

        // with a room picked, the light tile's switch works that room's lights only
        JsonObject study = new JsonObject();
        study.addProperty("label", "Study");
        study.addProperty("locationId", location);
        // The room is created in the cloud, then announced with an EGC event so the SDK's group
        // handler loads it before any device joins it.
        room = app.standIns.cloud().add(user, CloudStandIn.GROUPS, study).get("uuid").getAsString();
        hub().publish(base + "usr/" + user + "/evt", CloudStandIn.eventJson("EGC", room, "installer"));
        assertTrue(until(() -> SmartSdk.groupHandler().getAll().stream().anyMatch(g -> g.getUuid().equals(room))));
        // room is now set, so Desk is stored with groupId equal to the Study room.
        String desk = device("Desk", "RDLTBM0205010003", 2, 1, new int[]{6}, 1, 28, 29);
        // Lamp's state is recorded so the check below can show that a room command leaves it
        // untouched.
        boolean lampOn = on(lamp, 2);
        app.activity.findViewById(R.id.view_select_group).performClick();
        app.waitDialog(DialogDashboardSelectGroup.class);
        child((RecyclerView) app.find(R.id.recycleview_select_group), "Study").performClick();
        // With Study picked, the tile counts only Desk.
        assertTrue(until(() -> texts(tile(2)).startsWith("1 ")));
        ((SwitchView) tile(2).findViewById(R.id.switchview)).performClick();
        assertTrue(until(() -> controls().size() > 0 && room.equals(target(last()))));
        // Whether this tap sends on or off depends on the shown state, so the test reads the value
        // it actually sent.
        boolean deskOn = value(last())[1] == 1;
        assertTrue(until(() -> on(desk, 6) == deskOn));
        // The command targeted the room, so Lamp, which is outside it, keeps its earlier state.
        assertEquals(lampOn, on(lamp, 2));
        assertEquals(deskOn, ((SwitchView) tile(2).findViewById(R.id.switchview)).isEnable());
    }

    /** A wall switch's gangs, a plug, a curtain, an IR air conditioner, the hub's remote, a door sensor. */
    @Test
    public void switchPlugCurtainAcRemoteSensor() throws Exception {
        home();
        hub = device("Hub", CloudStandIn.HUB_PRODUCT, 10, 50, new int[0], 81, 82);
        // Elements 3 and 4 give the wall switch two gangs, shown as two rows in its sheet.
        String wall = device("Wall", "RDSWBM0302010001", 3, 1, new int[]{3, 4}, 1);
        String plug = device("Plug", "RDPLBM0401010001", 4, 1, new int[]{5}, 1);
        String curtain = device("Curtain", "RGRDSWBM020001WH", 5, 30, new int[]{6}, 2);
        String ac = device("Aircon", "RGIR00100001", 16, 1, new int[]{1}, 1, 20);
        String door = device("Door", "RDDSBM1F01010001", 31, 1, new int[]{1}, 51);
        String motion = device("Hall", "RDMLBM2102010001", 33, 1, new int[]{1}, 53, 54);
        // The door and hall sensors are added but get no section of their own among the listed
        // types.
        waitTiles(10, 3, 5, 4, 16, 1001);

        // each gang toggled; the gangs show what the hub reports
        tile(3).performClick();
        app.waitDialog(DialogDeviceSwitch.class);
        RecyclerView gangs = (RecyclerView) app.find(R.id.view_switch_touch);
        // gang() returns null until the second row exists, which lets until keep polling instead
        // of failing.
        assertTrue(until(() -> gang(gangs, 1) != null && !gang(gangs, 0).isActivated() && !gang(gangs, 1).isActivated()));
        gang(gangs, 0).performClick();
        assertTrue(until(() -> on(wall, 3) && !on(wall, 4)));
        gang(gangs, 1).performClick();
        assertTrue(until(() -> on(wall, 4)));
        // Sequence: gang 0 on, gang 1 on, gang 0 off; the last frame is therefore [1, 0].
        gang(gangs, 0).performClick();
        assertTrue(until(() -> !on(wall, 3) && on(wall, 4)));
        assertArrayEquals(new int[]{1, 0}, value(last()));
        // Element 3 turned on at the wall: both gangs must show active from the hub's report
        // alone.
        hub().press(wall, 3, 1, 1); // by hand on the wall
        assertTrue(until(() -> gang(gangs, 0).isActivated() && gang(gangs, 1).isActivated()));
        app.click(R.id.btn_back);

        // the plug
        tile(4).performClick();
        app.waitDialog(DialogDevicePlug.class);
        assertTrue(until(() -> app.text(R.id.textview_plug_state).equals(app.activity.getString(R.string.off))));
        app.click(R.id.switchview_plug);
        assertTrue(until(() -> on(plug, 5)));
        assertArrayEquals(new int[]{1, 1}, value(last()));
        // An off report from the hub must bring the plug text back to off.
        hub().press(plug, 5, 1, 0);
        assertTrue(until(() -> app.text(R.id.textview_plug_state).equals(app.activity.getString(R.string.off))));
        app.click(R.id.btn_back);

        // the curtain's open, close, stop
        tile(5).performClick();
        app.waitDialog(DialogDeviceCurtain.class);
        // Pairs of button id and expected value of the hub's attribute 2, so the loop steps by 2.
        int[] modes = {R.id.btn_open_curtain, 1, R.id.btn_close_curtain, 0, R.id.btn_stop_curtain, 2};
        for (int i = 0; i < modes.length; i += 2) {
            // Copied into a local so the lambda captures an effectively final value.
            int mode = modes[i + 1];
            app.click(modes[i]);
            assertTrue(until(() -> hub().state(curtain).get(6).containsKey(2) && hub().state(curtain).get(6).get(2)[1] == mode));
            assertEquals(curtain, target(last()));
        }
        assertEquals(View.GONE, app.find(R.id.view_calib).getVisibility());
        app.click(R.id.btn_back);

        // the air conditioner; +/- ignored while off; 18..30
        tile(16).performClick();
        app.waitDialog(DialogDeviceAc.class);
        // Nothing is known yet, so the sheet shows on and the first tap sends off.
        assertEquals(app.activity.getString(R.string.on), app.text(R.id.textview_power_state)); // nothing known yet counts as on
        app.click(R.id.switchview);
        assertTrue(until(() -> controls().size() > 0 && value(last())[0] == 1 && !on(ac, 1)));
        int before = controls().size();
        String shown = app.text(R.id.textview_current_temp);
        app.click(R.id.btn_up_temp);
        // The condition is never true, so this waits the full 800 ms without idling the main
        // looper, giving any frame the ignored press might send time to reach the hub.
        standins.AppHost.waitFor(() -> false, 800);
        assertEquals(shown, app.text(R.id.textview_current_temp));
        assertEquals(before, controls().size());
        app.click(R.id.switchview);
        // Turning the unit back on sends exactly one frame, and it carries attribute 20, not 1.
        assertTrue(until(() -> controls().size() == before + 1));
        assertEquals(20, value(last())[0]);
        // The range 18..30 spans 12 steps, so 14 presses reach 30 from any starting value, and the
        // display must stop there.
        for (int i = 0; i < 14; i++) {
            app.click(R.id.btn_up_temp);
        }
        assertEquals("30°", app.text(R.id.textview_current_temp));
        assertTrue(until(() -> hub().state(ac).get(1).containsKey(20) && hub().state(ac).get(1).get(20)[1] == 30));
        // Likewise, 14 presses down from 30 must stop at 18.
        for (int i = 0; i < 14; i++) {
            app.click(R.id.btn_down_temp);
        }
        assertEquals("18°", app.text(R.id.textview_current_temp));
        assertTrue(until(() -> hub().state(ac).get(1).get(20)[1] == 18));
        app.click(R.id.btn_back);

        // the hub's remote keys, each sent to the hub
        tile(10).performClick();
        app.waitDialog(DialogDevicePlayBox.class);
        int[] keys = {R.id.btn_remote_power, R.id.btn_remote_apps, R.id.btn_remote_mute, R.id.btn_remote_play_pause,
                R.id.btn_remote_vol_up, R.id.btn_remote_vol_down, R.id.btn_remote_back, R.id.btn_remote_home, R.id.btn_remote_ok,
                R.id.btn_remote_left, R.id.btn_remote_top, R.id.btn_remote_right, R.id.btn_remote_bottom};
        for (int key : keys) {
            app.click(key);
        }
        // Each of the 13 keys must produce exactly one 0A/C0/01 frame on the hub's topic.
        assertTrue(until(() -> frames(0x0A, 0xC0, 0x01).size() == keys.length));
        app.click(R.id.btn_back);

        // the door sensor's details follow what the hub reports
        hub().press(door, 1, 9, 57);
        assertTrue(until(() -> texts(child(tiles(), "Door")).contains("57%")));
        child(tiles(), "Door").performClick();
        app.waitDialog(DialogDeviceSensor.class);
        assertEquals(app.activity.getString(R.string.event_door_close), app.text(R.id.textview_sensor_state));
        assertEquals("57%", app.text(R.id.textview_battery));
        // Attribute 51 with value 1 must switch the sensor text to open.
        hub().press(door, 1, 51, 1);
        assertTrue(until(() -> app.text(R.id.textview_sensor_state).equals(app.activity.getString(R.string.event_door_open))));
        assertTrue(until(() -> frames(0x0C, 0x01, 0x0A).stream().anyMatch(f -> door.equals(f.reader().readCheckHexId())))); // asks for its log (51)
        app.click(R.id.btn_back);
        // The motion sensor's attribute 54 value is shown as lux in its sheet.
        hub().press(motion, 1, 54, 120);
        child(tiles(), "Hall").performClick();
        app.waitDialog(DialogDeviceSensor.class);
        assertTrue(until(() -> app.text(R.id.textview_sensor_state).equals("120 Lux")));
    }

    /** Rename a switch and its gangs; remove it; with MQTT down removal fails with the SDK's text. */
    @Test
    public void renameAndRemove() throws Exception {
        home();
        hub = device("Hub", CloudStandIn.HUB_PRODUCT, 10, 50, new int[0], 81, 82);
        String wall = device("Wall", "RDSWBM0302010001", 3, 1, new int[]{3, 4}, 1);
        String porch = device("Porch", "RDSWBM0301010001", 3, 1, new int[]{7}, 1);
        waitTiles(10, 3);
        // Two switches share type 3, so the tile's last text is the count "2" and a tap opens the
        // device list, not a switch sheet.
        assertTrue(texts(tile(3)), texts(tile(3)).endsWith("\n2\n"));

        tile(3).performClick();
        app.waitDialog(DialogGroupDevices.class);
        RecyclerView list = (RecyclerView) app.find(R.id.recycleview);
        layout(list);
        child(list, "Wall").performClick();
        app.waitDialog(DialogDeviceSwitch.class);
        app.click(R.id.btn_edit_label);
        app.waitDialog(DialogDeviceLabel.class);
        // The update button stays hidden until a field is edited.
        assertEquals(View.GONE, app.find(R.id.btn_update_changing).getVisibility());
        RecyclerView fields = (RecyclerView) app.find(R.id.recycleview_edit_device_label);
        layout(fields);
        // Fills the label field and the two gang names in row order.
        app.type(fields, "Hall", "Lamp", "Fan");
        app.click(R.id.btn_update_changing);
        app.waitDialog(DialogDeviceSwitch.class);
        JsonObject stored = app.standIns.cloud().get(user, CloudStandIn.DEVICES, wall);
        assertEquals("Hall", stored.get("label").getAsString());
        // Gang names are stored under extraInfo.elementInfos, Lamp before Fan.
        assertTrue(stored.toString(), stored.getAsJsonObject("extraInfo").get("elementInfos").toString().matches(".*Lamp.*Fan.*"));
        assertEquals("Hall", app.text(R.id.textview_primary));
        RecyclerView gangs = (RecyclerView) app.find(R.id.view_switch_touch);
        layout(gangs);
        assertTrue(texts(gangs), texts(gangs).contains("Lamp") && texts(gangs).contains("Fan"));
        app.click(R.id.btn_back);
        tile(3).performClick();
        app.waitDialog(DialogGroupDevices.class);
        // The list is laid out again so its rows bind the new label.
        layout(list);
        assertTrue(texts(list), texts(list).contains("Hall") && !texts(list).contains("Wall"));

        // a scene lists the switch under two keys
        String scene = app.standIns.cloud().add(user, CloudStandIn.SCENARIOS, JsonParser.parseString(String.format("{'label':'Night','locationId':'%1$s','ownerId':'%1$s','ownerType':3,"
                + "'cmds':{'c1':{'id':'c1','targetTo':1,'delay':0,'fTime':-1,'tTime':-1,'value':{'type':1,'on':1},"
                + "'targets':{'%2$s':[{'id':'%3$s','elements':[3]}],'%1$s':[{'id':'%3$s','elements':[4]}]}}}}", location, hub, wall)).getAsJsonObject()).get("uuid").getAsString();
        // ESC announces the scene, and the SDK must hold it before the removal so the app can
        // strip the switch from both keys.
        hub().publish(base + "usr/" + user + "/evt", CloudStandIn.eventJson("ESC", scene, "other-phone"));
        assertTrue(until(() -> SmartSdk.scenarioHandler().getAll().stream().anyMatch(s -> s.getUuid().equals(scene))));
        // remove, confirmed: gone from the cloud, the hub, the dashboard and the scene
        child(list, "Hall").performClick();
        app.waitDialog(DialogDeviceSwitch.class);
        app.click(R.id.btn_delete);
        app.waitDialog(DialogShowWaiting.class);
        app.click(R.id.btn_confirm_yes);
        assertTrue(until(() -> app.screen().contains(app.activity.getString(R.string.delete_device_success_desc))));
        assertNull(app.standIns.cloud().get(user, CloudStandIn.DEVICES, wall));
        // The scene's stored JSON must no longer contain the switch's id under either key.
        assertFalse(app.standIns.cloud().get(user, CloudStandIn.SCENARIOS, scene).toString().contains(wall));
        // The hub must be sent a 0A/C4/12 frame naming the removed device.
        assertTrue(until(() -> frames(0x0A, 0xC4, 0x12).stream().anyMatch(f -> wall.equals(f.reader().readCheckHexId()))));
        app.click(R.id.btn_ok);
        // Only Porch remains, so the tile's count drops to 1.
        assertTrue(texts(tile(3)), until(() -> texts(tile(3)).endsWith("\n1\n")));
        assertFalse(SmartSdk.deviceHandler().getAll().stream().anyMatch(d -> d.getUuid().equals(wall)));

        // with MQTT down the code's error shows and the device stays
        mqttDown();
        tile(3).performClick();
        app.waitDialog(DialogDeviceSwitch.class);
        app.click(R.id.btn_delete);
        app.waitDialog(DialogShowWaiting.class);
        app.click(R.id.btn_confirm_yes);
        // The SDK's own error text appears, and the cloud entry for Porch must be kept.
        assertTrue(until(() -> app.screen().contains("Cloud Message Not Ready")));
        assertTrue(app.screen().contains(app.activity.getString(R.string.error)));
        assertNotNull(app.standIns.cloud().get(user, CloudStandIn.DEVICES, porch));
    }

    // ------------------------------------------------------------------ helpers

    /** A new account with one home, its dashboard open, MQTT up. */
    private void home() throws Exception {
        app = new AppDriver().signUpToDashboard();
        location = SmartSdk.getAppLocation();
        user = app.standIns.cloud().ownerOf(location);
        // The app publishes to a topic under /loc/<location>/ ending in /397 once MQTT is up; base
        // can be derived only from that frame.
        assertTrue(until(() -> announce() != null));
        String t = announce().topic;
        // For example "ep/p1/loc/L/.../397" gives "ep/p1/", which device() also splits to get the
        // partner id "p1".
        base = t.substring(0, t.indexOf("/loc/") + 1); // <endpoint>/<partner>/ as the app uses them
    }

    /** Runs the main looper, its clock going forward as on a device (animations end, delayed posts run), until the condition holds; 15 s at most. */
    private static boolean until(BooleanSupplier condition) {
        // The looper moves 50 ms per poll, so delayed posts and animations finish while waiting;
        // the boolean is returned so callers can assert on it.
        return AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, 15000);
    }

    private HubStandIn.Frame announce() {
        // First matching frame the hub received, or null if none yet, which until polls on.
        return hub().received().stream().filter(f -> f.topic.contains("/loc/" + location + "/") && f.topic.endsWith("/397")).findFirst().orElse(null);
    }

    private HubStandIn hub() {
        return app.standIns.hub();
    }

    /** A device installed behind the hub: stored in the cloud, which tells the user's apps (EDC). */
    private String device(String label, String productId, int type, int sub, int[] elements, int... features) {
        JsonObject d = new JsonObject();
        // A random 12-character hex mac taken from a UUID with its dashes removed.
        d.addProperty("mac", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        d.addProperty("label", label);
        d.addProperty("productId", productId);
        d.addProperty("locationId", location);
        if (hub != null) {
            d.addProperty("rootUuid", hub);
        }
        if (room != null) {
            d.addProperty("groupId", room);
        }
        d.add("productInfos", ints(1, type, sub));
        d.add("elementIds", ints(elements));
        d.add("features", ints(features));
        d.add("elementInfos", new JsonObject());
        d.add("extraInfo", new JsonObject());
        d.addProperty("endpoint", CloudStandIn.endpoint());
        // base must already be set by home(), otherwise this throws.
        d.addProperty("partnerId", base.split("/")[1]);
        String uuid = app.standIns.cloud().add(user, CloudStandIn.DEVICES, d).get("uuid").getAsString();
        // The app sees the device only through this event; the wait below makes the helper return
        // only once the SDK holds it.
        hub().publish(base + "usr/" + user + "/evt", CloudStandIn.eventJson("EDC", uuid, "installer"));
        assertTrue(until(() -> SmartSdk.deviceHandler().getAll().stream().anyMatch(x -> x.getUuid().equals(uuid))));
        return uuid;
    }

    private RecycleViewDashboardDevices tiles() {
        RecycleViewDashboardDevices list = app.activity.findViewById(R.id.recycleview_rg_dashboard_devices);
        // Laid out on every call so view holders exist for the current items.
        layout(list);
        return list;
    }

    /** Waits until the Devices page shows exactly these sections, in this order. */
    private void waitTiles(int... types) {
        // Only items of length 2 count as sections, and their second value is the type.
        assertTrue(app.screen(), until(() -> Arrays.equals(types, tiles().getItems().stream().filter(i -> i.length == 2).mapToInt(i -> i[1]).toArray())));
    }

    /** The tile of that section. */
    private View tile(int type) {
        // The index counts every item, so it equals the adapter position even when rows of other
        // lengths come first.
        RecycleViewDashboardDevices list = tiles();
        int i = 0;
        for (int[] item : list.getItems()) {
            if (item.length == 2 && item[1] == type) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
            i++;
        }
        // Failing with the whole screen's text makes a missing section easy to diagnose.
        throw new AssertionError("no tile " + type + " on\n" + app.screen());
    }

    private View gang(RecyclerView gangs, int i) {
        layout(gangs);
        // Null rather than an exception while rows are still missing.
        return gangs.getChildCount() > i ? gangs.getChildAt(i).findViewById(R.id.switch_touch) : null;
    }

    static View child(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // First row whose texts contain the string as a substring; the order of rows decides
            // ties.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static void layout(View v) {
        // A fixed 1080 by 4000 exact pass forces the RecyclerView to bind and attach its rows;
        // without it getChildAt and findViewHolderForAdapterPosition find nothing.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static String texts(View v) {
        // Depth-first walk that adds each TextView's text followed by a newline; other leaf views
        // add nothing.
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A press and release at that fraction of the view's width, as a finger does. */
    private void touch(View v, float fraction) {
        // A width of zero would mean the view was never laid out and the fraction would land
        // nowhere.
        assertTrue(v.getWidth() > 0);
        // The fraction applies to the width inside the padding: 0.5 on a 1000 px view with 20 px
        // of padding each side gives x = 20 + 0.5 × 960 = 500.
        float x = v.getPaddingLeft() + fraction * (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight());
        float y = v.getPaddingTop() + 2;
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that is already true still goes through until, letting the main looper idle
        // so the touch's effects are posted before the caller checks them.
        until(() -> true);
    }

    /** Control frames (0A/01/00) the hub received, in order. */
    private List<HubStandIn.Frame> controls() {
        return frames(0x0A, 0x01, 0x00);
    }

    /** The frames of that type / section / extra the hub received on this home's hub topic. */
    private List<HubStandIn.Frame> frames(int type, int section, int extra) {
        List<HubStandIn.Frame> all = hub().received(type, section, extra);
        // Keeps only frames on the command topic of the hub set by the test, so frames meant for
        // other ids do not count.
        all.removeIf(f -> !f.topic.contains("/dev/" + hub + "/cmd/"));
        return all;
    }

    private HubStandIn.Frame last() {
        List<HubStandIn.Frame> all = controls();
        // Needs at least one control frame, otherwise get(-1) throws.
        return all.get(all.size() - 1);
    }

    /** The attribute and values a control frame carries, e.g. [1, 1] for "on". */
    private static int[] value(HubStandIn.Frame f) {
        return f.reader().readCheckBlockAttrValue();
    }

    /** The id a control frame addresses (a device, group or location). */
    private static String target(HubStandIn.Frame f) {
        MsgBlockReader r = f.reader();
        // The attribute block comes first in the frame and must be read past before the id.
        r.readCheckBlockAttrValue();
        return r.readCheckHexId();
    }

    /** Whether the hub keeps that element of the device on. */
    private boolean on(String device, int element) {
        Map<Integer, int[]> attrs = hub().state(device).get(element);
        // False when the hub holds no state for that element or has no attribute 1; only value 1
        // at index 1 counts as on.
        return attrs != null && attrs.containsKey(1) && attrs.get(1)[1] == 1;
    }

    /** The app's MQTT connection drops (the service's client disconnects). */
    private static void mqttDown() throws Exception {
        // Reaches the SDK's singleton, its MQTT service and that service's client through
        // reflection, then disconnects the client.
        Field instance = Class.forName("rogo.iot.module.rogocore.sdk.SdkBase").getDeclaredField("instance");
        instance.setAccessible(true);
        Method getService = Class.forName("rogo.iot.module.rogocore.sdk.impl.SmartSdkImpl").getDeclaredMethod("getService");
        getService.setAccessible(true);
        Object service = getService.invoke(instance.get(null));
        Field mqtt = Class.forName("rogo.iot.module.rogocore.app.RogoSmartMqttService").getDeclaredField("mRogoMqtt");
        mqtt.setAccessible(true);
        Object client = mqtt.get(service);
        client.getClass().getMethod("disconnect").invoke(client);
        // Confirms the service itself now reports MQTT as not ready, which the removal check
        // relies on.
        assertFalse((Boolean) service.getClass().getMethod("isMqttReady").invoke(service));
    }
}
