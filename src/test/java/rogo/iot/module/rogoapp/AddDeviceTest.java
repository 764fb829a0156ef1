package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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

import rogo.iot.module.rogoapp.activityadd.ActivityAddIrDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddPlayBoxDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddZigbeeDevice;
import rogo.iot.module.rogoapp.app.baseactivity.IActivityAddDevice2;
import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogoapp.dialog.DialogCheckGatewayAvailable;
import rogo.iot.module.rogoapp.dialog.DialogConfirmIrLearned;
import rogo.iot.module.rogoapp.dialog.DialogCreateGroup;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.dialog.DialogSmartConfigDevice;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.utils.AppPref;
import standins.CloudStandIn;
import standins.StandIns;

/** Adding devices: from the start, signed in, through ActivitySelectProduct and the add screens. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest extends AddDeviceBase {
    /** The code from the cloud config shows with its countdown; time-out fails with "try again"; the hub reporting the next code adds it. */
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
        String hub = hubTakesCode();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("PlayBox")));
        String code = app.standIns.cloud().get(user, CloudStandIn.DEVICES, hub).get("desc").getAsString();
        assertEquals(app.standIns.cloud().configOwner(code), user);
    }

    /**
     * The gateway check finds the hub added by its code, pairing runs with its countdown, the paired
     * device is named, put in a new room, added; "add another" pairs and adds a second device through the same hub.
     */
    @Test
    public void addZigbeeDevice() throws Exception {
        dashboard();
        String hub = hubInHome();
        pairZigbee();
        String room = nameAndNewRoom("Kitchen switch");
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.textview_success_status).isShown()));
        assertTrue(app.screen(), shows(R.string.add_device_success));
        JsonObject added = added("Kitchen switch");
        assertEquals(room, added.get("groupId").getAsString());
        assertEquals(hub, added.get("rootUuid").getAsString());
        assertTrue(waitClock(() -> app.standIns.hub().received(0x0A, 0xC4, 0x10).stream()
                .anyMatch(f -> added.get("uuid").getAsString().equals(f.reader().readCheckHexId()))));
        app.click(R.id.btn_continuous);
        app.waitDialog(DialogSmartConfigDevice.class);
        app.click(R.id.btn_setup_device);
        nameDevice("Porch switch");
        assertEquals(hub, added("Porch switch").get("rootUuid").getAsString());
        app.click(R.id.btn_finish);
        backToDashboard();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Switch\n2")));
    }

    /** Zigbee misses: without a Zigbee gateway the check says so; a bridge that pairs by type finds nothing of the type picked before its time-out. */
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
