/*
 * The program's start here: Robolectric hosts the app (no device). It brings up the stand-ins, creates the
 * manifest's Application, binds the SDK's service, opens the launcher activity, runs the main looper and prints
 * what the screen shows. Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package standins;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
        System.out.println("---- screen ----\n" + AppHost.screen(activity) + "----------------");
    }
}
