/*
 * Checks sign-out from the drawer and from the empty homes list, and what the drawer shows for an
 * account. Each sign-out must end on the sign-in screen with the Firebase user, the saved home id,
 * the user's extra data and the SDK's homes all gone, and signedOutAndCleared checks this.
 * signOutFromDrawer is reused by SignInTest and needs a screen with the drawer's setting button.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rogo.iot.module.rogoapp.dialog.DialogShowConfirm;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.utils.AppPref;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Before
    public void before() {
        SignInTest.freshInstall();
    }

    /** Drawer → sign out → confirmed: back at the sign-in screen. */
    static void signOutFromDrawer(AppDriver app) {
        app.click(R.id.button_setting);
        app.click(R.id.btn_signout);
        app.waitDialog(DialogShowWaiting.class);
        // Confirming opens the sign-in screen after a delay, which is why followLater is used
        // rather than follow.
        app.click(R.id.btn_confirm_yes);
        SignInTest.followLater(app, ActivitySignIn.class);
    }

    private static void signedOutAndCleared() {
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AppPref.instance().getString("app_location_id"));
        assertNull(AppPref.instance().getString("userextra"));
        assertTrue(SmartSdk.locationHandler().getAll().isEmpty());
    }

    /** An email account without a name: the drawer shows the name fallback and the email, then signs out. */
    @Test
    public void signOutFromDashboard() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        // Kept because following a screen replaces app.activity, and the old dashboard must be
        // finishing after sign-out.
        Activity dashboard = app.activity;
        app.click(R.id.button_setting);
        assertEquals(app.activity.getString(R.string.name), app.text(R.id.textview_user_name));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getEmail(), app.text(R.id.textview_username_id));
        signOutFromDrawer(app);
        assertTrue(dashboard.isFinishing());
        signedOutAndCleared();
    }

    @Test
    public void signOutFromEmptyHomesList() throws Exception {
        AppDriver app = new AppDriver().signUp(AppDriver.newEmail(), "secret12");
        // On the homes list with no home, the second option button is the sign-out entry and must
        // be visible.
        assertEquals(View.VISIBLE, app.find(R.id.btn_option_2).getVisibility());
        app.click(R.id.btn_option_2);
        app.waitDialog(DialogShowConfirm.class);
        app.click(R.id.btn_ok);
        SignInTest.followLater(app, ActivitySignIn.class);
        signedOutAndCleared();
    }

    /** A Google account with a name and one home: the drawer shows name, email and the app's version. */
    @Test
    public void drawerShowsAccountAndVersion() throws Exception {
        AppDriver app = SignInTest.signInScreen();
        String email = SignInTest.googleSignIn(app, "Ann Lee");
        app.addLocation("Flat", IoTLocationType.values()[2]);
        app.openFirstHome().click(R.id.button_setting);
        assertTrue(app.waitFor(() -> app.text(R.id.textview_user_name).equals("Ann Lee")));
        assertEquals(email, app.text(R.id.textview_username_id));
        String version = app.activity.getPackageManager().getPackageInfo(app.activity.getPackageName(), 0).versionName;
        // A null versionName shows as an empty field, so the expected text is mapped the same way.
        assertEquals(version == null ? "" : version, app.text(R.id.textview_app_version));
    }
}
