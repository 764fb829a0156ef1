/*
 * Drives the main dashboard screen. It wires the drawer, the bottom bar and the action buttons to
 * a DashboardContent view, and turns SDK device-state and data-sync events into reload or refresh
 * calls on that view. Control enters through onCreate, which finds the views and sets the click
 * handlers. It then passes to onServiceConnected, which fills in the drawer's user details, binds
 * or reloads the content and registers both SDK callbacks; onStop unregisters them. Device
 * notifications the base does not consume go to three abstract hooks for subclasses. Dialogs are
 * created lazily and kept in fields, so one waiting dialog is shared by sign-out, support and
 * group creation.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;

import me.ibrahimsn.lib.SmoothBottomBar;

import rogo.iot.module.rogoapp.activityadd.ActivityAddLocation;
import rogo.iot.module.rogoapp.app.baseactivity.IActivityDashboard;
import rogo.iot.module.rogoapp.dasboard.DashboardContent;
import rogo.iot.module.rogoapp.dialog.DialogDashboardAddSection;
import rogo.iot.module.rogoapp.dialog.DialogItemGroup;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.recycleview.RecycleViewAddSection;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkDeviceStateCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkEventCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.json.JsonAttributeKeepFieldUtils;

public abstract class ActivityDashboardBase extends IActivityDashboard implements DashboardContent.DashboardListener,
        DialogDashboardAddSection.DialogAddSectionListener {
    private final String TAG = "ActivityDashboardBase";
    private DrawerLayout drawerLayout;
    private DashboardContent dashboardContent;
    private SmoothBottomBar smoothBottomBar;
    private TextView textViewUserName;
    private TextView textViewUserNameId;
    private TextView textViewVersion;
    private DialogItemGroup mDialogItemGroup;
    /**
     * Null until initDialogWaitingIfNeeded or getDialogShowWaiting runs; after that the same
     * instance serves every confirm, progress and result message in this class and its subclasses.
     */
    private DialogShowWaiting dialogShowWaiting;
    private DialogDashboardAddSection dialogDashboardAddSection;
    private ImageView imageViewAvatar;
    /**
     * Created once in onCreate and handed out by getJsonKeepField; the scenario subclass uses it
     * to serialize a command before opening the editor.
     */
    private JsonAttributeKeepFieldUtils jsonAttributeUtils;
    private boolean requireReloadDevice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_dashboard);
        jsonAttributeUtils = new JsonAttributeKeepFieldUtils();
        imageViewAvatar = findViewById(R.id.imageview_avatar);
        textViewUserName = findViewById(R.id.textview_user_name);
        textViewUserNameId = findViewById(R.id.textview_username_id);
        textViewVersion = findViewById(R.id.textview_app_version);
        drawerLayout = findViewById(R.id.drawer_layout);
        dashboardContent = findViewById(R.id.content_dashboard);
        smoothBottomBar = findViewById(R.id.bottomtab);
        // Tapping a tab scrolls the content to the same index. The opposite direction is handled
        // in onDashboardPageChange, so the bar and the pages stay in step either way.
        smoothBottomBar.setOnItemSelectedListener(i -> {
            dashboardContent.smoothScrollToPosition(i);
            return false;
        });
        findViewById(R.id.button_setting).setOnClickListener(v -> {
            drawerLayout.openDrawer(Gravity.RIGHT);
        });
        findViewById(R.id.button_add_new).setOnClickListener(v -> {
            // The action depends on the page shown: page 0 opens the add-section picker, and pages
            // 1 to 3 hand off to the scenario, schedule and automation hooks. Any other index does
            // nothing.
            switch (dashboardContent.getCurrentIndex()) {
                case 0:
                    initDialogAddNewIfNeeded();
                    dialogDashboardAddSection.show();
                    break;
                case 1:
                    onNewScenarioRequest();
                    break;
                case 2:
                    onNewScheduleRequest();
                    break;
                case 3:
                    onNewAutomationRequest();
                    break;
            }
        });
        findViewById(R.id.btn_signout).setOnClickListener(v -> {
            initDialogWaitingIfNeeded();
            // Nothing is sent to the SDK unless the user confirms.
            dialogShowWaiting.showConfirm(R.string.sign_out, R.string.sign_out_confirm_desc,valide -> {
                if (valide) {
                    SmartSdk.signOut(new AuthRequestCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean object) {
                            // The next screen opens after a 500 ms delay on the main thread, and
                            // then this activity finishes so it is removed from the back stack.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                // The sign-in screen is chosen by the stored partner id. A missing
                                // preference falls back to "RG", which opens ActivitySignIn, and
                                // any other value opens ActivitySignInFpt.
                                if (AppPref.instance().getString("app_partner_id", "RG").equals("RG")) {
                                    startActivity(new Intent(ActivityDashboardBase.this, ActivitySignIn.class));
                                } else {
                                    startActivity(new Intent(ActivityDashboardBase.this, ActivitySignInFpt.class));
                                }
                                finish();
                            },500);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // Posted to the main looper so the dialog is updated on the UI thread,
                            // whatever thread the callback arrives on.
                            new Handler(Looper.getMainLooper()).post(() ->
                                    dialogShowWaiting.showFailure(getString(R.string.error), message));
                        }
                    });
                }
            });
        });
        findViewById(R.id.btn_support).setOnClickListener(v -> {
            initDialogWaitingIfNeeded();
            dialogShowWaiting.showConfirm(R.string.support,R.string.support_confirm_desc, valide -> {
                if (valide) {
                    // The same dialog switches from the confirm state to a progress state while
                    // the request runs, then to success or failure.
                    dialogShowWaiting.setPrimaryLabel(R.string.please_wait)
                            .setSecondaryLabel(R.string.generating_code_support).show();
                    SmartSdk.requestSupport(new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String msg) {
                            // The string returned by the request is shown together with a fixed
                            // success text. On failure the SDK message is dropped in favour of a
                            // fixed text.
                            dialogShowWaiting.showSuccess(msg,getString(R.string.support_confirm_success));
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            dialogShowWaiting.showFailure(getString(R.string.error),getString(R.string.support_confirm_failure));
                        }
                    });
                }
            });
        });
    }

    @Override
    public void onDashboardPageChange(int position) {
        smoothBottomBar.setItemActiveIndex(position);
    }

    @Override
    public void onSectionSelected(RecycleViewAddSection.SectionAdd sectionType) {
        // The chosen action runs only after the picker has been dismissed, so the next screen or
        // dialog does not open over it. Device opens product selection, Group opens the
        // create-group dialog, and any other section type does nothing.
        getDialogDashboardAddSection().dismiss(() -> {
            if (sectionType == RecycleViewAddSection.SectionAdd.Device) {
                requireReloadDevice = true;
                startActivity(new Intent(ActivityDashboardBase.this, ActivitySelectProduct.class));
            } else if (sectionType == RecycleViewAddSection.SectionAdd.Group) {
                initDialogCreateGroupIfNeeded();
                mDialogItemGroup.createGroup();
            }
        });
    }

    @Override
    public void onServiceConnected(boolean authSuccess) {
        LogR.E(TAG, "onServiceConnected:isAuthenticated", authSuccess);
        // When authentication failed, nothing is set up: the content stays as it was and no SDK
        // callbacks are registered.
        if (authSuccess) {
            //check the location of current app is null or not
            if (SmartSdk.getAppLocation() == null) {
                // Without an app location the user is sent to add one, and content binding and
                // callback registration are skipped for this connection.
                startActivity(new Intent(this, ActivityAddLocation.class));
            } else {
                //here, we can set all user information from UserInformation
                HashMap<String, String> userInfo = SmartSdk.getUserInformation();
                // The name falls back to a string resource. For the second line email wins over
                // phone, and the line is hidden when neither has a value.
                if (userInfo.get("name") != null) {
                    textViewUserName.setText(userInfo.get("name"));
                } else {
                    textViewUserName.setText(R.string.name);
                }
                if (userInfo.get("email") != null) {
                    textViewUserNameId.setText(userInfo.get("email"));
                    textViewUserNameId.setVisibility(View.VISIBLE);
                } else if (userInfo.get("phone") != null) {
                    textViewUserNameId.setText(userInfo.get("phone"));
                    textViewUserNameId.setVisibility(View.VISIBLE);
                } else {
                    textViewUserNameId.setVisibility(View.GONE);
                }
                textViewVersion.setText(getVersion());

                LogR.E(TAG, "dashboardContent.isUnBind()", dashboardContent.isUnBind());
                // The first successful connection binds the content with this activity as its
                // listener. Later connections only reload devices and refresh the temperature
                // view.
                if (dashboardContent.isUnBind()) {
                    dashboardContent.bind(ActivityDashboardBase.this);
                } else {
                    dashboardContent.reloadDevices();
                    dashboardContent.refreshTempView();
                }
                // Registration happens on each successful connection and is undone in onStop, so
                // SDK events reach this screen only between those two points.
                SmartSdk.registerDeviceStateCallback(smartSdkDeviceStateCallback);
                SmartSdk.registerEventCallback(smartSdkEventCallback);
            }
        }
    }

    //callback
    /**
     * -To listen the event notification for backend and handler
     * -You can listen all DeviceState and Event for backend there
     */
    private SmartSdkDeviceStateCallback smartSdkDeviceStateCallback = new SmartSdkDeviceStateCallback() {
        @Override
        public void onDeviceLogSensorUpdated(String deviceUUID, int element, int attrType) {
            // Sensor log updates are not filtered here; each one goes straight to the subclass
            // hook.
            onReceiverDeviceLogSensorUpdated(deviceUUID, element, attrType);
        }

        @Override
        public void onDeviceStateUpdated(String deviceUUID) {
            LogR.D(TAG, "onDeviceStateUpdated");
            onNewDeviceStateUpdated(deviceUUID);
        }

        @Override
        public void onDeviceStateNotified(String deviceUUID, int attrType) {
            // Attribute types 48 to 50 refresh the shared temperature view, and 9 is ignored here.
            // All other types go to the subclass.
            switch (attrType) {
                case 9:
                    //battery level is only handled when notified with a value
                    break;
                case 48:
                case 49:
                case 50:
                    dashboardContent.refreshTempView();
                    break;
                default:
                    onReceiverDeviceStateNotification(deviceUUID, attrType);
                    break;
            }
        }

        @Override
        public void onDeviceStateNotifiedWithValue(String uuid, int[] values) {
            // The attribute type is read from values[1], so the array must hold at least two
            // entries. Type 9 refreshes the battery of that one device only.
            switch (values[1]) {
                case 48:
                case 49:
                case 50:
                    dashboardContent.refreshTempView();
                    break;
                case 9:
                    dashboardContent.refreshBattery(uuid);
                    break;
                default:
                    onReceiverDeviceStateNotification(uuid, values[1]);
                    break;
            }
        }
    };
    /**
     * Maps SDK sync and change events onto the protected reload helpers, so a subclass override of
     * a helper also applies to event-driven reloads.
     */
    private SmartSdkEventCallback smartSdkEventCallback = new SmartSdkEventCallback() {
        @Override
        public void onCloudConnectionReady(boolean connectionReady) {
        }

        @Override
        public void onEntityDataSynced(int entityType) {
            // Entity types other than 1, 4, 5 and 6 fall through without any reload.
            switch (entityType) {
                case 1:
                    //reload device
                    reloadDevices();
                    break;
                case 4:
                    //reload scenario
                    reloadScenarios();
                    break;
                case 5:
                    //reload schedule
                    reloadSchedules();
                    break;
                case 6:
                    //reload automation
                    reloadAutomations();
                    break;
            }
        }

        @Override
        public void onAllDataResyned() {
            // A full resync reloads all four lists in a fixed order: devices, scenarios,
            // schedules, automations.
            reloadDevices();
            reloadScenarios();
            reloadSchedules();
            reloadAutomations();
        }

        @Override
        public void onEvent(EventChangeType eventChangeType, String uuid) {
            // Events are grouped by the list they affect. The uuid is not used, so a single change
            // reloads the whole list, and event types not listed are ignored.
            switch (eventChangeType) {
                case EDC:
                case EDU:
                case EDD:
                    //reload device
                    reloadDevices();
                    break;
                case ESC:
                case ESU:
                case ESD:
                    //reload scenario
                    reloadScenarios();
                    break;
                case ESCC:
                case ESCU:
                case ESCD:
                    //reload schedule
                    reloadSchedules();
                    break;
                case EAC:
                case EAU:
                case EAD:
                    //reload automation
                    reloadAutomations();
                    break;
                default:
                    break;
            }
        }
    };

    //callback
    protected abstract void onNewDeviceStateUpdated(String deviceUUID);

    /**
     * Receives the attribute types the base does not consume itself, from both the plain and the
     * with-value notification callbacks.
     */
    protected abstract void onReceiverDeviceStateNotification(String deviceUUID, int attrType);

    protected abstract void onReceiverDeviceLogSensorUpdated(String deviceUUID, int element, int attrType);

    @Override
    protected void onStop() {
        // Both callbacks are removed before super.onStop. They are added again only by the next
        // successful onServiceConnected that finds an app location.
        SmartSdk.unregisterDeviceStateCallback(smartSdkDeviceStateCallback);
        SmartSdk.unregisterEventCallback(smartSdkEventCallback);
        super.onStop();
    }

    //reload
    protected void reloadDevices() {
        // These helpers only delegate to dashboardContent. Subclasses may override them, and the
        // SDK callbacks above call the helpers rather than the view directly.
        dashboardContent.reloadDevices();
    }

    /**
     * Performs the same device reload as reloadDevices. Because it is a separate protected method,
     * a subclass can override it without changing the general device reload.
     */
    protected void reloadLightingStateChange() {
        dashboardContent.reloadDevices();
    }

    protected void reloadScenarios() {
        dashboardContent.reloadScenarios();
    }

    protected void reloadSchedules() {
        dashboardContent.reloadSchedules();
    }

    protected void reloadAutomations() {
        dashboardContent.reloadAutomations();
    }

    //private methods:
    private void initDialogWaitingIfNeeded() {
        // The dialog is built on first use and reused afterwards.
        if (dialogShowWaiting == null) {
            dialogShowWaiting = new DialogShowWaiting(this);
        }
    }

    private void initDialogAddNewIfNeeded() {
        if (dialogDashboardAddSection == null) {
            // This activity serves as both the context and the section listener, so picks come
            // back through onSectionSelected.
            dialogDashboardAddSection = new DialogDashboardAddSection(this, this);
        }
    }

    private void initDialogCreateGroupIfNeeded() {
        if (mDialogItemGroup == null) {
            // The group listener ignores create, update and delete results, so the dashboard is
            // not reloaded from here. The waiting dialog passed in is the shared instance from
            // getDialogShowWaiting.
            mDialogItemGroup = new DialogItemGroup(this, new DialogItemGroup.DialogItemGroupListener() {
                @Override
                public void onGroupCreated(IoTGroup group) {
                }

                @Override
                public void onGroupUpdated(IoTGroup group) {
                }

                @Override
                public void onGroupDeleted(IoTGroup group) {
                }
            }, this.getDialogShowWaiting());
        }
    }

    protected DialogShowWaiting getDialogShowWaiting() {
        // Callers always get a non-null dialog, because it is created here on first access.
        initDialogWaitingIfNeeded();
        return dialogShowWaiting;
    }

    protected DialogDashboardAddSection getDialogDashboardAddSection() {
        // Same lazy pattern as getDialogShowWaiting, and onSectionSelected relies on it.
        initDialogAddNewIfNeeded();
        return dialogDashboardAddSection;
    }

    public JsonAttributeKeepFieldUtils getJsonKeepField() {
        // Returns the instance created in onCreate, which is null if called before onCreate.
        return jsonAttributeUtils;
    }
}
