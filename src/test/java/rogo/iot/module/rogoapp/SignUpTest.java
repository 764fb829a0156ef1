package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.firebase.auth.FirebaseAuth;

import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.utils.AppPref;
import standins.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void before() {
        SignInTest.freshInstall();
    }

    @Test
    public void signUpWithEmailLeadsToLocations() throws Exception {
        String email = AppDriver.newEmail();
        AppDriver app = new AppDriver().signUp(email, "secret12");
        assertTrue(app.screen(), app.screen().contains("No homes"));
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
        // the cloud sync ran: the user's extra data came from the cloud
        assertNotNull(AppPref.instance().getString("userextra"));
    }

    /** A signed-up user hears the cloud's change events (published under the default partner) without reopening. */
    @Test
    public void signedUpUserHearsChanges() throws Exception {
        AppDriver app = new AppDriver().signUpToDashboard();
        GroupTest.addFromCloud(app, CloudStandIn.GROUPS, "EGC", GroupTest.room("Study", SmartSdk.getAppLocation()));
    }

    /** Too short an email, or no password: the input error, and no account is made. */
    @Test
    public void signUpNeedsEmailAndPassword() throws Exception {
        AppDriver app = SignInTest.signInScreen();
        app.click(R.id.button_sign_up_email);
        app.follow(ActivitySignUp.class);
        app.type(app.find(R.id.recycleview_form_email_or_phone), AppDriver.newEmail());
        app.click(R.id.btn_email_signup);
        SignInTest.fails(app, "Enter an email of at least 7 characters");
        app.type(app.find(R.id.recycleview_form_email_or_phone), "a@b.cd", "secret12");
        app.click(R.id.btn_email_signup);
        SignInTest.fails(app, "Enter an email of at least 7 characters");
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() == null);
    }
}
