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
import org.robolectric.shadows.ShadowChoreographer;

import rogo.iot.module.rogoapp.activityadd.ActivityAddIrDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddPlayBoxDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddZigbeeDevice;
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

/** Adding an IR device, in a JVM of its own: a second app instance in the same JVM keeps its MQTT client, which takes the IR learning replies. */
@RunWith(RobolectricTestRunner.class)
public class AddIrDeviceTest extends AddDeviceBase {
    /** Type and manufacturer (without one, next does nothing), the remote's codes learned from the hub with a confirmation each, name, cloud add with the IR data. */
    @Test
    public void addIrAirConditioner() throws Exception {
        dashboard();
        String hub = hubInHome();
        openTile(3);
        app.waitDialog(DialogCheckGatewayAvailable.class);
        followLater(ActivityAddIrDevice.class);
        clickItem(R.id.recycleview_custome, 0);
        clickItem(R.id.recycleview_custom_view, 0);
        app.waitFor(() -> app.dialog() == null);
        app.click(R.id.btn_finish);
        assertFalse(app.find(R.id.btn_finish).isShown());
        clickItem(R.id.recycleview_custome, 1);
        clickItem(R.id.recycleview_custom_view, 0);
        app.waitFor(() -> app.dialog() == null);
        app.click(R.id.btn_finish);
        // Robolectric runs a started animation to its end at once, moving the clock by its length, which would
        // expire the hub's 3 s learning request before its answer is read: while learning, frames run only as
        // the clock moves on, as on a device.
        ShadowChoreographer.setPaused(true);
        app.click(R.id.btn_next);
        int confirmed = 0;
        View done = app.find(R.id.view_confirm);
        while (!done.isShown()) {
            assertTrue(app.screen(), waitClock(() -> done.isShown() || app.dialog() instanceof DialogConfirmIrLearned));
            if (app.dialog() instanceof DialogConfirmIrLearned) {
                app.click(R.id.btn_ok);
                confirmed++;
                app.waitFor(() -> app.dialog() == null);
            }
        }
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // the frame due meanwhile
        assertEquals(14, confirmed);
        app.click(R.id.btn_ok);
        nameAndNewRoom("Living room AC");
        assertTrue(app.screen(), waitClock(() -> app.dialog() instanceof DialogShowWaiting && shows(R.string.add_device_success)));
        app.click(R.id.btn_ok);
        backToDashboard();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Air conditioner")));
        JsonObject added = added("Living room AC");
        assertEquals(hub, added.get("rootUuid").getAsString());
        assertEquals("RGIR00100001", added.get("productId").getAsString());
        JsonObject ir = app.standIns.cloud().get(user, CloudStandIn.IRDATA, added.get("uuid").getAsString());
        assertEquals(16, ir.get("type").getAsInt());
        assertEquals(14, ir.getAsJsonObject("ird").size());
        assertTrue(ir.getAsJsonObject("ird").has("100c") && ir.getAsJsonObject("ird").has("1012") && ir.getAsJsonObject("ird").has("101e"));
    }
}
