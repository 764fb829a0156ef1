/*
 * Drives the sign-in screens end to end: email, Google, phone code, a support code from the
 * drawer, the partner screen and password reset. Its static helpers are shared by the other test
 * classes, which chain them as signInScreen, then a sign-in helper, then arrives. arrives needs a
 * success dialog and leaves the app on the homes list with partner id RG saved. fails needs an
 * error dialog and closes it, so the same screen can be tried again.
 */
package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogoapp.dialog.DialogPhoneNumberInput;
import rogo.iot.module.rogoapp.dialog.DialogShowError;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogocore.utils.AppPref;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Prefs and the Firebase user live in statics across tests: each test starts as a fresh install. */
    static void freshInstall() {
        // Signing out first stops a user from an earlier test from routing the start past the
        // sign-in screen.
        FirebaseAuth.getInstance().signOut();
        // init runs before instance(), so the clear acts on this run's application.
        AppPref.init(RuntimeEnvironment.getApplication());
        AppPref.instance().clearPref();
    }

    @Before
    public void before() {
        freshInstall();
    }

    /** From the start, policy accepted, the sign-in screen open. */
    static AppDriver signInScreen() throws Exception {
        AppDriver app = new AppDriver().start();
        // On a fresh install the policy dialog comes first, and accepting it is what moves the
        // splash on to sign-in.
        app.waitDialog(DialogAgreePrivacyPolicy.class);
        app.click(R.id.btn_ok);
        app.follow(ActivitySignIn.class);
        return app;
    }

    /** Follows a screen the current one starts after a delay: lets the main looper's clock run meanwhile. */
    static <T extends Activity> T followLater(AppDriver app, Class<T> type) {
        app.waitFor(() -> {
            // Advancing the paused looper's clock 100 ms per pass lets delayed posts fire, since
            // idle alone runs only tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Peeking does not consume the intent, so follow below still finds it.
            return shadowOf(app.activity).peekNextStartedActivity() != null;
        });
        return app.follow(type);
    }

    /** An account made earlier (on another device). */
    static void account(String email, String password) {
        // Signing out right away leaves the account in place with nobody signed in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        FirebaseAuth.getInstance().signOut();
    }

    static void emailSignIn(AppDriver app, String email, String password) {
        // The strings fill the form's fields in order: email, then password.
        app.type(app.find(R.id.recycleview_form_email_or_phone), email, password);
        app.click(R.id.btn_email_signin);
    }

    /** The success dialog leads to the homes list; the partner id is saved only once the cloud sync succeeded. */
    static void arrives(AppDriver app) {
        app.waitDialog(DialogShowSuccess.class);
        assertTrue(app.screen(), app.screen().contains("Signed in"));
        app.click(R.id.btn_ok);
        app.follow(ActivityManagerLocation.class);
        // Even the partner flow, which starts with FPT saved, must end with RG saved here.
        assertEquals("RG", AppPref.instance().getString("app_partner_id"));
    }

    /** Waits for the error dialog, checks its text and closes it. */
    static void fails(AppDriver app, String text) {
        app.waitDialog(DialogShowError.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains(text));
        app.click(R.id.btn_ok);
    }

    @Test
    public void signInWithEmail() throws Exception {
        String email = AppDriver.newEmail();
        account(email, "secret12");
        AppDriver app = signInScreen();
        emailSignIn(app, "a@b.cd", "secret12");
        fails(app, "Enter an email of at least 7 characters");
        // A five-character password is rejected with the same email message.
        emailSignIn(app, email, "short");
        fails(app, "Enter an email of at least 7 characters");
        emailSignIn(app, email, "wrong-password");
        // The right email with a wrong password passes the length check and fails at the account,
        // and that message embeds the email.
        fails(app, "sign in " + email + " unsuccessful cause signin email failure");
        emailSignIn(app, email, "secret12");
        arrives(app);
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void signInWithGoogle() throws Exception {
        AppDriver app = signInScreen();
        app.click(R.id.button_sign_in_with_google);
        // The Google button starts the account chooser for a result, and the test takes that
        // pending intent so it can answer it.
        ShadowActivity.IntentForResult chooser = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, chooser.intent.getAction());
        // Answering with a cancel must give an error dialog and leave the screen usable for the
        // second try below.
        shadowOf(app.activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        fails(app, "Sign-in was cancelled");

        googleSignIn(app, "Ann Lee");
        assertEquals("Ann Lee", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
    }

    /** Plays the Google account chooser: a new account of that name is chosen; returns its email. */
    static String googleSignIn(AppDriver app, String name) {
        String email = AppDriver.newEmail();
        app.click(R.id.button_sign_in_with_google);
        ShadowActivity.IntentForResult chooser = shadowOf(app.activity).getNextStartedActivityForResult();
        // The result carries the chosen account's email and display name, and the caller checks
        // that the name becomes the Firebase user's.
        shadowOf(app.activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name));
        arrives(app);
        return email;
    }

    @Test
    public void signInWithPhone() throws Exception {
        AppDriver app = signInScreen();
        requestCode(app, "0912345678");
        // Pressing back while a code request is pending must show an error and keep the screen
        // open.
        app.activity.onBackPressed(); // blocked while signing in
        fails(app, "Signing in is still in progress.");
        assertFalse(app.activity.isFinishing());
        String sent = PhoneAuthProvider.getLastSentCode();
        // Picks six digits that differ from the sent code, so the wrong-code path is taken
        // whatever code was sent.
        typeCode(app, sent.equals("000000") ? "111111" : "000000");
        fails(app, "sign in unsuccessful cause signin google failure");

        requestCode(app, "0912345678");
        typeCode(app, PhoneAuthProvider.getLastSentCode());
        arrives(app);
        // The typed 0912345678 becomes +84912345678: the leading 0 is replaced by the country
        // code.
        assertEquals("+84912345678", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        // the drawer's second line shows the phone number of an account without an email
        app.addLocation("Home", IoTLocationType.Home);
        app.openFirstHome().click(R.id.button_setting);
        assertEquals("+84912345678", app.text(R.id.textview_username_id));
    }

    private static void requestCode(AppDriver app, String number) {
        app.click(R.id.btn_otp_signin);
        // The number is typed into the field held by the phone dialog's window.
        app.type(app.waitDialog(DialogPhoneNumberInput.class).getWindow().getDecorView(), number);
        app.click(R.id.btn_ok);
        assertTrue(app.waitFor(() -> app.find(R.id.view_verify_phone).getVisibility() == View.VISIBLE));
        // substring(1) drops the leading 0, so 0912345678 must show as +84912345678.
        assertTrue(app.screen(), app.screen().contains("+84" + number.substring(1)));
    }

    /** Types the code into the one-digit boxes, then validates. */
    static void typeCode(AppDriver app, String code) {
        View boxes = app.find(R.id.recycleview_otp);
        // Measuring and laying out the box list creates its rows, so typing has boxes to fill;
        // 1080 by 300 gives the list a screen-wide area.
        boxes.measure(0, 0);
        boxes.layout(0, 0, 1080, 300);
        // split("") turns, for example, 123456 into six one-digit strings, one per box.
        app.type(boxes, code.split(""));
        app.click(R.id.btn_validate);
    }

    /**
     * A signed-in user asks for a support code in the drawer and signs out (which clears the saved partner id); a
     * wrong code fails, the support code then signs in to that account.
     */
    @Test
    public void signInWithSupportCode() throws Exception {
        // The drawer's support button is reached from a home, so the account gets one first.
        AppDriver app = LocationTest.signIn();
        app.addLocation("Home", IoTLocationType.Home);
        app.openFirstHome();
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        app.click(R.id.button_setting);
        app.click(R.id.btn_support);
        app.waitDialog(DialogShowWaiting.class);
        app.click(R.id.btn_confirm_yes);
        // The waiting dialog is followed by one carrying the code, and waiting for its secondary
        // text avoids reading the waiting dialog's fields.
        assertTrue(app.waitFor(() -> app.dialog() != null && app.text(R.id.textview_secondary).equals("Give this code to the support team.")));
        String code = app.text(R.id.textview_primary);
        app.click(R.id.btn_ok);
        SignOutTest.signOutFromDrawer(app);

        // Appending 0 gives a code the server rejects, and the error message embeds code plus 0.
        emailSignIn(app, code + "0@support.example", code + "0");
        fails(app, "sign in " + code + "0 unsuccessful cause {\"message\":\"no such code\"}");
        // The email's local part is lowercased, while the password keeps the code's case.
        emailSignIn(app, code.toLowerCase() + "@support.example", code);
        app.waitDialog(DialogShowSuccess.class);
        app.click(R.id.btn_ok);
        // signing out cleared the saved consent: the policy is asked again before the homes list
        app.waitDialog(DialogAgreePrivacyPolicy.class);
        app.click(R.id.btn_ok);
        app.follow(ActivityManagerLocation.class);
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Home")));
    }

    @Test
    public void signInOnPartnerScreen() throws Exception {
        // A saved partner id other than RG sends the start to the partner sign-in screen.
        AppPref.instance().setString("app_partner_id", "FPT");
        AppDriver app = new AppDriver().start();
        app.waitDialog(DialogAgreePrivacyPolicy.class);
        app.click(R.id.btn_ok);
        app.follow(ActivitySignInFpt.class);
        app.type(app.find(R.id.view_form), "0987654321");
        app.click(R.id.btn_verify_otp);
        assertTrue(app.waitFor(() -> app.find(R.id.view_verify_phone).getVisibility() == View.VISIBLE));
        // Reads the cloud's current code for the number and types a different four-digit one, so
        // this attempt is sure to fail.
        typeCode(app, app.standIns.cloud().otp("+84987654321").equals("0000") ? "1111" : "0000");
        fails(app, "wrong otp code"); // a wrong code: the failure shows, then the phone form again
        assertTrue(app.screen(), app.waitFor(() -> app.find(R.id.view_form).getVisibility() == View.VISIBLE));
        app.click(R.id.btn_verify_otp);
        assertTrue(app.waitFor(() -> app.find(R.id.view_verify_phone).getVisibility() == View.VISIBLE));
        typeCode(app, app.standIns.cloud().otp("+84987654321"));
        arrives(app);
        // The partner token is built from the number without its plus sign: +84987654321 gives
        // partner84987654321.
        assertEquals("partner84987654321", FirebaseAuth.getInstance().getAccessToken(false).getResult(RuntimeException.class).getToken());
    }

    @Test
    public void forgotPassword() throws Exception {
        String email = AppDriver.newEmail();
        account(email, "secret12");
        AppDriver app = signInScreen();
        app.click(R.id.btn_forgot_password);
        app.follow(ActivityForgotPassword.class);
        // mail.example has no @, so the address check rejects it.
        app.type(app.find(R.id.recycleview_form_email_or_phone), "mail.example");
        app.click(R.id.btn_forgot_password);
        fails(app, "Please enter a valid email address.");
        app.type(app.find(R.id.recycleview_form_email_or_phone), email);
        app.click(R.id.btn_forgot_password);
        app.waitDialog(DialogShowSuccess.class);
        assertTrue(app.screen(), app.screen().contains("A password reset link has been sent to \"" + email + "\""));
    }
}
