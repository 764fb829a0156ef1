package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.firebase.auth.FirebaseAuth;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void signUpWithEmailLeadsToLocations() throws Exception {
        String email = AppDriver.newEmail();
        AppDriver app = new AppDriver().signUp(email, "secret12");
        assertTrue(app.screen(), app.screen().contains("No homes"));
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
    }
}
