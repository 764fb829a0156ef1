package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.activityadd.ActivityAddLocation;
import rogo.iot.module.rogoapp.dialog.DialogAgreePrivacyPolicy;
import rogo.iot.module.rogoapp.dialog.DialogShowSuccess;
import rogo.iot.module.rogoapp.spinner.SpinnerLocationOption;
import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import standins.AppHost;
import standins.StandIns;

/** Drives the app as a user does: from the launcher, through the screens it opens, by clicks and typed text. */
public class AppDriver {

    public final StandIns standIns = AppHost.standIns();
    public Activity activity;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Starts the app from the manifest's launcher. */
    public AppDriver start() throws Exception {
        activity = AppHost.launch();
        stack.push(AppHost.launched);
        return this;
    }

    public boolean waitFor(BooleanSupplier condition) {
        return AppHost.waitFor(condition, 15000);
    }

    /** Waits until the activity started the given screen, then opens it (as the system does) and makes it current. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        assertTrue("expected " + type.getSimpleName() + " from " + activity.getClass().getSimpleName(), waitFor(() -> {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return true;
            }
            if (intent != null) {
                shadowOf(activity).getNextStartedActivity();
            }
            return false;
        }));
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        stack.push(controller);
        activity = controller.get();
        return (T) activity;
    }

    /** Waits until the current screen finished, then shows the one below it again. */
    public Activity back() {
        assertTrue(activity.getClass().getSimpleName() + " did not finish", waitFor(activity::isFinishing));
        stack.pop().pause().stop().destroy();
        while (stack.peek().get().isFinishing()) {
            stack.pop().destroy();
        }
        activity = stack.peek().restart().resume().get();
        AppHost.waitFor(() -> true, 0);
        return activity;
    }

    /** The dialog shown last, while it shows. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a showing dialog of the given class. */
    public Dialog waitDialog(Class<? extends Dialog> type) {
        assertTrue("expected dialog " + type.getSimpleName() + ", screen:\n" + screen(),
                waitFor(() -> dialog() != null && type.isInstance(dialog())));
        return dialog();
    }

    /** Clicks a view of the showing dialog, or of the activity when no dialog shows. */
    public void click(int id) {
        View view = find(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " on screen:\n" + screen(), view);
        view.performClick();
        AppHost.waitFor(() -> true, 0);
    }

    public View find(int id) {
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    /** Types the texts into the edit fields found under the view, in order. */
    public void type(View root, String... texts) {
        List<EditText> fields = new ArrayList<>();
        collect(root, fields);
        assertTrue("fields under " + root, fields.size() >= texts.length);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        AppHost.waitFor(() -> true, 0);
    }

    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public String screen() {
        return AppHost.screen(activity);
    }

    public String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** From the start: accepts the policy, signs up a new account and arrives at the homes list. */
    public AppDriver signUp(String email, String password) throws Exception {
        start();
        waitDialog(DialogAgreePrivacyPolicy.class);
        click(R.id.btn_ok);
        follow(ActivitySignIn.class);
        click(R.id.button_sign_up_email);
        follow(ActivitySignUp.class);
        type(find(R.id.recycleview_form_email_or_phone), email, password);
        click(R.id.btn_email_signup);
        waitDialog(DialogShowSuccess.class);
        click(R.id.btn_ok);
        follow(ActivityManagerLocation.class);
        return this;
    }

    /** On the homes list: adds a home of the given name and type through ActivityAddLocation, back to the list. */
    public void addLocation(String name, IoTLocationType type) {
        click(R.id.btn_add_new_item);
        follow(ActivityAddLocation.class);
        type(find(R.id.recycleview_add_group), name);
        SpinnerLocationOption spinner = activity.findViewById(R.id.spinner);
        spinner.setSelection(type.ordinal());
        AppHost.waitFor(() -> true, 0);
        click(R.id.button_add);
        waitDialog(DialogShowSuccess.class);
        click(R.id.btn_ok);
        back();
    }

    /** A new account with one home, its dashboard open. */
    public AppDriver signUpToDashboard() throws Exception {
        signUp(newEmail(), "secret12");
        addLocation("Home", IoTLocationType.values()[1]);
        return openFirstHome();
    }

    /** On the homes list: opens the first home's dashboard. */
    public AppDriver openFirstHome() {
        RecyclerView list = activity.findViewById(R.id.recycleview_location);
        assertTrue("homes list stays empty:\n" + screen(), waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        follow(ActivityDashboard.class);
        return this;
    }

    public static String newEmail() {
        return "user" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
    }
}
