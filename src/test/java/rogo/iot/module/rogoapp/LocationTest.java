/*
 * Drives the homes screen under Robolectric: adding a home with its form checks, choosing one on
 * an account made elsewhere, and editing then deleting one. Each result is checked against both
 * the screen text and the locations the cloud holds for the user. Each test starts from
 * SignInTest.freshInstall and works through AppDriver. rows lays the homes RecyclerView out and
 * returns its children so tests can count and click them. GroupTest reuses the static signIn and
 * user helpers.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rogo.iot.module.rogoapp.activityadd.ActivityAddLocation;
import rogo.iot.module.rogoapp.dialog.DialogItemLocation;
import rogo.iot.module.rogoapp.dialog.DialogShowConfirm;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.spinner.SpinnerLocationOption;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import standins.AppHost;
import standins.CloudStandIn;
import standins.StandIns;

/** Add, choose, edit and delete homes on ActivityManagerLocation. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void before() {
        SignInTest.freshInstall();
    }

    @Test
    public void addLocationChecksTheFormAndTheFirstBecomesTheAppLocation() throws Exception {
        // signUp stops on the homes screen, where the option button leads to the add form.
        AppDriver app = new AppDriver().signUp(AppDriver.newEmail(), "secret12");
        app.click(R.id.btn_option);
        app.follow(ActivityAddLocation.class);
        // Validation is ordered: an empty name is reported first, and a missing type only once a
        // name is given.
        app.click(R.id.button_add);
        assertEquals(app.activity.getString(R.string.error_location_label_empty), app.text(R.id.textview_form_error_message));
        app.type(app.find(R.id.recycleview_add_group), "Beach house");
        app.click(R.id.button_add);
        assertEquals(app.activity.getString(R.string.error_location_underfine), app.text(R.id.textview_form_error_message));
        ((SpinnerLocationOption) app.find(R.id.spinner)).setSelection(IoTLocationType.Office.ordinal());
        // An already-true condition with a zero limit, placed so the spinner's change is handled
        // before Add is clicked.
        AppHost.waitFor(() -> true, 0);
        app.click(R.id.button_add);
        app.waitDialog(DialogShowSuccess.class);
        app.click(R.id.btn_ok);
        // Returns from ActivityAddLocation to the homes list, which the following checks read.
        app.back();

        List<JsonObject> stored = cloud(app);
        assertEquals(1, stored.size());
        assertEquals("Beach house", stored.get(0).get("label").getAsString());
        assertEquals("Office", stored.get(0).get("desc").getAsString());
        // The first home added becomes the app location, and user() and cloud() are derived from
        // that home.
        String first = stored.get(0).get("uuid").getAsString();
        assertEquals(first, SmartSdk.getAppLocation());
        assertTrue(app.screen(), app.waitFor(() -> rows(app).size() == 1));
        // A row shows the label, then the localized name of its type on the next line.
        assertTrue(app.screen(), app.screen().contains("Beach house\n" + app.activity.getString(R.string.location_office)));

        app.addLocation("Flat", IoTLocationType.Apartment);
        assertEquals(2, cloud(app).size());
        assertTrue(app.screen(), app.waitFor(() -> rows(app).size() == 2 && app.screen().contains("Flat")));
        assertEquals("only the first home becomes the app location", first, SmartSdk.getAppLocation());
    }

    @Test
    public void choosingALocationConnectsItAndOpensTheDashboard() throws Exception {
        // an account made on another phone, with two homes in the cloud
        String email = AppDriver.newEmail();
        // Creates the account and its two homes straight in the cloud, then signs out, so the app
        // meets an account it has never set up.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret12");
        String user = FirebaseAuth.getInstance().getCurrentUser().getUid();
        CloudStandIn cloud = AppHost.standIns().cloud();
        cloud.add(user, CloudStandIn.LOCATIONS, location("Home"));
        String office = cloud.add(user, CloudStandIn.LOCATIONS, location("Office")).get("uuid").getAsString();
        FirebaseAuth.getInstance().signOut();
        AppDriver app = SignInTest.signInScreen();
        SignInTest.emailSignIn(app, email, "secret12");
        SignInTest.arrives(app);
        // Signing in alone sets no app location; one is set only by choosing a home.
        assertNull(SmartSdk.getAppLocation());

        assertTrue(app.screen(), app.waitFor(() -> rows(app).size() == 2));
        // The second row must be Office, as the check on the app location after it confirms.
        rows(app).get(1).performClick();
        app.follow(ActivityDashboard.class);
        assertEquals(office, SmartSdk.getAppLocation());
        // over MQTT the app announces itself online in the chosen home, and hears the cloud's events
        String topic = "/" + StandIns.setting("partner") + "/loc/" + office + "/49152/cmd/397";
        assertTrue(GroupTest.waitWithClock(app, () -> app.standIns.hub().received().stream().anyMatch(f -> f.topic.endsWith(topic))));
        // Confirms that the app now hears events for Office: the helper fails unless the app
        // fetches the new room.
        GroupTest.addFromCloud(app, CloudStandIn.GROUPS, "EGC", GroupTest.room("Study", office));
    }

    private static JsonObject location(String name) {
        JsonObject location = new JsonObject();
        location.addProperty("label", name);
        // The type text is set to the label as well.
        location.addProperty("desc", name);
        return location;
    }

    /** From the start: an account made earlier signs in with email (its partner id saved) and reaches the homes list. */
    static AppDriver signIn() throws Exception {
        // The account is made beforehand through SignInTest.account, so this sign-in does not
        // create it.
        String email = AppDriver.newEmail();
        SignInTest.account(email, "secret12");
        AppDriver app = SignInTest.signInScreen();
        SignInTest.emailSignIn(app, email, "secret12");
        SignInTest.arrives(app);
        return app;
    }

    @Test
    public void editAndDeleteALocation() throws Exception {
        AppDriver app = new AppDriver().signUp(AppDriver.newEmail(), "secret12");
        app.addLocation("Home", IoTLocationType.Home);
        app.addLocation("Shop", IoTLocationType.Restaurant);
        assertTrue(app.screen(), app.waitFor(() -> rows(app).size() == 2));
        rows(app).get(1).findViewById(R.id.btn_option).performClick();
        app.waitDialog(DialogItemLocation.class);
        // Two spaces count as a blank name.
        app.type(app.find(R.id.recycleview_location_setting), "  ");
        app.click(R.id.btn_ok);
        assertTrue("a blank name keeps the sheet open", app.dialog() instanceof DialogItemLocation);
        // Backing out of the sheet must leave the cloud untouched, as the check on the label
        // "Shop" below shows.
        app.dialog().onBackPressed(); // closing it then sends nothing
        // An already-true wait, used only to let the dismissal run before the dialog is checked.
        app.waitFor(() -> true);
        assertNull(app.screen(), app.dialog());
        // Index 1 is the second home added, as the list checks in this test rely on.
        assertEquals("Shop", cloud(app).get(1).get("label").getAsString());
        rows(app).get(1).findViewById(R.id.btn_option).performClick();
        app.waitDialog(DialogItemLocation.class);

        app.type(app.find(R.id.recycleview_location_setting), "Cafe");
        ((SpinnerLocationOption) app.find(R.id.spinner)).setSelection(IoTLocationType.Hotel.ordinal());
        AppHost.waitFor(() -> true, 0);
        app.click(R.id.btn_ok);
        app.waitDialog(DialogShowSuccess.class);
        app.click(R.id.btn_ok);
        JsonObject shop = cloud(app).get(1);
        assertEquals("Cafe", shop.get("label").getAsString());
        assertEquals("Hotel", shop.get("desc").getAsString());
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Cafe\n" + app.activity.getString(R.string.location_hotel))));

        // The same sheet opens again after the update, so the delete button is pressed in it.
        app.waitDialog(DialogItemLocation.class); // the sheet comes back after the update
        app.click(R.id.btn_delete);
        app.waitDialog(DialogShowConfirm.class);
        // The confirm dialog quotes the home's name.
        assertTrue(app.screen(), app.screen().contains("\"Cafe\""));
        app.click(R.id.btn_ok);
        app.waitDialog(DialogShowSuccess.class);
        app.click(R.id.btn_ok);
        assertEquals(1, cloud(app).size());
        assertTrue(app.screen(), app.waitFor(() -> rows(app).size() == 1));
        assertFalse(app.screen(), app.screen().contains("Cafe"));
    }

    private static List<JsonObject> cloud(AppDriver app) {
        return app.standIns.cloud().list(user(app), CloudStandIn.LOCATIONS);
    }

    /** The signed-in user, as the cloud knows it: the owner of the app location. */
    static String user(AppDriver app) {
        // Only meaningful once an app location is set; the user is found from the owner of that
        // home.
        return app.standIns.cloud().ownerOf(SmartSdk.getAppLocation());
    }

    /** The rows of the homes list, laid out. */
    private static List<View> rows(AppDriver app) {
        RecyclerView list = app.activity.findViewById(R.id.recycleview_location);
        // Measuring with spec 0 (unspecified) and laying out in a 1080×1920 box creates the row
        // children. Without it the count could be stale or zero.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        // Visibility is tested each turn, so a hidden list, such as one for an account with no
        // homes, gives an empty result.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
