/*
 * Drives the signed-up app under Robolectric to create, rename, retype and delete rooms, to filter
 * the dashboard by room and to open the drawer's management screens. Each test checks both the
 * screen text and the groups the cloud holds for the user. Tests reach a screen through AppDriver,
 * click list rows by their visible text with tap, and close the shared result dialog with
 * confirmResult. Rooms and devices can also arrive from outside: addFromCloud stores an item in
 * the cloud and republishes its change event until the SDK holds it. While it waits, waitWithClock
 * moves the main looper's clock forward so the app's timed work runs. LocationTest reuses room,
 * addFromCloud and waitWithClock.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rogo.iot.module.rogoapp.dialog.DialogCreateGroup;
import rogo.iot.module.rogoapp.dialog.DialogDashboardAddSection;
import rogo.iot.module.rogoapp.dialog.DialogDashboardSelectGroup;
import rogo.iot.module.rogoapp.dialog.DialogItemGroup;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.recycleview.RecycleViewDashboardMenu;
import rogo.iot.module.rogoapp.spinner.SpinnerGroupOption;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import standins.AppHost;
import standins.CloudStandIn;
import standins.StandIns;

/** Rooms from the dashboard and ActivityManagerGroup, and the drawer's management tiles. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Runs before every test, so each one starts from SignInTest.freshInstall's state and not from
     * what an earlier test left behind.
     */
    @Before
    public void before() {
        SignInTest.freshInstall();
    }

    @Test
    public void createRoomFromTheDashboardChecksTheForm() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        app.click(R.id.button_add_new);
        app.waitDialog(DialogDashboardAddSection.class);
        tap(app, app.find(R.id.df_recycleview_add_section), app.activity.getString(R.string.room));
        app.waitDialog(DialogCreateGroup.class);
        // Validation runs in a fixed order: an empty name is reported first, before the missing
        // type.
        app.click(R.id.btn_ok);
        assertEquals(app.activity.getString(R.string.error_group_label_empty), app.text(R.id.textview_form_error_message));
        app.type(app.find(R.id.recycleview_add_group), "Den");
        app.click(R.id.btn_ok);
        // With a name but no type chosen, the form reports error_group_underfine and still sends
        // nothing.
        assertEquals(app.activity.getString(R.string.error_group_underfine), app.text(R.id.textview_form_error_message));
        // Picking a type fills the name field with the type's name, as the room-management test
        // shows, so "Den" has to be typed again afterwards.
        tap(app, app.find(R.id.recycleview_select_group_type), app.activity.getString(R.string.group_bed_room));
        app.type(app.find(R.id.recycleview_add_group), "Den");
        app.click(R.id.btn_ok);
        confirmResult(app, R.string.add_new_group_succes_desc);

        // Exactly one group is expected. Its type is stored in desc under the enum name, and it is
        // tied to the app's current location.
        List<JsonObject> rooms = rooms(app);
        assertEquals(1, rooms.size());
        assertEquals("Den", rooms.get(0).get("label").getAsString());
        assertEquals("BedRoom", rooms.get(0).get("desc").getAsString());
        assertEquals(SmartSdk.getAppLocation(), rooms.get(0).get("locationId").getAsString());
        // The new room must also be offered in the dashboard's room picker.
        app.click(R.id.view_select_group);
        app.waitDialog(DialogDashboardSelectGroup.class);
        assertTrue(app.screen(), app.screen().contains("Den"));
    }

    @Test
    public void roomsAreCreatedRenamedAndDeletedInRoomManagement() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        tap(app, menu(app), app.activity.getString(R.string.group));
        app.follow(ActivityManagerGroup.class);
        // A user with no rooms sees the empty_group text in place of a list.
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains(app.activity.getString(R.string.empty_group))));
        app.click(R.id.btn_add_new_item);
        app.waitDialog(DialogCreateGroup.class);
        tap(app, app.find(R.id.recycleview_select_group_type), app.activity.getString(R.string.group_kitchen));
        app.click(R.id.btn_ok); // the type filled in the name
        confirmResult(app, R.string.add_new_group_succes_desc);
        // Because the name was left as the type filled it in, the stored label is the type's own
        // text.
        assertEquals("Kitchen", rooms(app).get(0).get("label").getAsString());

        // Tapping a room row opens its settings sheet, where the name and type are edited.
        tap(app, app.find(R.id.recycleview_group), "Kitchen");
        app.waitDialog(DialogItemGroup.class);
        app.type(app.find(R.id.recycleview_group_setting), "Pantry");
        ((SpinnerGroupOption) app.find(R.id.spinner)).setSelection(IoTGroupType.StoreHouse.ordinal());
        // Called with a condition that is already true and a zero limit. It sits after
        // setSelection so the spinner's change is handled before OK is clicked.
        AppHost.waitFor(() -> true, 0);
        app.click(R.id.btn_ok);
        confirmResult(app, R.string.update_group_success_desc);
        JsonObject room = rooms(app).get(0);
        assertEquals("Pantry", room.get("label").getAsString());
        // The new type is stored in desc as IoTGroupType's constant name.
        assertEquals("StoreHouse", room.get("desc").getAsString());
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Pantry")));

        app.waitDialog(DialogItemGroup.class); // the sheet comes back after the update
        app.click(R.id.btn_delete);
        // Deletion is confirmed inside the sheet through view_confirm, not through a separate
        // dialog, so the test waits for that view to be shown.
        assertTrue(app.waitFor(() -> app.find(R.id.view_confirm) != null && app.find(R.id.view_confirm).isShown()));
        app.click(R.id.btn_confirm_yes);
        confirmResult(app, R.string.delete_group_success_desc);
        assertEquals(0, rooms(app).size());
        // Once the only room is deleted, the list falls back to the empty_group text.
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains(app.activity.getString(R.string.empty_group))));
    }

    @Test
    public void filteringTheDashboardByRoomChangesHeaderAndTiles() throws Exception {
        // Signs in to an account that has no home yet, then adds "Home" and picks it to reach the
        // dashboard.
        AppDriver app = LocationTest.signIn();
        app.addLocation("Home", rogo.iot.module.rogocore.sdk.define.IoTLocationType.Home);
        tap(app, app.find(R.id.recycleview_location), "Home");
        app.follow(ActivityDashboard.class);
        String user = LocationTest.user(app), home = SmartSdk.getAppLocation();
        // Builds the fixture: Kitchen holds two switches, Garage holds none, and a third switch
        // belongs to no room. The home as a whole therefore counts 3, Kitchen 2 and Garage 0.
        String kitchen = addFromCloud(app, CloudStandIn.GROUPS, "EGC", room("Kitchen", home));
        addFromCloud(app, CloudStandIn.GROUPS, "EGC", room("Garage", home));
        addFromCloud(app, CloudStandIn.DEVICES, "EDC", device("Switch 1", home, kitchen));
        addFromCloud(app, CloudStandIn.DEVICES, "EDC", device("Switch 2", home, kitchen));
        addFromCloud(app, CloudStandIn.DEVICES, "EDC", device("Switch 3", home, null));
        String switches = app.activity.getString(R.string.switch_device);
        // The switch tile shows its label with the count on the next line of the screen text, so
        // "\n3" checks the count as well as the tile.
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains(switches + "\n3")));
        assertEquals("Home", app.text(R.id.textview_current_group));

        pickRoom(app, "Kitchen");
        assertTrue(app.screen(), app.waitFor(() -> "Kitchen".equals(app.text(R.id.textview_current_group))
                && app.screen().contains(switches + "\n2")));
        pickRoom(app, "Garage");
        // An empty room shows no switch tile at all; the add-item button appears in its place.
        assertTrue(app.screen(), app.waitFor(() -> "Garage".equals(app.text(R.id.textview_current_group))
                && !app.screen().contains(switches) && app.find(R.id.btn_add_new_item) != null));
        pickRoom(app, "Home");
        assertTrue(app.screen(), app.waitFor(() -> "Home".equals(app.text(R.id.textview_current_group))
                && app.screen().contains(switches + "\n3")));
        // Filtering only changes what is shown; the cloud still holds both rooms.
        assertEquals(2, app.standIns.cloud().list(user, CloudStandIn.GROUPS).size());
    }

    @Test
    public void drawerTilesOpenHomeAndRoomManagement() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        // Opens the drawer, whose management tiles the menu helper finds.
        app.click(R.id.button_setting);
        tap(app, menu(app), app.activity.getString(R.string.location));
        app.follow(ActivityManagerLocation.class);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Home\n")));
        // Leaves the location screen with its own back button and then app.back, so the drawer's
        // tiles are reachable again for the group tile.
        app.activity.findViewById(R.id.btn_back).performClick();
        app.back();
        tap(app, menu(app), app.activity.getString(R.string.group));
        app.follow(ActivityManagerGroup.class);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains(app.activity.getString(R.string.list_group))));
    }

    /**
     * Lists the groups the cloud holds for the owner of the app location, so an app location must
     * already be set.
     */
    private static List<JsonObject> rooms(AppDriver app) {
        return app.standIns.cloud().list(LocationTest.user(app), CloudStandIn.GROUPS);
    }

    /** Waits for the shared waiting dialog to show the result with that text, then closes it with OK. */
    private static void confirmResult(AppDriver app, int text) {
        String want = app.activity.getString(text);
        // The same waiting dialog first shows progress and then the result. Waiting for the text
        // confirms the result for this action, not some earlier one.
        assertTrue(app.screen(), app.waitFor(() -> app.dialog() instanceof DialogShowWaiting && app.screen().contains(want)));
        app.click(R.id.btn_ok);
    }

    /**
     * Opens the room picker and chooses the row whose text equals the label. The header and the
     * tiles then follow that choice.
     */
    private static void pickRoom(AppDriver app, String label) {
        app.click(R.id.view_select_group);
        app.waitDialog(DialogDashboardSelectGroup.class);
        tap(app, app.find(R.id.recycleview_select_group), label);
    }

    /** The drawer's management tiles. */
    private static View menu(AppDriver app) {
        return find(app.activity.getWindow().getDecorView(), RecycleViewDashboardMenu.class);
    }

    /**
     * Searches depth-first, checking the view itself before its children, and returns the first
     * match, or null when nothing in the tree matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the list out, scrolled to each row in turn, and clicks the row that shows the text. */
    private static void tap(AppDriver app, View view, String text) {
        RecyclerView list = (RecyclerView) view;
        // The array lets the lambda hand the matched row back out, since a lambda cannot assign a
        // local variable.
        View[] row = new View[1];
        assertTrue("no row " + text + " in:\n" + app.screen(), app.waitFor(() -> {
            // Rows exist as children only once bound. Each scroll is followed by a measure with
            // spec 0 (unspecified) and a layout in a 1080×1920 box, which binds the rows around
            // position p so rows past the first screen can be reached.
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (shows(list.getChildAt(i), text)) {
                        row[0] = list.getChildAt(i);
                        return true;
                    }
                }
            }
            return false;
        }));
        // Clicks after the wait, so the row is one that was laid out and matched.
        row[0].performClick();
        // Gives queued main-thread work a turn after the click before the caller goes on.
        AppHost.waitFor(() -> true, 0);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // Matches only the whole text, so "Home" does not match "Home 2". A TextView ends the
            // search without looking further down.
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject room(String label, String location) {
        JsonObject room = new JsonObject();
        room.addProperty("label", label);
        // Rooms made this way always get the type Other.
        room.addProperty("desc", "Other");
        room.addProperty("locationId", location);
        return room;
    }

    /** A 2-gang mesh switch of the stand-in cloud's catalogue, in the room (or none). */
    private static JsonObject device(String label, String location, String room) {
        JsonObject device = new JsonObject();
        device.addProperty("label", label);
        // The hex of System.nanoTime gives each device made in a row its own mac.
        device.addProperty("mac", Long.toHexString(System.nanoTime()));
        device.addProperty("productId", "RGRDSWBM020001WH");
        JsonArray infos = new JsonArray();
        infos.add(99);
        infos.add(3);
        infos.add(0xca);
        device.add("productInfos", infos);
        JsonArray features = new JsonArray();
        features.add(1);
        device.add("features", features);
        device.add("elementIds", new JsonArray());
        device.add("elementInfos", new JsonObject());
        device.add("extraInfo", new JsonObject());
        device.addProperty("protocolCtl", 32);
        device.addProperty("endpoint", CloudStandIn.endpoint());
        device.addProperty("locationId", location);
        // A device with no room gets no groupId, so it counts only when the whole home is shown.
        if (room != null) {
            device.addProperty("groupId", room);
        }
        return device;
    }

    /**
     * Another phone of the user adds the item: the cloud stores it and sends its change event, which
     * the app receives over MQTT and fetches. Returns the item's uuid once the app has it.
     */
    static String addFromCloud(AppDriver app, String kind, String event, JsonObject item) {
        String user = LocationTest.user(app);
        // The cloud assigns the uuid and returns it on the stored object.
        String uuid = app.standIns.cloud().add(user, kind, item).get("uuid").getAsString();
        // The user's event topic is built from the endpoint with its hyphens removed, the partner
        // id, "usr", the user id and "evt".
        String topic = CloudStandIn.endpoint().replace("-", "") + "/" + StandIns.setting("partner") + "/usr/" + user + "/evt";
        // Holds the earliest time of the next send. It starts at 0, so the first poll publishes at
        // once, and each later send is at least 500 ms after the one before.
        long[] next = {0};
        assertTrue("the app did not fetch " + uuid, waitWithClock(app, () -> {
            if (System.currentTimeMillis() > next[0]) { // sent again until the app has subscribed
                app.standIns.hub().publish(topic, CloudStandIn.eventJson(event, uuid, "otherphone"));
                next[0] = System.currentTimeMillis() + 500;
            }
            // Done once the SDK's group or device handler, chosen by kind, returns the uuid. A
            // kind other than GROUPS is looked up as a device.
            return kind.equals(CloudStandIn.GROUPS) ? SmartSdk.groupHandler().get(uuid) != null
                    : SmartSdk.deviceHandler().get(uuid) != null;
        }));
        return uuid;
    }

    /** Waits while the main looper's clock runs as the real one does (the app's MQTT check fires after 2 s). */
    static boolean waitWithClock(AppDriver app, BooleanSupplier condition) {
        // Each poll moves the main looper's clock 100 ms before testing the condition. A task
        // delayed by 2 s therefore runs after about 20 polls.
        return app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
