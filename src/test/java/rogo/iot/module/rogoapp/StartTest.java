/*
 * Checks the splash on start: declining the policy closes it, and the splash routes by account,
 * homes and saved partner id.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.utils.AppPref;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() {
        SignInTest.freshInstall();
    }

    @Test
    public void decliningThePolicyClosesTheSplash() throws Exception {
        AppDriver app = new AppDriver().start();
        app.waitDialog(DialogAgreePrivacyPolicy.class);
        app.click(R.id.btn_cancel);
        assertTrue(app.waitFor(app.activity::isFinishing));
        // This passes when agree_policy is stored true or not stored at all, so declining must not
        // save false.
        assertTrue(AppPref.instance().getBoolean("agree_policy", true));
    }

    /** Signed out → sign-in; signed in without a home → homes list; with one → dashboard; partner id not "RG" → partner screen. */
    @Test
    public void splashRoutesByAccountAndHome() throws Exception {
        new AppDriver().signUp(AppDriver.newEmail(), "secret12");
        // A new driver restarts the app while the account from the sign-up stays signed in.
        AppDriver restart = new AppDriver().start();
        SignInTest.followLater(restart, ActivityManagerLocation.class);
        restart.addLocation("Home", IoTLocationType.values()[1]);
        SignInTest.followLater(new AppDriver().start(), ActivityDashboard.class);

        SignInTest.freshInstall();
        AppPref.instance().setBoolean("agree_policy", false);
        AppPref.instance().setString("app_partner_id", "FPT");
        // Without an account, the partner id alone routes to the partner screen, and follow is
        // used directly here, unlike the delayed routes above.
        new AppDriver().start().follow(ActivitySignInFpt.class);
    }
}
