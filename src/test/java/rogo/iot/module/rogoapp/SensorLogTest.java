/*
 * Drives the signed-up app through the sensor sheets and checks that the records the hub object
 * holds for a device reach the sheet's list. Each test registers a hub and child sensors with
 * device, seeds records with hub.log, taps a dashboard row or tile, waits for the sheet dialog,
 * and polls its list with shows until the expected texts appear. The tests rely on freshInstall
 * running first, because prefs and the signed-in user live in statics across tests.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rogo.iot.module.rogoapp.DeviceControlTest.child;
import static rogo.iot.module.rogoapp.NotificationTest.device;
import static rogo.iot.module.rogoapp.NotificationTest.has;
import static rogo.iot.module.rogoapp.NotificationTest.layout;
import static rogo.iot.module.rogoapp.NotificationTest.row;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rogo.iot.module.rogoapp.dialog.DialogDeviceSensor;
import rogo.iot.module.rogoapp.dialog.DialogDeviceTemperatureSensor;
import rogo.iot.module.rogoapp.dialog.DialogGroupDevices;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import standins.CloudStandIn;
import standins.HubStandIn;

/** Sensor logs and charts: what the hub reports for a sensor, drawn in its sheet. */
@RunWith(RobolectricTestRunner.class)
public class SensorLogTest {

    @Before
    public void before() {
        // Starts each test signed out with cleared prefs, so signUpToDashboard begins from the
        // policy dialog rather than from a leftover session.
        SignInTest.freshInstall();
    }

    @Test
    public void temperatureChartDrawsTheHubsLogElseAnEmptyView() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        HubStandIn hub = app.standIns.hub();
        // The hub passes null where each sensor below passes root, so the returned id makes the
        // hub their parent.
        String root = device(app, "Hub", CloudStandIn.HUB_PRODUCT, null, 10, 81, 82);
        String sensor = device(app, "Bedroom", "RDDUBM2401010001", root, 30, 50);
        // no log yet: the sheet asks the hub, which has none, and shows the empty view
        row(app, "temperature tile", v -> v.findViewById(R.id.textview_temp) != null).performClick();
        app.waitDialog(DialogDeviceTemperatureSensor.class);
        // Waiting for the sheet's request to reach the hub proves the empty view comes from an
        // answered fetch, not from a list that was never loaded.
        assertTrue(app.waitFor(() -> hub.received(0x0C, 0x01, 0x0A).size() > 0));
        assertTrue(app.screen(), app.waitFor(() -> shows(app, R.id.recycleview_temp, "No data")));
        // Closing the sheet means the next tap opens a new one, which fetches again after the
        // records are seeded.
        app.click(R.id.btn_back);
        // the sensor logged two readings 10 min apart: the sheet fetches and draws them
        hub.log(sensor, 50, 600, 235, 60);
        hub.log(sensor, 50, 600, 241, 58);
        row(app, "temperature tile", v -> v.findViewById(R.id.textview_temp) != null).performClick();
        app.waitDialog(DialogDeviceTemperatureSensor.class);
        // Readings are in tenths: the seeded 235 and 241 must show as 23.5 ° and 24.1 °, and the
        // later record's 58 as 58%, with the empty view gone.
        assertTrue(app.screen(), app.waitFor(() -> shows(app, R.id.recycleview_temp, "24.1 °") && shows(app, R.id.recycleview_temp, "23.5 °")
                && shows(app, R.id.recycleview_temp, "58%") && !shows(app, R.id.recycleview_temp, "No data")));
    }

    @Test
    public void doorAndMotionSheetsListTheirEventLogs() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        HubStandIn hub = app.standIns.hub();
        String root = device(app, "Hub", CloudStandIn.HUB_PRODUCT, null, 10, 81, 82);
        String door = device(app, "Front door", "RDDSBM1F01010001", root, 31, 51);
        String motion = device(app, "Hall", "RDMLBM2102010001", root, 33, 53);
        // The two door records, seeded 1 and 0, are expected as Door open and Door closed under a
        // Today heading.
        hub.log(door, 51, 300, 1);
        hub.log(door, 51, 60, 0);
        hub.log(motion, 53, 120, 1);
        row(app, "Front door").performClick();
        app.waitDialog(DialogDeviceSensor.class);
        assertTrue(app.screen(), app.waitFor(() -> shows(app, R.id.recycleview_log, "Today")
                && shows(app, R.id.recycleview_log, "Door open") && shows(app, R.id.recycleview_log, "Door closed")));
        app.click(R.id.btn_back);
        // the motion log is not on the phone yet: the open sheet shows it when the hub answers its ping
        assertNull(SmartSdk.stateHandler().getCurrentLog(motion, 53));
        row(app, "Hall").performClick();
        app.waitDialog(DialogDeviceSensor.class);
        assertTrue(app.screen(), app.waitFor(() -> shows(app, R.id.recycleview_log, "Motion detected")));
        app.click(R.id.btn_back);
        // a log of empty records only lists nothing
        String back = device(app, "Back door", "RDDSBM1F01010001", root, 31, 51);
        hub.log(back, 51, 0, 0);
        row(app, "Back door").performClick();
        app.waitDialog(DialogDeviceSensor.class);
        // Waiting until the state handler holds the log shows the reply was handled, so the absent
        // Today heading is not just a reply still in flight.
        assertTrue(app.waitFor(() -> SmartSdk.stateHandler().getCurrentLog(back, 51) != null));
        // One more looper pass lets the list redraw from that log before it is read.
        app.waitFor(() -> true);
        assertFalse(app.screen(), shows(app, R.id.recycleview_log, "Today"));
    }

    @Test
    public void temperatureTileListsEverySensorAndEachChartDrawsItsOwnLog() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        HubStandIn hub = app.standIns.hub();
        String root = device(app, "Hub", CloudStandIn.HUB_PRODUCT, null, 10, 81, 82);
        String bedroom = device(app, "Bedroom", "RDDUBM2401010001", root, 30, 50);
        String kitchen = device(app, "Kitchen", "RDDUBM2401010001", root, 30, 50);
        hub.log(bedroom, 50, 600, 235, 60);
        hub.log(kitchen, 50, 600, 212, 47);
        // the tile shows the first sensor's reading; a tap lists both sensors, each opening its own chart
        assertTrue(app.waitFor(() -> SmartSdk.deviceHandler().getAll().size() == 3));
        // The pressed 198 must show on the tile as 19.8 °, and that text is what picks the tile
        // row out below.
        hub.press(bedroom, 1, 50, 198, 45);
        row(app, "temperature tile", v -> has(v, "19.8 °")).performClick();
        Dialog list = app.waitDialog(DialogGroupDevices.class);
        // Each entry is a sensor's label, the text its chart must show, and the other sensor's
        // text that must not show; for example, Kitchen must show 21.2 ° from its seeded 212 and
        // not Bedroom's 23.5 °.
        for (String[] sensor : new String[][]{{"Kitchen", "21.2 °", "23.5 °"}, {"Bedroom", "23.5 °", "21.2 °"}}) {
            child((RecyclerView) list.findViewById(R.id.recycleview), sensor[0]).performClick();
            app.waitDialog(DialogDeviceTemperatureSensor.class);
            assertTrue(app.screen(), app.waitFor(() -> shows(app, R.id.recycleview_temp, sensor[1]) && !shows(app, R.id.recycleview_temp, sensor[2])));
            // Back returns to the list dialog, so the next label can be tapped in it.
            app.click(R.id.btn_back);
        }
    }

    /** Whether the list (in the showing sheet), laid out, shows the text. */
    private static boolean shows(AppDriver app, int list, String text) {
        // A RecyclerView creates its row views only during layout, so the list is laid out before
        // its text is searched.
        View view = app.find(list);
        layout(view);
        return has(view, text);
    }
}
