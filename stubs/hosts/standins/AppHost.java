/*
 * Stand-in for the Android device that hosts the app: under Robolectric it does what the system does for the
 * program (grants the permissions the user accepts, creates the SDK's service and hands its binder to the
 * bindService call, lists the service as running once the app started it, runs the main looper while the app
 * works) and reads what the screen shows as text.
 */
package standins;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rogo.iot.module.rogocore.app.RogoSmartService;

public final class AppHost {

    private static StandIns standIns;
    /** The launcher activity's controller, for a driver that keeps the activity stack. */
    public static ActivityController<? extends Activity> launched;

    private AppHost() {
    }

    /** The cloud, broker and hub stand-ins, started once for the whole run and stopped when it ends. */
    public static synchronized StandIns standIns() {
        if (standIns == null) {
            try {
                standIns = new StandIns().start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-ins did not start", e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(standIns::stop));
        }
        return standIns;
    }

    /** Starts the stand-ins and the host's part, then the activity that the manifest names as the launcher. */
    public static Activity launch() throws ClassNotFoundException {
        standIns();
        prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        launched = Robolectric.buildActivity(type, launcher).setup();
        return launched.get();
    }

    /** Grants the permissions the app asks for and makes the SDK's bindService reach a real RogoSmartService. */
    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = new Intent(app, RogoSmartService.class);
        RogoSmartService service = Robolectric.buildService(RogoSmartService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RogoSmartService.class), binder);
    }

    /** Runs the main looper (and lets background threads work) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            listStartedService();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Once the app started its service (the SDK does before binding), the system lists it as running, so the
     * screens opened next reuse the binding (and the handlers that hold an add flow's state).
     */
    private static void listStartedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).peekNextStartedService();
        if (started != null) {
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = started.getComponent();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        }
    }

    /** The texts of the activity's window and of the dialog shown last, one view a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
        dump(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog ").append(dialog.getClass().getSimpleName()).append("]\n");
            dump(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out);
            }
        }
    }
}
