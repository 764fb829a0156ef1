package rogo.iot.module.rogocore.sdk;

import android.content.Context;

import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.callback.SmartSdkConnectCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkDeviceStateCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkEventCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;
import rogo.iot.module.rogocore.sdk.handler.AuthHandler;
import rogo.iot.module.rogocore.sdk.handler.ControlHandler;
import rogo.iot.module.rogocore.sdk.handler.DeviceHandler;
import rogo.iot.module.rogocore.sdk.handler.GroupHandler;
import rogo.iot.module.rogocore.sdk.handler.LocationHandler;
import rogo.iot.module.rogocore.sdk.handler.NotificationHandler;
import rogo.iot.module.rogocore.sdk.handler.ScenarioHandler;
import rogo.iot.module.rogocore.sdk.handler.ScheduleHandler;
import rogo.iot.module.rogocore.sdk.handler.SdkBaseHandler;
import rogo.iot.module.rogocore.sdk.handler.StateHandler;

/**
 * Base class support for implement socket connect.
 */
public abstract class SdkBase {

    /**
     * Shared by every SdkBase subclass and set at most once by init; nothing here clears it. All
     * static accessors below use it without a null check, so calling one before init throws
     * NullPointerException.
     */
    protected static SdkBaseHandler instance;
    public static boolean isForceStagingSvr;

    /**
     * check SmartSdk initialized
     * @return true if initiate success, false otherwise
     */
    public static synchronized boolean isAlreadyInit(){
        // Stays true once an init call got a non-null handler from initInstance, because instance
        // is never reset here.
        return instance != null;
    }

    /**
     * Instance for SDK.
     * @param context may app context or service
     */
    public void init(Context context){
        synchronized (SdkBase.class) {
            // Only the first init that yields a handler takes effect. Later calls to any init overload
            // are ignored, including their keys or handlers.
            if (instance == null) {
                // The handler is published before its own init runs. If initInstance returns null,
                // instance stays null and a later init call tries again.
                instance = initInstance();
                if (instance != null) {
                    instance.init(context);
                }
            }
        }
    }

    /**
     * Instance for SDK.
     */
    public void init(Context context, String authKey, String rogoKey){
        synchronized (SdkBase.class) {
            if (instance == null) {
                // Same once-only rule: authKey and rogoKey reach the handler only if no instance
                // exists yet.
                instance = initInstance();
                if (instance != null) {
                    instance.init(context, authKey, rogoKey);
                }
            }
        }
    }

    /**
     * Instance for SDK with custom auth.
     * @param context may app context or service.
     */
    public void init(Context context, AuthHandler customeAuth) {
        synchronized (SdkBase.class) {
            if (instance == null) {
                // Same once-only rule: customeAuth is ignored if an instance already exists.
                instance = initInstance();
                if (instance != null) {
                    instance.init(context, customeAuth);
                }
            }
        }
    }

    public void init(Context context, AuthHandler customeAuth, NotificationHandler notificationHandler){
        synchronized (SdkBase.class) {
            if (instance == null) {
                // Same once-only rule: both handlers are ignored if an instance already exists.
                instance = initInstance();
                if (instance != null) {
                    instance.init(context, customeAuth, notificationHandler);
                }
            }
        }
    }

    /**
     * Init instance object
     * @return object SdkBaseHandler support essential methods
     * will provide implement in SmartSdk
     */
    protected abstract SdkBaseHandler initInstance();

    /**
     * Support Connect to service
     * @param context may Activity, app context, or service.
     */
    public synchronized static void connectService(Context context, SmartSdkConnectCallback smartSdkListener) {
        // Throws NullPointerException if no init has produced an instance.
        instance.connectService(context, smartSdkListener);
    }

    /**
     * disconnect socket
     */
    public synchronized static void closeConnectionService() {
        instance.closeConnectionService();
    }

    /**
     * Get socket connection state
     * @return value IoT ServiceState Enum values
     */
    public static int getServiceState(){
        // Not synchronized, unlike most accessors, so it reads instance without holding the class
        // lock.
        return instance.getServiceState();
    }

    /**
     * Register callback to be invoked when cloud connect change or data synted
     * @param callback for callback subscriber
     */
    public synchronized static void registerEventCallback(SmartSdkEventCallback callback) {
        instance.registerEventCallback(callback);
    }

    /**
     * Register callback when device state change
     * @param callback subscriber device state changed
     */
    public synchronized static void registerDeviceStateCallback(SmartSdkDeviceStateCallback callback) {
        instance.registerDeviceStateCallback(callback);
    }

    /**
     * Unregister subscriber event callback
     * @param callback
     */
    public synchronized static void unregisterEventCallback(SmartSdkEventCallback callback){
        instance.unregisterEventCallback(callback);
    }

    /**
     * Unregister subscriber for device state
     * @param callback
     */
    public synchronized static void unregisterDeviceStateCallback(SmartSdkDeviceStateCallback callback){
        instance.unregisterDeviceStateCallback(callback);
    }

    /**
     * Get authen user type vendor information
     * @return list key values string
     */
    public static HashMap<String, String> getUserInformation(){
        // Not synchronized; the result comes straight from the handler's getUserInfors.
        return instance.getUserInfors();
    }

    /**
     * Get selected location on app configured
     * @return location id
     */
    public synchronized static String getAppLocation(){
       return instance.getAppLocation();
    }

    /**
     * Set location on app
     * @param locationId
     */
    public synchronized static void setAppLocation(String locationId){
        instance.setAppLocation(locationId);
    }

    /**
     * access to locationHandler
     * @return locationHandler
     */
    public synchronized static LocationHandler locationHandler() {
        return instance.locationHandler();
    }

    /**
     * return schedule handle
     * @return schedule handle
     */
    public synchronized static ScheduleHandler scheduleHandler() {
        return instance.scheduleHandler();
    }

    /**
     * returns scenario handle
     * @return scenarioHandle
     */
    public synchronized static ScenarioHandler scenarioHandler() {
        return instance.scenarioHandler();
    }

    /**
     * return groups handle
     * @return GroupHandler
     */
    public static synchronized GroupHandler groupHandler() {
        return instance.groupHandler();
    }

    /**
     * Get device handle
     * @return DeviceHandler
     */

    public synchronized static DeviceHandler deviceHandler() {
        return instance.deviceHandler();
    }

    /**
     * get control handle
     * @return controlHandler
     */
    public synchronized static ControlHandler controlHandler() {
        return instance.controlHandler();
    }

    /**
     * get state handler
     * @return StateHandler
     */
    public synchronized static StateHandler stateHandler() {
        return instance.stateHandler();
    }

    /**
     * Retrieve IoTProduct from ioTProductId
     * @param ioTProductId
     * @return IoTProduct
     */
    public synchronized static IoTProduct getProductModel(String ioTProductId) {
        return instance.getProductModel(ioTProductId);
    }
}
