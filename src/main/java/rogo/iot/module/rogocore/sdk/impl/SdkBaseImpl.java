/*
 * Base of an Android SDK facade that starts and binds a background service, builds one handler per
 * feature area over that service once bound, and passes the service's local broadcasts on to
 * registered callbacks. An init overload must run first: it sets the shared auth handler,
 * preferences, the cloud root URL and the local database. connectService then binds if needed and
 * registers the broadcast receiver again, and onServiceConnected builds the handlers and reports
 * to the waiting connect callback. Subclasses supply the service class and instance, the connect
 * and disconnect hooks, and handling for topics not dispatched here. Both callback maps are shared
 * between the register methods and the receiver under one static lock.
 */
package rogo.iot.module.rogocore.sdk.impl;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.ArrayMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collection;

import rogo.iot.module.rogocore.config.AppConfig;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.auth.RogoDefaultAuth;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkConnectCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkDeviceStateCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkEventCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;
import rogo.iot.module.rogocore.sdk.handler.AuthHandler;
import rogo.iot.module.rogocore.sdk.handler.ControlHandler;
import rogo.iot.module.rogocore.sdk.handler.DeviceHandler;
import rogo.iot.module.rogocore.sdk.handler.GroupHandler;
import rogo.iot.module.rogocore.sdk.handler.LocationHandler;
import rogo.iot.module.rogocore.sdk.handler.ScenarioHandler;
import rogo.iot.module.rogocore.sdk.handler.ScheduleHandler;
import rogo.iot.module.rogocore.sdk.handler.SdkBaseHandler;
import rogo.iot.module.rogocore.sdk.handler.StateHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;
import rogo.iot.module.rogocore.utils.localbroadcast.RogoLocalBroadcast;

public abstract class SdkBaseImpl implements SdkBaseHandler {

    static {
        // The native library is loaded when the class initialises, before any of the native
        // methods at the end can run; if it cannot be found, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("sdkcore");
    }

    private final String TAG = "SdkBaseImplement";
    /**
     * A single static lock shared by every instance; it guards both callback maps in the register
     * and unregister methods and covers the whole receiver dispatch, so callbacks run while it is
     * held.
     */
    private static Object object = new Object();
    /**
     * Set by connectService; registerReceiver and unregisterReceiver do nothing while it is null,
     * but bindService and isMyServiceRunning dereference it directly.
     */
    protected Context mContext;
    /**
     * Static, so every instance and the three-argument init share one handler; connectService and
     * the register methods call it without a null check, so an init overload has to run before
     * them.
     */
    public static AuthHandler authHandler;
    /**
     * These handler fields stay null until the first onServiceConnected, so their getters return
     * null before then; each later connection replaces them with new instances built over
     * getService().
     */
    private LocationHandler locationHandler;
    private GroupHandler groupHandler;
    private DeviceHandler deviceHandler;
    private ControlHandler controlHandler;
    private ScenarioHandler scenarioHandler;
    private ScheduleHandler scheduleHandler;
    private StateHandler stateHandler;
    private ServiceConnection myConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binderService) {
            LogR.D(LogUsage.DEBU, "onServiceConnected");
            isBound = true;
            // The subclass hook runs before any getService() call in this method, so a subclass
            // can take its service instance from the binder there.
            onRogoServiceConnected(className, binderService);

            // The same check also runs in connectService when the service is already bound, so it
            // happens on every successful connect either way.
            getService().checkKeepMqttConnection();

            SdkBaseImpl.this.locationHandler = new LocationHandlerImpl(getService());
            SdkBaseImpl.this.groupHandler = new GroupHandlerImpl(getService());
            SdkBaseImpl.this.deviceHandler = new DeviceHandlerImpl(getService());
            SdkBaseImpl.this.controlHandler = new ControlHandlerImpl(getService());
            SdkBaseImpl.this.scenarioHandler = new ScenarioHandlerImpl(getService());
            SdkBaseImpl.this.scheduleHandler = new ScheduleHandlerImpl(getService());
            SdkBaseImpl.this.stateHandler = new StateHandlerImpl(getService());

            // The connect callback fires at most once per connectService call and is then dropped,
            // so a later rebind does not notify it again. The init overloads set authHandler.
            if (mSmartSdkListener != null) {
                mSmartSdkListener.onConnected(authHandler.isAuthenticated());
                mSmartSdkListener = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The handlers are not cleared here and keep referring to the service they were built
            // with until the next connection replaces them.
            isBound = false;
            onRogoServiceDisconnected();
            if (mSmartSdkListener != null) {
                mSmartSdkListener.onDisconnected();
                mSmartSdkListener = null;
            }
        }

        // A null or dead binding is handled as a disconnect: the SDK is marked unbound and a
        // pending connect callback is told and then dropped.
        @Override
        public void onNullBinding(ComponentName name) {
            onServiceDisconnected(name);
        }

        @Override
        public void onBindingDied(ComponentName name) {
            onServiceDisconnected(name);
        }
    };

    /**
     * The class is used three ways: for the start intent, for the bind intent, and by fully
     * qualified name to detect whether the service is already running.
     */
    protected abstract Class serviceClass();

    protected abstract RogoServiceCore getService();

    @Override
    public int getServiceState() {
        // Needs getService() to return a live service, which the subclass can only guarantee after
        // the connect hook has run.
        return getService().getServiceState();
    }

    @Override
    public IoTProduct getProductModel(String productId) {
        // Product lookups read the local database set up by AppDao.init in the init overloads and
        // do not depend on the service binding.
        return AppDao.productDb().get_S(productId);
    }

    @Override
    public Collection<IoTProduct> getAllProduct() {
        return AppDao.productDb().getAll_S();
    }

    @Override
    public void setAppLocation(String locationId) {
        getService().setAppLocation(locationId);
    }

    @Override
    public String getAppLocation() {
        return getService().getAppLocationId();
    }

    @Override
    public LocationHandler locationHandler() {
        return locationHandler;
    }

    @Override
    public GroupHandler groupHandler() {
        return groupHandler;
    }

    @Override
    public DeviceHandler deviceHandler() {
        return deviceHandler;
    }

    @Override
    public ScenarioHandler scenarioHandler() {
        return scenarioHandler;
    }

    @Override
    public ScheduleHandler scheduleHandler() {
        return scheduleHandler;
    }

    @Override
    public ControlHandler controlHandler() {
        return controlHandler;
    }

    @Override
    public StateHandler stateHandler() {
        return stateHandler;
    }

    @Override
    public void init(Context context) {
        // Without a handler of its own, the SDK keeps the one set before, else it is not signed in.
        if (authHandler == null) {
            authHandler = new RogoDefaultAuth(null, null);
        }
        // Here authHandler may still be null only if nothing was ever set, which the branch above
        // rules out, so initAppConfig always finds a handler on this path.
        initAppConfig(context);
        AppDao.init(context);
    }

    @Override
    public void init(Context context, String apiKey, String secretKey) {
        // Replaces any handler set earlier, for all instances, because the field is static.
        authHandler = new RogoDefaultAuth(apiKey, secretKey);
        initAppConfig(context);
        AppDao.init(context);
    }

    @Override
    public void init(Context context, AuthHandler authHandler) {
        // The parameter shadows the field, but this.authHandler still writes the static field, so
        // this replaces the handler for every instance.
        this.authHandler = authHandler;
        initAppConfig(context);
        AppDao.init(context);
    }

    /**
     * Preferences are initialised before the auth handler's initIfNeeded, and printing through
     * LogR is switched off on every init call.
     */
    private void initAppConfig(Context context) {
        AppPref.init(context);
        if (authHandler != null) {
            authHandler.initIfNeeded();
        }
        LogR.setEnablePrint(false);
        // Production is chosen only when neither the dev flag nor the forced-staging flag is set;
        // for example isCloudV2Dev false with isForceStagingSvr true takes the else branch, sets
        // isCloudV2Dev to true and builds the root from the staging host, so later init calls stay
        // on staging even if the force flag is cleared.
        if (!AppConfig.isCloudV2Dev && !SmartSdk.isForceStagingSvr) {
            CloudUrl.ROOTURL = "https://" + getUrlProduct();
        } else {
            AppConfig.isCloudV2Dev = true;
            CloudUrl.ROOTURL = "https://" + getUrlStaging();
        }
    }

    protected abstract void onRogoServiceConnected(ComponentName className, IBinder binderService);

    protected abstract void onRogoServiceDisconnected();

    @Override
    public void connectService(Context context, SmartSdkConnectCallback callback) {
        // Both maps are emptied on every connect, so callbacks registered before this call must be
        // registered again afterwards.
        eventCallbacks.clear();
        deviceStateCallbacks.clear();
        mContext = context;
        // Three cases: service running and bound calls back at once without binding; running but
        // not bound stores the callback and binds; not running resets isBound, stores the callback
        // and starts and binds.
        if (isMyServiceRunning(serviceClass())) {
            if (isBound) {
                getService().checkKeepMqttConnection();
                // In the already-bound case the callback is invoked synchronously on the caller's
                // thread, and any callback still pending from an earlier connect is dropped
                // without being told.
                callback.onConnected(authHandler.isAuthenticated());
                mSmartSdkListener = null;
            } else {
                mSmartSdkListener = callback;
                bindService();
            }
        } else {
            // If the service is not running, any earlier binding is stale, so isBound is cleared
            // to make bindService bind again.
            isBound = false;
            mSmartSdkListener = callback;
            bindService();
        }
    }

    private void bindService() {
        Intent intent = new Intent(mContext, serviceClass());
        try {
            // Starting the service before binding keeps it running independently of the binding;
            // the bind is skipped when already bound, and BIND_AUTO_CREATE creates the service if
            // needed.
            mContext.startService(intent);
            if (!isBound) {
                mContext.bindService(new Intent(mContext, serviceClass()), myConnection, Context.BIND_AUTO_CREATE);
            }
            // Unregistering before registering means repeated connects leave only one registration
            // of the same receiver instance.
            unregisterReceiver();
            registerReceiver();
        } catch (Exception e) {
            // Any failure while starting or binding is reported to the subclass as a disconnect,
            // and the pending connect callback is told and then dropped.
            LogR.E(TAG, "bindService", e);
            myConnection.onServiceDisconnected(null);
        }
    }

    /**
     * Holds the connect callback only while a bind is pending; both connection callbacks clear it
     * after reporting once.
     */
    private SmartSdkConnectCallback mSmartSdkListener;

    /**
     * Keyed by the callback's getId(), so registering a second callback with the same id replaces
     * the first, and unregistering removes whatever is stored under that id.
     */
    private ArrayMap<String, SmartSdkEventCallback> eventCallbacks = new ArrayMap<String, SmartSdkEventCallback>();

    private ArrayMap<String, SmartSdkDeviceStateCallback> deviceStateCallbacks = new ArrayMap<String, SmartSdkDeviceStateCallback>();

    private boolean isBound;

    @Override
    public void registerEventCallback(SmartSdkEventCallback callback) {
        LogR.D(TAG, "isBound:" + isBound);
        // When the auth handler reports not authenticated, the callback is silently not stored and
        // no error is raised.
        if (authHandler.isAuthenticated()) {
            synchronized (object) {
                eventCallbacks.put(callback.getId(), callback);
            }
        }
    }

    @Override
    public void registerDeviceStateCallback(SmartSdkDeviceStateCallback callback) {
        if (authHandler.isAuthenticated()) {
            synchronized (object) {
                deviceStateCallbacks.put(callback.getId(), callback);
            }
        }
    }

    @Override
    public void unregisterEventCallback(SmartSdkEventCallback callback) {
        // A null callback is ignored rather than failing on getId().
        if (callback != null) {
            synchronized (object) {
                eventCallbacks.remove(callback.getId());
            }
        }
    }

    @Override
    public void unregisterDeviceStateCallback(SmartSdkDeviceStateCallback callback) {
        if (callback != null) {
            synchronized (object) {
                deviceStateCallbacks.remove(callback.getId());
            }
        }
    }

    private RogoServiceBroadcastReceiver rogoServiceBroadcastReceiver;

    /**
     * The receiver object is created once and reused so that unregisterReceiver removes the same
     * instance that was registered; the action it listens for comes from the native library.
     */
    protected void registerReceiver() {
        if (mContext == null) {
            return;
        }
        if (rogoServiceBroadcastReceiver == null) {
            rogoServiceBroadcastReceiver = new RogoServiceBroadcastReceiver();
        }
        try {
            final IntentFilter intentFilter = new IntentFilter(intentFilterAction());
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                    rogoServiceBroadcastReceiver, intentFilter);
        } catch (Exception e1) {
            LogR.E(TAG, "registerReceiver", e1);
        }
    }

    /**
     * Called for any topic the switch below does not handle, while the shared lock is still held.
     */
    protected abstract void onReceiverOtherNotification(RogoLocalBroadcast.Topic topic, Intent intent);

    private class RogoServiceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Holding the lock for the whole dispatch makes register and unregister calls from
                // other threads wait until every callback for this broadcast has returned.
                synchronized (object) {
                    // A missing topic extra makes valueOf throw NullPointerException and an
                    // unknown name throws IllegalArgumentException; both are caught below, so such
                    // broadcasts are only logged.
                    RogoLocalBroadcast.Topic topic = RogoLocalBroadcast.Topic.valueOf(intent.getStringExtra("rogo.iot.broadcast.topic"));
                    switch (topic) {
                        case mqtt:
                            // A missing readiness value is read as false, so listeners are told
                            // the cloud connection is not ready.
                            boolean isReady = RogoLocalBroadcast.isReady(intent, false);
                            for (SmartSdkEventCallback callback : eventCallbacks.values()) {
                                callback.onCloudConnectionReady(isReady);
                            }
                            break;
                        case sync_item:
                            EventChangeType changeType = RogoLocalBroadcast.getEventCloudChange(intent);
                            String id = RogoLocalBroadcast.getId(intent);
                            for (SmartSdkEventCallback callback : eventCallbacks.values()) {
                                callback.onEvent(changeType, id);
                            }
                            break;
                        case sync_data:
                            // A missing entity type is passed on as 0.
                            int type = RogoLocalBroadcast.getInt(intent, RogoLocalBroadcast.KEY.entity, 0);
                            for (SmartSdkEventCallback callback : eventCallbacks.values()) {
                                callback.onEntityDataSynced(type);
                            }
                            break;
                        case resyned:
                            for (SmartSdkEventCallback callback : eventCallbacks.values()) {
                                callback.onAllDataResyned();
                            }
                            break;
                        case state_device:
                            String deviceId = RogoLocalBroadcast.getId(intent);
                            for (SmartSdkDeviceStateCallback callback : deviceStateCallbacks.values()) {
                                callback.onDeviceStateUpdated(deviceId);
                            }
                            break;
                        case state_event_val:
                            String deviceIdx = RogoLocalBroadcast.getId(intent);
                            int[] result = RogoLocalBroadcast.getInts(intent, RogoLocalBroadcast.KEY.evt);
                            for (SmartSdkDeviceStateCallback callback : deviceStateCallbacks.values()) {
                                callback.onDeviceStateNotifiedWithValue(deviceIdx, result);
                            }
                            break;
                        case state_event:
                            String deviceIds = RogoLocalBroadcast.getId(intent);
                            int attType = RogoLocalBroadcast.getInt(intent, RogoLocalBroadcast.KEY.attr_type, 0);
                            for (SmartSdkDeviceStateCallback callback : deviceStateCallbacks.values()) {
                                callback.onDeviceStateNotified(deviceIds, attType);
                            }
                            break;
                        case log_sensor:
                            String deviceIdLogs = RogoLocalBroadcast.getId(intent);
                            int element = RogoLocalBroadcast.getInt(intent, RogoLocalBroadcast.KEY.element, 0);
                            // For example element 0 with attr_type 5 still reaches the callbacks,
                            // while element 0 with attr_type 0 is dropped.
                            int attr_type = RogoLocalBroadcast.getInt(intent, RogoLocalBroadcast.KEY.attr_type, 0);
                            // Sensor log updates are skipped when there is no device id or when
                            // both the element and the attribute type are 0.
                            if (deviceIdLogs != null && (element != 0 || attr_type != 0)) {
                                for (SmartSdkDeviceStateCallback callback : deviceStateCallbacks.values()) {
                                    callback.onDeviceLogSensorUpdated(deviceIdLogs, element, attr_type);
                                }
                            }
                            break;
                        default:
                            onReceiverOtherNotification(topic, intent);
                            break;
                    }
                }
            } catch (Exception e) {
                // An exception from any callback ends delivery of this broadcast, so callbacks
                // later in the map do not receive it.
                LogR.E(LogUsage.DEBU, "onReceive", e);
            }
        }
    }

    protected void unregisterReceiver() {
        if (rogoServiceBroadcastReceiver != null && mContext != null) {
            try {
                LogR.D(TAG, "unregisterReceiver");
                // Any exception raised here is logged and not rethrown, so bindService always goes
                // on to register the receiver afterwards.
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(rogoServiceBroadcastReceiver);
            } catch (Exception e) {
                LogR.E(TAG, "unregisterReceiver", e);
            }
        }
    }

    /**
     * Check whether the given service is running
     *
     * @return true: Service is running
     */
    private boolean isMyServiceRunning(Class<?> check) {
        // Asks for up to Integer.MAX_VALUE entries, which in practice means every entry the system
        // returns, and compares each component's class name with the given class's fully qualified
        // name; the first match returns true.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (check.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * These strings come from the native library loaded in the static block; the protected ones
     * are there for subclasses to use.
     */
    protected static native String getShairingUserVerifyId();

    protected static native String getUrlRequestOtpFpt();

    protected static native String getUrlVerifyOtpFpt();

    private static native String getUrlStaging();

    private static native String getUrlProduct();

    /**
     * The broadcast action the receiver is registered for in registerReceiver.
     */
    private static native String intentFilterAction();

    private static native String defaultPartner();
}
